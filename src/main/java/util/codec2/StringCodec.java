/*
 * Static front end for hex encoding and decoding through one HexCodec, created at class load after
 * initKey sets key. decodeHex and hexEncodeBytes wrap any failure in DecodeException or
 * CodecException, with a message made of toText's output followed by the cause's message.
 * hexEncode returns the hex digits as bytes, and hexEncodeToString turns the same bytes into a
 * String through textOf.
 */
package util.codec2;

import android.text.AndroidCharacter;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

import util.tls.codec.ShuffleTables;

/**
 * 字符串编码解码器。
 */
public final class StringCodec
{
    private static int stateA = 0;
    private static int stateB = 1;

    static void initKey() {
        key = -1330096672375752523L;
    }

    /**
     * Seed for ShuffleTables.shuffle and the XOR mask in toText; the static initializer sets it
     * through initKey before hexCodec is built, and it is public and mutable.
     */
    public static long key;

    // 十六进制编解码器。
    private static final HexCodec hexCodec;

    static {
        initKey();
        hexCodec = new HexCodec();
        int next = stateB + 49;
        stateA = next % 128;
    }

    public static byte[] decodeHex(String s)
    {
        int next = stateB + 77;
        stateA = next % 128;
        byte[] decoded;
        try {
            // s.length() runs inside the try, so a null s also surfaces as DecodeException rather
            // than a bare NullPointerException.
            decoded = hexCodec.decode(s, 0, s.length());
        }
        catch (Exception e)
        {
            StringBuilder builder = new StringBuilder();
            int length = -TextUtils.indexOf("", '0');
            Object[] result = new Object[1];
            toText("",
                    length, result);
            String message = builder.append(((String) result[0]).intern()).append(e.getMessage()).toString();
            throw new DecodeException(message, e);
        }
        int after = stateB + 19;
        stateA = after % 128;
        return decoded;
    }

    public static byte[] hexEncode(byte[] bytes)
    {
        int next = stateA + 37;
        stateB = next % 128;
        byte[] encoded = hexEncodeBytes(bytes, 0, bytes.length);
        int after = stateA + 101;
        stateB = after % 128;
        return encoded;
    }

    public static String hexEncodeToString(byte[] bytes)
    {
        int next = stateA + 5;
        stateB = next % 128;
        // textOf encodes the first len bytes, here the whole array, then builds a String of one
        // char per byte.
        String text = textOf(bytes, next % 2 == 0 ? 1 : 0, bytes.length);
        int after = stateB + 69;
        stateA = after % 128;
        return text;
    }

    private static String textOf(byte[] bytes, int flag, int len)
    {
        int next = stateB + 21;
        stateA = next % 128;
        byte[] encoded = hexEncodeBytes(bytes, 0, len);
        // Hex output is ASCII, so each byte becomes one char, e.g. bytes 0x61 0x35 give "a5".
        String text = org.bouncycastle.util.Strings.fromByteArray(encoded);
        int after = stateB + 107;
        stateA = after % 128;
        return text;
    }

    private static byte[] hexEncodeBytes(byte[] bytes, int from, int len)
    {
        ByteArrayOutputStream encOut = new ByteArrayOutputStream();

        try
        {
            // Any exception from encode is wrapped in CodecException, which carries it as the
            // cause.
            hexCodec.encode(bytes, from, len, encOut);
        }
        catch (Exception e)
        {
            StringBuilder builder = new StringBuilder();
            int length = AndroidCharacter.getMirror('0') - 47;
            Object[] result = new Object[1];
            toText("",
                    length, result);
            String message = builder.append(((String) result[0]).intern()).append(e.getMessage()).toString();
            throw new CodecException(message, e);
        }

        int next = stateA + 17;
        stateB = next % 128;
        byte[] encoded = encOut.toByteArray();
        int after = stateA + 45;
        stateB = after % 128;
        return encoded;
    }

    // Decrypts an embedded string; the first four chars of the unscrambled buffer are the XOR seed and are dropped.
    private static void toText(String s, int length, Object[] result) {
        // Locks tableLock because cursor and step are shared static fields. Each char from index 4
        // on is XORed with one of the four seed chars, chosen by position % 4, and with step * key
        // cut to 16 bits; position 5 uses buf[1] and 1 * key.
        char[] chars = s != null ? s.toCharArray() : null;
        String text;
        synchronized (ShuffleTables.tableLock) {
            char[] buf = ShuffleTables.shuffle(key, chars, length);
            ShuffleTables.cursor = 4;
            while (ShuffleTables.cursor < buf.length) {
                ShuffleTables.step = ShuffleTables.cursor - 4;
                int position = ShuffleTables.cursor;
                buf[position] = (char) (buf[position] ^ buf[position % 4] ^ ShuffleTables.step * key);
                ShuffleTables.cursor++;
            }
            text = new String(buf, 4, buf.length - 4);
        }
        result[0] = text;
    }
}
