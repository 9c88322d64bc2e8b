/*
 * Copies the credential bytes at construction. The authorization string is kept as is, and wipe
 * clears only the credential, since a String cannot be overwritten.
 */
package util.http.session;

import androidx.annotation.NonNull;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

/**
 * The stored credential and the authorization text sent with a card sign-in (CardRequest).
 */
public final class PinSecret implements Wipeable {
    private final byte[] credential;
    private final String authorization;

    public PinSecret(@NonNull byte[] credential, @NonNull String authorization) {
        this.credential = credential.clone();
        this.authorization = authorization;
    }

    /**
     * Returns the held credential array, not a copy.
     */
    public byte[] displayPhysicalCardPIN() {
        return credential;
    }

    public String changePIN() {
        return authorization;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(credential);
    }
}
