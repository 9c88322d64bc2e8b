/*
 * Holds five shared static flag and character values with a lock object.
 */
package util.cipher;

public final class CipherFlags {

	public static int flagA;
	public static char charB;
	public static byte byteC;
	public static int flagD;
	public static char charE;
	public static final Object lock = new Object();
}
