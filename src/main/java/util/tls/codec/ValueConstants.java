/*
 * Static ints; lock aliases contextLock, so both names synchronize on one object.
 */
package util.tls.codec;

public final class ValueConstants {
	public static int codeIndex;
	public static int valueIndex;
	public static final Object contextLock = new Object();
	public static int index;
	public static int key;
	public static final Object lock = contextLock;
	public static int position;
	public static int seed;
}
