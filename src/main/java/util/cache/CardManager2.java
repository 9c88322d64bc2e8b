/*
 * Keeps card-related byte values in the inherited encrypted store under keys that are rebuilt at
 * run time from a static byte table. The static initializer fills the tables with initTables
 * before calling decode, since decode reads byteTable, keyStep, keyOffset and charBase. Each
 * public method builds its own key the same way and then calls get, put or contains from the
 * superclass; updateRenewCardSyncTime writes through saveValue. Two static counters are stepped
 * modulo 128 on each call, and some methods pick a branch from the parity of the stepped value.
 */
package util.cache;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.tls.codec.CharConstants;
import util.tls.encoding.ByteEncoder;

public final class CardManager2 extends EncryptedStore {
    /**
     * Counters stepped by fixed amounts in each method; reducing modulo 128 keeps them in 0 to
     * 127.
     */
    private static int counterA = 1;
    private static int counterB = 0;
    /**
     * Key string built once during class initialization and interned.
     */
    private static final String decodedName;
    public static int keyOffset;
    public static int keyStep;
    public static byte[] byteTable;
    public static short[] shortTable;
    public static int charBase;

    private CardManager2(@NonNull Context context) throws ApiException2 {
        super(context);
    }

    static {
        // Must run first, because decode indexes byteTable and adds keyStep, keyOffset and
        // charBase, which initTables sets.
        initTables();
        // The platform values shifted right by 16 are small, so the shifts yield 0 and the
        // arguments reduce to constants: base 301728184, seed -5 (indexOf on an empty string is
        // -1), value 0, key 0 and group -770459885.
        int baseChar = 301728184 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int seed = -6 - TextUtils.indexOf("", '0', 0);
        short value = (short) (KeyEvent.getMaxKeyCode() >> 16);
        byte initKey = (byte) ExpandableListView.getPackedPositionGroup(0L);
        int groupKey = Color.argb(0, 0, 0, 0) - 770459885;
        Object[] output = new Object[1];
        decode(baseChar, seed, value, initKey, groupKey, output);
        decodedName = ((String) output[0]).intern();
        int next = counterA + 25;
        counterB = next % 128;
        int parity = next % 2;
    }

    /**
     * Stores request under the decoded key and returns what put reports. A null request is
     * passed through unchanged.
     */
    private boolean saveValue(@Nullable byte[] request) throws ApiException2 {
        int next = counterA + 15;
        counterB = next % 128;
        int parity = next % 2;
        int baseChar = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 301728184;
        int seed = TextUtils.getOffsetBefore("", 0) - 5;
        short value = (short) (-1 - TextUtils.indexOf("", '0'));
        byte initKey = (byte) (KeyEvent.getMaxKeyCode() >> 16);
        int groupKey = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 770459885;
        Object[] output = new Object[1];
        decode(baseChar, seed, value, initKey, groupKey, output);
        // The key is interned so equal keys share one String instance; put's boolean is returned
        // unchanged.
        boolean result = put(((String) output[0]).intern(), request);
        int after = counterA + 121;
        counterB = after % 128;
        int afterParity = after % 2;
        return result;
    }

    public static CardManager2 getInstance(Context context) throws ApiException2 {
        CardManager2 instance = new CardManager2(context);
        int next = counterA + 67;
        counterB = next % 128;
        // Returns the new store only when the stepped counter is even; an odd value reaches the
        // throw of a null reference, which raises NullPointerException.
        if (next % 2 == 0) {
            return instance;
        }
        throw null;
    }

