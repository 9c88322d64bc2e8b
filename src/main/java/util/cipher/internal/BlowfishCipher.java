/*
 * Blowfish block transform over a caller-supplied P-array and S-boxes, in one static method that
 * writes both output halves into result. Decryption runs the same rounds with p reversed in place
 * and then reversed back, so another thread reading the same p during the call sees it reversed.
 */
package util.cipher.internal;

public final class BlowfishCipher {

    // Runs the Feistel rounds on one block; the key schedule is reversed while decrypting.
    public static void transform(int xL, int xR, boolean encrypting, int rounds, int[] p, int[][] s, int[] result) {
        if (!encrypting) {
            reverseKey(p);
        }
        for (int i = 0; i < rounds; i++) {
            int xLn = xL ^ p[i];
            xL = ((s[0][xLn >>> 24] + s[1][(xLn >>> 16) & 255]) ^ s[2][(xLn >>> 8) & 255]) + s[3][xLn & 255] ^ xR;
            xR = xLn;
        }
        // Whitening with the last two P entries; result[0] takes the right half and result[1] the
        // left, which undoes the swap left by the final round.
        int xLn2 = xL ^ p[p.length - 2];
        int xR2 = p[p.length - 1] ^ xR;
        if (!encrypting) {
            reverseKey(p);
        }
        result[0] = xR2;
        result[1] = xLn2;
    }

    private static void reverseKey(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int i2 = array[i];
            array[i] = array[(array.length - i) - 1];
            array[(array.length - i) - 1] = i2;
        }
    }
}
