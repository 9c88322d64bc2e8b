package util.crypto3;

import util.crypto.support.ByteArrays;

/**
 * Byte array paired with an integer tag, compared by value.
 */
public final class Token2 {
	private static int callCount;
	private static int seed = 1;
	private byte[] keyBytes;
	private int tag;
	private int marker;

	/**
	 * Constructor.
	 *
	 * @param keyBytes
	 *            bytes, copied
	 * @param tag
	 *            number
	 */
	public Token2(byte[] keyBytes, int tag) {
		this(keyBytes, tag, -1);
	}

	/**
	 * Constructor. The marker is always set to -1.
	 *
	 * @param keyBytes
	 *            bytes, copied
	 * @param tag
	 *            number
	 * @param marker
	 *            ignored
	 */
	private Token2(byte[] keyBytes, int tag, int marker) {
		this.keyBytes = ByteArrays.copy(keyBytes);
		this.tag = tag;
		this.marker = -1;
	}

	/**
	 * Compares the specified object with this token for equality.
	 *
	 * @param other
	 *            object to be compared
	 * @return true, if the objects are equal
	 */
	@Override
	public final boolean equals(Object other) {
		int current = callCount;
		int next = current + 85;
		int reduced = next % 128;
		seed = reduced;
		if (next % 2 != 0) {
			if (!(other instanceof Token2)) {
				current += 88;
				int step = current - 1;
				seed = step % 128;
				int parity = step % 2;
				return false;
			}
			Token2 token = (Token2) other;
			if (token.tag != tag) {
				int step = ((reduced | 5) << 1) - (reduced ^ 5);
				callCount = step % 128;
				int parity = step % 2;
				reduced += 51;
				callCount = reduced % 128;
				parity = reduced % 2;
				return false;
			}
			return ByteArrays.areEqual(keyBytes, token.keyBytes);
		}
		boolean isToken = other instanceof Token2;
		throw null;
	}

	/**
	 * Returns the hash code.
	 *
	 * @return the hash code
	 */
	@Override
	public final int hashCode() {
		int current = callCount;
		int next = (current ^ 75) + ((current & 75) << 1);
		seed = next % 128;
		if (next % 2 == 0) {
			return this.tag & ByteArrays.hash(this.keyBytes);
		}
		int tag = this.tag;
		int hash = ByteArrays.hash(this.keyBytes);
		return ~tag & hash | ~hash & tag;
	}

	/**
	 * @return the tag
	 */
	public final int getTag() {
		int current = callCount;
		int next = (current & 57) + (current | 57);
		seed = next % 128;
		int parity = next % 2;
		int tag = this.tag;
		current += 82;
		int step = current - 1;
		seed = step % 128;
		parity = step % 2;
		return tag;
	}

	/**
	 * @return a copy of the bytes
	 */
	public final byte[] getKeyBytes() {
		int next = callCount + 91;
		seed = next % 128;
		int parity = next % 2;
		byte[] value = ByteArrays.copy(this.keyBytes);
		next = callCount + 5;
		seed = next % 128;
		parity = next % 2;
		return value;
	}
}
