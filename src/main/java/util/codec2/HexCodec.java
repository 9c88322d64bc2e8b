/*
 * Converts bytes to lowercase hex digits and hex text back to bytes. The constructor fills
 * reverseTable from hexDigits; encode splits input into chunks that encodeChunk writes into a
 * 72-byte buffer before they go to the stream. decode checks its arguments and turns each pair of
 * chars into one byte through reverseTable. Every error path builds its message through toText,
 * which deciphers a char array with the four static key chars under a shared lock.
 */
package util.codec2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.OutputStream;

import util.tls.codec.TextLock;

/**
 * 十六进制编解码。
 */
public final class HexCodec
{
    /**
     * Key chars for toText's cipher: key0 and key1 feed the update of pair[0], key2 and key3 that
     * of pair[1]; they are public and mutable, and toText reads them on every round.
     */
    public static char key3 = '\u76a0';
    private static int stateA;
    public static char key1 = '\ub757';
    private static int stateB = 1;
    public static char key2 = '\uf9c9';
    public static char key0 = '\u00ce';

    protected final byte[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // 保存每个十六进制字符（0, 1, ... A, B, ... ,F）对应的数值
    protected final byte[] reverseTable = new byte[128];

    // Decrypts an embedded string, two chars at a time, with a 16-round TEA-style cipher.
    private static void toText(String s, int length, Object[] result) {
        // Works on pairs of chars: each 16-round loop undoes the cipher on two chars while sum
        // drops by 40503 per round, and the lock guards the shared TextLock.cursor. Each step
        // reads two chars, so the input needs an even count; only the first length chars become
        // the string.
        char[] chars = s != null ? s.toCharArray() : null;
        String text;
        synchronized (TextLock.lock) {
            char[] plain = new char[chars.length];
            TextLock.cursor = 0;
            char[] pair = new char[2];
            while (TextLock.cursor < chars.length) {
                int index = TextLock.cursor;
                pair[0] = chars[index];
                index++;
                pair[1] = chars[index];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    pair[1] -= (pair[0] + sum) ^ ((pair[0] << 4) + key2) ^ ((pair[0] >>> 5) + key3);
                    pair[0] -= (pair[1] + sum) ^ ((pair[1] << 4) + key0) ^ ((pair[1] >>> 5) + key1);
                    sum -= 40503;
                }
                int position = TextLock.cursor;
                plain[position] = pair[0];
                plain[position + 1] = pair[1];
                TextLock.cursor = position + 2;
            }
            text = new String(plain, 0, length);
        }
        result[0] = text;
    }

    public HexCodec()
    {
        initTables();
    }

    private void initTables()
    {
        // The parity of the shared counter decides whether the -1 fill starts at index 0 or 1.
        int next = stateA + 63;
        stateB = next % 128;
        int offset = next % 2 == 0 ? 1 : 0;
        for (; offset < reverseTable.length; offset++) {
            reverseTable[offset] = -1;
            int step = stateB + 29;
            stateA = step % 128;
        }
        int after = stateA + 51;
        stateB = after % 128;
        // Maps each lowercase digit char to its value, e.g. reverseTable['c'] = 12; the lines
        // after give 'A' to 'F' the same values, so decoding accepts either case.
        for (int digit = 0; digit < hexDigits.length; digit++) {
            reverseTable[hexDigits[digit]] = (byte) digit;
        }
        reverseTable['A'] = reverseTable['a'];
        reverseTable['B'] = reverseTable['b'];
        reverseTable['C'] = reverseTable['c'];
        reverseTable['D'] = reverseTable['d'];
        reverseTable['E'] = reverseTable['e'];
        reverseTable['F'] = reverseTable['f'];
    }

