/*
 * Static calls share one session object. create readies the key provider and returns a session
 * with no key. encrypt draws a fresh key and IV, wraps and seals, and only then makes that key the
 * session's. decrypt opens an answer with whatever key the last successful encrypt stored, so it
 * needs an earlier successful encrypt on the same listener.
 */
package util.crypto4;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.codec5.SecureBytes;
import util.security.CipherException;
import util.security.CipherListener;
import util.security.CipherResult;
import util.security.CipherSession;
import util.security.ResultCode;

/**
 * The hybrid encryption of the card service's payloads. A session (the listener) holds a fresh
 * AES-256 key; encrypt wraps it with the service's RSA key (RsaEncryptor, OAEP) and seals the data
 * under it with AES-GCM, the key id as associated data:
 * {@code [wrapped key length: 2 bytes][wrapped key][IV: 12 bytes][ciphertext and tag]}.
 * decrypt opens an answer sealed under the same session key: {@code [IV: 12 bytes][ciphertext and tag]}.
 */
public final class RsaHandshake {
    /**
     * 32 bytes give an AES-256 key and 12 bytes is the GCM nonce size; 128 tag bits add 16 bytes
     * to every sealed result.
     */
    private static final int KEY_SIZE = 32;
    private static final int IV_SIZE = 12;
    private static final int TAG_BITS = 128;

    private RsaHandshake() {
    }

    /** One session; releasing it wipes its key. */
    private static final class Session implements CipherListener {
        /**
         * Null until an encrypt succeeds and again after onException; each later successful
         * encrypt replaces it.
         */
        private byte[] key;

        @Override
        public void onException() {
            SecureBytes.wipe(key);
            key = null;
        }
    }

    public static CipherListener create() throws CipherException {
        SecureKeyProvider.initialize();
        return new Session();
    }

    public static CipherResult encrypt(CipherListener listener, PublicKey publicKey, String keyId, byte[] data)
            throws CipherException {
        // The listener must come from create, because any other CipherListener fails this cast.
        Session session = (Session) listener;
        byte[] key = new byte[KEY_SIZE];
        byte[] iv = new byte[IV_SIZE];
        SecureKeyProvider.getSource().nextBytes(key);
        SecureKeyProvider.getSource().nextBytes(iv);
        try {
            byte[] wrapped = RsaEncryptor.getInstance().encrypt(publicKey, key);
            byte[] sealed = gcm(Cipher.ENCRYPT_MODE, key, iv, keyId.getBytes(StandardCharsets.UTF_8), data, 0,
                    data.length);
            // Sizes the frame exactly: a 256-byte wrapped key and 10 bytes of data give 2 + 256 +
            // 12 + 26 = 296 bytes, where 26 is the data plus the 16-byte tag.
            byte[] out = new byte[2 + wrapped.length + IV_SIZE + sealed.length];
            // The wrapped key's length goes big-endian into two bytes, so 256 becomes 0x01, 0x00;
            // only lengths up to 65535 fit.
            out[0] = (byte) (wrapped.length >>> 8);
            out[1] = (byte) wrapped.length;
            System.arraycopy(wrapped, 0, out, 2, wrapped.length);
            System.arraycopy(iv, 0, out, 2 + wrapped.length, IV_SIZE);
            System.arraycopy(sealed, 0, out, 2 + wrapped.length + IV_SIZE, sealed.length);
            // The old session key is wiped only after the new frame is complete, so a failed
            // encrypt leaves the previous key in place for decrypt.
            session.onException();
            session.key = key;
            return new KeyHolder(listener, out);
        } catch (RsaException | GeneralSecurityException e) {
            SecureBytes.wipe(key);
            throw new CipherException(e.getMessage(), e);
        }
    }

    public static CipherSession decrypt(byte[] sealed, CipherListener listener) throws CipherException {
        Session session = (Session) listener;
        // An input of 12 bytes or fewer has no ciphertext after the IV, so it is refused before
        // any cipher work.
        if (session.key == null || sealed.length <= IV_SIZE) {
            throw new CipherException("no session key or no data");
        }
        try {
            // The first 12 bytes are the IV and the rest is ciphertext and tag. No associated data
            // is passed, so the tag checks only if the answer was sealed without any, and a
            // mismatch is rethrown as CipherException.
            byte[] plain = gcm(Cipher.DECRYPT_MODE, session.key, Arrays.copyOf(sealed, IV_SIZE), null, sealed,
                    IV_SIZE, sealed.length - IV_SIZE);
            return new SessionHolder(ResultCode.NO_ERROR, null, plain);
        } catch (GeneralSecurityException e) {
            throw new CipherException(e.getMessage(), e);
        }
    }

    private static byte[] gcm(int mode, byte[] key, byte[] iv, byte[] aad, byte[] data, int offset, int length)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        return cipher.doFinal(data, offset, length);
    }
}
