package util.payment;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.d1c.payment.CardDetailsResponse;
import util.net.http.CardException2;

/**
 * Fetches a card's details (PAN, holder, expiry, security code, metadata and art). The path is the
 * project's own: the D1 server's is not in the tree.
 */
public final class CardExpiryRequest {
    private final Request request;

    public CardExpiryRequest(@NonNull String baseUrl, @NonNull CardTextRecord record) {
        this.request = new Request(baseUrl, record);
    }

    @NonNull
    public CardDetailsResponse execute() throws CardException2 {
        return PaymentRequest.parse(new String(request.execute().getData(), StandardCharsets.UTF_8), CardDetailsResponse.class);
    }

    private static final class Request extends PaymentRequest {
        Request(String baseUrl, CardTextRecord record) {
            super(baseUrl, record);
        }

        @Override
        protected String formatPath(CardInfo2 info) {
            CardTextRecord record = (CardTextRecord) info;
            return "/issuers/" + record.getIssuerId() + "/cards/" + record.getCardId() + "/details?geography="
                    + record.getPanMaskCharacter();
        }
    }
}
