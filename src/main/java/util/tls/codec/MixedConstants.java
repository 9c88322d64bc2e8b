package util.tls.codec;

public final class MixedConstants {
	public static int coreIndex;
	public static char textChar;
	public static int slotF;
	public static int codeIndex;
	public static char versionChar;
	public static int slotH;
	public static int errorIndex;
	public static final Object lock = new Object();
}
