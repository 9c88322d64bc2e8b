package util.tls.encoding;

/**
 * Fixed-width binary form of numbers.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    /** The value as 4 big-endian bytes. */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
