package util.nativebuf;

import android.view.View;
import android.widget.ExpandableListView;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.codec.ShuffleState;

public final class NativeBuffer3 {
    private static int rotation_ = 1;
    private static long cipherKey = 8544653649582096175L;
    private static int sequence_;
    private int allocatedSize = 0;
    private NativeHandle dataBuffer = null;
    private NativeHandle pointerBuffer = null;
    private NativeHandle dataPointer = null;
    private NativeHandle intBuffer = null;
    private NativeHandle intPointer = null;
    private int dataLength = 0;
    private NativeHandle byteBuffer = null;
    private NativeHandle bytePointer = null;
    private NativeHandle byteHandle = null;
    private int count = 0;
    private NativeHandle intArray = null;
    private NativeHandle intArrayPointer = null;
    private NativeHandle intArrayHandle = null;
    private NativeHandle resultBuffer = null;
    private NativeHandle resultPointer = null;
    private NativeHandle resultHandle = null;

    final class NativeHandle extends Memory {
        private static int guard_;
        private static int state = 1;

        public NativeHandle(long size) {
            super(size);
        }

        @Override
        public final void dispose() {
            int current = state;
            int mixed = current ^ 17;
            int doubled = ((current & 17) | mixed) << 1;
            int negated = -mixed;
            int sum = (doubled & negated) + (doubled | negated);
            guard_ = sum % 128;
            int parity = sum % 2;
            super.dispose();
        }
    }

