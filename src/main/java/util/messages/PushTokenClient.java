/*
 * Stores, reads and removes byte arrays in the inherited encrypted store under two keys, B and C,
 * which the methods rebuild on each call instead of holding as literals. Each accessor passes the
 * 32-int packed array for its key to decodeString, which runs a 16-round two-half block cipher
 * over it with the 18-entry keyTable; the resulting string is interned and handed to put, get or
 * remove. The static initializer fills keyTable first, so decodeString works from first use, and
 * it also decodes keyA, keyB and keyC into fields. Each method also steps the static counter and
 * index fields modulo 128.
 */
package util.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import util.tls.codec.IntTables;
import util.cache.EncryptedStore;
import util.cache.ApiException2;

/**
 * Writes, reads and removes byte values under fixed keys of the encrypted store.
 */
public final class PushTokenClient extends EncryptedStore {
    /**
     * Eighteen round keys read by decodeString; it must be filled before any decode, which the
     * static initializer does before its own first decode.
     */
    public static int[] keyTable;
    /**
     * counter and index are rewritten by every method from one another plus a constant, modulo
     * 128, so with non-negative starts they stay in 0..127.
     */
    private static int counter = 1;
    /**
     * Set once in the static initializer; keyB and keyC come from the same packed arrays that the
     * B and C methods decode again on each call.
     */
    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static int index;

    private PushTokenClient(Context ctx) throws ApiException2 {
        super(ctx);
    }

    /**
     * Create the client.
     *
     * @param ctx application context.
     */

    public static PushTokenClient create(Context ctx) throws ApiException2 {
        // The superclass constructor may throw ApiException2, in which case no client is returned
        // and counter is left unchanged.
        PushTokenClient client = new PushTokenClient(ctx);
        int step = index + 37;
        counter = step % 128;
        int parity = step % 2;
        return client;
    }

    static void initKeyTable() {
        // Entries 0..15 are XORed in during the sixteen rounds, and entries 16 and 17 in the final
        // mixing step after them.
        keyTable = new int[]{-941628782, 950285247, -1055200515, -741587868, 562787891, -1725794090, -1846614001, -224858592, 1861521739, -394504027, 1092766052, -747138449, -1841205, 664394853, -631322884, -160147341, -759885985, 1484183123};
    }

    // Decrypts the packed blocks with the key table and returns the first length chars in out[0].
    private static void decodeString(int[] encoded, int length, Object[] out) {
        String str;
        // IntTables.position, left and right are static fields shared by every caller, so without
        // this lock two concurrent decodes would overwrite each other's halves.
        synchronized (IntTables.lock) {
            char[] block = new char[4];
            // Each int yields two 16-bit chars, so 32 ints give 64 chars.
            char[] chars = new char[(encoded.length * 2)];
            // Works on a copy because reverse changes the array it is given. Each call then
            // starts from the same table.
            int[] keys = (int[]) keyTable.clone();
            // Reset because position is shared and keeps its value from the previous decode.
            IntTables.position = 0;
            while (IntTables.position < encoded.length) {
                // Splits each of the two ints into high and low 16 bits; the char cast keeps only
                // the low 16 bits, so the sign carried in by >> does not matter.
                block[0] = (char) (encoded[IntTables.position] >> 16);
                block[1] = (char) encoded[IntTables.position];
                block[2] = (char) (encoded[IntTables.position + 1] >> 16);
                block[3] = (char) encoded[IntTables.position + 1];
                // Rejoins the halves into two 32-bit words, e.g. block[0]=0x1234 and
                // block[1]=0xABCD give 0x1234ABCD.
                IntTables.left = (block[0] << 16) + block[1];
                IntTables.right = (block[2] << 16) + block[3];
                // Applied to the copy once before the rounds of each block and once again after
                // them.
                IntTables.reverse(keys);
                // Each round XORs the round key into left, mixes substitute(left) into right, then
                // swaps the halves.
                for (int round = 0; round < 16; round++) {
                    IntTables.left ^= keys[round];
                    IntTables.right = IntTables.substitute(IntTables.left) ^ IntTables.right;
                    int tmp = IntTables.left;
                    IntTables.left = IntTables.right;
                    IntTables.right = tmp;
                }
                // Swaps back, undoing the swap made by the last round.
                int last = IntTables.left;
                IntTables.left = IntTables.right;
                IntTables.right = last;
                IntTables.right ^= keys[16];
                IntTables.left ^= keys[17];
                block[0] = (char) (IntTables.left >>> 16);
                block[1] = (char) IntTables.left;
                block[2] = (char) (IntTables.right >>> 16);
                block[3] = (char) IntTables.right;
                IntTables.reverse(keys);
                // Output index is position*2, since each int gives two chars; e.g. position 2
                // writes chars 4 to 7.
                chars[IntTables.position << 1] = block[0];
                chars[(IntTables.position << 1) + 1] = block[1];
                chars[(IntTables.position << 1) + 2] = block[2];
                chars[(IntTables.position << 1) + 3] = block[3];
                IntTables.position += 2;
            }
            // length must not exceed chars.length, or the String constructor throws; shorter
            // lengths drop trailing chars.
            str = new String(chars, 0, length);
        }
        out[0] = str;
    }

