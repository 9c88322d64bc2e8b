/*
 * Result of CipherFacade.decrypt, pairing a ResultCode with output bytes.
 */
package util.security;

public interface CipherSession {
    ResultCode getResultCode();

    byte[] getData();
}
