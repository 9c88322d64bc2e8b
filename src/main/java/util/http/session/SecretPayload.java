/*
 * Copies the payload bytes at construction, and wipe clears only that copy; the endpoint path is
 * an ordinary String and stays as is.
 */
package util.http.session;

import androidx.annotation.NonNull;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

/**
 * The payload and endpoint path of a secure card session (CardSessionClient).
 */
public final class SecretPayload implements Wipeable {
    private final byte[] payload;
    private final String endpointPath;

    public SecretPayload(@NonNull byte[] payload, @NonNull String endpointPath) {
        this.payload = payload.clone();
        this.endpointPath = endpointPath;
    }

    /**
     * Returns the held array, not a copy.
     */
    public byte[] getPayload() {
        return payload;
    }

    public String getEndpointPath() {
        return endpointPath;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(payload);
    }
}
