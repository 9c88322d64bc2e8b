/*
 * Checked exception with a message and cause, thrown by RsaEncryptor's encrypt path.
 */
package util.crypto4;

public final class RsaException extends Exception {
    public RsaException() {}
    public RsaException(String msg, Throwable cause) { super(msg, cause); }
}
