/*
 * Receives card-read events: connection, integer progress with an optional type label, a nullable
 * result on success, and a nullable error.
 */
package com.ralnonex.tvcoresdk.internal;

import com.ralnonex.tvcoresdk.external.TVDetectionError;

import org.jetbrains.annotations.Nullable;

public interface ReadCallback {
    void onConnected();
    void onProgress(int progress, @Nullable String type);
    void onSuccess(@Nullable NfcIdCardResult data);
    void onError(@Nullable TVDetectionError error);
}
