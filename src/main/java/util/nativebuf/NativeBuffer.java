/*
 * Manages a group of JNA native memory blocks that are filled from Java inputs (byte data, one
 * int, a byte array and an int array), passes their addresses to one native call through
 * NativeBridge.Binding, and reads back an int result. Each array input gets three blocks: a padded
 * data block, a one-long block holding the address of the data inside it, and a one-long reference
 * block holding that pointer block's address combined with a constant. The single int gets only a
 * data block and a scrambled-address block. Static counters tick and cursor are advanced by nearly
 * every method, and their parity picks several of the offset and padding values, so the order of
 * calls changes which values apply.
 */
package util.nativebuf;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.codec.StateSlotC;

/**
 * Instance methods are not synchronized, and tick and cursor are static, so every instance shares
 * and changes them.
 */
public final class NativeBuffer {
    /**
     * keyChar, keyLong and keyInt are mixed by XOR into every char that decode produces.
     */
    private static char keyChar = '\u64fb';
    private static long keyLong = 0L;
    private static int keyInt = 0;
    /**
     * tick and cursor are always written as some value modulo 128, so after the first write they
     * stay in 0 to 127.
     */
    private static int tick = 1;
    private static int cursor = 0;

    /**
     * Holds the byte count most recently passed to allocateDataBuffer.
     */
    private int length = 0;

    /**
     * The data trio used by writeBytes: the data block, a block holding a pointer into it at
     * byteOffset(), and the reference handed to the native call.
     */
    private NativeBlock dataBuffer = null;
    private NativeBlock dataPointerBuf = null;
    private NativeBlock dataRef = null;

    private NativeBlock intBuffer = null;
    private NativeBlock intPointerBuf = null;
    /**
     * Number of bytes that readBytes copies back out of byteBuffer.
     */
    private int byteCount = 0;
    private NativeBlock byteBuffer = null;
    private NativeBlock byteBufferPointer = null;
    private NativeBlock byteBufferRef = null;
    /**
     * Number of ints last passed to allocateIntArray.
     */
    private int intCount = 0;
    private NativeBlock intArrayBuffer = null;
    private NativeBlock intArrayPointer = null;
    private NativeBlock intArrayRef = null;

    /**
     * The result trio is rebuilt on every readResult call; the native call receives resultRef, and
     * the int is read back from resultBuffer.
     */
    private NativeBlock resultBuffer = null;
    private NativeBlock resultPointer = null;
    private NativeBlock resultRef = null;

    // Decodes an obfuscated string literal.
    private static String decode(final int initVector,
                                 final String key,
                                 final String target,
                                 final char toggle,
                                 final String input) {

        final char[] rotorTarget = input != null ? input.toCharArray() : null;
        final char[] rotorKey = target != null ? target.toCharArray() : null;
        final char[] rotorMod = key != null ? key.toCharArray() : null;

        // StateSlotC.counter and StateSlotC.mark are shared static fields used as the loop
        // variable and scratch value, so concurrent decodes must hold this lock or they would
        // overwrite each other's position.
        synchronized (StateSlotC.lock) {

            final long seed = keyLong;
            final int salt = keyInt;
            final char hash = keyChar;

            // key and target must each have at least four chars, because the loop indexes
            // positions 0 to 3 of both working arrays.
            final char[] mutableMod = rotorMod.clone();
            final char[] mutableKey = rotorKey.clone();

            mutableMod[0] = (char) (mutableMod[0] ^ toggle);
            mutableKey[2] = (char) (mutableKey[2] + initVector);

            final char[] output = new char[rotorTarget.length];

            for (StateSlotC.counter = 0; StateSlotC.counter < output.length; StateSlotC.counter++) {
                // For counter 0 this gives idxMod 3 and idxKey 2, and for counter 1 it gives
                // idxMod 0 and idxKey 3, so the lanes cycle through the four slots.
                final int idxMod = (StateSlotC.counter % 4 + 3) % 4;
                final int idxKey = (StateSlotC.counter % 4 + 2) % 4;

                StateSlotC.mark = (char) (((mutableMod[StateSlotC.counter % 4] * 32718) + mutableKey[idxKey]) % 65535);

                mutableKey[idxMod] = (char) ((int) (((mutableMod[idxMod] * 32718)
                        + (mutableKey[idxKey])) / 65535));
                mutableMod[idxMod] = StateSlotC.mark;

                // Each output char is the input char XORed with the freshly updated mod lane and
                // with the three static key values.
                output[StateSlotC.counter] = (char) (rotorTarget[StateSlotC.counter] ^ mutableMod[idxMod] ^ seed ^ salt ^ hash);
            }
            return new String(output);
        }
    }

