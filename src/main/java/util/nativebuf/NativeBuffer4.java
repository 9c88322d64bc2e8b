/*
 * Manages five groups of native memory blocks (input bytes, one int, an output byte area, an int
 * array and an int result) that are filled from Java and handed to a single native routine. Each
 * allocate method frees its group's old blocks, allocates a payload block with extra padding, and
 * then publishes the payload address (plus an offset) through one of five long encoders into a
 * "ref" block. Except for the int group, the address first goes into a pointer-sized block, and
 * the ref encodes that block's address. computeResult needs the data, int, byte and int-array
 * refs, builds the result group, calls the native routine, and reads back the int it wrote. The
 * static opCounter and cursor are rewritten by nearly every method, and several helpers choose
 * their returned size or offset from their parity.
 */
package util.nativebuf;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.codec.StateSlotC;

public final class NativeBuffer4 {
    private int size = 0;
    /**
     * Data group: dataBuffer holds the bytes, dataPointer holds dataBuffer's address plus
     * getOffsetA() (82), and dataRef holds dataPointer's address encoded by newXorLongBlockB.
     */
    private MemoryBlock dataBuffer = null;
    private MemoryBlock dataPointer = null;
    private MemoryBlock dataRef = null;

    /**
     * Unlike the other groups there is no pointer block here: intRef encodes the address of the
     * int itself (intBuffer plus 76).
     */
    private MemoryBlock intBuffer = null;
    private MemoryBlock intRef = null;

    /**
     * Number of bytes readBytes copies back; set by allocateByteBuffer.
     */
    private int byteCount = 0;
    private MemoryBlock byteBuffer = null;
    private MemoryBlock bytePtrBuffer = null;
    private MemoryBlock bytePtrRef = null;

    private int intCount = 0;
    private MemoryBlock intArray = null;
    private MemoryBlock intArrayPtr = null;
    private MemoryBlock intArrayRef = null;

    /**
     * Result group, rebuilt on each computeResult call; resultRef is encoded by
     * newScrambledLongBlock.
     */
    private MemoryBlock resultBuffer = null;
    private MemoryBlock resultPtr = null;
    private MemoryBlock resultRef = null;

    /**
     * opCounter and cursor are static, so all instances share them. Each update takes a
     * non-negative sum modulo 128, so after the first write they stay in 0..127 (opCounter starts
     * at 0, cursor at 1).
     */
    private static int opCounter;

    private static int cursor;

    static {
        cursor = 1;
    }

    /**
     * Returns 109 when opCounter is odd (opCounter + 13 even) and 125 when it is even; cursor
     * becomes that sum modulo 128.
     */
    private int getPaddingA() {
        int next = opCounter + 13;
        cursor = next % 128;

        if (next % 2 == 0) {
            return 109;
        }
        return 125;
    }

    /**
     * Stores value XORed with a fixed constant in a new long-sized block; XORing the stored long
     * with the same constant gives value back.
     */
    private MemoryBlock newXorLongBlock(long value) {
        MemoryBlock memoryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        memoryBlock.setLong(0L, (value ^ 0x5bcde200L));

        opCounter = (cursor + 53) % 128;

        return memoryBlock;
    }


    /**
     * Returns 73 when cursor is even and 111 when it is odd, because 119 is odd and flips the
     * parity.
     */
    private int getOffsetC() {
        int cursorLocal = cursor;
        opCounter = (cursorLocal + 119) % 128;

        if ((cursorLocal + 119) % 2 != 0) {
            return 73;
        }
        return 111;
    }


    private MemoryBlock newXorLongBlockB(long value) {
        MemoryBlock memoryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        memoryBlock.setLong(0L, value ^ 0x7f31bde0L);

        opCounter = (cursor + 105) % 128;

        return memoryBlock;
    }

    /**
     * Always returns 82; the first write to cursor is overwritten by the second.
     */
    private int getOffsetA() {
        int counterLocal = opCounter;
        cursor = (counterLocal + 37) % 128;

        cursor = (counterLocal + 117) % 128;

        return 82;
    }

    /**
     * Always returns 94, so the offset stored in bytePtrBuffer and the one used by readBytes and
     * writeBytes agree.
     */
    private int getOffsetB() {
        int counterLocal = opCounter;
        cursor = (counterLocal + 113) % 128;

        cursor = (counterLocal + 103) % 128;

        return 94;
    }

