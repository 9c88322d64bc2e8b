/*
 * Contract for encrypting and decrypting byte arrays, wipeable after use.
 */
package util.secure.keystore;

import util.codec5.Wipeable;

public interface BlockCrypter extends Wipeable {

    byte[] encrypt(byte[] plaintext) throws CryptoException;
    byte[] decrypt(byte[] data) throws CryptoException;
}
