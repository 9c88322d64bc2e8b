/*
 * Notified when an NFC tag is detected; the tag may be null.
 */
package com.ralnonex.tvcoresdk.internal;

import android.nfc.Tag;

import org.jetbrains.annotations.Nullable;

public interface NfcTagListener {
    void onTagDetected(@Nullable Tag tag);
}