    /**
     * Always returns 76, which lets allocateIntBuffer call it twice and get the same write and
     * address offset.
     */
    private int getOffsetE() {
        opCounter = (cursor + 37) % 128;

        cursor = (opCounter + 79) % 128;

        return 76;
    }

    /**
     * Returns 98 when cursor is even and 115 when it is odd.
     */
    private int getPaddingC() {
        int next = cursor + 77;
        opCounter = next % 128;

        if (next % 2 != 0) {
            return 98;
        }
        return 115;
    }

    /**
     * Picks 58 for an even cursor and 123 for an odd one. For example, cursor 4 gives next 129, so
     * opCounter becomes 1 and padding is 58; opCounter is then overwritten with (4 + 57) % 128 =
     * 61.
     */
    private int getPaddingD() {
        int cursorLocal = cursor;
        int next = cursorLocal + 125;
        opCounter = next % 128;

        int padding;
        if (next % 2 != 0) {
            padding = 58;
        } else {
            padding = 123;
        }

        cursorLocal += 57;
        opCounter = cursorLocal % 128;

        return padding;
    }

    /**
     * With a non-negative opCounter, an even value gives offset 96 and leaves cursor + 25 even, so
     * the method returns 96. An odd value gives 27 but makes cursor + 25 odd and takes the throw
     * branch. Any value it returns is therefore 96.
     */
    private int getOffsetD() {
        cursor = (opCounter + 1) % 128;

        int offsetLocal;
        if ((opCounter + 1) % 2 == 0) {
            offsetLocal = 47;
        } else {
            offsetLocal = 75;
        }
        if (offsetLocal == 75) {
            offsetLocal = 96;
        } else {
            offsetLocal = 27;
        }

        opCounter = (cursor + 25) % 128;
        if ((cursor + 25) % 2 == 0) {
            return offsetLocal;
        } else {
            throw null;
        }
    }

    /**
     * Returns 123 when opCounter is even (opCounter + 119 odd) and 81 otherwise.
     */
    private int getPaddingE() {
        cursor = (opCounter + 119) % 128;

        int cursorLocal = ((opCounter + 119) % 2 != 0) ? 1 : 0;
        if (cursorLocal == 1) {
            return 123;
        } else {
            return 81;
        }
    }

    /**
     * Returns 69 for an even cursor and 80 for an odd one. The final cursor is (cursor + 40)
     * modulo 128, so cursor keeps its parity across the call.
     */
    private int getOffsetF() {
        int next = cursor + 7;
        int nextCounter = next % 128;
        opCounter = nextCounter;

        int offset;
        if (next % 2 != 0) {
            offset = 69;
        } else {
            offset = 80;
        }

        nextCounter += 33;
        cursor = nextCounter % 128;

        return offset;
    }

    /**
     * JNA Memory whose dispose also steps two static counters that only dispose itself reads.
     */
    final class MemoryBlock extends Memory {

        private static int disposeStateA = 1;
        private static int disposeStateB = 0;

        public MemoryBlock(long s) {
            super(s);
        }

        @Override
        public final void dispose() {
            int stateB = disposeStateB;
            // (b | 0x76) * 2 - (b ^ 0x76) equals b + 0x76, and the next line's ~m + 2m equals m -
            // 1, so disposeStateA becomes (b + 117) % 128. For example, stateB 0 gives mixed 118
            // and stateA 117.
            int mixed = ((stateB | 0x76) << 1) - (stateB ^ 0x76);
            int nextStateA = ~mixed + ((mixed & ~0) << 1);
            disposeStateA = nextStateA % 128;
            super.dispose();

            int stateA = disposeStateA;
            // (a & 0x15) + (a | 0x15) equals a + 21, so stateA 117 gives disposeStateB (117 + 21)
            // % 128 = 10.
            int nextDisposeStateB = (stateA & 0x15) + (stateA | 0x15);
            disposeStateB = nextDisposeStateB % 128;
        }
    }

    /**
     * Frees all native blocks when the garbage collector reclaims an instance whose owner never
     * called release.
     */
    @Override
    protected final void finalize() {
        opCounter = (cursor + 69) % 128;

        release();
    }

