/*
 * Runs one 32-bit-half pair through keyed rounds built from four 256-entry tables, then writes the
 * whitened halves, swapped, into the caller's output array.
 */
package util.cipher;

public final class BlockCipher {

    // Feistel network; the subkey order is reversed while the other direction is run.
    public static void processBlock(int l, int r, boolean encrypt, int rounds, int[] keys, int[][] sBoxes, int[] output) {
        // Reverses the caller's keys array in place and restores it further down, so another
        // thread sharing the array meanwhile sees the reversed order.
        if (!encrypt) {
            reverse(keys);
        }

        for (int i = 0; i < rounds; ++i) {
            int temp = l ^ keys[i];
            l = r ^ sBoxRound(temp, sBoxes);
            r = temp;
        }
        // The last two keys whiten the halves after the loop. When keys.length is rounds + 2,
        // these are the two entries the loop leaves unused.
        int outL = l ^ keys[keys.length - 2];
        int outR = r ^ keys[keys.length - 1];

        if (!encrypt) {
            reverse(keys);
        }
        output[0] = outR;
        output[1] = outL;
    }

    private static int sBoxRound(int val, int[][] sBox) {
        // Because + binds tighter than ^, this is sBox[3] + (sBox[2] ^ (sBox[0] + sBox[1])), with
        // the top byte of val indexing table 0. Sums wrap at 32 bits.
        return sBox[3][val & 255] + (sBox[2][(val >>> 8) & 255]
                ^ sBox[0][val >>> 24] + sBox[1][(val >>> 16) & 255]);
    }

    private static void reverse(int[] x) {
        for (int i = 0; i < x.length / 2; i++) {
            int temp = x[i];
            x[i] = x[x.length - i - 1];
            x[x.length - i - 1] = temp;
        }
    }
}
