package util.cipher;

/**
 * index is the cursor of decodeString, which holds lock for the whole decode.
 */
public final class DecodeState {
	public static int index;
	public static final Object lock = new Object();
}
