package com.galtador.gemalto.d1;

import androidx.annotation.NonNull;

/**
 * Configuration for one part of the SDK, named by its type.
 */
public class D1Params {
    public enum Type {
        CORE, CARD, D1PAY
    }

    private final Type type;

    public D1Params(@NonNull Type type) {
        this.type = type;
    }

    @NonNull
    public Type getType() {
        return type;
    }
}
