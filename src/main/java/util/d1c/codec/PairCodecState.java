package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class PairCodecState {
    public static final Object lock = new Object();
    public static int first;
    public static int firstColumn;
    public static int firstRow;
    public static int index;
    public static int second;
    public static int secondColumn;
    public static int secondRow;

    private PairCodecState() {
    }
}
