/*
 * Holds a shared static cursor and limit next to a lock object.
 */
package util.cipher;

public final class CipherCursor {

	public static int cursor;
	public static int limit;
	public static final Object lock = new Object();
}
