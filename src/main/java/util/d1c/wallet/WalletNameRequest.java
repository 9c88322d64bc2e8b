package util.d1c.wallet;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import util.net.http.ApiRequest;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;
import util.card.summary.WalletRequest;

/**
 * Updates the name a device's wallet shows for a card; the wallet data goes as JSON in the body.
 * The path is a placeholder: the D1 server's
 * is not in the tree.
 */
public final class WalletNameRequest extends PaymentRequest {
    public WalletNameRequest(@NonNull String baseUrl, @NonNull WalletRequest params) throws JSONException {
        super(baseUrl, params);
        request.setBody(new JSONObject(new Gson().toJson(params.getProvisionRequest())).toString());
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        WalletRequest params = (WalletRequest) info;
        return "/issuers/" + params.getIssuerId() + "/cards/" + params.getCardId() + "/devices/" + params.getWalletId() + "/wallet-name";
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }
}
