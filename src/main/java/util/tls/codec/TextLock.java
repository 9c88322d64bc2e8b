package util.tls.codec;

public final class TextLock {
	public static int coreIndex;
	public static final Object lock = new Object();
}
