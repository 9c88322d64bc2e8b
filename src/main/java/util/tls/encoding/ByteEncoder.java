package util.tls.encoding;

/**
 * Turns a stored int value into the bytes the encrypted stores keep: four bytes, big-endian.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
