package util.codec4;

/**
 * Sizes of DER encodings.
 */
final class BitUtils {
    private BitUtils() {
    }

    /** The number of octets of the definite length field for contents of this length. */
    static int highestBit(int length) {
        int count = 1;
        if (length > 127) {
            int size = 1;
            int value = length;
            while ((value >>>= 8) != 0) {
                size++;
            }
            count += size;
        }
        return count;
    }
}
