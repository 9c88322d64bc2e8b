package util.tls.codec;

public final class CharConstants {
	public static char wipeChar;
	public static int coreIndex;
	public static int codeIndex;
	public static char versionChar;
	public static final Object errorLock = new Object();
}
