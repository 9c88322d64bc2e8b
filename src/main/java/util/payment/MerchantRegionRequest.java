package util.payment;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import util.net.http.CardException2;

/**
 * Lists a consumer's cards in a geography (their entries). The path is the project's own: the D1
 * server's is not in the tree.
 */
public final class MerchantRegionRequest {
    private final Request request;

    public MerchantRegionRequest(@NonNull String baseUrl, @NonNull MerchantInfo info) {
        this.request = new Request(baseUrl, info);
    }

    @NonNull
    public CardEntryList execute() throws CardException2 {
        return PaymentRequest.parse(new String(request.execute().getData(), StandardCharsets.UTF_8), CardEntryList.class);
    }

    private static final class Request extends PaymentRequest {
        Request(String baseUrl, MerchantInfo info) {
            super(baseUrl, info);
        }

        @Override
        protected String formatPath(CardInfo2 info) {
            MerchantInfo merchant = (MerchantInfo) info;
            return "/issuers/" + merchant.getIssuerId() + "/consumers/" + merchant.getCardId()
                    + "/card-entries?geography=" + merchant.getGeography();
        }
    }
}
