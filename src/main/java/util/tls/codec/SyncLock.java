package util.tls.codec;

public final class SyncLock {
	public static int codeIndex;
	public static final Object lock = new Object();
}