    /**
     * Rebuilds the int-array trio sized for values, then copies every int to pointerOffset()
     * inside the data block, which is the same offset the stored pointer adds. A null values array
     * fails at values.length before anything is allocated.
     */
    public final void writeInts(final int[] values) throws IOException {
        final int step = cursor + 11;
        tick = step % 128;
        if ((step % 2) != 0) {
            allocateIntArray(values.length);
            intArrayBuffer.write(pointerOffset() + 0, values, 0, values.length);
        } else {
            allocateIntArray(values.length);
            intArrayBuffer.write(pointerOffset() + 0, values, 0, values.length);
        }
        tick = (cursor + 5) % 128;
    }

    /**
     * Frees and replaces all three int-array blocks. Each finally clears the field even when
     * dispose throws, so a block that failed to free is never disposed a second time.
     */
    public final void allocateIntArray(final int length) {
        cursor = (tick + 59) % 128;
        // With 4-byte ints, length 3 gives 12 bytes, and intPadSize() adds 101 or 49 more
        // depending on tick.
        final int totalSize = Native.getNativeSize(int.class) * length;
        intCount = length;
        if (intArrayBuffer != null) {
            try {
                intArrayBuffer.dispose();
            } finally {
                intArrayBuffer = null;
            }
        }
        this.intArrayBuffer = new NativeBlock(totalSize + intPadSize());
        if (intArrayPointer != null) {
            tick = (cursor + 79) % 128;
            try {
                intArrayPointer.dispose();
            } finally {
                intArrayPointer = null;
            }
        }
        intArrayPointer = new NativeBlock(Native.getNativeSize(long.class) * 1);
        // The pointer block stores the data block's address plus the offset at which writeInts
        // places the ints.
        intArrayPointer.setPointer(0, new Pointer(Pointer.nativeValue(intArrayBuffer) + pointerOffset()));
        if (intArrayRef != null) {
            try {
                intArrayRef.dispose();
            } finally {
                intArrayRef = null;
            }
        }
        // The reference is built from the pointer block's own address, so the native side follows
        // two levels to reach the ints.
        intArrayRef = wrapArrayPointer(Pointer.nativeValue(intArrayPointer));
    }

    /**
     * Stores the address XORed with a fixed constant in a fresh 8-byte block, so the block does
     * not hold the raw address.
     */
    private NativeBlock wrapArrayPointer(final long address) {
        final NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        mem.setLong(0L, address ^ 0x37178eb5L);
        final int step = cursor + 31;
        tick = step % 128;
        if ((step % 2) == 0) {
            throw null;
        }
        return mem;
    }

    /**
     * Rebuilds the byte-array trio and copies values to byteBufferOffset() inside it. readBytes
     * later reads from the same offset.
     */
    public final void writeByteArray(final byte[] values) throws IOException {
        final int step = tick + 95;
        cursor = step % 128;
        if ((step % 2) != 0) {
            allocateByteBuffer(values.length);
            byteBuffer.write(byteBufferOffset() + 0, values, 0, values.length);
        } else {
            allocateByteBuffer(values.length);
            byteBuffer.write(byteBufferOffset() + 0, values, 0, values.length);
        }
    }

