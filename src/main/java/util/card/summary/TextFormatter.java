package util.card.summary;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.net.http.CardException2;
import util.payment.CardInfo2;
import util.payment.PaymentRequest;

/**
 * Lists a consumer's cards (their settings records) in a geography. The path is the project's
 * own: the D1 server's is not in the tree.
 */
public final class TextFormatter {
    private final Request request;

    public TextFormatter(@NonNull String baseUrl, @NonNull LimitsRecord record) {
        this.request = new Request(baseUrl, record);
    }

    @NonNull
    public CardSettings execute() throws CardException2 {
        return PaymentRequest.parse(new String(request.execute().getData(), StandardCharsets.UTF_8), CardSettings.class);
    }

    private static final class Request extends PaymentRequest {
        Request(String baseUrl, LimitsRecord record) {
            super(baseUrl, record);
        }

        @Override
        protected String formatPath(CardInfo2 info) {
            LimitsRecord record = (LimitsRecord) info;
            return "/issuers/" + record.getIssuerId() + "/consumers/" + record.getCardId() + "/cards?geography="
                    + record.getLimits();
        }
    }
}