    @Override
    protected final void finalize() {
        int i = sequence_ + 15;
        rotation_ = i % 128;
        if ((i % 2 == 0 ? '4' : 15) != '4') {
            releaseAll();
            return;
        }
        releaseAll();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void writeInput(byte[] data) throws IOException {
        int step = sequence_ + 87;
        rotation_ = step % 128;
        if (step % 2 == 0) {
            allocateInput(data.length);
            this.dataBuffer.write(offsetB() + 0, data, 0, data.length);
        } else {
            allocateInput(data.length);
            this.dataBuffer.write(offsetB() + 0, data, 0, data.length);
        }
        int next = sequence_ + 29;
        rotation_ = next % 128;
        int parity = next % 2;
    }

    protected final void releaseInput() {
        NativeHandle buffer = this.dataBuffer;
        if ((buffer != null ? '\"' : 9) == '\"') {
            int step = sequence_ + 15;
            rotation_ = step % 128;
            int parity = step % 2;
            try {
                buffer.dispose();
            } finally {
                this.dataBuffer = null;
            }
        }
        NativeHandle pointer = this.pointerBuffer;
        if (pointer != null) {
            try {
                pointer.dispose();
            } finally {
                this.pointerBuffer = null;
            }
        }
        NativeHandle encoded = this.dataPointer;
        if ((encoded != null ? 0 : 1) != 1) {
            try {
                encoded.dispose();
            } finally {
                this.dataPointer = null;
            }
            int step = rotation_ + 97;
            sequence_ = step % 128;
            int parity = step % 2;
        }
        int step = sequence_ + 87;
        rotation_ = step % 128;
        int parity = step % 2;
    }

    protected final void releaseIntValue() {
        NativeHandle buffer = this.intBuffer;
        if ((buffer != null ? 1 : 99) == 1) {
            int step = rotation_ + 23;
            sequence_ = step % 128;
            int parity = step % 2 != 0 ? 1 : 0;
            try {
                if (parity != 1) {
                    buffer.dispose();
                } else {
                    buffer.dispose();
                }
            } finally {
                this.intBuffer = null;
            }
        }
        NativeHandle pointer = this.intPointer;
        if ((pointer != null ? '\u0002' : ',') != 44) {
            int step = rotation_ + 51;
            sequence_ = step % 128;
            int parity = step % 2;
            try {
                pointer.dispose();
            } finally {
                this.intPointer = null;
            }
        }
    }

    public final void releaseAll() {
        int i = rotation_ + 75;
        sequence_ = i % 128;
        int parity = i % 2;
        releaseInput();
        releaseIntValue();
        releaseBytes();
        releaseIntArrays();
        releaseResults();
    }

    public final int invokeAndReadInt() throws IOException {
        int base = sequence_;
        int step = base + 93;
        rotation_ = step % 128;
        int parity = step % 2;
        if (this.dataPointer == null || this.intPointer == null || this.byteHandle == null || this.intArrayHandle == null) {
            throw new IOException(decodeString("", View.resolveSizeAndState(0, 0, 0) + 1).intern());
        }
        base += 13;
        rotation_ = base % 128;
        if (this.resultBuffer != null) {
            try {
                this.resultBuffer.dispose();
            } finally {
                this.resultBuffer = null;
            }
        }
        this.resultBuffer = new NativeHandle((long) ((Native.getNativeSize(int.class) * 1) + prefixSize()));
        NativeHandle pointer = this.resultPointer;
        if (pointer != null) {
            int next = rotation_ + 113;
            sequence_ = next % 128;
            int nextParity = next % 2;
            try {
                if (nextParity != 0) {
                    pointer.dispose();
                } else {
                    pointer.dispose();
                }
            } finally {
                this.resultPointer = null;
            }
        }
        this.resultPointer = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        this.resultPointer.setPointer(0, new Pointer(Pointer.nativeValue(this.resultBuffer) + ((long) resultOffset())));
        NativeHandle encoded = this.resultHandle;
        if ((encoded != null ? 77 : 94) != 94) {
            int next = rotation_ + 19;
            sequence_ = next % 128;
            int nextParity = next % 2 != 0 ? 0 : 1;
            try {
                if (nextParity != 0) {
                    encoded.dispose();
                } else {
                    encoded.dispose();
                }
            } finally {
                this.resultHandle = null;
            }
        }
        this.resultHandle = newEncodedHandle(Pointer.nativeValue(this.resultPointer));
        // Passes the encoded buffer addresses to the native routine
        NativeGateway.INSTANCE._LzawW7AHbNUz3Sznz9Sxmy3KkyryVfFmb(this.resultHandle, this.dataPointer, this.intPointer, this.byteHandle, this.intArrayHandle);
        int[] result = new int[1];
        this.resultBuffer.read(resultOffset() + 0, result, 0, 1);
        int value = result[0];
        int last = rotation_ + 57;
        sequence_ = last % 128;
        int lastParity = last % 2;
        return value;
    }

    protected final void releaseResults() {
        NativeHandle buffer = this.resultBuffer;
        if (buffer != null) {
            try {
                buffer.dispose();
            } finally {
                this.resultBuffer = null;
            }
        }
        NativeHandle pointer = this.resultPointer;
        int i = 0;
        if ((pointer != null ? 0 : 1) != 1) {
            try {
                pointer.dispose();
            } finally {
                this.resultPointer = null;
            }
        }
        NativeHandle encoded = this.resultHandle;
        if ((encoded == null ? 1 : i) != 1) {
            int step = rotation_ + 51;
            sequence_ = step % 128;
            int parity = step % 2;
            try {
                encoded.dispose();
            } finally {
                this.resultHandle = null;
            }
            int next = sequence_ + 117;
            rotation_ = next % 128;
            int nextParity = next % 2;
            return;
        }
    }

    public final void allocateInput(int size) {
        int step = rotation_ + 95;
        sequence_ = step % 128;
        int parity = step % 2;
        this.allocatedSize = size;
        NativeHandle buffer = this.dataBuffer;
        if (buffer != null) {
            try {
                buffer.dispose();
            } finally {
                this.dataBuffer = null;
            }
        }
        this.dataBuffer = new NativeHandle((long) ((Native.getNativeSize(byte.class) * size) + headerSize()));
        NativeHandle pointer = this.pointerBuffer;
        if (pointer != null) {
            int next = rotation_ + 99;
            sequence_ = next % 128;
            int nextParity = next % 2;
            try {
                pointer.dispose();
            } finally {
                this.pointerBuffer = null;
            }
        }
        this.pointerBuffer = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        this.pointerBuffer.setPointer(0, new Pointer(Pointer.nativeValue(this.dataBuffer) + ((long) offsetB())));
        NativeHandle encoded = this.dataPointer;
        if ((encoded != null ? '%' : 12) != 12) {
            try {
                encoded.dispose();
            } finally {
                this.dataPointer = null;
            }
        }
        this.dataPointer = newKeyedHandle(Pointer.nativeValue(this.pointerBuffer));
    }

    public final byte[] readBytes() throws IOException {
        int step = sequence_ + 63;
        rotation_ = step % 128;
        if (this.byteBuffer == null) {
            throw new IOException(decodeString("", 1 - ExpandableListView.getPackedPositionType(0L)).intern());
        }
        byte[] data = new byte[dataLength];
        this.byteBuffer.read(byteOffset() + 0, data, 0, dataLength);
        int next = sequence_ + 105;
        rotation_ = next % 128;
        int parity = next % 2;
        return data;
    }

    public final void setIntValue(int value) {
        int step = sequence_ + 35;
        rotation_ = step % 128;
        if (this.intBuffer != null) {
            try {
                this.intBuffer.dispose();
            } finally {
                this.intBuffer = null;
            }
            int next = sequence_ + 81;
            rotation_ = next % 128;
            int parity = next % 2;
        }
        this.intBuffer = new NativeHandle((long) ((Native.getNativeSize(int.class) * 1) + longOffset()));
        this.intBuffer.setInt(intOffset() + 0, value);
        NativeHandle pointer = this.intPointer;
        if (pointer != null) {
            try {
                pointer.dispose();
            } finally {
                this.intPointer = null;
            }
            int next = sequence_ + 7;
            rotation_ = next % 128;
            int parity = next % 2;
        }
        this.intPointer = newMaskedHandle(Pointer.nativeValue(this.intBuffer) + intOffset());
    }

    public final void allocateIntArray(int length) {
        this.count = length;
        NativeHandle array = this.intArray;
        if ((array != null ? 0 : 1) != 1) {
            int step = sequence_ + 107;
            rotation_ = step % 128;
            int parity = step % 2;
            try {
                if (parity == 0) {
                    array.dispose();
                } else {
                    array.dispose();
                }
            } finally {
                this.intArray = null;
            }
        }
        this.intArray = new NativeHandle((long) ((Native.getNativeSize(int.class) * length) + computeFlag()));
        NativeHandle pointer = this.intArrayPointer;
        if (pointer != null) {
            try {
                pointer.dispose();
            } finally {
                this.intArrayPointer = null;
            }
        }
        this.intArrayPointer = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        this.intArrayPointer.setPointer(0, new Pointer(Pointer.nativeValue(this.intArray) + ((long) arrayOffset())));
        NativeHandle encoded = this.intArrayHandle;
        if ((encoded != null ? '\u0016' : ')') != ')') {
            int step = sequence_ + 103;
            rotation_ = step % 128;
            int parity = step % 2;
            try {
                encoded.dispose();
            } finally {
                this.intArrayHandle = null;
            }
        }
        this.intArrayHandle = newXorHandle(Pointer.nativeValue(this.intArrayPointer));
    }

    public final void writeOutput(byte[] data) throws IOException {
        int i = rotation_ + 45;
        sequence_ = i % 128;
        if (i % 2 == 0) {
            allocateOutput(data.length);
            this.byteBuffer.write(byteOffset() + 0, data, 0, data.length);
            return;
        }
        allocateOutput(data.length);
        this.byteBuffer.write(byteOffset() + 0, data, 0, data.length);
    }

    protected final void releaseBytes() {
        NativeHandle buffer = this.byteBuffer;
        if ((buffer != null ? 19 : 0) == 19) {
            try {
                buffer.dispose();
            } finally {
                this.byteBuffer = null;
            }
        }
        NativeHandle pointer = this.bytePointer;
        if (pointer != null) {
            try {
                pointer.dispose();
            } finally {
                this.bytePointer = null;
            }
        }
        NativeHandle encoded = this.byteHandle;
        if (encoded != null) {
            int step = sequence_ + 13;
            rotation_ = step % 128;
            int parity = step % 2;
            try {
                encoded.dispose();
            } finally {
                this.byteHandle = null;
            }
        }
        int step = sequence_ + 123;
        rotation_ = step % 128;
        int parity = step % 2;
    }

    public final void allocateOutput(int length) {
        int step = rotation_ + 103;
        sequence_ = step % 128;
        int parity = step % 2;
        this.dataLength = length;
        NativeHandle buffer = this.byteBuffer;
        if ((buffer != null ? 0 : 1) != 1) {
            try {
                buffer.dispose();
            } finally {
                this.byteBuffer = null;
            }
        }
        this.byteBuffer = new NativeHandle((long) ((Native.getNativeSize(byte.class) * length) + tailSize()));
        NativeHandle pointer = this.bytePointer;
        if ((pointer != null ? 'U' : 26) == 'U') {
            try {
                pointer.dispose();
            } finally {
                this.bytePointer = null;
            }
        }
        this.bytePointer = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        this.bytePointer.setPointer(0, new Pointer(Pointer.nativeValue(this.byteBuffer) + ((long) byteOffset())));
        NativeHandle encoded = this.byteHandle;
        if (encoded != null) {
            int next = sequence_ + 85;
            rotation_ = next % 128;
            int nextParity = next % 2;
            try {
                encoded.dispose();
            } finally {
                this.byteHandle = null;
            }
            if (nextParity == 0) {
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        this.byteHandle = newHashedHandle(Pointer.nativeValue(this.bytePointer));
    }

    protected final void releaseIntArrays() {
        int step = sequence_ + 123;
        int next = step % 128;
        rotation_ = next;
        if (this.intArray != null) {
            next += 13;
            sequence_ = next % 128;
            int parity = next % 2;
            try {
                if (parity != 0) {
                    this.intArray.dispose();
                } else {
                    this.intArray.dispose();
                }
            } finally {
                this.intArray = null;
            }
        }
        NativeHandle pointer = this.intArrayPointer;
        if (pointer != null) {
            try {
                pointer.dispose();
            } finally {
                this.intArrayPointer = null;
            }
        }
        NativeHandle encoded = this.intArrayHandle;
        if (encoded != null) {
            int after = sequence_ + 1;
            rotation_ = after % 128;
            int afterParity = after % 2;
            try {
                encoded.dispose();
            } finally {
                this.intArrayHandle = null;
            }
        }
        int last = sequence_ + 101;
        rotation_ = last % 128;
        int lastParity = last % 2;
    }

    private static String decodeString(String str, int mask) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (ShuffleState.lock) {
            char[] partitioned = ShuffleState.partitionChars(cipherKey, chars, mask);
            ShuffleState.counter = 4;
            while (true) {
                int i = ShuffleState.counter;
                if (((i < partitioned.length ? (char) 4 : 23) != 4 ? i >= partitioned.length : i >= partitioned.length) || (i = ShuffleState.counter) == partitioned.length) {
                    return new String(partitioned, 4, partitioned.length - 4);
                }
                ShuffleState.limit = i - 4;
                int position = ShuffleState.counter;
                partitioned[position] = (char) ((partitioned[position % 4] ^ partitioned[position]) ^ ((int) (((long) ShuffleState.limit) * cipherKey)));
                ShuffleState.counter++;
            }
        }
    }

    public final void writeIntArray(int[] values) throws IOException {
        int i = rotation_ + 57;
        sequence_ = i % 128;
        int parity = i % 2;
        allocateIntArray(values.length);
        this.intArray.write(arrayOffset() + 0, values, 0, values.length);
        int next = rotation_ + 17;
        sequence_ = next % 128;
        int nextParity = next % 2;
    }

    // Stores the address XOR-ed with a fixed key
    private NativeHandle newKeyedHandle(long address) {
        NativeHandle nativeHandle = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        nativeHandle.setLong(0, address ^ 0x5a4f9477L);
        int i = sequence_ + 21;
        rotation_ = i % 128;
        int parity = i % 2;
        return nativeHandle;
    }

    // Scrambles the address bytes with a rolling key before storing them
    private NativeHandle newEncodedHandle(long address) {
        int key = 128865453;
        NativeHandle nativeHandle = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int index = 0;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int step = sequence_ + 19;
            int next = rotation_ = step % 128;
            int parity = step % 2;
            int shift = index * 8;
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            index++;
            int after = next + 45;
            sequence_ = after % 128;
            int afterParity = after % 2;
        }
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int step = sequence_ + 67;
            rotation_ = step % 128;
            int parity = step % 2;
            int inverted = ~(bytes[i] & 0xff);
            bytes[i] ^= (byte) (key & 0xff);
            int shifted = key << i % (Native.getNativeSize(int.class) * 8);
            key = (key >>> Native.getNativeSize(int.class) * 8 - 1 - i % (Native.getNativeSize(int.class) * 8) | shifted) * inverted;
        }
        long value = 0L;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            value |= (long) (bytes[i] & 0xff) << i * 8;
        }
        nativeHandle.setLong(0, value);
        return nativeHandle;
    }

    // Scrambles the address bytes with a rolling key before storing them
    private NativeHandle newHashedHandle(long address) {
        int key = 2140279820;
        NativeHandle nativeHandle = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int index = 0;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int shift = index * 8;
            bytes[index] = (byte) (int) ((255L << shift & address) >> shift);
            index++;
            int step = sequence_ + 67;
            rotation_ = step % 128;
            int parity = step % 2;
        }
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int step = rotation_ + 7;
            sequence_ = step % 128;
            int parity = step % 2;
            int inverted = ~(bytes[i] & 0xff);
            bytes[i] ^= (byte) (key & 0xff);
            int shifted = key << i % (Native.getNativeSize(int.class) * 8);
            key = (key >>> Native.getNativeSize(int.class) * 8 - 1 - i % (Native.getNativeSize(int.class) * 8) | shifted) * inverted;
        }
        int step = sequence_ + 59;
        rotation_ = step % 128;
        int parity = step % 2;
        long value = 0L;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            value |= (long) (bytes[i] & 0xff) << i * 8;
        }
        nativeHandle.setLong(0, value);
        return nativeHandle;
    }

    // Stores the address XOR-ed with a fixed key
    private NativeHandle newXorHandle(long address) {
        NativeHandle nativeHandle = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        nativeHandle.setLong(0, address ^ 0x18c8b2b1L);
        int i = rotation_ + 99;
        sequence_ = i % 128;
        int parity = i % 2;
        return nativeHandle;
    }

    // Scrambles the address bytes with a rolling key before storing them
    private NativeHandle newMaskedHandle(long address) {
        int key = 753980482;
        NativeHandle nativeHandle = new NativeHandle((long) (Native.getNativeSize(long.class) * 1));
        byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        int step = rotation_ + 69;
        sequence_ = step % 128;
        int parity = step % 2;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int shift = i * 8;
            bytes[i] = (byte) (int) ((255L << shift & address) >> shift);
        }
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            int mixStep = sequence_ + 53;
            rotation_ = mixStep % 128;
            int mixParity = mixStep % 2;
            int inverted = ~(bytes[i] & 0xff);
            bytes[i] ^= (byte) (key & 0xff);
            int shifted = key << i % (Native.getNativeSize(int.class) * 8);
            key = (key >>> Native.getNativeSize(int.class) * 8 - 1 - i % (Native.getNativeSize(int.class) * 8) | shifted) * inverted;
        }
        long value = 0L;
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            value |= (long) (bytes[i] & 0xff) << i * 8;
        }
        nativeHandle.setLong(0, value);
        int last = sequence_ + 67;
        rotation_ = last % 128;
        int lastParity = last % 2;
        return nativeHandle;
    }

    private int tailSize() {
        int i = sequence_ + 43;
        rotation_ = i % 128;
        int parity = i % 2;
        int next = sequence_ + 65;
        rotation_ = next % 128;
        int nextParity = next % 2;
        return 125;
    }

    private int headerSize() {
        int base = sequence_;
        int i = base + 5;
        rotation_ = i % 128;
        int parity = i % 2;
        int next = base + 105;
        rotation_ = next % 128;
        if (next % 2 != 0) {
            return 149;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private int offsetB() {
        int i = rotation_ + 121;
        sequence_ = i % 128;
        if (i % 2 == 0) {
            return 98;
        }
        return 15;
    }

    private int prefixSize() {
        int i = sequence_ + 89;
        rotation_ = i % 128;
        int parity = i % 2;
        int next = i + 5;
        sequence_ = next % 128;
        int nextParity = next % 2;
        return 115;
    }

    private int computeFlag() {
        int i = sequence_ + 41;
        rotation_ = i % 128;
        boolean z = false;
        if (i % 2 == 0) {
            z = true;
        }
        int marker = 47;
        if (z) {
            marker = 7;
        }
        int size = 113;
        if (marker != 47) {
            size = 91;
        }
        int next = rotation_ + 67;
        sequence_ = next % 128;
        int parity = next % 2;
        return size;
    }

    private int longOffset() {
        int i = rotation_ + 11;
        sequence_ = i % 128;
        int parity = i % 2;
        int next = i + 29;
        rotation_ = next % 128;
        int nextParity = next % 2;
        return 101;
    }

    private int intOffset() {
        int i = sequence_ + 39;
        rotation_ = i % 128;
        int parity = i % 2;
        int next = i + 45;
        sequence_ = next % 128;
        int nextParity = next % 2;
        return 84;
    }

    private int byteOffset() {
        int i = rotation_ + 23;
        sequence_ = i % 128;
        int parity = i % 2;
        int next = i + 41;
        rotation_ = next % 128;
        int nextParity = next % 2;
        return 96;
    }

    private int resultOffset() {
        int i = rotation_ + 71;
        sequence_ = i % 128;
        int parity = i % 2;
        int next = i + 47;
        rotation_ = next % 128;
        int nextParity = next % 2;
        return 80;
    }

    private int arrayOffset() {
        int i = rotation_ + 35;
        sequence_ = i % 128;
        boolean z = false;
        if ((i % 2 == 0 ? '2' : 'R') == 'R') {
            z = true;
        }
        if (z) {
            return 82;
        }
        return 74;
    }
}
