/*
 * Undoes sixteen rounds in place on rawKey[0] and rawKey[1], so the array needs at least two
 * chars; word 1 is restored before word 0 in each round.
 */
package util.crypto4;

public final class BlockDecipher {
	/**
	 * Equals 16 × 40503 modulo 65536 (58224), so sum ends at zero after the last round.
	 */
	private static final char delta = 0xE370;

	private static final int cycles = 16;

	private static final char delcycles = 40503;

	// TEA-style decryption on a block of two 16-bit words
	public static void decipher (char[] rawKey, char key0, char key1, char key2, char key3) {
		char sum = delta;
		for (int i = 0; i < cycles; i++) {
			rawKey[1] -= ((rawKey[0] << 4) + key2) ^ (rawKey[0] + sum) ^ ((rawKey[0] >>> 5) + key3);
			rawKey[0] -= ((rawKey[1] << 4) + key0) ^ (rawKey[1] + sum) ^ ((rawKey[1] >>> 5) + key1);
			sum -= delcycles;
		}
	}
}
