package util.bits;

public final class BitDeinterleaver {

	private static int sequence = 1;
	private static int stateValue;
	
	// Interleaves the two 32-bit halves of value, then writes the result's bits,
	// each masked to the odd bit positions, into parts[i] and parts[i + 1].
	public static void deinterleave(long value, long[] parts, int i) {
		int stateValue = BitDeinterleaver.stateValue;
		sequence = (((stateValue | 31) << 1) - (stateValue ^ 31)) % 128;
		long x = ((value >>> 16) ^ value) & 0x00000000FFFF0000L;
		value ^= x ^ (x << 16);
		x = ((value >>> 8) ^ value) & 0x0000FF000000FF00L;
		value ^= x ^ (x << 8);
		x = ((value >>> 4) ^ value) & 0x00F000F000F000F0L;
		value ^= x ^ (x << 4);
		x = ((value >>> 2) ^ value) & 0x0C0C0C0C0C0C0C0CL;
		value ^= x ^ (x << 2);
		x = ((value >>> 1) ^ value) & 0x2222222222222222L;
		value ^= x ^ (x << 1);
		parts[i] = value & 0xAAAAAAAAAAAAAAAAL;
		parts[i + 1] = (value << 1) & 0xAAAAAAAAAAAAAAAAL;
		sequence = (stateValue + 12 - 1) % 128;
		if (sequence % 2 == 0) {
			throw new NullPointerException();
		}
	}
}
