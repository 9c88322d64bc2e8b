/*
 * Holds a shared static pair index and character next to a lock object.
 */
package util.cipher;

public final class CipherPairs {

	public static int pairIndex;
	public static char pairChar;
	public static final Object lock = new Object();
}
