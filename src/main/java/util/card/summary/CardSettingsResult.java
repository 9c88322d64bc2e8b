package util.card.summary;

import androidx.annotation.NonNull;

import util.net.http.ApiRequest;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;

/**
 * Applies a card's settings for the card whose last four digits it names, in a geography. The
 * path is the project's own: the D1 server's is not in the tree.
 */
public final class CardSettingsResult extends PaymentRequest {
    public CardSettingsResult(@NonNull String baseUrl, @NonNull CardDetailsParams params) {
        super(baseUrl, params);
    }

    @Override
    protected String formatPath(CardInfo2 info) {
        CardDetailsParams params = (CardDetailsParams) info;
        return "/issuers/" + params.getIssuerId() + "/cards/" + params.getCardId() + "/settings?geography="
                + params.getGeography() + "&last4=" + params.getLast4Digits();
    }

    @Override
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.POST;
    }
}
