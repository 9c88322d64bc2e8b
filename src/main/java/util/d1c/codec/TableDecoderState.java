package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class TableDecoderState {
    public static int index;
    public static int length;
    public static int lock;

    private TableDecoderState() {
    }
}
