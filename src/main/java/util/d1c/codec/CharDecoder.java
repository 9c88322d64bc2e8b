package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class CharDecoder {
    public static final Object getVersionInfo = new Object();
    public static int D1Core;
    public static int getCode;

    public static char[] values(long key, char[] chars, int offset) {
        return util.tls.codec.ShuffleTables.shuffle(key, chars, offset);
    }

    private CharDecoder() {
    }
}
