/*
 * Static Blowfish helpers with shared working fields: reverse flips an array in place, and
 * substitute computes the round function from the S-boxes held by CipherKeys.instance.
 */
package util.cipher.internal;

public final class BlowfishHelper {
    public static final Object lock = new Object();
    public static int keyWordB = 0;
    public static int keyWordE = 0;
    public static int keyWordC = 0;
    public static int keyWordR = 0;
    public static int left = 0;
    public static int right = 0;
    public static int index = 0;

    /**
     * Swaps ends toward the middle; an odd-length array keeps its middle element, and an empty
     * array is left unchanged.
     */
    public static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int i2 = array[i];
            array[i] = array[(array.length - i) - 1];
            array[(array.length - i) - 1] = i2;
        }
    }

    // Round function built from the four S-boxes.
    public static int substitute(int a) {
        int[][] iArr = CipherKeys.instance.sBox;
        return ((iArr[0][a >>> 24] + iArr[1][(a >>> 16) & 255]) ^ iArr[2][(a >>> 8) & 255]) + iArr[3][a & 255];
    }
}
