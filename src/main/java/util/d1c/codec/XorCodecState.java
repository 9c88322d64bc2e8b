package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class XorCodecState {
    public static final Object lock = new Object();
    public static int index;

    private XorCodecState() {
    }
}
