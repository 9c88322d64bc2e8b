package util.wallet.config;

import com.samsung.android.sdk.samsungpay.v2.SamsungPay;

import java.util.Arrays;
import java.util.List;

/**
 * The Samsung Pay wallet facts the token list asks for: the wallet's device and account ids.
 */
public final class WalletConfig {
    private WalletConfig() {
    }

    public static List<String> walletInfoKeys() {
        return Arrays.asList(SamsungPay.DEVICE_ID, SamsungPay.WALLET_DM_ID);
    }
}
