package util.d1c.crypto;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class CipherState {
    public static final Object getErrorCodeTrace = new Object();
    public static char getText;
    public static int index;

    private CipherState() {
    }
}
