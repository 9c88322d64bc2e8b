package com.galtador.gemalto.d1;

/**
 * The PIN entry the SDK runs over the app's secure edit texts; the app keeps it for the session
 * and is told of its events through the listener.
 */
public abstract class PINEntryUI {
    public interface PINEventListener {
    }
}