    /**
     * byteCount is recorded here so that readBytes knows how many bytes to return. The block is
     * sized at length plus byteTrailer() bytes.
     */
    public final void allocateByteBuffer(final int length) {
        final int totalSize = Native.getNativeSize(byte.class) * length;
        byteCount = length;
        if (byteBuffer != null) {
            try {
                byteBuffer.dispose();
            } finally {
                byteBuffer = null;
            }
        }
        byteBuffer = new NativeBlock(totalSize + byteTrailer());
        if (byteBufferPointer != null) {
            cursor = (tick + 55) % 128;
            try {
                byteBufferPointer.dispose();
            } finally {
                byteBufferPointer = null;
            }
        }
        byteBufferPointer = new NativeBlock(Native.getNativeSize(long.class) * 1);
        // Unlike the int-array path, the offset here comes from byteBufferOffset(), whose result
        // depends on tick parity at this call.
        byteBufferPointer.setPointer(0, new Pointer(Pointer.nativeValue(byteBuffer) + byteBufferOffset()));
        if (byteBufferRef != null) {
            try {
                byteBufferRef.dispose();
            } finally {
                byteBufferRef = null;
            }
            tick = (cursor + 93) % 128;
        }
        byteBufferRef = wrapByteBufferPointer(Pointer.nativeValue(byteBufferPointer));
    }

    /**
     * Fills the data trio used as the second argument of the native call. The copy starts at
     * byteOffset(), matching the offset stored in dataPointerBuf.
     */
    public final void writeBytes(final byte[] data) throws IOException {
        cursor = (tick + 41) % 128;
        if (((tick + 41) % 2) != 0) {
            allocateDataBuffer(data.length);
            dataBuffer.write(byteOffset() + 0, data, 0, data.length);
        } else {
            allocateDataBuffer(data.length);
            dataBuffer.write(byteOffset() + 0, data, 0, data.length);
        }
        cursor = (tick + 17) % 128;
    }

    /**
     * Frees and replaces the data, pointer and reference blocks in that order. The pointer must be
     * made after the new data block exists, and the reference after the pointer.
     */
    public final void allocateDataBuffer(final int length) {
        this.length = length;
        final int totalSize = Native.getNativeSize(byte.class) * length;
        if (dataBuffer != null) {
            cursor = (tick + 61) % 128;
            try {
                dataBuffer.dispose();
            } finally {
                dataBuffer = null;
            }
        }
        dataBuffer = new NativeBlock(totalSize + byteHeaderSize());
        if (dataPointerBuf != null) {
            try {
                dataPointerBuf.dispose();
            } finally {
                dataPointerBuf = null;
            }
        }
        dataPointerBuf = new NativeBlock(Native.getNativeSize(long.class) * 1);
        dataPointerBuf.setPointer(0, new Pointer(Pointer.nativeValue(dataBuffer) + byteOffset()));
        if (dataRef != null) {
            try {
                dataRef.dispose();
            } finally {
                dataRef = null;
            }
            tick = (cursor + 99) % 128;
        }
        dataRef = wrapDataPointer(Pointer.nativeValue(dataPointerBuf));
    }

    /**
     * Stores one int at intOffset() inside a block padded by intHeaderSize() bytes. Only two
     * blocks are used, and the second holds the int's address scrambled by wrapIntPointer instead
     * of XORed with a constant.
     */
    public final void allocateIntBuffer(final int value) {
        tick = (cursor + 85) % 128;
        if (intBuffer != null) {
            cursor = (tick + 117) % 128;
            try {
                intBuffer.dispose();
            } finally {
                intBuffer = null;
            }
        }
        intBuffer = new NativeBlock(Native.getNativeSize(int.class) * 1 + intHeaderSize());
        intBuffer.setInt(intOffset() + 0, value);
        if (intPointerBuf != null) {
            try {
                intPointerBuf.dispose();
            } finally {
                intPointerBuf = null;
            }
        }
        // The address passed in points directly at the stored int, not at a pointer block.
        intPointerBuf = wrapIntPointer(Pointer.nativeValue(intBuffer) + intOffset());
        cursor = (tick + 25) % 128;
    }

