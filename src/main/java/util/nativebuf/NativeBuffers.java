/*
 * Stages byte and int data in JNA native memory and passes references to it to the native routine
 * NativeDigest.INSTANCE._7jmDAo92iTyVkooYqJN7gY, which yields a single int result. Each alloc or
 * set method frees its group's earlier blocks, allocates a padded block and builds an 8-byte cell
 * holding a pointer at an offset into that block. The cell's address is then stored in another
 * cell, either scrambled byte by byte or XORed with a constant. fetchResult produces a result only
 * after the byte, int-value, raw-byte and int-array groups have all been set up. The static
 * counters seqA and seqB are stepped modulo 128 by many methods and are shared by every instance;
 * releaseAll, also called from finalize, frees every group.
 */
package util.nativebuf;

import android.view.KeyEvent;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.codec.ShuffleState;

public final class NativeBuffers {

    /**
     * Key handed to ShuffleState.partitionChars and multiplied into every decoded character in
     * decryptString.
     */
    private static long mixKey = -4086767430799601847L;
    // Sequence counters that are stepped throughout the class
    private static int seqA = 1;
    /**
     * Starts at 0 while seqA starts at 1; both are only ever assigned a non-negative sum modulo
     * 128, so they stay within 0 to 127.
     */
    private static int seqB;

    // Decodes an encoded string constant
    private static String decryptString(String str, int keyParam) {
        // A null string gives a null array, which is passed on to partitionChars unchanged.
        char[] arr = str != null ? str.toCharArray() : null;
        // ShuffleState.counter and ShuffleState.charIndex are static fields used here as loop
        // variables, so the lock keeps two threads from stepping on each other's position.
        synchronized (ShuffleState.lock) {
            // The first four characters of the returned array act as key characters for the rest
            // and are dropped from the result.
            char[] decoded = ShuffleState.partitionChars(mixKey, arr, keyParam);
            ShuffleState.counter = 4;
            while (ShuffleState.counter < decoded.length) {
                ShuffleState.charIndex = ShuffleState.counter - 4;
                // Each character from index 4 on is XORed with key character counter % 4 and with
                // charIndex * mixKey cut to 16 bits; for counter 6, charIndex is 2, so it uses
                // decoded[2] and the low 16 bits of 2 * mixKey.
                decoded[ShuffleState.counter] = (char) (int)
                        (decoded[ShuffleState.counter]
                                ^ decoded[ShuffleState.counter % 4]
                                ^ ShuffleState.charIndex * mixKey);
                ShuffleState.counter++;
            }
            // Needs at least four characters: a shorter array gives a negative count, and the
            // String constructor then throws StringIndexOutOfBoundsException.
            return new String(decoded, 4, decoded.length - 4);
        }
    }

    /**
     * Extra bytes added to intBuf's size; the value is fixed at 103, and the call only sets seqA
     * to (seqB + 77) % 128.
     */
    private int intBufPadding() {
        int step = seqB + 77;
        seqA = step % 128;
        int parity = step % 2;
        return 103;
    }

    /**
     * Picks 79 when seqB + 29 is even and 101 when it is odd; for example seqB 0 gives 29, which
     * is odd, so 101.
     */
    private int byteBufPadding() {
        int base = seqB;
        int step = base + 29;
        seqA = step % 128;
        int padding = step % 2 == 0 ? 79 : 101;
        base += 25;
        seqA = base % 128;
        if (base % 2 != 0) {
            return padding;
        }
        throw null;
    }

    /**
     * Byte offset at which allocBytes points into byteBuf and writeBytes writes: 48 when seqB + 21
     * is even, 76 otherwise. Either value stays below both paddings, so size bytes always fit
     * behind the pointer.
     */
    private int byteBufOffset() {
        int step = seqB + 21;
        seqA = step % 128;
        if (step % 2 == 0) {
            return 48;
        }
        return 76;
    }

    /**
     * Padding for intArr, fixed at 125, which leaves room for the 88-byte offset from
     * intArrOffset.
     */
    private int intArrPadding() {
        int step = seqA + 51;
        int next = seqB = step % 128;
        int parity = step % 2;
        step = next + 47;
        seqA = step % 128;
        if (step % 2 != 0) {
            return 125;
        }
        throw null;
    }

