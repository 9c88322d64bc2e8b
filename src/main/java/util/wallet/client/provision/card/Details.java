package util.wallet.client.provision.card;

import androidx.annotation.Nullable;

/**
 * A provisioned card's state, as the D1 server names it.
 */
public enum Details {
    ACTIVE, INACTIVE, DELETED, PENDING_IDV;

    /** The constant with this name (any case); null for an unknown one. */
    @Nullable
    public static Details fromState(@Nullable String state) {
        for (Details value : values()) {
            if (value.name().equalsIgnoreCase(state)) {
                return value;
            }
        }
        return null;
    }
}
