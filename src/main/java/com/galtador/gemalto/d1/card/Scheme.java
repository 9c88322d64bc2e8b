package com.galtador.gemalto.d1.card;

import androidx.annotation.Nullable;

/**
 * A card's payment network.
 */
public enum Scheme {
    VISA, MASTERCARD, AMEX, DISCOVER, PAGOBANCOMAT;

    /** The scheme named by the text (any case); null for an unknown name. */
    @Nullable
    public static Scheme fromString(@Nullable String name) {
        for (Scheme scheme : values()) {
            if (scheme.name().equalsIgnoreCase(name)) {
                return scheme;
            }
        }
        return null;
    }
}
