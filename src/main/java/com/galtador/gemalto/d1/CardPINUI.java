/*
 * Holds one PIN display view that is fixed at construction, exposes it through the getter and
 * forwards wipe to it.
 */
package com.galtador.gemalto.d1;

import androidx.annotation.NonNull;

public class CardPINUI {
    @NonNull
    private final PINDisplayTextView pinTextView;

    public CardPINUI(@NonNull PINDisplayTextView pinTextView) {
        super();
        this.pinTextView = pinTextView;
    }

    @NonNull
    public PINDisplayTextView getPinTextView() {
        return this.pinTextView;
    }

    public void wipe() {
        this.pinTextView.wipe();
    }
}
