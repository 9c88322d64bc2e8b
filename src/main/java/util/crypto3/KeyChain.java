package util.crypto3;

import util.security.config.ChainLink;

/**
 * Chain link holding a byte array and a reference to the next link.
 */
public final class KeyChain implements ChainLink {
	private static int callCount;
	private static int seed = 1;
	private byte[] data;
	private ChainLink next;

	/**
	 * Constructor. Creates new link from the specified link and a copy of <code>data</code>.
	 *
	 * @param next
	 *            linked chain
	 * @param data
	 *            bytes, copied
	 */
	public KeyChain(ChainLink next, byte[] data) {
		this(next, data, 0, data.length);
	}

	/**
	 * Constructor. Copies <code>length</code> bytes from the start of <code>data</code>; the offset is ignored.
	 *
	 * @param next
	 *            linked chain
	 * @param data
	 *            source bytes
	 * @param offset
	 *            ignored
	 * @param length
	 *            number of bytes to copy
	 */
	private KeyChain(ChainLink next, byte[] data, int offset, int length) {
		this.data = new byte[length];
		this.next = next;
		System.arraycopy(data, 0, this.data, 0, length);
	}

	/**
	 * Returns linked chain.
	 *
	 * @return linked chain
	 */
	public final ChainLink getNext() {
		int current = callCount;
		int step = ((current | 43) << 1) - (current ^ 43);
		seed = step % 128;
		int parity = step % 2;
		ChainLink value = this.next;
		step = (current ^ 69) + ((current & 69) << 1);
		seed = step % 128;
		parity = step % 2;
		return value;
	}

	/**
	 * Returns bytes held by this chain link.
	 *
	 * @return bytes held by this chain link
	 */
	public final byte[] getData() {
		int step = callCount + 19;
		seed = step % 128;
		if (step % 2 == 0) {
			return this.data;
		}
		return this.data;
	}
}