    public final boolean writeEntryC(@Nullable byte[] value) throws ApiException2 {
        int step = index + 37;
        counter = step % 128;
        int parity = step % 2;
        int[] encoded = {-1253263706, -280598182, -89105296, 223062988, -120774388, 433214195, -404134833, 1660070413, 1938692840, 502294374, 1570727528, 1184800684, -861418303, 1676808406, -1208470413, -28041512, -1036017497, -2036995510, 967764273, -168810105, -376688448, 805683776, 228239953, 2115504099, 1656743074, -1752747781, 2133880671, 348856903, 1549611797, -578567657, -1087658801, 2072361295};
        // Color.red(0) is 0, so length is 64, the whole output of the 32 ints.
        int red = 64 - Color.red(0);
        Object[] out = new Object[1];
        decodeString(encoded, red, out);
        // The boolean from put is passed back as the result.
        boolean written = put(((String) out[0]).intern(), value);
        int nextStep = index + 5;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {
            return written;
        }
        throw null;
    }

    static {
        // Runs before any decode below, since decodeString clones keyTable.
        initKeyTable();
        int[] encodedA = {-495874841, 2020979912, -1286857034, -709296467, 13557633, -1219388735, -1570507510, 396651020, 898160359, 119358952, -376686891, -1846134264, -314894112, -1356196697, -2103645532, -499030166, -620528095, -1487767522, -1328473538, -1494600720, 2030500909, 518307352, 1015403495, -1251185220, -417584721, 1196264314, 1052471592, -1789321427, -487110070, -554983471, -781556238, 1208444297};
        // combineMeasuredStates(0, 0) is 0, giving length 64.
        int combineMeasuredStates = 64 - View.combineMeasuredStates(0, 0);
        Object[] outA = new Object[1];
        decodeString(encodedA, combineMeasuredStates, outA);
        keyA = ((String) outA[0]).intern();
        int[] encodedB = {572663163, -2121412080, 353551408, 1719763562, 658275414, -1186232864, 1748300999, 53953548, -861782590, 603451207, 1445987351, 651744535, -297210588, 995764642, -1182154506, 1798133334, -1025135637, -100394572, -1109345274, -1352823457, -1614070932, 1137930800, -340952709, 1124425728, -377954362, -1345517617, -749170175, 1592010341, -1757748026, 660426116, -992803498, -1861422834};
        // For any timeout below 65536 ms the shift gives 0, so the length is 64.
        int longPressTimeout = 64 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] outB = new Object[1];
        decodeString(encodedB, longPressTimeout, outB);
        keyB = ((String) outB[0]).intern();
        int[] encodedC = {-1253263706, -280598182, -89105296, 223062988, -120774388, 433214195, -404134833, 1660070413, 1938692840, 502294374, 1570727528, 1184800684, -861418303, 1676808406, -1208470413, -28041512, -1036017497, -2036995510, 967764273, -168810105, -376688448, 805683776, 228239953, 2115504099, 1656743074, -1752747781, 2133880671, 348856903, 1549611797, -578567657, -1087658801, 2072361295};
        // '0' has no mirrored form, so getMirror returns '0' (48) and 112 - 48 gives 64.
        int mirror = 112 - AndroidCharacter.getMirror('0');
        Object[] outC = new Object[1];
        decodeString(encodedC, mirror, outC);
        keyC = ((String) outC[0]).intern();
        // With counter still at its initial 1, index becomes (1 + 47) % 128 = 48.
        int step = counter + 47;
        index = step % 128;
        int parity = step % 2;
    }

    public final boolean writeEntryB(@Nullable byte[] value) throws ApiException2 {
        int step = index + 89;
        counter = step % 128;
        int parity = step % 2;
        int[] encoded = {572663163, -2121412080, 353551408, 1719763562, 658275414, -1186232864, 1748300999, 53953548, -861782590, 603451207, 1445987351, 651744535, -297210588, 995764642, -1182154506, 1798133334, -1025135637, -100394572, -1109345274, -1352823457, -1614070932, 1137930800, -340952709, 1124425728, -377954362, -1345517617, -749170175, 1592010341, -1757748026, 660426116, -992803498, -1861422834};
        // For a double-tap timeout below 65536 ms the shift gives 0, so the length is 64.
        int doubleTapTimeout = 64 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] out = new Object[1];
        decodeString(encoded, doubleTapTimeout, out);
        // Same key string as keyB, decoded again rather than read from the field.
        boolean written = put(((String) out[0]).intern(), value);
        int nextStep = counter + 11;
        index = nextStep % 128;
        int nextParity = nextStep % 2;
        return written;
    }

    public final boolean removeEntryC() throws ApiException2 {
        int step = index + 111;
        counter = step % 128;
        int parity = step % 2;

        int[] encoded = {-1253263706, -280598182, -89105296, 223062988, -120774388, 433214195, -404134833, 1660070413, 1938692840, 502294374, 1570727528, 1184800684, -861418303, 1676808406, -1208470413, -28041512, -1036017497, -2036995510, 967764273, -168810105, -376688448, 805683776, 228239953, 2115504099, 1656743074, -1752747781, 2133880671, 348856903, 1549611797, -578567657, -1087658801, 2072361295};
        // lastIndexOf on an empty string finds nothing and returns -1, so 65 - 1 gives 64.
        int lastIndexOf = 65 + TextUtils.lastIndexOf("", '0');
        Object[] out = new Object[1];
        decodeString(encoded, lastIndexOf, out);
        // The result of remove on the store is returned unchanged.
        boolean removed = remove(((String) out[0]).intern());
        int nextStep = counter + 35;
        index = nextStep % 128;
        int nextParity = nextStep % 2;
        return removed;
    }

    @Nullable
    public final byte[] readEntryC() throws ApiException2 {
        int step = index + 65;
        counter = step % 128;
        int parity = step % 2;
        int[] encoded = {-1253263706, -280598182, -89105296, 223062988, -120774388, 433214195, -404134833, 1660070413, 1938692840, 502294374, 1570727528, 1184800684, -861418303, 1676808406, -1208470413, -28041512, -1036017497, -2036995510, 967764273, -168810105, -376688448, 805683776, 228239953, 2115504099, 1656743074, -1752747781, 2133880671, 348856903, 1549611797, -578567657, -1087658801, 2072361295};
        // Same -1 from the empty string, so 63 + 1 gives 64.
        int lastIndexOf = 63 - TextUtils.lastIndexOf("", '0');
        Object[] out = new Object[1];
        decodeString(encoded, lastIndexOf, out);
        // Whatever get returns, including null, goes straight back to the caller.
        byte[] message = get(((String) out[0]).intern());
        int nextStep = counter + 75;
        index = nextStep % 128;
        int nextParity = nextStep % 2;
        return message;
    }

    @Nullable
    public final byte[] readEntryB() throws ApiException2 {
        Object obj;
        int step = counter + 25;
        index = step % 128;
        // The branch depends on the parity of counter + 25; both decode the same packed array, and
        // for a fling velocity from 0 up to 65535 both shifts give 0, so either branch yields the
        // same 64-char key.
        if (step % 2 == 0) {
            int[] encoded = {572663163, -2121412080, 353551408, 1719763562, 658275414, -1186232864, 1748300999, 53953548, -861782590, 603451207, 1445987351, 651744535, -297210588, 995764642, -1182154506, 1798133334, -1025135637, -100394572, -1109345274, -1352823457, -1614070932, 1137930800, -340952709, 1124425728, -377954362, -1345517617, -749170175, 1592010341, -1757748026, 660426116, -992803498, -1861422834};
            int minimumFlingVelocity = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 64;
            Object[] out = new Object[1];
            decodeString(encoded, minimumFlingVelocity, out);
            obj = out[0];
        } else {
            int[] encoded2 = {572663163, -2121412080, 353551408, 1719763562, 658275414, -1186232864, 1748300999, 53953548, -861782590, 603451207, 1445987351, 651744535, -297210588, 995764642, -1182154506, 1798133334, -1025135637, -100394572, -1109345274, -1352823457, -1614070932, 1137930800, -340952709, 1124425728, -377954362, -1345517617, -749170175, 1592010341, -1757748026, 660426116, -992803498, -1861422834};
            int minimumFlingVelocity2 = (ViewConfiguration.getMinimumFlingVelocity() >>> 25) + 64;
            Object[] out2 = new Object[1];
            decodeString(encoded2, minimumFlingVelocity2, out2);
            obj = out2[0];
        }
        // The stored bytes, or null from get, are returned as they are.
        byte[] message = get(((String) obj).intern());
        int nextStep = index + 53;
        counter = nextStep % 128;
        int nextParity = nextStep % 2;
        return message;
    }

    public final boolean removeEntryB() throws ApiException2 {
        Object obj;
        int step = index + 83;
        counter = step % 128;
        // The branch depends on the parity of index + 83, written to counter just above.
        if (step % 2 == 0) {
            int[] encoded = {572663163, -2121412080, 353551408, 1719763562, 658275414, -1186232864, 1748300999, 53953548, -861782590, 603451207, 1445987351, 651744535, -297210588, 995764642, -1182154506, 1798133334, -1025135637, -100394572, -1109345274, -1352823457, -1614070932, 1137930800, -340952709, 1124425728, -377954362, -1345517617, -749170175, 1592010341, -1757748026, 660426116, -992803498, -1861422834};
            int offsetAfter = 83 >>> TextUtils.getOffsetAfter("", 0);
            Object[] out = new Object[1];
            decodeString(encoded, offsetAfter, out);
            obj = out[0];
        } else {
            int[] encoded2 = {572663163, -2121412080, 353551408, 1719763562, 658275414, -1186232864, 1748300999, 53953548, -861782590, 603451207, 1445987351, 651744535, -297210588, 995764642, -1182154506, 1798133334, -1025135637, -100394572, -1109345274, -1352823457, -1614070932, 1137930800, -340952709, 1124425728, -377954362, -1345517617, -749170175, 1592010341, -1757748026, 660426116, -992803498, -1861422834};
            // getOffsetAfter on an empty string at offset 0 returns 0, so the length is 64.
            int offsetAfter2 = 64 - TextUtils.getOffsetAfter("", 0);
            Object[] out2 = new Object[1];
            decodeString(encoded2, offsetAfter2, out2);
            obj = out2[0];
        }
        // The boolean from remove is returned as the method's result.
        boolean removed = remove(((String) obj).intern());
        int nextStep = counter + 25;
        index = nextStep % 128;
        int nextParity = nextStep % 2;
        return removed;
    }
}
