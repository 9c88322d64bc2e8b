/*
 * Groups shared static cipher settings, such as key characters, round count, block size and mask,
 * with a lock object.
 */
package util.cipher;

public final class CipherConstants {

	public static char keyChar1;
	public static int keyIndex;
	public static char keyChar2;
	public static int keyCount;
	public static int rounds;
	public static int blockSize;
	public static int mask;
	public static final Object lock = new Object();
}
