package util.payment;

import androidx.annotation.NonNull;

/** A consumer's card list request record: the consumer's token, the issuer (client) and the geography. */
public final class MerchantInfo extends CardInfo2 {
    private final String geography;

    public MerchantInfo(@NonNull String token, @NonNull String clientId, @NonNull String geography) {
        super(clientId, token);
        this.geography = geography;
    }

    @NonNull
    public String getGeography() {
        return geography;
    }
}
