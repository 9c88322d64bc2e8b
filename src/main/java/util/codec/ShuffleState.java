package util.codec;

public final class ShuffleState {
    public static final Object lock = new Object();
    public static int limit;
    public static int counter;

    /* moves up to four chars whose mask bit equals bit to the front, the rest after them */
    public static char[] partitionChars(long mask, char[] chars, int bit) {
        char[] result = new char[chars.length];
        int trueIdx = 4;
        int falseIdx = 0;
        for (int i = 0; i < chars.length; i++) {
            long idx = (mask >>> i & 1);
            if ((idx == bit && falseIdx < 4) || (trueIdx >= chars.length)) {
                result[falseIdx++] = chars[i];
            } else {
                result[trueIdx++] = chars[i];
            }
        }
        return result;
    }
    public static int charIndex;
}
