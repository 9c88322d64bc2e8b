package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class ShiftDecoderState {
    public static final Object lock = new Object();
    public static int current;
    public static int index;
    public static int rotation;

    private ShiftDecoderState() {
    }
}
