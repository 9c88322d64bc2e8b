package util.crypto.cipher;

import util.security.config.ChainLink;

/**
 * An asymmetric block cipher: initialised for one direction with its key parameters, then
 * processes one block.
 */
public interface AsymmetricCipher {
    void init(boolean forEncryption, ChainLink params);

    byte[] process(byte[] in, int offset, int length) throws CipherProcessingException;
}
