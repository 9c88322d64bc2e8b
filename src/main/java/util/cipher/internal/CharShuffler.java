package util.cipher.internal;

public final class CharShuffler {
    public static final Object lock = new Object();
    public static int flagA = 0;
    public static int flagB = 0;

    // Moves up to four chars whose seed bit equals bias to the front; the rest follow from index 4.
    public static char[] shuffle(long seed, char[] input, int bias) {
        char[] cArr = new char[input.length];
        int i = 4;
        int i2 = 0;
        for (int i3 = 0; i3 < input.length; i3++) {
            // The long shift uses only the low six bits of i3, so input positions past 63 reuse
            // earlier seed bits.
            if ((((seed >>> i3) & 1) != bias || i2 >= 4) && i < cArr.length) {
                cArr[i] = input[i3];
                i++;
            } else {
                cArr[i2] = input[i3];
                i2++;
            }
        }
        // For example, seed 0b0101 with bias 1 turns "abcdef" into "acefbd", because once slots 4
        // and up are full, the leftover chars fill the front.
        return cArr;
    }
    public static int PaymentManager;
    public static int count;
    public static final Object getInvalidAddressFields = lock;
    public static int index;
    public static int relativeIndex;
}
