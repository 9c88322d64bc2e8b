package util.core.text;

/**
 * State of the string decoders that name this class: the lock they hold while decoding and the
 * cursors and values they keep in it.
 */
public final class PairDecoderState {
    public static final Object getRawMessage = new Object();
    public static int D1Core;
    public static int addTextChangedListener;
    public static int firstColumn;
    public static int getCode;
    public static int getVersion;
    public static int onError;
    public static int secondColumn;

    private PairDecoderState() {
    }
}