    /**
     * Offset into rawBytes, fixed at 88. Both assignments derive from the same base, so seqB ends
     * as (seqA + 45) % 128.
     */
    private int rawBytesOffset() {
        int base = seqA;
        int step = base + 37;
        seqB = step % 128;
        int parity = step % 2;
        step = base + 45;
        seqB = step % 128;
        parity = step % 2;
        return 88;
    }

    /**
     * Padding for rawBytes, fixed at 111, which is larger than the 88-byte offset.
     */
    private int rawBytesPadding() {
        int step = seqB + 7;
        int next = seqA = step % 128;
        int parity = step % 2;
        step = next + 51;
        seqB = step % 128;
        parity = step % 2;
        return 111;
    }

    /**
     * Offset of the int value inside intBuf, fixed at 70; 70 plus 4 bytes fits in the 4 + 103
     * bytes allocated.
     */
    private int intBufOffset() {
        int step = seqA + 69;
        int next = seqB = step % 128;
        int parity = step % 2;
        step = next + 119;
        seqA = step % 128;
        parity = step % 2;
        return 70;
    }

    /**
     * Offset into resultInt: 72 when seqB + 43 is even, 102 otherwise. For example seqB 5 gives
     * 48, so the offset is 72 and seqA becomes 48.
     */
    private int resultOffset() {
        int step = seqB + 43;
        int next = step % 128;
        seqA = next;
        int offset = step % 2 == 0 ? 72 : 102;
        next += 67;
        seqB = next % 128;
        if (next % 2 == 0) {
            return offset;
        }
        throw null;
    }

    /**
     * Padding for resultInt: 55 when seqB + 37 is even, 115 when it is odd.
     */
    private int resultPadding() {
        int step = seqB + 37;
        seqA = step % 128;
        if (step % 2 == 0) {
            return 55;
        }
        return 115;
    }

    /**
     * Offset into intArr, fixed at 88.
     */
    private int intArrOffset() {
        int step = seqB + 75;
        int next = seqA = step % 128;
        int parity = step % 2;
        step = next + 53;
        seqB = step % 128;
        parity = step % 2;
        return 88;
    }

