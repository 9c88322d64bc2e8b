package util.codec4;

/**
 * ASN.1 data that could not be parsed.
 */
public class DecodeException extends IllegalStateException {
    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
