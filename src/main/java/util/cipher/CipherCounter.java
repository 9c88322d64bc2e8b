/*
 * Holds one shared static counter next to a lock object.
 */
package util.cipher;

public final class CipherCounter {
	public static int counter;

	public static final Object lock = new Object();
}
