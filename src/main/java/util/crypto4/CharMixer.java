/*
 * Does one mixing step on two four-word arrays, picking slots from stepIndex modulo 4.
 */
package util.crypto4;

public final class CharMixer {
	public static void mix (char[] stateWords, char[] temporaryWords, int stepIndex) {
		int product = stateWords[stepIndex % 4] * 32718;
		int index2 = (stepIndex + 2) % 4;
		char mixed = (char) ((product + temporaryWords[index2]) % 65535);
		int index3 = (stepIndex + 3) % 4;

		// Reads stateWords[index3] before the next line overwrites it; example: stepIndex 5 reads
		// slots 1 and 3 and writes slot 0.
		temporaryWords[index3] = (char) ((stateWords[index3] * 32718 + temporaryWords[index2]) / 65535);
		stateWords[index3] = mixed;
	}
}
