/*
 * Callback contract with one no-argument method, onException.
 */
package util.security;

public interface CipherListener {
    void onException();
}
