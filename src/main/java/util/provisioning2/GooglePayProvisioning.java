package util.provisioning2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.google.android.gms.tapandpay.TapAndPay;

import java.nio.charset.StandardCharsets;

/**
 * Push provisioning to Google Pay: the SDK's calls handed to the {@link GooglePayProvisioner} over the device's
 * TapAndPay client, with the TSH client as the source of a card's tokens.
 */
public class GooglePayProvisioning extends PushProvisioning<String> {
    private final GooglePayProvisioner provisioner;

    public GooglePayProvisioning(Activity activity) {
        provisioner = GooglePayProvisioner.getInstance(activity);
        provisioner.setActivity(activity);
        provisioner.setClient(TapAndPay.getClient(activity));
        setTokenSource();
    }

    public GooglePayProvisioning(Context context) {
        provisioner = GooglePayProvisioner.getInstance(null);
        provisioner.setClient(TapAndPay.getClient(context));
        setTokenSource();
    }

    private void setTokenSource() {
        try {
            provisioner.setTokenSource((ProvisioningProxy) TPCManager.getInstance().getTSHProxy());
        } catch (TPCSDKException e) {
            // no valid TSH config: tokenize results can't list the card's tokens
        }
    }

    /** Takes the config listener: the wallet's client is ready, so the Google Pay config has succeeded. */
    public void setListener(TPCSDKListener<Boolean> listener) {
        listener.onStart();
        listener.onSuccess(() -> true);
    }

    @Override
    public void addCard(Activity activity, CardInfo cardDetails, TPCSDKListener<String> handlerResponse) {
        provisioner.setActivity(activity);
        addCard(cardDetails, handlerResponse);
    }

    @Override
    public void addCard(CardInfo cardDetails, TPCSDKListener<String> handlerResponse) {
        provisioner.pushTokenize(cardDetails, cardDetails.getEncryptedPayload().getBytes(StandardCharsets.UTF_8),
                handlerResponse);
    }

    @Override
    public void getToken(GetTokenInput input, TPCSDKListener<Token> listener) {
        provisioner.listTokens(input, listener);
    }

    /**
     * The card's token in the wallet (matched on the PAN's last four digits), then that token's state;
     * the answer reaches the listener through CardStatusListener.
     */
    @Override
    public void isCardDigitized(CardInfo cardInfo, TPCSDKListener<CardDigitizationStatus> listener) {
        TPCSDKListener<CardDigitizationStatus> handlerResponse = new CardStatusListener(this, listener);
        provisioner.listTokens(new GetTokenInput(cardInfo.getLast4PanDigits()), new TPCSDKListener<Token>() {
            @Override
            public void onStart() {
                handlerResponse.onStart();
            }

            @Override
            public void onSuccess(TPCResult<Token> result) {
                Token token = result.getResult();
                provisioner.checkTokenStatuses(cardInfo, token == null ? null : new Token[]{token}, handlerResponse);
            }

            @Override
            public void onError(TPCSDKException exception) {
                handlerResponse.onError(exception);
            }
        });
    }

    @Override
    public void handleWalletResult(int requestId, int resultCode, Intent data) {
        provisioner.onActivityResult(requestId, resultCode, data);
    }

    @Override
    public void registerDataChangedListener(TPCSDKDataChangedListener listener) {
        provisioner.registerDataChangedListener(listener);
    }

    @Override
    public void removeDataChangedListener() {
        provisioner.unregisterDataChangedListener();
    }
}
