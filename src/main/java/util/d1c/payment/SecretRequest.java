package util.d1c.payment;

import androidx.annotation.NonNull;

import util.codec5.ByteEncoder;
import util.net.http.ApiRequest;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;

/**
 * Sends the secret typed for a card (activation code) to the D1 server, Base64 in the body. The
 * path is the project's own: the server's is not in the tree.
 */
public final class SecretRequest extends PaymentRequest {

    public SecretRequest(@NonNull String baseUrl, @NonNull SecretParams params) {
        super(baseUrl, params);
        request.setBody(ByteEncoder.encodeToString(params.getSecret(), 2));
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        SecretParams params = (SecretParams) info;
        return "/issuers/" + params.getIssuerId() + "/cards/" + params.getCardId() + "/devices/" + params.getDeviceId() + "/activation";
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }

    public void execute(@NonNull Callback2<Void> callback) {
        try {
            execute();
            callback.onSuccess(null);
        } catch (CardException2 e) {
            callback.onError(e);
        }
    }
}