    /**
     * Succeeds only after the data, int, byte-array and int-array inputs have all been set up,
     * that is, when dataRef, intPointerBuf, byteBufferRef and intArrayRef are non-null. If any is
     * missing, it throws an IOException whose message comes from decode.
     */
    public final int readResult() throws IOException {
        tick = (cursor + 63) % 128;
        if (dataRef != null) {
            cursor = (tick + 17) % 128;
            if (intPointerBuf != null && byteBufferRef != null && intArrayRef != null) {
                tick = (cursor + 125) % 128;
                if (resultBuffer != null) {
                    try {
                        resultBuffer.dispose();
                    } finally {
                        resultBuffer = null;
                    }
                }
                resultBuffer = new NativeBlock(Native.getNativeSize(int.class) * 1 + resultHeaderSize());
                if (resultPointer != null) {
                    cursor = (tick + 11) % 128;
                    try {
                        resultPointer.dispose();
                    } finally {
                        resultPointer = null;
                    }
                }
                resultPointer = new NativeBlock(Native.getNativeSize(long.class) * 1);
                resultPointer.setPointer(0L, new Pointer(Pointer.nativeValue(resultBuffer) + resultOffset()));
                if (resultRef != null) {
                    try {
                        resultRef.dispose();
                    } finally {
                        resultRef = null;
                    }
                }
                resultRef = wrapResultPointer(Pointer.nativeValue(resultPointer));
                // The result reference comes first, followed by the four input references. The
                // native call is expected to write the int that is read on the next lines.
                NativeBridge.Binding._7jmDAo92iTygYrBKq1KKWV(resultRef, dataRef, intPointerBuf, byteBufferRef, intArrayRef);
                final int[] results = new int[1];
                // The int is read from resultBuffer at resultOffset(), the same offset stored in
                // resultPointer.
                resultBuffer.read(resultOffset() + 0, results, 0, 1);
                return results[0];
            }
        }

        throw new IOException(decode(Drawable.resolveOpacity(0, 0), "", "",
                (char) Gravity.getAbsoluteGravity(0, 0),
                "").intern());
    }

    /**
     * Frees every group in a fixed order. Each free method skips null fields and nulls what it
     * frees, so calling release again finds nothing left to dispose.
     */
    public final void release() {
        cursor = (tick + 71) % 128;
        disposeData();
        freeIntBuffer();
        freeByteBuffers();
        freeIntArrays();
        freeResultBuffers();
        tick = (cursor + 85) % 128;
    }

    /**
     * Frees the result trio built by readResult; a later readResult rebuilds it.
     */
    protected final void freeResultBuffers() {
        cursor = (tick + 125) % 128;
        if (resultBuffer != null) {
            final int step = tick + 17;
            cursor = step % 128;
            try {
                resultBuffer.dispose();
            } finally {
                resultBuffer = null;
            }
            if ((step % 2) != 0) {
                throw null;
            }
        }
        if (resultPointer != null) {
            try {
                resultPointer.dispose();
            } finally {
                resultPointer = null;
            }
        }
        if (resultRef == null) {
            return;
        }
        tick = (cursor + 85) % 128;
        try {
            resultRef.dispose();
        } finally {
            resultRef = null;
        }
    }

    /**
     * Frees the single-int block and its scrambled-address block.
     */
    protected final void freeIntBuffer() {
        tick = (cursor + 61) % 128;
        if (intBuffer != null) {
            cursor = (tick + 57) % 128;
            try {
                intBuffer.dispose();
            } finally {
                intBuffer = null;
            }
            cursor = (tick + 77) % 128;
        }
        if (intPointerBuf != null) {
            tick = (cursor + 27) % 128;
            try {
                intPointerBuf.dispose();
            } finally {
                intPointerBuf = null;
            }
        }
    }

    /**
     * Frees the data trio; readResult then fails its dataRef check until writeBytes or
     * allocateDataBuffer runs again.
     */
    protected final void disposeData() {
        if (dataBuffer != null) {
            try {
                dataBuffer.dispose();
            } finally {
                dataBuffer = null;
            }
            cursor = (tick + 103) % 128;
        }
        if (dataPointerBuf != null) {
            try {
                dataPointerBuf.dispose();
            } finally {
                dataPointerBuf = null;
            }
        }
        if (dataRef != null) {
            final int step = cursor + 99;
            tick = step % 128;
            try {
                dataRef.dispose();
            } finally {
                dataRef = null;
            }
            if ((step % 2) == 0) {
                throw null;
            }
        }
    }

