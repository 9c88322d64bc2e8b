/*
 * Encrypts and decrypts byte arrays with an AEAD mode over an AES core, fetching the key from the
 * injected provider on every call. Encrypt produces a self-contained blob that decrypt splits back
 * into nonce and sealed text. The provider must be set before either method runs, and wipe passes
 * erasure on to it.
 */
package util.secure.keystore;

import util.secure.crypto.ChainException;
import util.secure.engines.AesCore;
import util.codec5.RandomBytes;
import util.codec5.SecureBytes;
import util.codec5.Wiper;
import util.secure.modes.AeadMode;
import util.crypto3.SealedContainer;

public class DefaultCrypter implements KeyedCrypter {

    private KeyProvider keyProvider;

    public DefaultCrypter() {

    }

    @Override
    public final void setKeyProvider(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    @Override
    public final byte[] encrypt(byte[] plain) throws CryptoException {
        byte[] key = keyProvider.getKey();
        // A fresh random 12-byte nonce is made on every call; for 20 plaintext bytes the blob is
        // 12 + 20 + 16 = 48 bytes.
        byte[] iv = RandomBytes.generateRandom(12);
        // 12-byte nonce, ciphertext, 16-byte tag
        byte[] result = new byte[plain.length + 12 + 16];

        System.arraycopy(iv, 0, result, 0, 12);

        try {
            SealedContainer params = new SealedContainer(new util.crypto3.SecureBytes(key), 128, iv);
            AeadMode cipher = new AeadMode(new AesCore());
            cipher.init(true, params);

            // Ciphertext is written right after the nonce, and doFinal then appends the remaining
            // output at offset 12 + len.
            int len = cipher.process(plain, 0, plain.length, result, 12);
            cipher.doFinal(result, 12 + len);

        } catch (ChainException ex) {
            throw new CryptoException(CryptoException.Reason.CIPHER_FAILED, ex);
        } finally {
            // Key and nonce are zeroed even on failure, so getKey must hand out a fresh array each
            // call; the nonce already copied into result is kept.
            SecureBytes.wipe(key);
            SecureBytes.wipe(iv);
        }

        return result;
    }

    @Override
    public final byte[] decrypt(byte[] cipher) throws CryptoException {
        // Output size is the input minus nonce and tag, so 48 bytes in gives 20 out; inputs under
        // 28 bytes make this negative and the allocation throws.
        byte[] result = new byte[cipher.length - 12 - 16];

        byte[] key = this.keyProvider.getKey();
        byte[] iv = new byte[12];
        System.arraycopy(cipher, 0, iv, 0, 12);

        byte[] cipherText = new byte[cipher.length - 12];
        System.arraycopy(cipher, 12, cipherText, 0, cipherText.length);

        try {
            SealedContainer params = new SealedContainer(new util.crypto3.SecureBytes(key), 128, iv);
            AeadMode cipher2 = new AeadMode(new AesCore());
            cipher2.init(false, params);

            int len = cipher2.process(cipherText, 0, cipherText.length, result, 0);
            cipher2.doFinal(result, len);

        } catch (ChainException ex) {
            throw new CryptoException(CryptoException.Reason.CIPHER_FAILED, ex);
        } finally {
            SecureBytes.wipe(key);
            SecureBytes.wipe(iv);
        }

        return result;
    }

    @Override
    public final void wipe() {
        Wiper.wipeQuietly(keyProvider);
    }
}
