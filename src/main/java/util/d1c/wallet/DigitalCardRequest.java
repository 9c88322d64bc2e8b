package util.d1c.wallet;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import util.net.http.ApiRequest;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;

/**
 * Registers a card's digital card (its wallet provisioning data) for a device; the wallet data
 * goes as JSON in the body. The path is the project's own: the D1 server's
 * is not in the tree.
 */
public final class DigitalCardRequest extends PaymentRequest {
    public DigitalCardRequest(@NonNull String baseUrl, @NonNull DigitalCardParams params) throws JSONException {
        super(baseUrl, params);
        request.setBody(new JSONObject(new Gson().toJson(params.getInfo())).toString());
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        DigitalCardParams params = (DigitalCardParams) info;
        return "/issuers/" + params.getIssuerId() + "/cards/" + params.getCardId() + "/devices/" + params.getDeviceId() + "/digital-card";
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }
}