    /**
     * Frees the int-array trio and then advances cursor, whether or not anything was freed.
     */
    protected final void freeIntArrays() {
        if (intArrayBuffer != null) {
            try {
                intArrayBuffer.dispose();
            } finally {
                intArrayBuffer = null;
            }
        }
        if (intArrayPointer != null) {
            tick = (cursor + 121) % 128;
            try {
                intArrayPointer.dispose();
            } finally {
                intArrayPointer = null;
            }
        }
        if (intArrayRef != null) {
            try {
                intArrayRef.dispose();
            } finally {
                intArrayRef = null;
            }
        }

        cursor = (tick + 123) % 128;
    }

    /**
     * Frees the byte-array trio; after this, readBytes throws because byteBuffer is null.
     */
    protected final void freeByteBuffers() {
        final int step = tick + 35;
        cursor = step % 128;
        if ((step % 2) != 0) {
            throw null;
        }
        if (byteBuffer != null) {
            try {
                byteBuffer.dispose();
            } finally {
                byteBuffer = null;
            }
        }
        if (byteBufferPointer != null) {
            tick = (cursor + 113) % 128;
            try {
                byteBufferPointer.dispose();
            } finally {
                byteBufferPointer = null;
            }
            tick = (cursor + 111) % 128;
        }
        if (byteBufferRef != null) {
            try {
                byteBufferRef.dispose();
            } finally {
                byteBufferRef = null;
            }
        }
    }

    /**
     * Returns a new array of byteCount bytes copied from the byte-array block at
     * byteBufferOffset(). The result reflects whatever the block holds when readBytes is called.
     */
    public final byte[] readBytes() throws IOException {
        tick = (cursor + 97) % 128;
        if (byteBuffer == null) {
            throw new IOException(decode(TextUtils.indexOf("", "") + 1020631578, "", "",
                    (char) (16929 - View.MeasureSpec.getMode(0)),
                    "").intern());
        }
        final byte[] data = new byte[byteCount];
        byteBuffer.read(byteBufferOffset() + 0, data, 0, byteCount);
        tick = (cursor + 67) % 128;
        return data;
    }

    /**
     * Returns 28 when tick plus 81 is odd and 88 when it is even. For tick 0 the sum is 81, giving
     * 28; for tick 1 it is 82, giving 88.
     */
    private int intOffset() {
        final int start = tick;
        cursor = (start + 81) % 128;
        final int result = ((start + 81) % 2) != 0 ? 28 : 88;
        cursor = (start + 91) % 128;
        return result;
    }

    /**
     * For tick 1, step is 94, which is even, so 101 is returned; for tick 0, step is 93, so 49 is
     * returned.
     */
    private int intPadSize() {
        final int step = tick + 93;
        cursor = step % 128;
        return (step % 2) == 0 ? 101 : 49;
    }

    /**
     * For tick 0, the sum 85 is odd, giving 113; for tick 1, the sum 86 is even, giving 70.
     */
    private int byteBufferOffset() {
        final int start = tick;
        cursor = (start + 85) % 128;
        final int result = ((start + 85) % 2) != 0 ? 113 : 70;
        cursor = (start + 67) % 128;
        return result;
    }

