package util.card.summary;

import androidx.annotation.NonNull;

import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;

/**
 * Submits a card's summary under a session token. The path is the project's own: the D1
 * server's is not in the tree.
 */
public final class CardSummary extends PaymentRequest {
    public CardSummary(@NonNull String baseUrl, @NonNull CardInfoLabels labels) {
        super(baseUrl, labels);
        request.addHeader("Authorization", "Bearer " + labels.getSessionToken());
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        CardInfoLabels labels = (CardInfoLabels) info;
        return "/issuers/" + labels.getIssuerId() + "/cards/" + labels.getCardId() + "/summary?geography="
                + labels.getGeography();
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }

    public void send() throws CardException2 {
        execute();
    }
}
