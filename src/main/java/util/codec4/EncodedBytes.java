/*
 * Choice subclass built from a byte array that returns itself from asNode and asValue, never
 * reports empty, and writes its bytes through a ServiceLocator under tag 4 or 5 chosen by counter
 * parity. Its encoded length is the byte count plus one more than BitUtils.highestBit of that
 * count. Each method steps the static sequence by a constant modulo 128.
 */
package util.codec4;

import java.io.IOException;

public final class EncodedBytes extends Choice {
    private static int sequence = 1;
    private static int counter;

    public EncodedBytes(byte[] data) {
        // The Choice constructor takes the array, and this.data in encodedLength and write reads
        // it from there.
        super(data);
    }

    @Override
    final Node asNode() {
        int counter = EncodedBytes.counter;
        // sequence becomes counter + 99, then counter + 93; only the second persists.
        int next = ((counter | 0x63) << 1) - (counter ^ 0x63);
        sequence = next % 128;
        int parity = next % 2;
        int next2 = counter + 94 - 1;
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return this;
    }

    @Override
    final Node asValue() {
        int counter = EncodedBytes.counter;
        int next = counter + 41;
        sequence = next % 128;
        int parity = next % 2;
        int next2 = (counter & 0x29) + (counter | 0x29);
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return this;
    }

    @Override
    final boolean isEmpty() {
        int counter = EncodedBytes.counter;
        int next = (counter & 0x4b) + (counter | 0x4b);
        sequence = next % 128;
        int parity = next % 2;
        return false;
    }

    @Override
    final int encodedLength() {
        int next = EncodedBytes.counter + 6 - 1;
        sequence = next % 128;
        int parity = next % 2;
        int high = BitUtils.highestBit(this.data.length);
        // h + 1 again, and the returned a + b form makes the length highestBit(len) + 1 + len.
        int highPlusOne = (high ^ 1) + ((high & 1) << 1);
        int length = this.data.length;
        int counter = EncodedBytes.counter;
        int next2 = ((counter | 9) << 1) - (counter ^ 9);
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return (highPlusOne ^ length) + ((length & highPlusOne) << 1);
    }

    @Override
    final void write(ServiceLocator out, boolean flag) throws IOException {
        // next is counter + 43; an even sum writes tag 5 and an odd one tag 4, e.g. counter 0
        // gives 43 and tag 4.
        int next = counter + 43;
        sequence = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            out.writeField(flag, 5, this.data);
            return;
        }
        out.writeField(flag, 4, this.data);
    }
}
