/*
 * Computes fixed-size digests of byte arrays. decryptBytes keys a KeyedDigest with sourceBytes
 * wrapped in SecureBytes and digests decodingKey, drainBytes runs a ByteDigest over its input, and
 * createDecoder returns a KeyedDigest left for the caller to initialize. Messages for rejected
 * input come from unscramble.
 */
package util.crypto4;

import util.crypto.hash.ByteDigest;
import util.crypto.hash.ByteSink;
import util.crypto3.SecureBytes;
import util.crypto.mac.KeyedDigest;

public final class StreamDecoder {
    private static int scratch = 0;

    private static int stateCode = 1;

    private static long charKey = 8838844088126148492L;

    // keyed digest of decodingKey, with sourceBytes as the key
    public static byte[] decryptBytes(byte[] sourceBytes, byte[] decodingKey) {
        if (sourceBytes == null || sourceBytes.length == 0) throw new IllegalArgumentException(unscramble("").intern());
        if (decodingKey.length == 0) throw new IllegalArgumentException(unscramble("").intern());
        SecureBytes decryptor = new SecureBytes(sourceBytes, 0, sourceBytes.length);
        ByteSink output = new ByteSink();
        KeyedDigest out = new KeyedDigest(output);
        // init must come before update, and doFinal writes getDigestSize bytes into result
        // starting at offset 0.
        out.init(decryptor);
        out.update(decodingKey, 0, decodingKey.length);
        byte[] result = new byte[output.getDigestSize()];
        out.doFinal(result, 0);
        return result;
    }

    private static String unscramble(String src) {
        char[] chars = src.toCharArray();
        // first char used for the key
        char startKey = chars[0];
        char[] decrypted = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            // The multiplication binds tighter than the XORs, and the long result is cut to its
            // low 16 bits. For example, index 2 with a first char of 0x10 XORs in 0x20.
            decrypted[i - 1] = (char)(chars[i] ^ i * startKey ^ charKey);
        }
        return new String(decrypted);
    }

    public static KeyedDigest createDecoder() {
        ByteSink output = new ByteSink();
        return new KeyedDigest(output);
    }

    public static byte[] drainBytes(byte[] sourceBytes) {
        // Only null is rejected, so an empty array still reaches doFinal.
        if (sourceBytes == null) throw new IllegalArgumentException(unscramble("").intern());
        ByteDigest output = new ByteDigest();
        output.update(sourceBytes, 0, sourceBytes.length);
        byte[] result = new byte[output.getDigestSize()];
        output.doFinal(result, 0);
        return result;
    }
}
