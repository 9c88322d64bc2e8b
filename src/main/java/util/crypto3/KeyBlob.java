/*
 * Pairs a byte array with an int tag and compares blobs by value: tag first, then the bytes
 * through ByteArrays.areEqual, with a hash built from the same two parts.
 */
package util.crypto3;

import util.crypto.support.ByteArrays;

public final class KeyBlob {
    private byte[] keyBytes;
    private int tag;
    // Opaque-predicate state
    private static int toggle = 1;
    private static int counter;

    public KeyBlob(byte[] keyBytes, int tag) {
        this.keyBytes = ByteArrays.copy(keyBytes);
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        int counter = KeyBlob.counter;
        int i = (counter & 0x3f) + (counter | 0x3f);
        int i1 = i % 128;
        toggle = i1;
        // Both parity arms reduce to the same test, entering only when obj is a KeyBlob.
        if ((i % 2 == 0 ? 0 : 1) != 0 ? (!(obj instanceof KeyBlob) ? 92 : 10) != 92 : (!(obj instanceof KeyBlob) ? 8 : 75) != 8) {
            KeyBlob keyBlob = (KeyBlob) obj;
            // A tag mismatch returns false without looking at the bytes.
            if ((keyBlob.tag != this.tag ? 1 : 0) != 0) {
                counter += 124;
                int i2 = counter - 1;
                toggle = i2 % 128;
                int i3 = i2 % 2;
                return false;
            }
            boolean valueOf = ByteArrays.areEqual(this.keyBytes, keyBlob.keyBytes);
            int i2 = toggle + 110 - 1;
            KeyBlob.counter = i2 % 128;
            int i3 = i2 % 2;
            return valueOf;
        }
        i1 += 50;
        int i2 = i1 - 1;
        KeyBlob.counter = i2 % 128;
        if ((i2 % 2 != 0 ? 59 : 32) != 59) {
            return false;
        }
        throw null;
    }

    @Override
    public final int hashCode() {
        int i = toggle + 68 - 1;
        counter = i % 128;
        int i1;
        if ((i % 2 != 0 ? 85 : 53) != 53) {
            // The else arm computes the same XOR in long form, so the hash is tag ^
            // ByteArrays.hash(keyBytes); tag 3 with a byte hash of 5 gives 6.
            i1 = this.tag ^ ByteArrays.hash(keyBytes);
        } else {
            int tag = this.tag;
            int hash = ByteArrays.hash(keyBytes);
            i1 = ~tag & hash | ~hash & tag;
        }
        int i2 = toggle + 40 - 1;
        counter = i2 % 128;
        int i3 = i2 % 2;
        return i1;
    }
}
