package util.secure.generators;

import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.HKDFParameters;

import util.crypto3.KeyMaterial;

/**
 * HKDF (RFC 5869, BouncyCastle's generator) over the digest of an HMAC: keyed with the input key,
 * salt and info of a KeyMaterial, then read for key bytes.
 */
public final class CipherStream {
    private final HKDFBytesGenerator generator;

    public CipherStream(HMac mac) {
        generator = new HKDFBytesGenerator(mac.getUnderlyingDigest());
    }

    // KeyMaterial.of(key, salt, info) keeps them as its material, extra material and salt.
    public void setKey(KeyMaterial material) {
        generator.init(new HKDFParameters(material.getMaterial(), material.getExtraMaterial(), material.getSalt()));
    }

    public int read(byte[] out, int offset, int length) {
        return generator.generateBytes(out, offset, length);
    }
}
