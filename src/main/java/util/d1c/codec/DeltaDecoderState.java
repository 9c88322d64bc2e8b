package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class DeltaDecoderState {
    public static final Object lock = new Object();
    public static int count;
    public static char current;
    public static int index;
    public static int previous;

    private DeltaDecoderState() {
    }
}
