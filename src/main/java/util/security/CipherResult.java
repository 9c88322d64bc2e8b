/*
 * Carries the output bytes of CipherFacade.encrypt.
 */
package util.security;

public interface CipherResult {
    byte[] getData();
}
