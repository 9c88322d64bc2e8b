/*
 * Builds an RSA public key from raw unsigned big-endian exponent and modulus bytes.
 */
package util.codec5;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA public keys from their raw parts (unsigned big-endian bytes).
 */
public final class RsaKeys {
    private RsaKeys() {
    }

    public static PublicKey toPublicKey(byte[] exponent, byte[] modulus) {
        try {
            // Signum 1 reads each array as unsigned. The spec takes the modulus first, which is
            // the reverse of this method's parameter order.
            return KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent)));
        } catch (java.security.GeneralSecurityException e) {
            // A key the factory rejects comes out as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
