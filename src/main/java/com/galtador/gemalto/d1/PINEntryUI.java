package com.galtador.gemalto.d1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The PIN entry the SDK runs over the app's secure edit texts; the app keeps it for the session
 * and is told of its events through the listener.
 */
public abstract class PINEntryUI {
    /** What the entry saw: the first PIN typed, then the second matching it or not. */
    public enum PINEvent {
        FIRST_PIN_ENTERED, PINS_MATCH, PINS_MISMATCH
    }

    public interface PINEventListener {
        void onPinEvent(@NonNull PINEvent event, @Nullable D1Exception error);
    }
}
