/*
 * Produces key bytes by keying a cipher stream with a stored key, salt and info, then reading from
 * it each time getKey runs. The inputs are cloned at construction, so callers may wipe their own
 * arrays, and wipe zeroes these clones.
 */
package util.secure.keystore;

import util.crypto.hash.ByteSink;
import util.secure.generators.CipherStream;
import util.secure.macs.SinkOutput;
import util.codec5.SecureBytes;
import util.crypto3.KeyMaterial;

public final class DerivedKeyProvider implements KeyProvider {

    private final byte[] key;
    private final byte[] salt;
    private final byte[] info;
    private final int keySizeBits;

    DerivedKeyProvider(int keySizeBits, byte[] key, byte[] salt, byte[] info) {
        this.keySizeBits = 256;
        this.key = key.clone();
        this.salt = salt.clone();
        this.info = info.clone();
    }

    @Override
    public final byte[] getKey() {
        byte[] derivedKey;

        ByteSink keyInput = new ByteSink();
        SinkOutput keyOutput = new SinkOutput(keyInput);
        CipherStream hkdf = new CipherStream(keyOutput);

        hkdf.setKey(KeyMaterial.of(this.key, this.salt, this.info));

        int keyBytes = this.keySizeBits / 8;
        derivedKey = new byte[keyBytes];
        // Each call builds a new stream and a new array, so the caller owns the result and may
        // wipe it.
        hkdf.read(derivedKey, 0, keyBytes);

        return derivedKey;
    }

    @Override
    public final void wipe() {
        SecureBytes.wipe(this.key);
        SecureBytes.wipe(this.salt);
        SecureBytes.wipe(this.info);
    }
}