    /**
     * Each field is nulled in a finally block, so it is cleared even if dispose throws. A later
     * call then skips it instead of disposing it again.
     */
    protected final void disposeIntBuffers() {

        cursor = (opCounter + 57) % 128;
        if (intBuffer != null) {
            try {
                intBuffer.dispose();
            } finally {
                intBuffer = null;
            }
        }

        if (intRef != null) {
            try {
                intRef.dispose();
            } finally {
                intRef = null;
            }
        }

        cursor = (opCounter + 21) % 128;
    }

    /**
     * Requires that allocateDataBuffer or writeDataBytes, allocateIntBuffer, allocateByteBuffer or
     * writeBytes, and allocateIntArray or writeInts have all run first; if any of their refs is
     * null, it falls through to the IOException.
     */
    public final int computeResult() throws IOException {
        int counterLocal = opCounter;
        cursor = (counterLocal + 117) % 128;

        if (dataRef != null && intRef != null) {
            counterLocal += 105;
            int cursorLocal = counterLocal % 128;
            cursor = cursorLocal;

            if (bytePtrRef != null && intArrayRef != null) {
                if (resultBuffer != null) {
                    cursorLocal += 115;
                    opCounter = cursorLocal % 128;
                    try {
                        resultBuffer.dispose();
                    } finally {
                        resultBuffer = null;
                    }
                    // Opaque check of the call counter
                    if (cursorLocal % 2 != 0) {
                        throw null;
                    }
                }

                // Any earlier result group is disposed piece by piece before being replaced, so
                // repeated calls do not keep old native blocks alive.
                resultBuffer = new MemoryBlock(Native.getNativeSize(int.class) * 1 + getPaddingE());

                if (resultPtr != null) {
                    try {
                        resultPtr.dispose();
                    } finally {
                        resultPtr = null;
                    }
                }

                resultPtr = new MemoryBlock(Native.getNativeSize(long.class) * 1);

                // resultPtr points getOffsetD() bytes into resultBuffer, and the native routine
                // reaches the result slot through this pointer.
                resultPtr.setPointer(0L, new Pointer(Pointer.nativeValue(resultBuffer) + getOffsetD()));

                if (resultRef != null) {
                    try {
                        resultRef.dispose();
                    } finally {
                        resultRef = null;
                    }
                }

                resultRef = newScrambledLongBlock(Pointer.nativeValue(resultPtr));

                // Arguments go in a fixed order: result ref first, then the data, int, byte and
                // int-array refs.
                NativeBridge.Methods._U5h6mxDdJ7uVeL8upLwSZ5(resultRef, dataRef, intRef, bytePtrRef, intArrayRef);

                int[] g = new int[1];
                // getOffsetD returns 96 whenever it returns, so this read uses the same offset
                // that was stored in resultPtr.
                resultBuffer.read(getOffsetD() + 0, g, 0, 1);
                return g[0];
            }
        }

        // Reached only when one of the four input refs is still null.
        throw new IOException(getMessage(48 - AndroidCharacter.getMirror('0'), "", "",
                (char) (ViewConfiguration.getTouchSlop() >> 8), "").intern());
    }

    /**
     * Encodes value into a new long block: splits it into bytes, XORs each with the low byte of a
     * rolling seed, then reassembles the bytes.
     */
    private MemoryBlock newKeyedLongBlock(long value) {
        MemoryBlock memoryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // Byte i is taken little-endian from bits 8i to 8i+7; for value 0x0102, bytes[0] is
            // 0x02, bytes[1] is 0x01 and the rest are 0.
            bytes[i] = (byte) ((value & ((long) 0xff << (i * Byte.SIZE))) >> i * Byte.SIZE);
        }

        int seed = 522528679;

        for (int i = 0; i < bytes.length; i++) {
            cursor = (opCounter + 27) % 128;

            // The complement is taken from the byte before it is XORed, so the seed sequence
            // depends on the unencoded bytes.
            int b = ~(bytes[i] & 0xff);

            bytes[i] ^= (byte) (seed & 0xff);

            // With a 4-byte int, the seed is shifted left by i and ORed with itself shifted right
            // (unsigned) by 31 - i; at i = 0 this just copies the sign bit into bit 0. The result
            // is then multiplied by b, and int overflow wraps.
            seed = (seed << (i % (Native.getNativeSize(int.class) * Byte.SIZE)))
                    | (seed >>> (Native.getNativeSize(int.class) * Byte.SIZE - 1 - (i % (Native.getNativeSize(int.class) * Byte.SIZE))));

            seed = seed * b;
        }

