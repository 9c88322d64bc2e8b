/*
 * Authenticated encryption and decryption with GCM: init keys the mode from a SealedContainer's
 * secure bytes, process streams data through, and doFinal writes the last output with the tag when
 * encrypting, or checks the tag when decrypting. init has to run before the other two.
 */
package util.secure.modes;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import util.crypto3.SealedContainer;
import util.secure.crypto.ChainException;

/**
 * GCM over a block cipher (BouncyCastle's GCMBlockCipher), with the SDK's AEAD parameters: key,
 * tag size in bits, nonce and associated text (SealedContainer).
 */
public final class AeadMode {
    private final GCMBlockCipher cipher;

    public AeadMode(BlockCipher engine) {
        cipher = (GCMBlockCipher) GCMBlockCipher.newInstance(engine);
    }

    public void init(boolean forEncryption, SealedContainer params) {
        cipher.init(forEncryption, new AEADParameters(new KeyParameter(params.getSecureBytes().getBytes()),
                params.getSize(), params.getPrimaryBytes(), params.getExtraBytes()));
    }

    public int process(byte[] in, int inOff, int len, byte[] out, int outOff) {
        // Returns how many bytes went to out; GCM buffers partial blocks, so this can be fewer
        // than len.
        return cipher.processBytes(in, inOff, len, out, outOff);
    }

    public int doFinal(byte[] out, int outOff) throws ChainException {
        try {
            return cipher.doFinal(out, outOff);
        } catch (InvalidCipherTextException e) {
            // A tag mismatch or short buffer arrives as ChainException, keeping the library's
            // message and cause.
            throw new ChainException(e.getMessage(), e);
        }
    }
}
