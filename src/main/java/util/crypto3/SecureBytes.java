/*
 * Keeps its own array holding a slice of the input. getBytes returns that stored array itself, so
 * callers' writes reach it.
 */
package util.crypto3;

import util.security.config.ChainLink;

public final class SecureBytes implements ChainLink {
    // Opaque-predicate state
    private static int counter;
    private static int toggle = 1;
    private byte[] bytes;

    public SecureBytes(byte[] bArr) {
        this(bArr, 0, bArr.length);
    }

    /**
     * System.arraycopy throws IndexOutOfBoundsException if i or i + i2 falls outside bArr; a
     * negative i2 fails earlier, in the array allocation.
     */
    public SecureBytes(byte[] bArr, int i, int i2) {
        this.bytes = new byte[i2];
        System.arraycopy(bArr, i, this.bytes, 0, i2);
    }

    public final byte[] getBytes() {
        int counter = SecureBytes.counter;
        int i = counter + 40 - 1;
        toggle = i % 128;
        int i1 = i % 2;
        byte[] bArr = this.bytes;
        int i2 = (counter & 0x35) + (counter | 0x35);
        toggle = i2 % 128;
        if ((i2 % 2 == 0 ? 64 : 20) == 20) {
            return bArr;
        }
        throw null;
    }
}
