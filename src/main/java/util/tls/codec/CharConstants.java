/*
 * Public static ints and chars that any code may read or write. errorLock, LOCK and lock all
 * reference one Object, so synchronizing on any of them takes the same monitor.
 */
package util.tls.codec;

public final class CharConstants {
	public static char wipeChar;
	public static int coreIndex;
	public static int codeIndex;
	public static char versionChar;
	public static final Object errorLock = new Object();
	public static final Object LOCK = errorLock;
	public static int charCount;
	public static int count;
	public static char current;
	public static char currentChar;
	public static final Object lock = errorLock;
	public static int position;
	public static int previous;
	public static int previousChar;
	public static int sourceIndex;
	public static int tableIndex;
}