    @Nullable
    public final byte[] deleteCard() throws ApiException2 {
        int next = counterA + 59;
        counterB = next % 128;
        int parity = next % 2;
        int baseChar = 301728183 - ImageFormat.getBitsPerPixel(0);
        int seed = Color.alpha(0) - 5;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Elapsed time is positive on a running device, so its sign is 1 and value becomes 0;
        // getBitsPerPixel(0) gives -1 for the unknown format, so the base is again 301728184.
        short value = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
        byte initKey = (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int groupKey = -770459885 - TextUtils.getCapsMode("", 0, 0);
        Object[] output = new Object[1];
        decode(baseChar, seed, value, initKey, groupKey, output);
        byte[] message = get(((String) output[0]).intern());
        int after = counterB + 23;
        counterA = after % 128;
        int afterParity = after % 2;
        return message;
    }

    public final boolean getAllDigitizedCards() throws ApiException2 {
        int next = counterB + 29;
        counterA = next % 128;
        Object decoded;
        // Parity of the stepped counter decides which argument set reaches decode; contains then
        // reports whether that key is present.
        if (next % 2 != 0) {
            int baseChar = TextUtils.getCapsMode("", 0, 0) + 301728184;
            int seed = Color.alpha(0) - 5;
            short value = (short) TextUtils.indexOf("", "");
            byte initKey = (byte) Drawable.resolveOpacity(0, 0);
            int groupKey = Color.alpha(0) - 770459885;
            Object[] output = new Object[1];
            decode(baseChar, seed, value, initKey, groupKey, output);
            decoded = output[0];
        } else {
            int baseChar = 301728184 >>> TextUtils.getCapsMode("", 1, 1);
            int seed = 39 - Color.alpha(1);
            short value = (short) TextUtils.indexOf("", "");
            byte initKey = (byte) Drawable.resolveOpacity(0, 1);
            int groupKey = -770459885 / Color.alpha(0);
            Object[] output = new Object[1];
            decode(baseChar, seed, value, initKey, groupKey, output);
            decoded = output[0];
        }
        return contains(((String) decoded).intern());
    }

    public final void updateRenewCardSyncTime() throws ApiException2 {
        int next = counterB + 47;
        counterA = next % 128;
        // The saved value depends on counter parity: 114 when even, 32 when odd, converted by
        // ByteEncoder.toBytes first.
        if (next % 2 == 0) {
            saveValue(ByteEncoder.toBytes(114));
        } else {
            saveValue(ByteEncoder.toBytes(32));
        }

        int after = counterB + 97;
        counterA = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Sets the tables decode reads; shortTable stays null here, so after this runs decode takes
     * the byteTable path.
     */
    static void initTables() {
        charBase = -301728133;
        keyStep = 69;
        byteTable = new byte[]{46, 2, 0, 1, -6, -43, 41, 7, 0, -49, 51, -7, 0, -47, 1, 47, 3, -5, 5, -48,
                2, -3, 46, -2, 7, -1, -1, 1, 0, -50, 43, 4, -45, 48, -52, 45, -41, 1, 43, 2, -4, -44, 49, -5, 1, -42,
                47, -7, 4, -47, 1, 49, -49, -3, 45, 9, -50, 44, 4, -6, 0, 4, 1, 0};
        // keyOffset cancels the group key of -770459885 that callers pass, so lookups start near
        // the low end of byteTable.
        keyOffset = 770459885;
    }

    // Rebuilds an obfuscated string from the lookup tables and stores it in output[0].
    private static void decode(int baseChar, int seed, short value, byte initKey, int groupKey, Object[] output) {
        String result;
        // The lock is held for the whole build because the index, current and previous character
        // live in shared static fields of CharConstants.
        synchronized(CharConstants.lock) {
            StringBuilder sb = new StringBuilder();

            int ks = keyStep;
            // seed plus keyStep is the character count, for example -5 plus 69 gives 64; only when
            // the sum is -1 is the count read from the table instead.
            int total = seed + ks;
            boolean neg1 = total == -1;
            if (neg1) {
                byte[] table = byteTable;
                if (table != null) {
                    total = (byte)(table[keyOffset + groupKey] + ks);
                } else {
                    total = (short)(shortTable[keyOffset + groupKey] + ks);
                }
            }

            // A count of zero or less yields an empty string.
            if (total > 0) {
                // The index starts at groupKey + keyOffset + total - 2, so a count of 64 with the
                // usual group key starts at 62 and walks downward one entry per character; the
                // extra 1 applies only when the count came from the table.
                CharConstants.tableIndex = groupKey + total - 2 + keyOffset + (neg1 ? 1 : 0);
                // The first character is baseChar + charBase alone; each later one adds (table
                // entry + value) XOR initKey to the previous character, so the string is a running
                // sum.
                CharConstants.currentChar = (char)(baseChar + charBase);
                sb.append(CharConstants.currentChar);
                CharConstants.previousChar = CharConstants.currentChar;

                for(CharConstants.charCount = 1; CharConstants.charCount < total; ++CharConstants.charCount) {
                    int tableVal;
                    if (byteTable != null) {
                        tableVal = byteTable[CharConstants.tableIndex--];
                        CharConstants.currentChar = (char)(CharConstants.previousChar + (((byte)(tableVal + value)) ^ initKey));
                    } else {
                        tableVal = shortTable[CharConstants.tableIndex--];
                        CharConstants.currentChar = (char)(CharConstants.previousChar + (((short)(tableVal + value)) ^ initKey));
                    }

                    sb.append(CharConstants.currentChar);
                    CharConstants.previousChar = CharConstants.currentChar;
                }
            }
            result = sb.toString();
        }
        // The string is handed back through output[0] because the method returns void; callers
        // cast it to String.
        output[0] = result;
    }
}
