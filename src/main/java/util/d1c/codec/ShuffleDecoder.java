package util.d1c.codec;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class ShuffleDecoder {
    public static final Object D1CErrorCodeException = new Object();
    public static int onError;

    private ShuffleDecoder() {
    }
}
