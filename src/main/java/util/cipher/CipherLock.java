/*
 * Holds a single shared static state value and a lock object.
 */
package util.cipher;

public final class CipherLock {

	public static int state;
	public static final Object lock = new Object();
}
