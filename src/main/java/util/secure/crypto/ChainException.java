package util.secure.crypto;

/**
 * Data a cipher could not process (a failed authentication tag, a short buffer).
 */
public class ChainException extends Exception {
    public ChainException(String message, Throwable cause) {
        super(message, cause);
    }
}
