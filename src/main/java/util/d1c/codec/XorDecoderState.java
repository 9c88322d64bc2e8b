package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class XorDecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int position;

    public static char[] prepare(long key, char[] chars, int offset) {
        return util.tls.codec.ShuffleTables.shuffle(key, chars, offset);
    }

    private XorDecoderState() {
    }
}
