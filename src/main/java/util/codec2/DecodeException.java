package util.codec2;

/**
 * Text that is not valid for the decoder it was given to.
 */
public final class DecodeException extends IllegalStateException {
    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
