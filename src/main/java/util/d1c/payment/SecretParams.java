package util.d1c.payment;

import androidx.annotation.NonNull;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;
import util.payment.CardInfo2;

/**
 * A secret the user typed for a card (activation code), with the session's keys; wiped once the
 * request has gone out.
 */
public final class SecretParams extends CardInfo2 implements Wipeable {
    private final String deviceId;
    private final byte[] secret;

    public SecretParams(@NonNull String cardId, @NonNull String clientId, @NonNull String sessionId,
                        @NonNull String deviceId, @NonNull byte[] encryptionKey, @NonNull byte[] signingKey,
                        @NonNull byte[] secret) {
        super(clientId, cardId);
        this.deviceId = deviceId;
        this.secret = secret;
    }

    @NonNull
    String getDeviceId() {
        return deviceId;
    }

    @NonNull
    byte[] getSecret() {
        return secret;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(secret);
    }
}
