package util.payment;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.d1c.payment.CardDetailsResponse;
import util.net.http.CardException2;

/**
 * Asks the D1 server for a card's details. It wraps its request rather than extending
 * PaymentRequest, whose execute() returns the raw answer. The path is a placeholder, the card path
 * of the sibling requests: the server's is not in the tree.
 */
public final class CardExpiryRequest {
    private final Request request;

    public CardExpiryRequest(@NonNull String baseUrl, @NonNull CardTextRecord record) {
        this.request = new Request(baseUrl, record);
    }

    @NonNull
    public CardDetailsResponse execute() throws CardException2 {
        return PaymentRequest.parse(new String(request.execute().getData(), StandardCharsets.UTF_8),
                CardDetailsResponse.class);
    }

    private static final class Request extends PaymentRequest {
        Request(String baseUrl, CardTextRecord record) {
            super(baseUrl, record);
        }

        @Override
        protected String formatPath(CardInfo2 info) {
            return "/issuers/" + info.getIssuerId() + "/cards/" + info.getCardId();
        }
    }
}
