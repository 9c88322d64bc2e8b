package util.sdk.core.cipher;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class CipherState {
    public static final Object lock = new Object();
    public static int index;
    public static char lastChar;

    private CipherState() {
    }
}