        long val = 0;
        // Rebuilds the long little-endian from the encoded bytes, masking with 0xff so negative
        // bytes do not sign-extend into higher bits.
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            cursor = (opCounter + 113) % 128;

            long b = ((long) bytes[i]) & 0xffL;
            val |= (b << (i * Byte.SIZE));
        }

        memoryBlock.setLong(0L, val);
        return memoryBlock;
    }

    /**
     * Writes one int into a fresh padded block at offset 76. The parameter shadows the size field,
     * and that field is not changed here.
     */
    public final void allocateIntBuffer(int size) {
        if (intBuffer != null) {
            int next = opCounter + 85;
            cursor = next % 128;
            try {
                intBuffer.dispose();
            } finally {
                intBuffer = null;
            }
            // Opaque check of the call counter
            if (next % 2 == 0) {
                throw null;
            }
        }

        intBuffer = new MemoryBlock(Native.getNativeSize(int.class) * 1 + getPaddingC());
        // getPaddingC adds at least 98 bytes, so the 4-byte int at offset 76 stays inside the
        // block.
        intBuffer.setInt(getOffsetE() + 0, size);

        if (intRef != null) {
            try {
                intRef.dispose();
            } finally {
                intRef = null;
            }

            cursor = (opCounter + 77) % 128;
        }

        // Encodes the int's own address rather than the address of a pointer block.
        intRef = newKeyedLongBlock(Pointer.nativeValue(intBuffer) + getOffsetE());
    }

    /**
     * Stores s in size, then rebuilds the data group: s bytes plus getOffsetC() padding, a pointer
     * block aimed at offset 82, and an encoded ref.
     */
    public final void allocateDataBuffer(int s) {
        int counterLocal = opCounter;
        cursor = (counterLocal + 43) % 128;

        this.size = s;

        if (dataBuffer != null) {
            counterLocal += 83;
            cursor = counterLocal % 128;

            try {
                dataBuffer.dispose();
            } finally {
                dataBuffer = null;
            }

            cursor = (opCounter + 117) % 128;
        }

        dataBuffer = new MemoryBlock(Native.getNativeSize(byte.class) * s + getOffsetC());

        if (dataPointer != null) {
            try {
                dataPointer.dispose();
            } finally {
                dataPointer = null;
            }
        }

        dataPointer = new MemoryBlock(Native.getNativeSize(long.class) * 1);

        // Offset 82 matches the offset writeDataBytes copies to, because getOffsetA is constant.
        dataPointer.setPointer(0L, new Pointer(Pointer.nativeValue(dataBuffer) + getOffsetA()));

        if (dataRef != null) {
            try {
                dataRef.dispose();
            } finally {
                dataRef = null;
            }
        }

        // dataRef must be rebuilt here because the old one encodes the address of the pointer
        // block that was just freed.
        dataRef = newXorLongBlockB(Pointer.nativeValue(dataPointer));
    }

    /**
     * Both branches allocate a buffer of data.length bytes and copy data to offset 82; the parity
     * test only decides which copy of the same code runs.
     */
    public final void writeDataBytes(byte[] data) throws IOException {
        int next = cursor + 57;
        opCounter = next % 128;
        if (next % 2 == 0) {
            allocateDataBuffer(data.length);

            dataBuffer.write(getOffsetA() + 0, data, 0, data.length);
            return;
        }
        allocateDataBuffer(data.length);

        dataBuffer.write(getOffsetA() + 0, data, 0, data.length);
    }

    /**
     * Frees the payload, then the pointer block, then the ref, nulling each field whether or not
     * dispose throws.
     */
    protected final void disposeDataBuffers() {
        if (dataBuffer != null) {
            opCounter = (cursor + 93) % 128;

            try {
                dataBuffer.dispose();
            } finally {
                dataBuffer = null;
            }
        }

        if (dataPointer != null) {
            try {
                dataPointer.dispose();
            } finally {
                dataPointer = null;
            }
        }

        if (dataRef != null) {
            int next = opCounter + 73;
            cursor = next % 128;

            try {
                dataRef.dispose();
            } finally {
                dataRef = null;
            }

            // Opaque check of the call counter
            if (next % 2 == 0) {
                throw null;
            }

            opCounter = (cursor + 61) % 128;
        }
    }

    /**
     * Drops the blocks left by the last computeResult; computeResult rebuilds them on its next
     * call.
     */
    protected final void disposeResultBuffers() {
        if (resultBuffer != null) {
            try {
                resultBuffer.dispose();
            } finally {
                resultBuffer = null;
            }
            cursor = (opCounter + 51) % 128;
        }

        if (resultPtr != null) {
            try {
                resultPtr.dispose();
            } finally {
                resultPtr = null;
            }
        }

        if (resultRef != null) {
            int next = opCounter + 9;
            cursor = next % 128;

            try {
                resultRef.dispose();
            } finally {
                resultRef = null;
            }

            // Opaque check of the call counter
            if (next % 2 == 0) {
                throw null;
            }
        }
    }

    /**
     * Frees all five groups in the order data, int, bytes, int array, result; each group checks
     * its own fields for null, so empty groups are skipped.
     */
    public final void release() {
        opCounter = (cursor + 23) % 128;

        disposeDataBuffers();
        disposeIntBuffers();
        disposeByteBuffers();
        disposeIntArrays();
        disposeResultBuffers();

        int next = cursor + 5;
        opCounter = next % 128;

        if (next % 2 == 0) {
            return;
        }

        throw null;
    }

    /**
     * Copies byteCount bytes back from the byte buffer, typically after computeResult has let the
     * native routine fill it. It throws IOException if no byte buffer has been allocated.
     */
    public final byte[] readBytes() throws IOException {
        cursor = (opCounter + 69) % 128;

        if (byteBuffer == null) {
            throw new IOException(getMessage(-1781660693 - Gravity.getAbsoluteGravity(0, 0), "", "",
                    (char) (27973 - TextUtils.getCapsMode("", 0, 0)), "").intern());
        }

        byte[] bytes = new byte[this.byteCount];
        // Reads from offset 94, the same offset stored in bytePtrBuffer, since getOffsetB is
        // constant.
        byteBuffer.read(getOffsetB() + 0, bytes, 0, this.byteCount);

        cursor = (opCounter + 39) % 128;

        return bytes;
    }

    /**
     * Rebuilds the byte group with count bytes plus getPaddingD() padding; the pointer block aims
     * at offset 94, and the ref uses newXorLongBlock.
     */
    public final void allocateByteBuffer(int count) {
        opCounter = (cursor + 87) % 128;

        this.byteCount = count;
        if (byteBuffer != null) {
            try {
                byteBuffer.dispose();
            } finally {
                byteBuffer = null;
            }
        }

        byteBuffer = new MemoryBlock(Native.getNativeSize(byte.class) * count + getPaddingD());

        if (bytePtrBuffer != null) {
            opCounter = (cursor + 105) % 128;

            try {
                bytePtrBuffer.dispose();
            } finally {
                bytePtrBuffer = null;
            }
        }

        bytePtrBuffer = new MemoryBlock(Native.getNativeSize(long.class) * 1);

        bytePtrBuffer.setPointer(0L, new Pointer(Pointer.nativeValue(byteBuffer) + getOffsetB()));

        if (bytePtrRef != null) {
            try {
                bytePtrRef.dispose();
            } finally {
                bytePtrRef = null;
            }
            cursor = (opCounter + 111) % 128;
        }

        // Encodes the address of bytePtrBuffer, not the payload's address.
        bytePtrRef = newXorLongBlock(Pointer.nativeValue(bytePtrBuffer));
    }

    /**
     * Frees the payload, the pointer block and then the ref, clearing each field in a finally
     * block.
     */
    protected final void disposeByteBuffers() {
        if (byteBuffer != null) {
            int next = opCounter + 97;
            cursor = next % 128;

            try {
                byteBuffer.dispose();
            } finally {
                byteBuffer = null;
            }

            // Opaque check of the call counter
            if (next % 2 == 0) {
                throw null;
            }
        }

        if (bytePtrBuffer != null) {
            try {
                bytePtrBuffer.dispose();
            } finally {
                bytePtrBuffer = null;
            }
        }

        if (bytePtrRef != null) {
            cursor = (opCounter + 69) % 128;

            try {
                bytePtrRef.dispose();
            } finally {
                bytePtrRef = null;
            }
        }
    }

    /**
     * Splits value and XORs its bytes with a rolling seed like newKeyedLongBlock, but with a
     * different seed and a different way of reassembling the bytes.
     */
    private MemoryBlock newMaskedLongBlock(long value) {
        MemoryBlock memoryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        opCounter = (cursor + 61) % 128;

        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            bytes[index] = (byte) ((value & ((long) 0xff << index * Byte.SIZE)) >> index * Byte.SIZE);
        }

        int seed = 1578708444;

        for (int n = 0; n < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); n++) {
            opCounter = (cursor + 75) % 128;

            int inverted = ~(bytes[n] & 0xff);
            bytes[n] ^= (byte) (seed & 0xff);

            seed = (seed << n % (Native.getNativeSize(int.class) * Byte.SIZE) | seed >>> Native.getNativeSize(int.class) * Byte.SIZE - 1
                    - n % (Native.getNativeSize(int.class) * Byte.SIZE)) * inverted;
        }

        int n = 0;
        long t = 0L;

        // The loop body writes only opCounter, so cursor + 115, and therefore the branch, is the
        // same on every pass. An even sum rebuilds all bytes; an odd sum uses the second form on
        // every other byte.
        while (n < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int toggle = cursor + 115;
            opCounter = toggle % 128;

            if (toggle % 2 == 0) {
                t |= (long) (bytes[n] & 0xff) << n * Byte.SIZE;
                n++;
                continue;
            }
            // Here the byte is sign-extended, masked with 0x4361, shifted right by 4n and XORed
            // in, and the index then skips ahead by two.
            t ^= (long) (bytes[n] & 0x4361) >>> (n << 2);
            n += 2;
        }

        memoryBlock.setLong(0L, t);
        cursor = (opCounter + 29) % 128;
        return memoryBlock;
    }

    /**
     * Rebuilds the int-array group with count ints plus getPaddingA() bytes; the pointer is offset
     * by getOffsetF() and the ref is encoded by newMaskedLongBlock.
     */
    public final void allocateIntArray(int count) {
        intCount = count;

        if (intArray != null) {
            try {
                intArray.dispose();
            } finally {
                intArray = null;
            }

            opCounter = (cursor + 103) % 128;
        }

        // The padding, at least 109 bytes, exceeds both possible offsets (69 or 80). For count 3
        // the block is 121 or 137 bytes, and 12 bytes written at offset 80 end at 92.
        intArray = new MemoryBlock(Native.getNativeSize(int.class) * count + getPaddingA());

        if (intArrayPtr != null) {
            cursor = (opCounter + 21) % 128;

            try {
                intArrayPtr.dispose();
            } finally {
                intArrayPtr = null;
            }
        }

        intArrayPtr = new MemoryBlock(Native.getNativeSize(long.class) * 1);

        intArrayPtr.setPointer(0L, new Pointer(Pointer.nativeValue(intArray) + getOffsetF()));

        if (intArrayRef != null) {
            opCounter = (cursor + 81) % 128;

            try {
                intArrayRef.dispose();
            } finally {
                intArrayRef = null;
            }
        }

        // intArrayRef encodes intArrayPtr's address, so it is replaced together with that block.
        intArrayRef = newMaskedLongBlock(Pointer.nativeValue(intArrayPtr));
    }

    /**
     * Frees the array, the pointer block and the ref in that order; each field is nulled even if
     * dispose throws.
     */
    protected final void disposeIntArrays() {
        opCounter = (cursor + 55) % 128;

        if (intArray != null) {
            try {
                intArray.dispose();
            } finally {
                intArray = null;
            }
        }

        if (intArrayPtr != null) {
            cursor = (opCounter + 25) % 128;

            try {
                intArrayPtr.dispose();
            } finally {
                intArrayPtr = null;
            }
        }

        if (intArrayRef != null) {
            try {
                intArrayRef.dispose();
            } finally {
                intArrayRef = null;
            }
            opCounter = (cursor + 17) % 128;
        }
    }

    /**
     * Same byte-wise encoding as newKeyedLongBlock, with its own seed; computeResult uses it for
     * resultRef.
     */
    private MemoryBlock newScrambledLongBlock(long value) {
        MemoryBlock memoryBlock = new MemoryBlock(Native.getNativeSize(long.class) * 1);
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];

        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            cursor = (opCounter + 19) % 128;

            bytes[i] = (byte) ((value & ((long) 0xff << (i * Byte.SIZE))) >> i * Byte.SIZE);

            cursor = (opCounter + 111) % 128;
        }

        int seed = 1116275591;

        for (int i = 0; i < bytes.length; i++) {
            cursor = (opCounter + 119) % 128;

            int b = ~(bytes[i] & 0xff);

            bytes[i] ^= (byte) (seed & 0xff);

            seed = (seed << (i % (Native.getNativeSize(int.class) * Byte.SIZE)))
                    | (seed >>> (Native.getNativeSize(int.class) * Byte.SIZE - 1 - (i % (Native.getNativeSize(int.class) * Byte.SIZE))));

            seed = seed * b;
        }

        long val = 0;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            cursor = (opCounter + 37) % 128;

            long b = ((long) bytes[i]) & 0xffL;
            val |= (b << (i * Byte.SIZE));
        }

        memoryBlock.setLong(0L, val);
        return memoryBlock;
    }

    private static long xorKey = -2343604583994263316L;

    private static int intKey;

    private static char charKey;

    // Decodes an obfuscated message string
    private static String getMessage(int shift, String k1, String k2, char mask, String k3) {
        // Builds a string of k3's length. Each char of k3 is XORed with a key char updated from k1
        // and k2 and with the three static keys. k1 and k2 need at least four chars, because
        // indices 0 to 3 are read.
        char[] data = (char[]) (k3 != null ? k3.toCharArray() : null);
        char[] key2 = (char[]) (k2 != null ? k2.toCharArray() : null);
        char[] key1 = (char[]) (k1 != null ? k1.toCharArray() : null);

        // The loop keeps its index and running value in the static StateSlotC fields, so the lock
        // stops concurrent callers from sharing them. The key arrays are cloned so the caller's
        // arrays are not changed.
        synchronized (StateSlotC.lock) {
            char[] copyKey1 = key1.clone();
            char[] copyKey2 = key2.clone();
            copyKey1[0] = (char) (mask ^ copyKey1[0]);
            copyKey2[2] += (char) shift;

            int length = data.length;
            char[] output = new char[length];

            StateSlotC.counter = 0;
            while (true) {
                int counter = StateSlotC.counter;
                if (counter >= length) {
                    return new String(output);
                }

                // The indices rotate through 0..3: at counter 0, idx1 is 2 and idx2 is 3; at
                // counter 1, they are 3 and 0.
                int idx1 = (counter + 2) % 4;
                int idx2 = (counter + 3) % 4;

                // The new key char is a linear step modulo 65535 of the previous key chars; it
                // replaces copyKey1[idx2], while copyKey2[idx2] receives the quotient.
                char mark = StateSlotC.mark = (char) ((copyKey1[counter % 4] * 32718 + copyKey2[idx1]) % 65535);
                copyKey2[idx2] = (char) ((copyKey1[idx2] * 32718 + copyKey2[idx1]) / 65535);
                copyKey1[idx2] = mark;

                int position = StateSlotC.counter;
                // The XOR with the long and int keys is truncated to 16 bits by the char cast.
                output[position] = (char) (int) (data[position] ^ copyKey1[idx2] ^ xorKey ^ intKey ^ charKey);
                StateSlotC.counter = position + 1;
            }
        }
    }

    /**
     * Allocates a byte buffer sized to data, then copies data to offset 94, where bytePtrBuffer
     * points.
     */
    public final void writeBytes(byte[] data) throws IOException {
        cursor = (opCounter + 77) % 128;
        allocateByteBuffer(data.length);
        byteBuffer.write(getOffsetB() + 0, data, 0, data.length);
        cursor = (opCounter + 21) % 128;
    }

    /**
     * Allocates an int array sized to data, then copies data at getOffsetF(), which returns 69 or
     * 80 depending on cursor's parity at this call.
     */
    public final void writeInts(int[] data) throws IOException {
        cursor = (opCounter + 125) % 128;

        allocateIntArray(data.length);
        intArray.write(getOffsetF() + 0, data, 0, data.length);
        cursor = (opCounter + 81) % 128;
    }
}
