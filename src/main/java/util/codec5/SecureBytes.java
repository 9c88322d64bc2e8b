package util.codec5;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import util.tls.codec.MixedConstants;

public final class SecureBytes {
    public static char[] scrambleTable;
    public static char scrambleModulus;
    private static int counterA = 1;
    private static final char[] HEX_DIGITS;
    private static int counterB;

    static {
        initTables();
        byte key = (byte) (TextUtils.getOffsetAfter("", 0) + 21);
        int length = 16 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] decoded = new Object[1];
        decodeString("", key, length, decoded);
        HEX_DIGITS = ((String) decoded[0]).intern().toCharArray();
        int step = counterA + 35;
        counterB = step % 128;
        int parity = step % 2;
    }

    public static void wipeAll(@Nullable byte[][] arrays) {
        if (arrays != null && arrays.length > 0) {
            int step = counterB + 69;
            counterA = step % 128;
            int parity = step % 2;
            int index = 0;
            while (index < arrays.length) {
                step = counterB + 65;
                counterA = step % 128;
                if (step % 2 == 0) {
                    wipe(arrays[index]);
                    arrays[index] = null;
                    index += 87;
                } else {
                    wipe(arrays[index]);
                    arrays[index] = null;
                    index++;
                }
                step = counterB + 103;
                counterA = step % 128;
                parity = step % 2;
            }
        }
    }

    public static byte[] intBytes(int value) {
        int step = counterB + 85;
        counterA = step % 128;
        int parity = step % 2;
        byte[] bytes = fillIntBytes(value, new byte[4], 0);
        step = counterA + 1;
        counterB = step % 128;
        parity = step % 2;
        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        int step = counterB + 91;
        counterA = step % 128;
        if (bytes != null) {
            String hex = toHex(bytes, 0, bytes.length);
            step = counterB + 99;
            counterA = step % 128;
            int parity = step % 2;
            return hex;
        }
        return null;
    }

    public static char[] toChars(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int index = 0;
        while (index < bytes.length) {
            int current = counterA;
            int step = current + 5;
            counterB = step % 128;
            int parity = step % 2;
            chars[index] = (char) bytes[index];
            index++;
            step = current + 99;
            counterB = step % 128;
            parity = step % 2;
        }
        return chars;
    }

    public static long bytesToLong(byte[] bytes) {
        int step = counterB + 99;
        counterA = step % 128;
        ByteBuffer buffer = ByteBuffer.allocate(step % 2 == 0 ? 124 : 8);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        long value = buffer.getLong();
        step = counterA + 43;
        counterB = step % 128;
        int parity = step % 2;
        return value;
    }

    public static String toHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            int step = counterB + 83;
            counterA = step % 128;
            int parity = step % 2;
            return null;
        }
        int required = length;
        int index = 0;
        if (bytes.length >= required) {
            char[] hex = new char[length * 2];
            while (index < length) {
                int value = bytes[index] & 0xff;
                int position = index * 2;
                char[] digits = HEX_DIGITS;
                hex[position] = digits[value >>> 4];
                hex[position + 1] = digits[value & 0xf];
                index++;
                int step = counterB + 43;
                counterA = step % 128;
                int parity = step % 2;
            }
            return new String(hex);
        }
        StringBuilder builder = new StringBuilder();
        long threadTime = SystemClock.currentThreadTimeMillis();
        byte key = (byte) (18 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
        int keyLength = (android.os.Process.myPid() >> 22) + 29;
        Object[] decoded = new Object[1];
        decodeString("", key, keyLength, decoded);
        StringBuilder prefix = builder.append(((String) decoded[0]).intern()).append(bytes.length);
        byte key1 = (byte) (101 - (byte) KeyEvent.getModifierMetaStateMask());
        long elapsed = SystemClock.elapsedRealtime();
        int keyLength1 = (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 13;
        Object[] decoded1 = new Object[1];
        decodeString("", key1, keyLength1, decoded1);
        String message = prefix.append(((String) decoded1[0]).intern()).append(required).toString();
        throw new IllegalArgumentException(message);
    }

    public static void wipeChars(@Nullable char[] chars) {
        int step = counterA + 113;
        int next = step % 128;
        counterB = next;
        int parity = step % 2;
        if (chars != null) {
            next += 49;
            counterA = next % 128;
            if (chars.length > 0) {
                Arrays.fill(chars, '\0');
            }
        }
        step = counterB + 35;
        counterA = step % 128;
        parity = step % 2;
    }

    private static byte[] fillIntBytes(int value, byte[] bytes, int offset) {
        int current = counterA;
        int step = current + 35;
        counterB = step % 128;
        int parity = step % 2;
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >> 8);
        bytes[2] = (byte) (value >> 16);
        bytes[3] = (byte) (value >> 24);
        step = current + 95;
        counterB = step % 128;
        parity = step % 2;
        return bytes;
    }

    public static void wipe(@Nullable byte[] bytes) {
        int current = counterA;
        int step = current + 117;
        counterB = step % 128;
        int parity = step % 2;
        if (bytes == null || bytes.length <= 0) {
            return;
        }
        current += 19;
        counterB = current % 128;
        parity = current % 2;
        Arrays.fill(bytes, (byte) 0);
    }

    public static byte[] hexToBytes(String hex) {
        int step = counterA + 103;
        int next = step % 128;
        counterB = next;
        if (hex == null) {
            next += 5;
            counterA = next % 128;
            if (next % 2 != 0) {
                return null;
            }
            throw new NullPointerException();
        }
        int remainder = hex.length() % 2;
        if (remainder == 0) {
            byte key = (byte) (117 - (android.os.Process.myPid() >> 22));
            int keyLength = 12 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] decoded = new Object[1];
            decodeString("", key, keyLength, decoded);
            if (hex.matches(((String) decoded[0]).intern())) {
                char[] chars = hex.toCharArray();
                int count = chars.length / 2;
                byte[] bytes = new byte[count];
                int index = 0;
                while (index < count) {
                    int loopStep = counterA + 97;
                    counterB = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        bytes[index] = (byte) ((Character.getNumericValue(chars[index / 5]) >>> 67)
                                * Character.getNumericValue(chars[index % 3 >> 0]));
                        index += 126;
                        continue;
                    }
                    int position = index * 2;
                    bytes[index] = (byte) (Character.getNumericValue(chars[position]) * 16
                            + Character.getNumericValue(chars[position + 1]));
                    index++;
                }
                int endStep = counterB + 89;
                counterA = endStep % 128;
                if (endStep % 2 != 0) {
                    return bytes;
                }
                throw new NullPointerException();
            }
            byte key1 = (byte) (View.resolveSizeAndState(0, 0, 0) + 46);
            int keyLength1 = 38 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] decoded1 = new Object[1];
            decodeString("", key1, keyLength1, decoded1);
            String message = ((String) decoded1[0]).intern();
            throw new IllegalArgumentException(message);
        }
        byte key = (byte) (KeyEvent.getDeadChar(0, 0) + 119);
        int keyLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 29;
        Object[] decoded = new Object[1];
        decodeString("", key, keyLength, decoded);
        String message = ((String) decoded[0]).intern();
        throw new IllegalArgumentException(message);
    }

    public static void wipeCollection(@Nullable Collection<byte[]> collection) {
        if (collection != null) {
            int step = counterB + 123;
            counterA = step % 128;
            int parity = step % 2;
            if (!collection.isEmpty()) {
                Iterator<byte[]> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    step = counterA + 27;
                    counterB = step % 128;
                    parity = step % 2;
                    wipe(iterator.next());
                }
                collection.clear();
            }
        }
    }

    public static byte[] longToBytes(long value) {
        int step = counterA + 65;
        counterB = step % 128;
        int parity = step % 2;
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(value);
        byte[] bytes = buffer.array();
        step = counterA + 87;
        counterB = step % 128;
        parity = step % 2;
        return bytes;
    }

    // Decodes a string by digraph substitution over scrambleTable followed by an XOR mask.
    private static void decodeString(String encoded, byte key, int length, Object[] out) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (MixedConstants.lock) {
            char[] table = scrambleTable;
            char modulus = scrambleModulus;
            char[] output = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (input[pairedLength] - key);
            } else {
                pairedLength = length;
            }
            if (pairedLength > 1) {
                MixedConstants.index = 0;
                while (true) {
                    int index = MixedConstants.index;
                    if (index >= pairedLength) {
                        break;
                    }
                    MixedConstants.first = input[index];
                    MixedConstants.second = input[MixedConstants.index + 1];
                    if (MixedConstants.first == MixedConstants.second) {
                        output[MixedConstants.index] = (char) (MixedConstants.first - key);
                        output[MixedConstants.index + 1] = (char) (MixedConstants.second - key);
                    } else {
                        MixedConstants.firstRow = MixedConstants.first / modulus;
                        MixedConstants.firstColumn = MixedConstants.first % modulus;
                        MixedConstants.secondRow = MixedConstants.second / modulus;
                        MixedConstants.secondColumn = MixedConstants.second % modulus;
                        if (MixedConstants.firstColumn == MixedConstants.secondColumn) {
                            MixedConstants.firstRow = (MixedConstants.firstRow + modulus - 1) % modulus;
                            MixedConstants.secondRow = (MixedConstants.secondRow + modulus - 1) % modulus;
                            int firstCell = MixedConstants.firstRow * modulus + MixedConstants.firstColumn;
                            int secondCell = MixedConstants.secondRow * modulus + MixedConstants.secondColumn;
                            int position = MixedConstants.index;
                            output[position] = table[firstCell];
                            output[position + 1] = table[secondCell];
                        } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
                            MixedConstants.firstColumn = (MixedConstants.firstColumn + modulus - 1) % modulus;
                            MixedConstants.secondColumn = (MixedConstants.secondColumn + modulus - 1) % modulus;
                            int firstCell = MixedConstants.firstRow * modulus + MixedConstants.firstColumn;
                            int secondCell = MixedConstants.secondRow * modulus + MixedConstants.secondColumn;
                            int position = MixedConstants.index;
                            output[position] = table[firstCell];
                            output[position + 1] = table[secondCell];
                        } else {
                            int firstCell = MixedConstants.firstRow * modulus + MixedConstants.secondColumn;
                            int secondCell = MixedConstants.secondRow * modulus + MixedConstants.firstColumn;
                            int position = MixedConstants.index;
                            output[position] = table[firstCell];
                            output[position + 1] = table[secondCell];
                        }
                    }
                    MixedConstants.index += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359a;
            }
            result = new String(output);
        }
        out[0] = result;
    }

    static void initTables() {
        scrambleTable = new char[]{};
        scrambleModulus = '\u0007';
    }
}
