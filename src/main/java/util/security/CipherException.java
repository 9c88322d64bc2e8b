/*
 * Checked exception with empty, message-only and message-with-cause constructors.
 */
package util.security;

public final class CipherException extends Exception {
    public CipherException() {}
    public CipherException(String msg, Throwable cause) { super(msg, cause); }
    public CipherException(String msg) { super(msg); }
}
