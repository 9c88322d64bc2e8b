package util.card.summary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;
import util.payment.Validatable;

/**
 * Asks approval of a purchase on a card (the geography, amount and reason its CardAccountLimits
 * holds); the answer carries the authentication the approval is given under. The path and JSON
 * are the project's own: the D1 server's are not in the tree.
 */
public final class PurchaseRequest extends PaymentRequest {
    public PurchaseRequest(@NonNull String baseUrl, @NonNull CardAccountLimits limits) throws JSONException {
        super(baseUrl, limits);
        JSONObject body = new JSONObject();
        body.put("geography", limits.getScreenState());
        body.put("amount", limits.getWindowId());
        body.put("reason", limits.getStateReason().name());
        request.setBody(body.toString());
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        return "/issuers/" + info.getIssuerId() + "/cards/" + info.getCardId() + "/purchases";
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }

    /** Sends the request; the answer holds the approval's authentication. */
    @NonNull
    public Approval setPurchase() throws CardException2 {
        return parse(new String(execute().getData(), StandardCharsets.UTF_8), Approval.class);
    }

    public static final class Approval implements Validatable {
        @Nullable
        String authentication;

        /** The authentication the purchase is approved under. */
        @Nullable
        public String setCurrencyCode() {
            return authentication;
        }

        @Override
        public boolean isValid() {
            return authentication != null;
        }
    }
}
