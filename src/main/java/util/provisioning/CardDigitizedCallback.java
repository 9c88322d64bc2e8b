/*
 * Turns the wallet's digitization status into one D1 outcome. A card that is not digitized fails
 * through the inherited onError. Otherwise the TSH proxy is asked to activate the token named by
 * the status's reference id, and the proxy's listener then completes or fails the D1 callback.
 */
package util.provisioning;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.wallet.provision.SecureTokenData;

/**
 * The wallet's answer to "is this card digitized" during a digital card's activation: a card the wallet holds has
 * its token activated on the TSH server; a card it doesn't hold fails as not digitized.
 */
final class CardDigitizedCallback extends TpcResultCallback<Void, CardDigitizationStatus> {
    private final TSHProxy tshProxy;

    CardDigitizedCallback(CardProvisioner provisioner, D1Task.Callback<Void> callback, OEMPayType oemPayType,
                          String walletId, D1Task.Callback<Void> resultCallback, TSHProxy tshProxy,
                          SecureTokenData tokenData) {
        super(callback, oemPayType);
        this.tshProxy = tshProxy;
    }

    @Override
    protected void createPushProvisionSession(@NonNull CardDigitizationStatus status) {
        if (!status.getCardStatus()) {
            // The return keeps the activation request from being sent for a card the wallet does
            // not hold.
            onError(new TPCSDKException(TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED));
            return;
        }
        // The action goes out both as its name string and as the enum; the action code and reason
        // are null.
        tshProxy.updateTokenState(status.getTokenReferenceId(), TokenAction.ACTIVATE.name(), null, null,
                TokenAction.ACTIVATE, new TPCSDKListener<Boolean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TPCResult<Boolean> result) {
                        // The Boolean in the result is not read: any success completes the D1
                        // callback with null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(TPCSDKException exception) {
                        // Qualified so it reaches the outer callback's onError; an unqualified
                        // call here would name this listener's own onError and recurse.
                        CardDigitizedCallback.this.onError(exception);
                    }
                });
    }
}
