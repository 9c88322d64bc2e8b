package util.d1.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class BlockDecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int left;
    public static int right;

    public static void prepareKeys(int[] keys) {
        util.cipher.internal.BlowfishHelper.reverse(keys);
    }

    public static int round(int value) {
        return util.cipher.internal.BlowfishHelper.substitute(value);
    }

    private BlockDecoderState() {
    }
}
