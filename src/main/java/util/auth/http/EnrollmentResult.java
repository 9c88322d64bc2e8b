package util.auth.http;

import androidx.annotation.NonNull;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

/**
 * The answer to a device enrollment: the secure token the service issued, cleared by wipe.
 */
public final class EnrollmentResult implements Wipeable {
    @NonNull
    private final byte[] secureToken;

    public EnrollmentResult(@NonNull byte[] secureToken) {
        this.secureToken = secureToken;
    }

    @NonNull
    public byte[] getSecureToken() {
        return secureToken;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(secureToken);
    }
}
