/*
 * Public static int and char fields that any code may read and write freely. lock and LOCK
 * reference the same Object, so either name guards one monitor.
 */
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
	public static final Object LOCK = lock;
	public static int charA;
	public static int charB;
	public static int colA;
	public static int colB;
	public static int first;
	public static int firstChar;
	public static int firstColumn;
	public static int firstRow;
	public static int index;
	public static int pos;
	public static int position;
	public static int row1;
	public static int row2;
	public static int rowA;
	public static int rowB;
	public static int second;
	public static int secondChar;
	public static int secondColumn;
	public static int secondRow;
}
