package util.wallet.provision.model.card;

import androidx.annotation.NonNull;

/**
 * The merchant part of the card answer, kept as the JSON text the server sent.
 */
public class MerchantInfo {
    @NonNull
    private final String json;

    private MerchantInfo(@NonNull String json) {
        this.json = json;
    }

    @NonNull
    public static MerchantInfo from(@NonNull String json) {
        return new MerchantInfo(json);
    }
}
