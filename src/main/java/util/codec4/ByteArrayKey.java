/*
 * Wraps a byte array as a node that matches and hashes by content, writes through a ServiceLocator
 * under tag 27, and renders as text through Bouncy Castle's Strings.fromByteArray. Each method
 * steps the static sequence and counter values by a constant modulo 128 and uses the parity of the
 * sum to pick a branch.
 */
package util.codec4;

import java.io.IOException;

import util.crypto.support.ByteArrays;

public final class ByteArrayKey extends Node {
    private static int sequence = 1;
    private static int counter;
    private final byte[] data;

    /**
     * The caller's array reference is stored directly, so changing that array afterwards changes
     * what this node matches, hashes and writes.
     */
    ByteArrayKey(byte[] data) {
        this.data = data;
    }

    private String decode() {
        int next = sequence + 23;
        counter = next % 128;
        // counter becomes sequence + 23; both arms decode the same bytes the same way.
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            return org.bouncycastle.util.Strings.fromByteArray(this.data);
        }
        return org.bouncycastle.util.Strings.fromByteArray(this.data);
    }

    @Override
    final boolean matches(Node other) {
        int sequence = ByteArrayKey.sequence;
        // The or/xor form equals sequence + 77, stored into counter.
        int next = ((sequence | 0x4d) << 1) - (sequence ^ 0x4d);
        counter = next % 128;
        int parity = next % 2;
        if ((!(other instanceof ByteArrayKey) ? 1 : 0) != 0) {
            // (a & b) + (a | b) is also a + b, so counter becomes sequence + 85 and sequence then
            // becomes that value + 55, both modulo 128.
            int next2 = (sequence & 0x55) + (sequence | 0x55);
            int wrapped = next2 % 128;
            counter = wrapped;
            int parity2 = next2 % 2;
            int next3 = (wrapped ^ 0x37) + ((wrapped & 0x37) << 1);
            ByteArrayKey.sequence = next3 % 128;
            int parity3 = next3 % 2;
            return false;
        }
        ByteArrayKey other2 = (ByteArrayKey) other;
        // A match needs another ByteArrayKey with equal content.
        boolean equal = ByteArrays.areEqual(data, other2.data);
        int sequence1 = ByteArrayKey.sequence;
        int next2 = (sequence1 & 0x21) + (sequence1 | 0x21);
        counter = next2 % 128;
        int parity2 = next2 % 2;
        return equal;
    }

    @Override
    final boolean isEmpty() {
        int counter = ByteArrayKey.counter;
        // next is counter + 3, and the result is true only when it is even; e.g. counter 1 gives 4
        // and true, counter 0 gives 3 and false.
        int next = (counter ^ 3) + ((counter & 3) << 1);
        sequence = next % 128;
        return (next % 2 == 0 ? 0 : 1) != 1;
    }

    @Override
    public final int hashCode() {
        int counter = ByteArrayKey.counter;
        int next = (counter ^ 3) + ((counter & 3) << 1);
        sequence = next % 128;
        // Both arms hash the same content, so the value does not depend on the parity.
        if ((next % 2 == 0 ? 29 : 75) != 29) {
            return ByteArrays.hash(this.data);
        }
        return ByteArrays.hash(this.data);
    }

    @Override
    final int encodedLength() {
        int next = counter + 80 - 1;
        sequence = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            return (0 << BitUtils.highestBit(this.data.length)) / this.data.length;
        }
        // Double negation is the identity and (h ^ 1) + ((h & 1) << 1) is h + 1, so with a + b
        // from the last line this returns highestBit(len) + 1 + len.
        int high = -(-BitUtils.highestBit(this.data.length));
        int highPlusOne = (high ^ 1) + ((high & 1) << 1);
        int length = -(-this.data.length);
        return (highPlusOne & length) + (length | highPlusOne);
    }

    @Override
    public final String toString() {
        int counter = ByteArrayKey.counter;
        // next is counter + 75; an odd sum returns the decoded text, e.g. counter 0 gives 75.
        int next = ((counter | 0x4b) << 1) - (counter ^ 0x4b);
        sequence = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            String text = this.decode();
            // After decoding, sequence becomes counter + 111 modulo 128.
            int next2 = ByteArrayKey.counter + 111;
            sequence = next2 % 128;
            int parity2 = next2 % 2;
            return text;
        }
        this.decode();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    final void write(ServiceLocator out, boolean flag) throws IOException {
        int sequence = ByteArrayKey.sequence;
        int next = ((sequence | 0x19) << 1) - (sequence ^ 0x19);
        counter = next % 128;
        int parity = next % 2;
        out.writeField(flag, 27, this.data);
        // counter ends as sequence + 61, replacing the sequence + 25 set before the write.
        int next2 = ByteArrayKey.sequence + 62 - 1;
        counter = next2 % 128;
        int parity2 = next2 % 2;
    }
}
