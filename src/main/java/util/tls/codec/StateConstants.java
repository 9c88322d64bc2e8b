/*
 * Mutable static int fields plus one lock object of their own.
 */
package util.tls.codec;

public final class StateConstants {
	public static int codeIndex;
	public static int valueIndex;
	public static final Object lock = new Object();
	public static int count;
	public static int index;
	public static int length;
	public static int position;
}
