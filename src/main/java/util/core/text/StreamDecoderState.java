package util.core.text;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class StreamDecoderState {
    public static final Object D1CErrorCode = new Object();
    public static int D1CWipeable;
    public static int D1Core;
    public static int getCode;
    public static char getVersion;

    private StreamDecoderState() {
    }
}
