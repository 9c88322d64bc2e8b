package util.crypto.cipher;

/**
 * A block the cipher could not process (bad padding, wrong size).
 */
public class CipherProcessingException extends Exception {
    public CipherProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
