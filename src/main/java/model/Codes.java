package model;

public final class Codes {
    public static final int[] VALUES = {1, 2, 3, 4};

    // Converts a 1-based value to a 0-based index; 0 is not a valid value
    public static int toIndex(int i) {
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }

    /**
     * Returns the first i of VALUES. A negative i throws NegativeArraySizeException, and i above 4
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int[] copyFirst(int i) {
        int[] iArr = new int[i];
        System.arraycopy(VALUES, 0, iArr, 0, i);
        return iArr;
    }
}
