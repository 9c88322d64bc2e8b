/*
 * Static entry points that pass listener creation, encryption and decryption straight to
 * RsaHandshake and return its results unchanged. All three are synchronized on the class, so only
 * one runs at a time. Around each call two private counters step modulo 128 without touching the
 * result.
 */
package util.security;

import java.security.PublicKey;
import util.crypto4.RsaHandshake;

public final class CipherFacade {

    private static int stateOne = 1;
    private static int stateTwo = 0;

    public static synchronized CipherListener openListener() throws CipherException {
        // (a & 72) + (a | 72) equals a + 72, so this gives (stateTwo + 71) % 128, which is 71 from
        // the initial 0.
        stateOne = ((stateTwo & 72) + (stateTwo | 72) - 1) % 128;
        CipherListener listener = RsaHandshake.create();

        stateTwo = ((stateOne & 65) + (stateOne | 65)) % 128;
        return listener;
    }

    public static synchronized CipherResult encrypt(
            CipherListener listener,
            PublicKey key,
            String data,byte[] cValue
    ) throws CipherException {
        // XOR plus doubled AND equals addition, so this is (stateOne + 51) % 128.
        stateTwo = (((stateOne | 51) & ~(stateOne & 51)) + ((stateOne & 51) << 1)) % 128;
        CipherResult result = RsaHandshake.encrypt(listener, key, data, cValue);
        stateTwo = (((stateOne | 89) << 1) - (stateOne ^ 89)) % 128;
        return result;
    }

    public static synchronized CipherSession decrypt(
            byte[] sValue, CipherListener listener) throws CipherException {
        stateTwo = ((stateOne + 32) - 1) % 128;
        CipherSession session = RsaHandshake.decrypt(sValue, listener);
        stateTwo = (((stateOne | 86) << 1) - (stateOne ^ 86) - 1) % 128;
        return session;
    }


}
