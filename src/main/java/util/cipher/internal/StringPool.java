/*
 * Supplies constant strings to JSON output: when the class loads, it fills a table of 33 strings
 * by decoding runs of an embedded byte array, and write emits the string stored at a given index.
 * The static block must call initData first, because decode reads both data and the keyBase value
 * that initData sets. The arguments for each decode call come from data entries and small
 * constants. After the static block, the table is only read, so every instance shares the same
 * contents.
 */
package util.cipher.internal;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class StringPool implements ChangeListener {
    /**
     * Filled by initData and null before it runs; decode takes a separate branch when it finds
     * data null.
     */
    public static byte[] data = null;
    /**
     * Starts at 0 and becomes 148 in initData; several decode calls derive their start offset from
     * it.
     */
    public static int keyBase;
    /**
     * Indexed by write; each of the 33 slots, 0 through 32, is assigned exactly once in the static
     * block.
     */
    private static final String[] strings;

    static {
        // initData overwrites this with 148, so the base read later in this block sees 148, not 0.
        keyBase = 0;
        initData();
        strings = new String[33];
        // Each group picks bytes from data as the length and first-byte keys and a short as the
        // start key, then stores the decoded string in one table slot.
        byte b2 = data[124];
        byte b3 = data[37];
        Object[] objArr = new Object[1];
        // With indexKey 284, decode starts reading deltas at data[4].
        decode(b2, b3, (short) 284, objArr);
        strings[12] = (String) objArr[0];
        byte b4 = data[52];
        byte b5 = data[7];
        Object[] objArr2 = new Object[1];
        decode(b4, b5, (short) 274, objArr2);
        strings[25] = (String) objArr2[0];
        byte b6 = data[14];
        byte b7 = data[37];
        Object[] objArr3 = new Object[1];
        decode(b6, b7, (short) 268, objArr3);
        strings[3] = (String) objArr3[0];
        byte b8 = data[14];
        byte b9 = data[10];
        Object[] objArr4 = new Object[1];
        decode(b8, b9, (short) 261, objArr4);
        strings[26] = (String) objArr4[0];
        byte b10 = data[1];
        int base = keyBase;
        // With keyBase 148, 148 | 106 is 254, so decoding starts at offset 288 - 254 = 34.
        short s2 = (short) (base | 106);
        Object[] objArr5 = new Object[1];
        // Passing the same byte as both keys ties the string length (19 minus it) to its first
        // byte (it plus 97).
        decode(b10, b10, s2, objArr5);
        strings[32] = (String) objArr5[0];
        byte b11 = data[10];
        byte b12 = data[23];
        Object[] objArr6 = new Object[1];
        decode(b11, b12, (short) (b12 | 239), objArr6);
        strings[6] = (String) objArr6[0];
        byte b13 = data[57];
        byte b14 = data[52];
        Object[] objArr7 = new Object[1];
        decode(b13, b14, (short) 227, objArr7);
        strings[20] = (String) objArr7[0];
        byte b15 = data[106];
        Object[] objArr8 = new Object[1];
        decode(b15, (byte) 22, (short) 219, objArr8);
        strings[29] = (String) objArr8[0];
        byte b16 = data[69];
        byte b17 = data[80];
        Object[] objArr9 = new Object[1];
        decode(b16, b17, (short) (base | 66), objArr9);
        strings[0] = (String) objArr9[0];
        byte b18 = data[57];
        byte b19 = data[10];
        Object[] objArr10 = new Object[1];
        decode(b18, b19, (short) (base | 64), objArr10);
        strings[23] = (String) objArr10[0];
        byte b20 = data[37];
        byte b21 = data[27];
        short s3 = (short) (b21 | 200);
        Object[] objArr11 = new Object[1];
        decode(b20, b21, s3, objArr11);
        strings[28] = (String) objArr11[0];
        byte b22 = data[29];
        byte b23 = data[10];
        Object[] objArr12 = new Object[1];
        decode(b22, b23, (short) (base | 40), objArr12);
        strings[17] = (String) objArr12[0];
        byte b24 = data[57];
        byte b25 = data[187];
        Object[] objArr13 = new Object[1];
        decode(b24, b25, (short) 179, objArr13);
        strings[24] = (String) objArr13[0];
        byte b26 = data[124];
        byte b27 = data[80];
        short s4 = (short) 171;
        Object[] objArr14 = new Object[1];
        decode(b26, b27, s4, objArr14);
        strings[10] = (String) objArr14[0];
        byte b28 = data[24];
        byte b29 = data[10];
        Object[] objArr15 = new Object[1];
        decode(b28, b29, (short) 161, objArr15);
        strings[15] = (String) objArr15[0];
        byte b30 = data[106];
        byte b31 = data[14];
        Object[] objArr16 = new Object[1];
        // base - 4 is 144, so this string's deltas start at offset 288 - 144 = 144.
        decode(b30, b31, (short) (base - 4), objArr16);
        strings[14] = (String) objArr16[0];
        byte b32 = data[10];
        byte b33 = data[92];
        Object[] objArr17 = new Object[1];
        decode(b32, b33, (short) 139, objArr17);
        strings[2] = (String) objArr17[0];
        byte b34 = data[14];
        byte b35 = data[80];
        Object[] objArr18 = new Object[1];
        decode(b34, b35, (short) (b35 | 112), objArr18);
        strings[7] = (String) objArr18[0];
        byte b36 = data[10];
        byte b37 = data[37];
        Object[] objArr19 = new Object[1];
        decode(b36, b37, (short) 120, objArr19);
        strings[30] = (String) objArr19[0];
        byte b38 = data[29];
        short s5 = (short) 108;
        Object[] objArr20 = new Object[1];
        decode(b38, (byte) 22, s5, objArr20);
        strings[27] = (String) objArr20[0];
        byte b39 = data[57];
        byte b40 = data[37];
        Object[] objArr21 = new Object[1];
        decode(b39, b40, (short) (b40 | 97), objArr21);
        strings[18] = (String) objArr21[0];
        byte b41 = data[3];
        byte b42 = data[23];
        Object[] objArr22 = new Object[1];
        decode(b41, b42, (short) (b42 | 91), objArr22);
        strings[4] = (String) objArr22[0];
        byte b43 = data[10];
        byte b44 = data[7];
        Object[] objArr23 = new Object[1];
        decode(b43, b44, (short) 80, objArr23);
        strings[1] = (String) objArr23[0];
        byte b45 = data[124];
        short s6 = (short) 68;
        Object[] objArr24 = new Object[1];
        decode(b45, b45, s6, objArr24);
        strings[22] = (String) objArr24[0];
        byte b46 = data[23];
        byte b47 = data[54];
        Object[] objArr25 = new Object[1];
        decode(b46, b47, (short) (b47 | 40), objArr25);
        strings[5] = (String) objArr25[0];
        byte b48 = data[29];
        byte b49 = data[80];
        // The start key is read from data itself, so changing one byte in the array can shift
        // where another string is read from.
        short s7 = (short) (data[236] - 1);
        Object[] objArr26 = new Object[1];
        decode(b48, b49, s7, objArr26);
        strings[31] = (String) objArr26[0];
        byte b50 = data[92];
        byte b51 = data[1];
        short s8 = (short) data[39];
        Object[] objArr27 = new Object[1];
        decode(b50, b51, s8, objArr27);
        strings[8] = (String) objArr27[0];
        byte b52 = data[52];
        short s9 = (short) 27;
        Object[] objArr28 = new Object[1];
        decode(b52, b52, s9, objArr28);
        strings[9] = (String) objArr28[0];
        byte b53 = data[57];
        byte b54 = data[52];
        short s10 = (short) (-data[126]);
        Object[] objArr29 = new Object[1];
        decode(b53, b54, s10, objArr29);
        strings[16] = (String) objArr29[0];
        byte b55 = data[92];
        byte b56 = data[23];
        short s11 = (short) data[106];
        Object[] objArr30 = new Object[1];
        decode(b55, b56, s11, objArr30);
        strings[13] = (String) objArr30[0];
        byte b57 = data[92];
        byte b58 = data[7];
        short s12 = (short) data[29];
        Object[] objArr31 = new Object[1];
        decode(b57, b58, s12, objArr31);
        strings[11] = (String) objArr31[0];
        byte b59 = data[106];
        byte b60 = (byte) (-data[186]);
        short s13 = (short) data[11];
        Object[] objArr32 = new Object[1];
        decode(b59, b60, s13, objArr32);
        strings[19] = (String) objArr32[0];
        byte b61 = data[3];
        byte b62 = data[37];
        short s14 = (short) data[23];
        Object[] objArr33 = new Object[1];
        decode(b61, b62, s14, objArr33);
        strings[21] = (String) objArr33[0];
    }

    @Override
    public final void write(JsonWriter writer, int index) throws IOException {
        // An index outside 0 to 32 throws ArrayIndexOutOfBoundsException; the stored String is
        // written as a JSON string value.
        writer.value(strings[index]);
    }

    /**
     * Package-private and reassigns both data and keyBase; calling it again after class load
     * replaces the array and resets keyBase to 148 but leaves the decoded strings untouched.
     */
    static void initData() {
        data = new byte[]{32, 3, -115, 7, -14, -1, -8, 17, -4, -19, 6, 5, -16, -2, 11, -4, -4, -8, -1, -7, -14, -1, -8, 0, 1, 1, -9, 4, -14, 9, -12, 1, -7, 5, -3, -11, 3, 2, -1, 31, -52, 1, -2, 11, -11, 9, -8, 2, -16, -3, -18, 1, 12, -5, 18, -19, -26, 10, 6, -11, -8, 10, -8, -14, -3, 0, 7, -9, 9, 16, -2, -8, -3, -15, 5, -7, 0, -12, 6, -13, 15, -17, 6, -19, -15, -2, 1, -5, 17, -7, -3, -16, 14, -17, 7, -9, -6, 9, -8, -1, 0, -17, 44, -37, -5, -10, 13, -15, -3, 0, 12, -15, 36, -31, -6, 2, -13, 9, -15, 7, -8, 9, 25, -39, 8, -3, -21, 0, -17, 45, -43, -6, 1, 1, -2, -3, 6, -11, -8, 30, -29, 2, 4, -11, 1, -6, 2, -13, -1, -1, 0, 1, -7, 7, 19, -19, -26, 10, 6, -11, -8, -7, 1, 13, -7, 5, -20, 12, -20, 1, -2, 11, -11, -8, 49, -46, -4, -8, 5, -8, 12, -13, 10, 2, -16, 15, -24, 20, -13, -14, -8, 5, -8, 0, 7, 2, -16, -4, -2, -4, -16, -2, 18, -23, 3, 2, 4, -11, 11, -3, -14, 11, -16, 9, 7, -23, 3, 2, 4, -11, -12, -2, -4, 14, -15, 36, -31, -6, 2, -13, 12, -17, 30, -19, -21, 2, 41, -44, 30, -20, -9, 5, 0, -19, 17, -3, -12, 5, 9, -15, 7, -8, 9, 14, -39, 7, 9, 1, -10, -5, -15, -4, -1, -8, 10, -6, -15, 6, -15, 13, -7, 5, -15, -8, -1, -5, -19, 7, -10, 7, -12, 6, -16, 18, 2, -19, 4, -15, -20, 1, -2, 11, -11, 9, -24, 52, -46, 9, -3};
        keyBase = 148;
    }

    // Rebuilds a string from the delta-encoded bytes in data, starting at 288 - indexKey.
    private static void decode(short lengthKey, byte startKey, short indexKey, Object[] out) {
        // Offset into data where the deltas start; for example, indexKey 284 gives 4.
        int index = 288 - indexKey;
        byte[] source = data;
        // Output byte count. A length of 0 makes the first store throw
        // ArrayIndexOutOfBoundsException, and a negative length fails at allocation with
        // NegativeArraySizeException.
        int length = 19 - lengthKey;
        // First output byte; only its low 8 bits are kept when stored.
        int first = startKey + 97;
        byte[] result = new byte[length];
        int pos = -1;
        int last = length - 1;
        int value;
        int step;
        // This branch runs only when data is null; every call in the static block follows
        // initData, so those calls take the else branch.
        if (source == null) {
            step = first;
            value = last;
        } else {
            pos++;
            result[pos] = (byte) first;
            // A one-byte string ends here without reading any delta.
            if (pos == last) {
                out[0] = new String(result, 0);
                return;
            }
            step = source[index];
            value = first;
        }
        while (true) {
            index++;
            // Each next byte is the previous value minus the delta minus 2; for example, previous
            // 100 and delta -5 give 100 + 5 - 2 = 103.
            value = value + -step - 2;
            pos++;
            // Only the low 8 bits are stored, while value keeps running as an int, so later bytes
            // build on the untruncated sum.
            result[pos] = (byte) value;
            if (pos == last) {
                break;
            }
            step = source[index];
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the char (b
        // & 0xff).
        out[0] = new String(result, 0);
    }
}
