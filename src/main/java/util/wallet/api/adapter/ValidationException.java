package util.wallet.api.adapter;

/**
 * A server answer that parsed but failed its own validity check (Validatable.isValid).
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
