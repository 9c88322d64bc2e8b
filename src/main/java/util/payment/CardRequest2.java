package util.payment;

import androidx.annotation.NonNull;

import util.net.http.Callback2;
import util.net.http.CardException2;

/**
 * Sends a card's secret from a device (CardSession). The path is the project's own: the D1 server's
 * is not in the tree.
 */
public final class CardRequest2 extends PaymentRequest {

    public CardRequest2(@NonNull String baseUrl, @NonNull CardSession session) {
        super(baseUrl, session);
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        CardSession session = (CardSession) info;
        return "/issuers/" + session.getIssuerId() + "/cards/" + session.getCardId() + "/devices/" + session.getDeviceId()
                + "/secret?geography=" + session.getGeography();
    }

    public void execute(@NonNull Callback2<Object> callback) {
        try {
            callback.onSuccess(execute());
        } catch (CardException2 e) {
            callback.onError(e);
        }
    }
}
