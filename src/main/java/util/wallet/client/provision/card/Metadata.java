package util.wallet.client.provision.card;

import androidx.annotation.Nullable;

/**
 * A provisioned card's the operation under way on the card, NONE when there is none, as the D1 server names it.
 */
public enum Metadata {
    NONE;

    /** The constant with this name (any case); null for an unknown one. */
    @Nullable
    public static Metadata fromOperation(@Nullable String operation) {
        for (Metadata value : values()) {
            if (value.name().equalsIgnoreCase(operation)) {
                return value;
            }
        }
        return null;
    }
}
