/*
 * Offers in-place array reversal and a table-mixing lookup over the current session's four tables.
 */
package util.cipher;

public final class CipherTables {

	public static int tableIndex;
	public static int roundIndex;
	public static int tableSeed;
	public static final Object lock = new Object();

	public static void reverse(int[] arr) {
		for (int i = 0; i < arr.length / 2; i++) {
			int temp = arr[i];
			arr[i] = arr[arr.length - i - 1];
			arr[arr.length - i - 1] = temp;
		}
	}

	/**
	 * This gives the same combination as BlockCipher.sBoxRound: tables[3] + ((tables[0] +
	 * tables[1]) ^ tables[2]), with each byte of value indexing one table.
	 */
	public static int sboxLookup(int value) {
		int[][] tables = CipherSession.current.sBoxes;
		
		return tables[3][value & 255]
				+ (tables[0][value >>> 24] + tables[1][(value >>> 16) & 255] ^ tables[2][(value >>> 8) & 255]);
	}

}
