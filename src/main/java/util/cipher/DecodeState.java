/*
 * Holds the shared cursor and counters for string decoding. PaymentServiceConnection.decodeString
 * keeps its pair index here while holding lock.
 */
package util.cipher;

public final class DecodeState {
	public static int index;
	public static final Object lock = new Object();
	/**
	 * LOCK is the very same object as lock, so synchronizing on either one excludes the other.
	 */
	public static final Object LOCK = lock;
	public static int count;
	public static char current;
	public static int position;
	public static int previous;
	public static int rotation;
}
