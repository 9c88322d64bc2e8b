/*
 * Wraps a byte array as a node that matches and hashes by content, prints as Bouncy Castle-decoded
 * text, and writes through a ServiceLocator under tag 22 or 110 depending on the parity of the
 * static sequence value. Each method steps the shared static sequence and counter values by a
 * constant modulo 128. toString changes counter before calling decode, and decode reads that
 * counter to pick its branch, so the two calls depend on each other's state.
 */
package util.codec4;

import java.io.IOException;

import util.crypto.support.ByteArrays;

public final class ByteArrayToken extends Node {
    private static int sequence = 1;
    private static int counter;
    private final byte[] data;

    /**
     * Keeps the caller's array reference without copying it.
     */
    ByteArrayToken(byte[] data) {
        this.data = data;
    }

    private String decode() {
        int counter = ByteArrayToken.counter;
        // next is counter + 9, and the text is returned only when next is odd, i.e. when counter
        // is even.
        int next = (counter ^ 9) + ((counter & 9) << 1);
        ByteArrayToken.sequence = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            String text = org.bouncycastle.util.Strings.fromByteArray(this.data);
            int sequence = ByteArrayToken.sequence;
            // counter becomes sequence + 25 before returning.
            int next2 = (sequence ^ 0x19) + ((sequence & 0x19) << 1);
            ByteArrayToken.counter = next2 % 128;
            int parity2 = next2 % 2;
            return text;
        }
        org.bouncycastle.util.Strings.fromByteArray(this.data);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    final boolean matches(Node other) {
        int counter = ByteArrayToken.counter;
        int next = (counter ^ 0x4b) + ((counter & 0x4b) << 1);
        ByteArrayToken.sequence = next % 128;
        int parity = next % 2;
        // A non-token argument yields 22, which differs from 41, so the method returns false.
        if ((!(other instanceof ByteArrayToken) ? 22 : 41) != 41) {
            // Uses the counter read before the update, so sequence becomes that old counter + 41.
            int next2 = ((counter | 0x29) << 1) - (counter ^ 0x29);
            ByteArrayToken.sequence = next2 % 128;
            int parity2 = next2 % 2;
            return false;
        }
        ByteArrayToken other2 = (ByteArrayToken) other;
        boolean equal = ByteArrays.areEqual(this.data, other2.data);
        int sequence = ByteArrayToken.sequence;
        // counter becomes sequence + 81 after the content comparison.
        int next2 = (sequence & 0x51) + (sequence | 0x51);
        ByteArrayToken.counter = next2 % 128;
        int parity2 = next2 % 2;
        return equal;
    }

    @Override
    final boolean isEmpty() {
        // Always reports non-empty; the call only moves sequence to counter + 17.
        int next = counter + 17;
        sequence = next % 128;
        int parity = next % 2;
        return false;
    }

    @Override
    public final int hashCode() {
        int sequence = ByteArrayToken.sequence;
        // counter becomes sequence + 67; both arms hash the same content.
        int next = (sequence ^ 0x43) + ((sequence & 0x43) << 1);
        counter = next % 128;
        if ((next % 2 != 0 ? 77 : 99) != 99) {
            return ByteArrays.hash(this.data);
        }
        return ByteArrays.hash(this.data);
    }

    @Override
    final int encodedLength() {
        int counter = ByteArrayToken.counter;
        int next = ((counter | 0x2f) << 1) - (counter ^ 0x2f);
        sequence = next % 128;
        int parity = next % 2;
        // (h ^ 1) + ((h & 1) << 1) is h + 1 and the return form is a + b, giving highestBit(len) +
        // 1 + len.
        int high = BitUtils.highestBit(this.data.length);
        int highPlusOne = (high ^ 1) + ((high & 1) << 1);
        int length = this.data.length;
        int counter1 = ByteArrayToken.counter;
        // sequence ends as counter + 65, overwriting the counter + 47 written earlier.
        int next2 = (counter1 ^ 0x41) + ((counter1 & 0x41) << 1);
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return (highPlusOne ^ length) + ((length & highPlusOne) << 1);
    }

    @Override
    public final String toString() {
        // e.g. sequence 1 gives 126 as counter, so decode computes 135, which is odd, and returns
        // the text.
        int next = sequence + 125;
        counter = next % 128;
        int parity = next % 2;
        String text = this.decode();
        // Reads counter after decode has reset it to sequence + 25, then adds 113.
        int next2 = counter + 114 - 1;
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return text;
    }

    @Override
    final void write(ServiceLocator out, boolean flag) throws IOException {
        int sequence = ByteArrayToken.sequence;
        // next is sequence + 15; an odd sum writes tag 110 and an even one tag 22, e.g. sequence 1
        // gives 16 and tag 22.
        int next = ((sequence | 0xf) << 1) - (sequence ^ 0xf);
        counter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            out.writeField(flag, 110, this.data);
            return;
        }
        out.writeField(flag, 22, this.data);
    }
}