    /**
     * @param in 要编码的数据
     * @param offset 在数据中的编码开始位置。
     * @param length 要编码的数据长度。
     */
    private int encodeChunk(byte[] in, int offset, int length, byte[] out, int outOffset) throws IOException
    {
        // Writes two hex chars per input byte, high nibble first, and returns 2 * length, e.g.
        // 0xA5 becomes 'a' then '5'.
        int end = length + offset;
        int written = 0;
        for (; offset < end; offset++) {
            int next = stateA + 121;
            stateB = next % 128;
            // & 0xff turns the signed byte into 0 to 255, so >>> 4 yields the high nibble.
            int val = in[offset] & 0xff;
            out[written++] = hexDigits[val >>> 4];
            out[written++] = hexDigits[val & 0xf];
        }
        int after = stateB + 81;
        stateA = after % 128;
        return written - 0;
    }

    public final int encode(byte[] in, int offset, int length, OutputStream out) throws IOException
    {
        int next = stateA + 121;
        stateB = next % 128;
        // 72 bytes hold the hex of the largest chunk, 36 input bytes.
        byte[] buffer = new byte[72];
        while (length > 0)
        {
            int step = stateA + 81;
            stateB = step % 128;
            // Chunk size follows the parity of the shared counter. In the 36-byte branch, 100
            // input bytes go out as chunks of 36, 36 and 28 while length falls to 0.
            if (step % 2 == 0) {
                int size = Math.min(26, length);
                out.write(buffer, 1, encodeChunk(in, offset, size, buffer, 1));
                offset += size;
                length %= size;
            } else {
                int size = Math.min(36, length);
                out.write(buffer, 0, encodeChunk(in, offset, size, buffer, 0));
                offset += size;
                length -= size;
            }
            int after = stateA + 7;
            stateB = after % 128;
        }
        return length * 2;
    }

    final byte[] decode(String in, int offset, int length) throws IOException
    {
        int next = stateB + 43;
        stateA = next % 128;
        // Checks run in this order: null input throws NullPointerException, a length below 0 or
        // above in.length() throws IndexOutOfBoundsException, and an odd length throws
        // IOException; each message comes from toText.
        if (in != null) {
            if (length >= 0 && in.length() - length >= 0) {
                if ((length & 1) == 0) {
                    int size = length >>> 1;
                    byte[] out = new byte[size];
                    int i = 0;
                    int position = 0;
                    while (true) {
                        if (i >= size) {
                            return out;
                        }
                        int step = stateB + 45;
                        stateA = step % 128;
                        int b;
                        if (step % 2 != 0) {
                            int second = position + 74;
                            byte high = reverseTable[in.charAt(position)];
                            position = second + 45;
                            b = high >> 2 | reverseTable[in.charAt(second)];
                            if (b < 0) {
                                break;
                            }
                        } else {
                            // Two chars make one byte: the high digit shifted left four bits, ORed
                            // with the low digit, so "7f" gives 7 << 4 | 15 = 127.
                            int second = position + 1;
                            byte high = reverseTable[in.charAt(position)];
                            position = second + 1;
                            b = high << 4 | reverseTable[in.charAt(second)];
                            // A -1 from either lookup makes the int negative (-1 << 4 is -16, and
                            // ORing -1 gives -1), so any non-hex char ends the loop and reaches
                            // the IOException below.
                            if (b < 0) {
                                break;
                            }
                        }
                        out[i] = (byte) b;
                        i++;
                    }
                    // The length passed to toText is 43 adjusted by the sign of the scroll
                    // friction.
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int textLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 43;
                    Object[] result = new Object[1];
                    toText("",
                            textLength, result);
                    String message = ((String) result[0]).intern();
                    throw new IOException(message);
                }
                int textLength = 61 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] result = new Object[1];
                toText("",
                        textLength, result);
                String message = ((String) result[0]).intern();
                throw new IOException(message);
            }
            int textLength = 38 - Gravity.getAbsoluteGravity(0, 0);
            Object[] result = new Object[1];
            toText("",
                    textLength, result);
            String message = ((String) result[0]).intern();
            throw new IndexOutOfBoundsException(message);
        }
        int textLength = 20 - View.MeasureSpec.getMode(0);
        Object[] result = new Object[1];
        toText("",
                textLength, result);
        String message = ((String) result[0]).intern();
        throw new NullPointerException(message);
    }
}
