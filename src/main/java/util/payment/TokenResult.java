package util.payment;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

/**
 * The decrypted payload TokenFetcher answers with.
 */
public final class TokenResult implements Wipeable {
    private final byte[] payload;

    public TokenResult(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(payload);
    }
}