    /**
     * Stores a scrambled form of value in a new block. The value is split into little-endian
     * bytes, so 0x1122334455667788 gives tmp[0] = 0x88 and tmp[7] = 0x11. Each byte is XORed with
     * the low byte of a rolling int, and the bytes are packed back into a long. The rolling int
     * starts at a fixed seed.
     */
    private NativeBlock wrapLong(long value) {
        NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        int iv = 1209214188;
        byte[] tmp = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int step = seqB + 73;
            seqA = step % 128;
            int parity = step % 2;
            tmp[i] = (byte) (((0xFFL << (i * 8)) & value) >> (i * 8));
        }
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            // The complement of the byte is taken before the XOR, so the next rolling value
            // depends on the unmasked input byte.
            int inv = ~(tmp[i] & 0xff);
            tmp[i] ^= (byte) (iv & 0xff);
            // The next rolling value is iv shifted left by i, ORed with iv shifted unsigned right
            // by 31 - i, then multiplied by that complement.
            iv = ((iv << (i % (Native.getNativeSize(int.class) * 8))) |
                    (iv >>> (Native.getNativeSize(int.class) * 8 - 1 - (i % (Native.getNativeSize(int.class) * 8))))) * inv;
            int step = seqB + 95;
            seqA = step % 128;
            int parity = step % 2;
        }
        long packed = 0L;
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int step = seqA + 41;
            seqB = step % 128;
            if (step % 2 != 0) {
                packed &= (long) (tmp[i] | 0x51DD) >>> (i / 3);
                i += 20;
                continue;
            }
            // Rebuilds the long in the same little-endian order the first loop used to split it.
            packed |= ((long) (tmp[i] & 0xff)) << (i * 8);
            i++;
        }
        mem.setLong(0L, packed);
        return mem;
    }

    /**
     * Same split, XOR and repack scheme as wrapLong, but with its own seed; allocRawBytes uses it
     * to store the address of rawBytesPtr.
     */
    private NativeBlock wrapLongAlt(long value) {
        NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        int iv = 2051739585;
        byte[] tmp = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int step = seqB + 107;
            seqA = step % 128;
            if (step % 2 == 0) {
                tmp[i] = (byte) ((value - (0xFFL >> (i >> 123))) >>> (i >> 87));
                i += 26;
                continue;
            }
            tmp[i] = (byte) (((0xFFL << (i * 8)) & value) >> (i * 8));
            i++;
        }
        // Same rolling mask as wrapLong: XOR with iv's low byte, then shift, OR and multiply by
        // the input byte's complement.
        for (int j = 0; j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); j++) {
            int step = seqB + 115;
            seqA = step % 128;
            int parity = step % 2;
            int inv = ~(tmp[j] & 0xff);
            tmp[j] ^= (byte) (iv & 0xff);
            iv = ((iv << (j % (Native.getNativeSize(int.class) * 8))) |
                    (iv >>> (Native.getNativeSize(int.class) * 8 - 1 - (j % (Native.getNativeSize(int.class) * 8))))) * inv;
        }
        long packed = 0L;
        for (int j = 0; j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); j++) {
            int step = seqA + 49;
            seqB = step % 128;
            int parity = step % 2;
            packed |= (((long) (tmp[j] & 0xff)) << (j * 8));
        }
        mem.setLong(0L, packed);
        int step = seqA + 81;
        seqB = step % 128;
        int parity = step % 2;
        return mem;
    }

    /**
     * Stores value XORed with a constant that fits in 32 bits, so only the low 32 bits of the
     * value change; setIntValue uses it for the int cell's address.
     */
    private NativeBlock xorLongBlock(long value) {
        NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        mem.setLong(0L, value ^ 0x3da25568L);
        int step = seqB + 85;
        seqA = step % 128;
        int parity = step % 2;
        return mem;
    }

    /**
     * Same as xorLongBlock with a different 32-bit constant; fetchResult uses it to store
     * resultPtr's address.
     */
    private NativeBlock xorLongBlockAlt(long value) {
        NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        mem.setLong(0L, value ^ 0x0b6a6a93L);
        int step = seqA + 111;
        seqB = step % 128;
        int parity = step % 2;
        return mem;
    }

    /**
     * Third copy of the byte-wise scramble, with its own seed; allocInts stores the address of
     * intArrPtr through it.
     */
    private NativeBlock mixLongBlock(long value) {
        NativeBlock mem = new NativeBlock(Native.getNativeSize(long.class) * 1);
        int iv = 1088777064;
        byte[] tmp = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int step = seqA + 19;
        seqB = step % 128;
        int parity = step % 2;
        int i = 0;
        while (i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            step = seqA + 69;
            seqB = step % 128;
            if (step % 2 == 0) {
                tmp[i] = (byte) (((0xFFL << (i * 8)) & value) >> (i * 8));
                i++;
                continue;
            }
            tmp[i] = (byte) (((0xFFL >> (i - 43)) | value) >>> (i << 117));
            i += 52;
        }
        // XORs each byte with the low byte of iv, then advances iv from the byte's value before
        // the XOR.
        for (int j = 0; j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); j++) {
            int inv = ~(tmp[j] & 0xff);
            tmp[j] ^= (byte) (iv & 0xff);
            iv = ((iv << (j % (Native.getNativeSize(int.class) * 8))) |
                    (iv >>> (Native.getNativeSize(int.class) * 8 - 1 - (j % (Native.getNativeSize(int.class) * 8))))) * inv;
        }
        long packed = 0L;
        for (int j = 0; j < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); j++) {
            packed |= ((long) (tmp[j] & 0xff)) << (j * 8);
        }
        mem.setLong(0L, packed);
        return mem;
    }

    /**
     * Padded block holding the bytes written by writeBytes.
     */
    private NativeBlock byteBuf = null;
    /**
     * 8-byte cell holding the address of byteBuf plus byteBufOffset.
     */
    private NativeBlock bytePtr = null;
    /**
     * Scrambled address of bytePtr, made by wrapLong and passed to the native routine as its
     * second argument.
     */
    private NativeBlock ptrTable = null;

    /**
     * Padded block with the single int from setIntValue at intBufOffset; here the native routine
     * receives an XORed direct address, not the address of a pointer cell.
     */
    private NativeBlock intBuf = null;
    private NativeBlock intPtr = null;

    /**
     * Number of bytes getBytes copies out of rawBytes, set by allocRawBytes.
     */
    private int byteCount = 0;
    private NativeBlock rawBytes = null;
    private NativeBlock rawBytesPtr = null;
    /**
     * Scrambled address of rawBytesPtr, made by wrapLongAlt; fourth argument of the native
     * routine.
     */
    private NativeBlock rawBytesRef = null;

    private int intCount = 0;
    private NativeBlock intArr = null;
    private NativeBlock intArrPtr = null;
    /**
     * Scrambled address of intArrPtr, made by mixLongBlock; fifth argument of the native routine.
     */
    private NativeBlock intArrRef = null;

    /**
     * Padded block from which fetchResult reads the int result; resultPtr points into it and
     * resultRef holds resultPtr's XORed address.
     */
    private NativeBlock resultInt = null;
    private NativeBlock resultPtr = null;
    private NativeBlock resultRef = null;

    private int dataSize = 0;

    /**
     * Replaces byteBuf and its pointer cells through allocBytes and then copies payload into them.
     * A null payload throws NullPointerException before anything is allocated.
     */
    public final void writeBytes(byte[] payload) throws IOException {
        int step = seqB + 47;
        seqA = step % 128;
        int parity = step % 2;
        allocBytes(payload.length);
        // The write must come after allocBytes, because allocBytes disposes and replaces byteBuf.
        byteBuf.write(byteBufOffset() + 0, payload, 0, payload.length);
        step = seqB + 39;
        seqA = step % 128;
        parity = step % 2;
    }

    /**
     * Returns byteCount bytes from the rawBytes block filled by setBytes or allocRawBytes, not
     * from byteBuf.
     */
    public final byte[] getBytes() throws IOException {
        int step = seqB + 39;
        seqA = step % 128;
        int parity = step % 2;
        if (rawBytes == null) {
            // Reached when allocRawBytes has never run or releaseRawBytes has freed the block.
            throw new IOException(decryptString("", -(byte) KeyEvent.getModifierMetaStateMask()).intern());
        }
        byte[] out = new byte[byteCount];
        rawBytes.read(rawBytesOffset() + 0, out, 0, byteCount);
        step = seqA + 29;
        seqB = step % 128;
        if (step % 2 == 0) {
            return out;
        }
        throw null;
    }

    /**
     * Rebuilds the result block and its two reference cells on every call, runs the native routine
     * once and returns the int it leaves behind.
     */
    public final int fetchResult() throws IOException {
        int base = seqA;
        int step = base + 23;
        seqB = step % 128;
        int parity = step % 2;
        if (ptrTable != null) {
            step = base + 93;
            seqB = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            if (intPtr != null && rawBytesRef != null) {
                base += 81;
                int next = base % 128;
                seqB = next;
                parity = base % 2;
                if (intArrRef != null) {
                    next += 75;
                    seqA = next % 128;
                    parity = next % 2;
                    // Disposing the result from an earlier call first keeps repeated calls from
                    // piling up native blocks.
                    if (resultInt != null) {
                        try {
                            resultInt.dispose();
                        } finally {
                            resultInt = null;
                        }
                    }
                    resultInt = new NativeBlock(Native.getNativeSize(int.class) * 1 + resultPadding());
                    if (resultPtr != null) {
                        step = seqA + 39;
                        seqB = step % 128;
                        try {
                            resultPtr.dispose();
                        } finally {
                            resultPtr = null;
                        }
                    }
                    resultPtr = new NativeBlock(Native.getNativeSize(long.class) * 1);
                    // The pointer cell aims at resultOffset bytes into resultInt; resultOffset
                    // also steps the counters.
                    resultPtr.setPointer(0L, new Pointer(Pointer.nativeValue(resultInt) + resultOffset()));
                    if (resultRef != null) {
                        try {
                            resultRef.dispose();
                        } finally {
                            resultRef = null;
                        }
                    }
                    resultRef = xorLongBlockAlt(Pointer.nativeValue(resultPtr));
                    // Arguments in order: result reference, byte reference, XORed int address,
                    // raw-byte reference and int-array reference.
                    NativeDigest.INSTANCE._7jmDAo92iTyVkooYqJN7gY(resultRef, ptrTable, intPtr, rawBytesRef, intArrRef);
                    int[] out = new int[1];
                    resultInt.read(resultOffset() + 0, out, 0, 1);
                    int result = out[0];
                    step = seqB + 113;
                    seqA = step % 128;
                    parity = step % 2;
                    return result;
                }
            }
        }
        // Reached when ptrTable, intPtr, rawBytesRef or intArrRef is null, meaning one of the four
        // input groups was never set up or was released.
        throw new IOException(decryptString("", KeyEvent.getDeadChar(0, 0) + 1).intern());
    }

    /**
     * Reallocates the int array group through allocInts and copies values into it at intArrOffset;
     * a null array throws NullPointerException.
     */
    public final void setInts(int[] values) throws IOException {
        int step = seqB + 31;
        seqA = step % 128;
        int parity = step % 2;
        allocInts(values.length);
        intArr.write(intArrOffset() + 0, values, 0, values.length);
        step = seqB + 99;
        seqA = step % 128;
        parity = step % 2;
    }

    /**
     * Both branches of the parity test allocate and write the same way; only seqB differs
     * afterwards.
     */
    public final void setBytes(byte[] data) throws IOException {
        int step = seqA + 33;
        seqB = step % 128;
        if (step % 2 == 0) {
            allocRawBytes(data.length);
            rawBytes.write(rawBytesOffset() + 0, data, 0, data.length);
        } else {
            allocRawBytes(data.length);
            rawBytes.write(rawBytesOffset() + 0, data, 0, data.length);
        }
        step = seqA + 69;
        seqB = step % 128;
        int parity = step % 2;
    }

    /**
     * Frees the old byte group and rebuilds it in a fixed order: data block, then the pointer cell
     * into it, then the scrambled address of that cell. Each step needs the address made by the
     * step before.
     */
    public final void allocBytes(int size) {
        dataSize = size;
        if (byteBuf != null) {
            int step = seqB + 101;
            seqA = step % 128;
            int parity = step % 2;
            // The finally block clears the field even if dispose throws, so the same block is
            // never disposed twice.
            try {
                byteBuf.dispose();
            } finally {
                byteBuf = null;
            }
        }
        // Allocates the data size plus padding; the padding exceeds the later offset, so size
        // bytes fit after the pointer.
        byteBuf = new NativeBlock(Native.getNativeSize(byte.class) * size + byteBufPadding());
        if (bytePtr != null) {
            int step = seqA + 29;
            seqB = step % 128;
            int parity = step % 2;
            try {
                bytePtr.dispose();
            } finally {
                bytePtr = null;
            }
        }
        bytePtr = new NativeBlock(Native.getNativeSize(long.class) * 1);
        bytePtr.setPointer(0L, new Pointer(Pointer.nativeValue(byteBuf) + byteBufOffset()));
        if (ptrTable != null) {
            int step = seqA + 121;
            seqB = step % 128;
            int parity = step % 2;
            try {
                ptrTable.dispose();
            } finally {
                ptrTable = null;
            }
        }
        ptrTable = wrapLong(Pointer.nativeValue(bytePtr));
    }

    /**
     * Same three-step rebuild as allocBytes for the raw-byte group, recording count for getBytes
     * and scrambling with wrapLongAlt.
     */
    public final void allocRawBytes(int count) {
        int base = seqB;
        int step = base + 17;
        seqA = step % 128;
        int parity = step % 2;
        byteCount = count;
        if (rawBytes != null) {
            base += 91;
            seqA = base % 128;
            parity = base % 2;
            try {
                rawBytes.dispose();
            } finally {
                rawBytes = null;
            }
            step = seqB + 83;
            seqA = step % 128;
            parity = step % 2;
        }
        rawBytes = new NativeBlock(Native.getNativeSize(byte.class) * count + rawBytesPadding());
        if (rawBytesPtr != null) {
            try {
                rawBytesPtr.dispose();
            } finally {
                rawBytesPtr = null;
            }
        }
        rawBytesPtr = new NativeBlock(Native.getNativeSize(long.class) * 1);
        rawBytesPtr.setPointer(0L, new Pointer(Pointer.nativeValue(rawBytes) + rawBytesOffset()));
        if (rawBytesRef != null) {
            try {
                rawBytesRef.dispose();
            } finally {
                rawBytesRef = null;
            }
        }
        rawBytesRef = wrapLongAlt(Pointer.nativeValue(rawBytesPtr));
    }

    /**
     * Rebuilds the int array group with 4-byte elements and an 88-byte offset, storing the cell
     * address through mixLongBlock.
     */
    public final void allocInts(int count) {
        intCount = count;
        if (intArr != null) {
            try {
                intArr.dispose();
            } finally {
                intArr = null;
            }
        }
        intArr = new NativeBlock(Native.getNativeSize(int.class) * count + intArrPadding());
        if (intArrPtr != null) {
            int step = seqB + 11;
            seqA = step % 128;
            try {
                intArrPtr.dispose();
            } finally {
                intArrPtr = null;
            }
            if (step % 2 == 0) {
                throw null;
            }
        }
        intArrPtr = new NativeBlock(Native.getNativeSize(long.class) * 1);
        intArrPtr.setPointer(0L, new Pointer(Pointer.nativeValue(intArr) + intArrOffset()));
        if (intArrRef != null) {
            try {
                intArrRef.dispose();
            } finally {
                intArrRef = null;
            }
        }
        intArrRef = mixLongBlock(Pointer.nativeValue(intArrPtr));
        int step = seqB + 87;
        seqA = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Replaces the int block, writes v at offset 70 and stores the XORed address of that int in
     * intPtr.
     */
    public final void setIntValue(int v) {
        int base = seqA;
        int step = base + 103;
        seqB = step % 128;
        int parity = step % 2;
        if (intBuf != null) {
            base += 43;
            seqB = base % 128;
            parity = base % 2;
            try {
                intBuf.dispose();
            } finally {
                intBuf = null;
            }
        }
        intBuf = new NativeBlock(Native.getNativeSize(int.class) * 1 + intBufPadding());
        intBuf.setInt(intBufOffset() + 0, v);
        if (intPtr != null) {
            step = seqA + 15;
            seqB = step % 128;
            parity = step % 2;
            try {
                intPtr.dispose();
            } finally {
                intPtr = null;
            }
        }
        intPtr = xorLongBlock(Pointer.nativeValue(intBuf) + intBufOffset());
    }

    /**
     * Frees the byte group in the order the blocks were made: data block, pointer cell, scrambled
     * reference.
     */
    protected final void releaseByteBlocks() {
        int step = seqA + 123;
        seqB = step % 128;
        if (byteBuf != null) {
            try {
                byteBuf.dispose();
            } finally {
                byteBuf = null;
            }
        }
        if (bytePtr != null) {
            step = seqB + 53;
            seqA = step % 128;
            int parity = step % 2;
            try {
                bytePtr.dispose();
            } finally {
                bytePtr = null;
            }
        }
        if (ptrTable != null) {
            try {
                ptrTable.dispose();
            } finally {
                ptrTable = null;
            }
        }
    }

    /**
     * Frees the int value block and its XORed address cell.
     */
    protected final void releaseIntBlocks() {
        int base = seqB;
        int step = base + 69;
        seqA = step % 128;
        int parity = step % 2;
        if (intBuf != null) {
            base += 39;
            seqA = base % 128;
            parity = base % 2;
            try {
                intBuf.dispose();
            } finally {
                intBuf = null;
            }
        }
        if (intPtr != null) {
            try {
                intPtr.dispose();
            } finally {
                intPtr = null;
            }
        }
        step = seqB + 83;
        seqA = step % 128;
        parity = step % 2;
    }

    /**
     * Frees the raw-byte group; afterwards getBytes throws IOException.
     */
    protected final void releaseRawBytes() {
        int step = seqA + 77;
        seqB = step % 128;
        if (rawBytes != null) {
            try {
                rawBytes.dispose();
            } finally {
                rawBytes = null;
            }
        }
        if (rawBytesPtr != null) {
            try {
                rawBytesPtr.dispose();
            } finally {
                rawBytesPtr = null;
            }
        }
        if (rawBytesRef != null) {
            try {
                rawBytesRef.dispose();
            } finally {
                rawBytesRef = null;
            }
        }
        step = seqB + 49;
        seqA = step % 128;
        int parity = step % 2;
    }

    /**
     * Frees the int array group, returning early once there is no reference cell to free.
     */
    protected final void releaseIntArr() {
        if (intArr != null) {
            int step = seqB + 65;
            seqA = step % 128;
            int parity = step % 2;
            try {
                intArr.dispose();
            } finally {
                intArr = null;
            }
            step = seqA + 71;
            seqB = step % 128;
            parity = step % 2;
        }
        if (intArrPtr != null) {
            try {
                intArrPtr.dispose();
            } finally {
                intArrPtr = null;
            }
        }
        if (intArrRef == null) {
            return;
        }
        try {
            intArrRef.dispose();
        } finally {
            intArrRef = null;
        }
    }

    /**
     * Frees the three blocks that fetchResult creates.
     */
    protected final void releaseResultBlocks() {
        int base = seqA;
        int step = base + 61;
        seqB = step % 128;
        int parity = step % 2;
        if (resultInt != null) {
            base += 41;
            seqB = base % 128;
            parity = base % 2;
            try {
                resultInt.dispose();
            } finally {
                resultInt = null;
            }
        }
        if (resultPtr != null) {
            step = seqA + 97;
            seqB = step % 128;
            parity = step % 2;
            try {
                resultPtr.dispose();
            } finally {
                resultPtr = null;
            }
        }
        if (resultRef != null) {
            try {
                resultRef.dispose();
            } finally {
                resultRef = null;
            }
        }
    }

    /**
     * Frees all five groups. Every field is null-checked, so a second call only steps the
     * counters.
     */
    public final void releaseAll() {
        int step = seqA + 85;
        seqB = step % 128;
        int parity = step % 2;
        releaseByteBlocks();
        releaseIntBlocks();
        releaseRawBytes();
        releaseIntArr();
        releaseResultBlocks();
        step = seqB + 73;
        seqA = step % 128;
        parity = step % 2;
    }

    /**
     * Runs when the garbage collector finalizes the object, so native blocks are also freed if
     * releaseAll was never called.
     */
    @Override
    protected final void finalize() {
        int step = seqB + 63;
        seqA = step % 128;
        int parity = step % 2;
        releaseAll();
        step = seqB + 33;
        seqA = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /** Custom Memory block */
    final class NativeBlock extends Memory {
        private static int disposeSeqA = 1;
        private static int disposeSeqB;

        public NativeBlock(long size) {
            super(size);
        }

        @Override
        public final void dispose() {
            int prev = disposeSeqA;
            // The three bit expressions sum to prev + 37, so disposeSeqA 1 gives sum 38 and
            // disposeSeqB 38.
            int common = prev & 0x25;
            int doubled = ((prev ^ 0x25) | common) << 1;
            int negated = -((prev | 0x25) & ~common);
            int sum = (doubled & negated) + (negated | doubled);
            disposeSeqB = sum % 128;
            int parity = sum % 2;
            // Memory.dispose frees the native allocation.
            super.dispose();
            int current = disposeSeqB;
            int shared = current & 0xb;
            // This works out to current + 11; continuing the example, disposeSeqB 38 gives
            // disposeSeqA 49.
            int next = (((current ^ 0xb) | shared) << 1) - ~-((current | 0xb) & ~shared) - 1;
            disposeSeqA = next % 128;
            parity = next % 2;
        }
    }
}
