/*
 * Holds a byte array as a tree node that matches and hashes by content and writes itself through a
 * ServiceLocator under field tag 25. Every method also steps two static values, sequence and
 * counter, by adding a constant and reducing modulo 128. The parity of that sum picks the branch
 * that runs, so the two values are shared by all instances.
 */
package util.codec4;

import java.io.IOException;

import util.crypto.support.ByteArrays;

public final class ByteArrayBlob extends Node {
    /**
     * Starts at 1, and counter starts at 0; every later write takes a sum modulo 128, so both stay
     * in 0..127.
     */
    private static int sequence = 1;
    private static int counter;
    private final byte[] data;

    public ByteArrayBlob(byte[] data) {
        this.data = ByteArrays.copy(data);
    }

    @Override
    final boolean matches(Node other) {
        // next is sequence + 47, and only an even next reaches the comparison; e.g. sequence 1
        // gives 48, so content is compared.
        int next = sequence + 48 - 1;
        int wrapped = next % 128;
        counter = wrapped;
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            if ((!(other instanceof ByteArrayBlob) ? 1 : 0) != 0) {
                // ((a | b) << 1) - (a ^ b) equals a + b, so next2 is wrapped + 59 and next3 is
                // wrapped + 87; only the second write to sequence persists.
                int next2 = ((wrapped | 0x3b) << 1) - (wrapped ^ 0x3b);
                sequence = next2 % 128;
                int parity2 = next2 % 2;
                int next3 = ((wrapped | 0x57) << 1) - (wrapped ^ 0x57);
                sequence = next3 % 128;
                int parity3 = next3 % 2;
                return false;
            }
            ByteArrayBlob other2 = (ByteArrayBlob) other;
            // Two blobs match only when ByteArrays.areEqual reports equal content; any other node
            // type returns false above.
            return ByteArrays.areEqual(this.data, other2.data);
        }
        boolean isBlob = other instanceof ByteArrayBlob;
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    final boolean isEmpty() {
        int counter = ByteArrayBlob.counter;
        // (c ^ 0x11) + ((c & 0x11) << 1) is c + 17; e.g. counter 0 gives 17, odd, so result stays
        // false and 17 + 81 = 98 is even, returning false.
        int next = (counter ^ 0x11) + ((counter & 0x11) << 1);
        int wrapped = next % 128;
        sequence = wrapped;
        int parity = next % 2;
        boolean result = false;
        if ((parity == 0 ? 0 : 1) != 1) {
            result = true;
        }
        int next2 = ((wrapped | 0x51) << 1) - (wrapped ^ 0x51);
        ByteArrayBlob.counter = next2 % 128;
        if ((next2 % 2 != 0 ? 77 : 63) == 63) {
            return result;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final int hashCode() {
        // Both arms of the parity test call ByteArrays.hash, so the hash depends only on content,
        // matching how matches compares.
        int next = ByteArrayBlob.counter + 47;
        sequence = next % 128;
        int hash = (next % 2 == 0 ? 1 : 0) != 1 ? ByteArrays.hash(this.data)
                : ByteArrays.hash(this.data);
        int counter = ByteArrayBlob.counter;
        int next2 = ((counter | 0x15) << 1) - (counter ^ 0x15);
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return hash;
    }

    @Override
    final int encodedLength() {
        int counter = ByteArrayBlob.counter;
        int next = ((counter | 0x27) << 1) - (counter ^ 0x27);
        sequence = next % 128;
        int parity = next % 2;
        // ~h is -h - 1, so 1 - ~h - 1 is h + 1 and the length is the byte count plus one more than
        // BitUtils.highestBit of that count.
        int length = 1 - ~BitUtils.highestBit(this.data.length) - 1 + this.data.length;
        int counter1 = ByteArrayBlob.counter;
        int next2 = (counter1 ^ 0x73) + ((counter1 & 0x73) << 1);
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return length;
    }

    @Override
    final void write(ServiceLocator out, boolean flag) throws IOException {
        int sequence = ByteArrayBlob.sequence;
        // The or/xor form is again addition: counter becomes sequence + 49 modulo 128.
        int next = ((sequence | 0x31) << 1) - (sequence ^ 0x31);
        counter = next % 128;
        int parity = next % 2;
        // The flag passes through unchanged to writeField together with tag 25 and the raw bytes.
        out.writeField(flag, 25, this.data);
        int next2 = counter + 57;
        ByteArrayBlob.sequence = next2 % 128;
        int parity2 = next2 % 2;
    }
}