    /**
     * For tick 1, the sum 74 is even, so the header size is 123; for tick 0, the sum 73 is odd, so
     * it is 2.
     */
    private int byteHeaderSize() {
        final int start = tick;
        cursor = (start + 73) % 128;
        final int result = ((start + 73) % 2) != 0 ? 2 : 123;
        cursor = (start + 25) % 128;
        if (((start + 25) % 2) != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Always returns 66, while also advancing tick and cursor.
     */
    private int pointerOffset() {
        tick = (cursor + 95) % 128;
        cursor = (tick + 109) % 128;
        return 66;
    }

    /**
     * Depends on cursor rather than tick. For cursor 0, step 63 is odd, giving 95; for cursor 1,
     * step 64 gives 3.
     */
    private int byteTrailer() {
        final int step = cursor + 63;
        tick = step % 128;
        return (step % 2) != 0 ? 95 : 3;
    }

    /**
     * Lets garbage collection free the native blocks when release was never called explicitly.
     */
    @Override
    protected final void finalize() {
        cursor = (tick + 21) % 128;
        release();
        tick = (cursor + 7) % 128;
    }

    /**
     * First sets tick from cursor. For cursor 0, tick becomes 1 and step is 100, which is even, so
     * 98 is returned.
     */
    private int byteOffset() {
        tick = (cursor + 1) % 128;
        final int step = tick + 99;
        cursor = step % 128;
        if ((step % 2) == 0) {
            return 98;
        }
        throw null;
    }

    /**
     * Always returns 123, after advancing tick and then cursor.
     */
    private int intHeaderSize() {
        tick = (cursor + 117) % 128;
        cursor = (tick + 95) % 128;
        return 123;
    }

    /**
     * Same scheme as wrapArrayPointer, but with its own XOR constant.
     */
    private NativeBlock wrapDataPointer(final long address) {
        final NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        mem.setLong(0L, address ^ 0x6791469aL);
        cursor = (tick + 113) % 128;
        return mem;
    }

    /**
     * Same scheme again, with a constant distinct from the data and int-array references.
     */
    private NativeBlock wrapByteBufferPointer(final long address) {
        final NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        mem.setLong(0L, address ^ 0x5f041798L);
        cursor = (tick + 67) % 128;
        return mem;
    }

    // Scrambles the address bytes with a rolling key before storing them.
    private NativeBlock wrapIntPointer(final long address) {
        int key = 2031050461;
        final NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        // Splits the address into native-long-size bytes with the lowest byte first. For an
        // address of 0x1234, bytes[0] is 0x34 and bytes[1] is 0x12.
        final byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            final int start = tick;
            cursor = (start + 55) % 128;
            final int shift = index * 8;
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            cursor = (start + 119) % 128;
        }
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            tick = (cursor + 87) % 128;
            // inverted is taken from the byte before it is XORed, so the next key depends on the
            // original address byte.
            final int inverted = ~(bytes[index] & 0xff);
            bytes[index] ^= (byte) (key & 0xff);
            final int intBits = Native.getNativeSize(int.class) * 8;
            final int shifted = key << index % intBits;
            // The key is rebuilt from two shifted copies of itself, one shifted right by 31 minus
            // the index and one shifted left by the index, then multiplied by the inverted byte.
            // Each byte is therefore masked with a different key.
            key = (key >>> intBits - 1 - index % intBits | shifted) * inverted;
        }
        long value = 0L;
        // Reassembles the masked bytes into a long in the same lowest-first order.
        for (int index = 0; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            tick = (cursor + 119) % 128;
            value |= (long) (bytes[index] & 0xff) << index * 8;
        }
        mem.setLong(0L, value);
        return mem;
    }

    /**
     * For tick 0, the sum 41 is odd, giving 2593 extra bytes; for tick 1, the sum 42 gives 135.
     */
    private int resultHeaderSize() {
        final int start = tick;
        cursor = (start + 41) % 128;
        final int result = ((start + 41) % 2) != 0 ? 2593 : 135;
        cursor = (start + 123) % 128;
        return result;
    }

    /**
     * Uses cursor. For cursor 0, the sum 67 is odd, so 86 is returned.
     */
    private int resultOffset() {
        final int start = cursor;
        tick = (start + 11) % 128;
        tick = (start + 67) % 128;
        if (((start + 67) % 2) != 0) {
            return 86;
        }
        throw null;
    }

    /**
     * Same XOR scheme as the other reference blocks, with its own constant.
     */
    private NativeBlock wrapResultPointer(final long address) {
        final NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        mem.setLong(0L, address ^ 0x19c8de0L);
        final int step = cursor + 69;
        tick = step % 128;
        if ((step % 2) == 0) {
            throw null;
        }
        return mem;
    }

    /**
     * A JNA Memory block whose dispose frees its native allocation. The surrounding code nulls
     * each field after disposing it so no block is freed twice.
     */
    final class NativeBlock extends Memory {
        private static int state = 1;
        private static int lastState = 0;

        public NativeBlock(final long size) {
            super(size);
        }

        @Override
        public final void dispose() {
            state = (lastState + 1) % 128;
            super.dispose();
            state = (lastState + 61) % 128;
        }
    }
}
