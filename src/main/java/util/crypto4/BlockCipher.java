/*
 * Provides static byte helpers: xorBytes combines two equal-length arrays byte by byte, fillRandom
 * fills an array from a SecureRandom whose class name is built at run time from seedBytes, and a
 * private routine turns int pairs into exception message text through sixteen rounds using a copy
 * of presets and the sBox tables of CipherKeys.instance. The static initializer sets seedBytes and
 * blockSize before any method can run, and fillRandom rethrows anything it catches unchecked
 * through sneakyThrow.
 */
package util.crypto4;

import java.security.SecureRandom;
import java.util.Random;

import util.cipher.internal.BlowfishHelper;
import util.cipher.internal.CipherKeys;

public final class BlockCipher {
    private static int scratch = 0;

    private static int lastState = 1;

    public static int blockSize = 0;

    private static int[] presets = {};

    public static byte[] seedBytes = null;

    /**
     * True only for a non-null, non-empty array holding at least one nonzero byte, so an all-zero
     * array is rejected just like an empty one.
     */
    private static boolean isValidInput(byte[] sourceBytes) {
        return (!(sourceBytes == null || sourceBytes.length == 0)
                && !isAllZero(sourceBytes));
    }
    public static byte[] xorBytes(byte[] b1, byte[] b2)
            throws IllegalArgumentException {
        if (isValidInput(b1) && isValidInput(b2)) {
            // Both arrays must pass isValidInput and share a length; a length mismatch and an
            // invalid array each raise IllegalArgumentException with a different decoded message.
            if (b1.length != b2.length) throw new IllegalArgumentException(decryptWords(new int[]{}, 20).intern());
            byte[] result = new byte[b1.length];
            for (int i = 0; i < result.length; i++) {
                // Example: 0x0F and 0x3C give OR 0x3F and AND 0x0C, and 0x3F & ~0x0C is 0x33.
                result[i] = (byte)((b1[i] | b2[i]) & ~(b1[i] & b2[i])); // (a | b) & ~(a & b) = a ^ b
            }
            return result;
        }
        throw new IllegalArgumentException(decryptWords(new int[]{}, 28).intern());
    }

    private static boolean isAllZero(byte[] sourceBytes) {
        // Scans every byte without stopping early; an empty array counts as all zero.
        boolean isAllNull = true;
        for (int i = 0; i < sourceBytes.length; i++) {
            if (sourceBytes[i] != 0) isAllNull = false;
        }
        return isAllNull;
    }

    // each pair of ints is one 64-bit block, run through 16 Feistel rounds
    private static String decryptWords(int[] enc, int nc) {
        char[] key = new char[4];
        char[] decrypted = new char[enc.length * 2];
        // p is a private copy of presets, so the reverse calls around each block never touch the
        // shared array.
        int[] p = presets.clone();
        // enc must have an even length, since each step reads enc[i] and enc[i + 1], and nc must
        // not exceed enc.length * 2.
        for (int i = 0; i < enc.length; i += 2) {
            key[0] = (char)(enc[i] >> 16);
            key[1] = (char)enc[i];
            key[2] = (char)(enc[i + 1] >> 16);
            key[3] = (char)enc[i + 1];
            int xl = (key[0] << 16) + key[1], xr = (key[2] << 16) + key[3], xl_1;
            BlowfishHelper.reverse(p);
            for (int j = 0; j < (1 << 4); j += 1) {
                xl_1 = xl ^ p[j];
                // The round value adds the first two sBox lookups, XORs the third and adds the
                // fourth, with int wraparound, indexing by the bytes of xl_1 from high to low.
                int xr_1 = xr
                           ^ ((CipherKeys.instance.sBox[0][xl_1 >>> 24]
                               + CipherKeys.instance.sBox[1][(xl_1 >>> 16) & 0xff]
                               ^ CipherKeys.instance.sBox[2][(xl_1 >>> 8) & 0xff])
                                   + CipherKeys.instance.sBox[3][xl_1 & 0xff]);
                xl = xr_1;
                xr = xl_1;
            }
            // p[16] and p[17], the two entries after the sixteen round keys, whiten the halves, so
            // p needs at least 18 ints.
            xl = xl ^ p[(1 << 4)];
            xr = xr ^ p[(1 << 4) + 1];
            // The halves are written back in swapped order, which undoes the swap made in the
            // final round.
            key[0] = (char)(xr >>> 16);
            key[1] = (char)xr;
            key[2] = (char)(xl >>> 16);
            key[3] = (char)xl;
            BlowfishHelper.reverse(p);
            decrypted[i * 2] = key[0];
            decrypted[i * 2 + 1] = key[1];
            decrypted[i * 2 + 2] = key[2];
            decrypted[i * 2 + 3] = key[3];
        }
        return new String(decrypted, 0, nc);
    }

    public static void fillRandom(byte[] bytes) {
        try {
            if (bytes == null) return;
            Random r;
            try {
                // the generator's class name is decoded from the seed table
                byte[] seed = seedBytes;
                // seedBytes must hold at least 13 bytes. For example, first = 1 gives a start
                // index of 1, a first name byte of 109 and a length of 24.
                byte first = seed[12];
                int index = 4 - first * 3;
                int value = first * 3 + 106;
                int length = 26 - first * 2;
                byte[] name = new byte[length];
                int pos = 0;
                if (seed == null) {
                    value = index + length - 3;
                    index++;
                }
                while (true) {
                    name[pos] = (byte)value;
                    if (++pos == length) {
                        // The two-argument byte constructor widens each byte to a char with a zero
                        // high byte. The class found must have a no-arg constructor and be a
                        // SecureRandom.
                        r = (SecureRandom)Class.forName(new String(name, 0)).getDeclaredConstructor().newInstance();
                        break;
                    }
                    // Each later name byte is the previous one plus seed[index] - 3.
                    value = value + seed[index] - 3;
                    index++;
                }
            } catch (Throwable t) {
                // Reflective construction wraps constructor failures, so the cause, when present,
                // is rethrown so that callers see the underlying error.
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            r.nextBytes(bytes);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static {
        initSeed();
    }

    static void initSeed() {
        seedBytes = new byte[] {};
        blockSize = 208;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable escapes unchanged whatever its type.
        throw (T) thrown;
    }
}
