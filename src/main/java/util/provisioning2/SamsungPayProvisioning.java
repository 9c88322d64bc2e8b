/*
 * Configures the Samsung Pay provider by asking a SamsungPay object for wallet info under
 * WalletConfig's keys. Success reports true whatever its status and data, and failure becomes a
 * TPC_INIT_FAILED exception carrying Samsung's error code.
 */
package util.provisioning2;

import android.content.Context;
import android.os.Bundle;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;

import util.wallet.config.WalletConfig;

/**
 * Push provisioning to Samsung Pay: configured once the Samsung Pay wallet on the device answers; its card
 * manager and wallet serve the token list's look-ups.
 */
public class SamsungPayProvisioning extends PushProvisioning<String> {

    public void init(Context context, TPCSDKListener<Boolean> listener) {
        // onStart fires before the wallet is queried; the outcome arrives later through the
        // StatusListener.
        listener.onStart();
        getSamsungPay(context).getWalletInfo(WalletConfig.walletInfoKeys(), new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle data) {
                listener.onSuccess(() -> true);
            }

            @Override
            public void onFail(int errorCode, Bundle errorData) {
                listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INIT_FAILED, errorCode));
            }
        });
    }

    /**
     * Each getter builds a new object per call, so nothing is kept between calls and init queries
     * a fresh SamsungPay each time.
     */
    public CardManager getCardManager(Context context) {
        return new CardManager(context);
    }

    public SamsungPay getSamsungPay(Context context) {
        return new SamsungPay(context);
    }
}
