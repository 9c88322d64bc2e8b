package util.d1c.payment;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.net.http.ApiRequest;
import util.net.http.Callback2;
import util.net.http.CardException2;
import util.payment.CardInfo2;
import util.payment.CardNumberHolder;
import util.payment.PaymentRequest;

/**
 * Asks the D1 server how a card is activated on a device; the answer is the card's activation
 * method (a CardNumberHolder). The path is the project's own: the server's is not in the tree.
 */
public final class GeographyRequest extends PaymentRequest {

    public GeographyRequest(@NonNull String baseUrl, @NonNull GeographyParams params) {
        super(baseUrl, params);
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        GeographyParams params = (GeographyParams) info;
        return "/issuers/" + params.getIssuerId() + "/cards/" + params.getCardId() + "/devices/" + params.getDeviceId() + "/activation-method";
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }

    public void execute(@NonNull Callback2<CardNumberHolder> callback) {
        try {
            callback.onSuccess(parse(new String(execute().getData(), StandardCharsets.UTF_8), CardNumberHolder.class));
        } catch (CardException2 e) {
            callback.onError(e);
        }
    }
}
