/*
 * Bundles a SecureBytes, an int size and two byte arrays, the second optional, all set once at
 * construction. The byte arrays go through ByteArrays.copy both when stored and when read back
 * through getPrimaryBytes and getExtraBytes. getSecureBytes returns the stored reference itself.
 */
package util.crypto3;

import util.security.config.ChainLink;
import util.crypto.support.ByteArrays;

public final class SealedContainer implements ChainLink {
    // Opaque-predicate state
    private static int counter;
    private static int toggle = 1;
    private SecureBytes secureBytes;
    private byte[] primaryBytes;
    private int size;
    private byte[] extraBytes;

    /**
     * The public form passes null for the extra bytes, so getExtraBytes returns whatever
     * ByteArrays.copy gives for null.
     */
    public SealedContainer(SecureBytes secureBytes, int i, byte[] bArr) {
        this(secureBytes, i, bArr, null);
    }

    private SealedContainer(SecureBytes secureBytes, int size, byte[] bArr, byte[] bArr2) {
        this.secureBytes = secureBytes;
        this.primaryBytes = ByteArrays.copy(bArr);
        this.size = size;
        this.extraBytes = ByteArrays.copy(bArr2);
    }

    public final SecureBytes getSecureBytes() {
        int i = toggle + 124 - 1;
        int i1 = i % 128;
        counter = i1;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            SecureBytes secureBytes = this.secureBytes;
            i1 += 63;
            toggle = i1 % 128;
            int i2 = i1 % 2;
            return secureBytes;
        }
        throw null;
    }

    public final byte[] getPrimaryBytes() {
        int toggle = SealedContainer.toggle;
        int i = ((toggle | 0x6d) << 1) - (toggle ^ 0x6d);
        counter = i % 128;
        // Both arms of the choice make the same call, so the counter parity does not change the
        // result.
        byte[] order = (i % 2 != 0 ? 65 : 17) != 17 ? ByteArrays.copy(this.primaryBytes)
                : ByteArrays.copy(this.primaryBytes);
        int i1 = SealedContainer.toggle + 117;
        counter = i1 % 128;
        int i2 = i1 % 2;
        return order;
    }

    public final byte[] getExtraBytes() {
        int toggle = SealedContainer.toggle;
        int i = (toggle ^ 0x2b) + ((toggle & 0x2b) << 1);
        counter = i % 128;
        int i1 = i % 2;
        byte[] order = ByteArrays.copy(this.extraBytes);
        int i2 = counter + 12 - 1;
        SealedContainer.toggle = i2 % 128;
        int i3 = i2 % 2;
        return order;
    }

    public final int getSize() {
        int counter = SealedContainer.counter;
        // (c & b) + (c | b) equals c + b, so toggle becomes (counter + 19) % 128; counter 0 gives
        // 19.
        int i = (counter & 0x13) + (counter | 0x13);
        int i1 = i % 128;
        toggle = i1;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            int size = this.size;
            i1 += 4;
            int i2 = i1 - 1;
            SealedContainer.counter = i2 % 128;
            int i3 = i2 % 2;
            return size;
        }
        throw null;
    }
}
