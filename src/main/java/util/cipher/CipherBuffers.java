/*
 * Holds a shared static buffer index and length, alongside a lock object.
 */
package util.cipher;

public final class CipherBuffers {

	public static int bufferIndex;
	public static int bufferLength;
	public static final Object lock = new Object();
}
