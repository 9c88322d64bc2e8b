package util.w.d;

/**
 * Spreads a hash code's bits so that the low bits an open-addressed table masks with depend on
 * all of them.
 */
final class HashMixer {
    private HashMixer() {
    }

    static int mix(int hashCode) {
        // Multiply, rotate, multiply: the 32-bit mixing step of MurmurHash3.
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
