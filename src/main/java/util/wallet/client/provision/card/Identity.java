package util.wallet.client.provision.card;

import androidx.annotation.Nullable;

/**
 * A provisioned card's why the card is in its state, NONE when none is given, as the D1 server names it.
 */
public enum Identity {
    NONE;

    /** The constant with this name (any case); null for an unknown one. */
    @Nullable
    public static Identity fromReason(@Nullable String reason) {
        for (Identity value : values()) {
            if (value.name().equalsIgnoreCase(reason)) {
                return value;
            }
        }
        return null;
    }
}
