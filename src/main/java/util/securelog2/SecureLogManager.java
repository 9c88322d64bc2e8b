/*
 * Keeps a map of SecureLog instances keyed by string id, all built from one SecureLogConfig that
 * the constructor assembles from a fixed public key, WARN level, a decoded file id and
 * rolling-file limits. Text such as the tag and file id is stored as int arrays and turned into
 * strings by decode, a Feistel network that runs on IntTables' static fields under IntTables.lock.
 * log finds or creates a writer through getOrCreateLog, while setLevel, deleteAllFiles and
 * getLogFiles walk every registered log. Nearly every method updates the static counters flowSeed
 * and flowState, whose parity picks branches, some ending in throw null.
 */
package util.securelog2;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.securelog.SecureLog;
import com.galtador.gemalto.securelog.SecureLogConfig;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.gemalto.securelog.internal.aa;
import com.galtador.gemalto.securelog.internal.aa14;

import util.secure.log.writer.LogWriter;
import util.tls.codec.IntTables;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SecureLogManager {
    /**
     * Eighteen round keys: decode uses keys[0] to keys[15] for the rounds and keys[16] and
     * keys[17] for the final XOR. The field is public and mutable, so writing to it changes every
     * later decode.
     */
    public static int[] keyTable;
    // Counters driving the opaque branch predicates below.
    private static int flowSeed = 1;
    private static final String LOG_TAG;
    private static final String FILE_ID;
    private static final byte[] PUBLIC_KEY_EXPONENT;
    private static final byte[] PUBLIC_KEY_MODULUS;
    private Map<String, SecureLog> logs = null;
    private final SecureLogConfig config;
    /**
     * Each method adds a constant to one counter and stores the result modulo 128 in the other,
     * keeping both in 0 to 127.
     */
    private static int flowState;

    static {
        // Must run before the first decode, which clones keyTable and would otherwise fail on
        // null.
        initKeyTable();
        int[] encoded = new int[]{2015996214, -1592785451, -762928905, 1043706126, -873586539, -1140064448, -107421781, -395105518};
        // The shift leaves 0 for any duration below 65536, giving a length of 16, which is every
        // char that eight ints decode to.
        int length = 16 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] result = new Object[1];
        decode(encoded, length, result);
        String decoded = (String) result[0];
        LOG_TAG = decoded.intern();
        int[] encoded2 = new int[]{-423398213, -986182445, 934363532, -705577753, 1640932132, -240059197};
        // This length must stay within the 12 chars that six ints decode to.
        int length2 = 8 - Process.getGidForName("");
        Object[] result2 = new Object[1];
        decode(encoded2, length2, result2);
        decoded = (String) result2[0];
        FILE_ID = decoded.intern();

        byte[] exponent = new byte[3];
        exponent[0] = 1;
        exponent[1] = 0;
        exponent[2] = 1;
        PUBLIC_KEY_EXPONENT = exponent;
        // The leading zero byte keeps a signed big-endian reading of the modulus positive.
        PUBLIC_KEY_MODULUS = new byte[]{0, -117, -11, 67, -39, -51, 116, 110, -110, 43, -57, -32, -75, -117, -95, 39, 41, 37, -45, -7, -53, 109, 4, -29, 116, 73, 68, -21, -47, 37, -122, 57, 69, -81, 101, 23, 114, -34, -6, -36, -1, 41, -57, -39, -30, 67, 116, 59, -1, -104, -78, -34, -39, -30, 96, 15, -120, -57, 49, -72, -19, -117, -90, -107, -93, 90, 86, -64, 63, 66, 5, -77, -100, -62, 83, 63, -128, 77, -97, 61, -5, 78, 86, -43, -90, 125, -89, -105, -117, 59, 47, 38, 104, 42, 59, -97, 8, -59, -62, 56, 22, -91, 87, 52, 26, -58, 15, -72, 19, 83, -11, -1, 76, 0, -89, 41, 67, -123, -114, 109, -46, -57, -41, -93, -79, 107, 123, -127, -94, -41, -65, -50, 118, 108, -119, -10, -14, -97, 35, -46, -49, 86, -27, 87, 105, -105, 41, 114, -80, 19, -85, -44, -18, -24, 69, 45, 51, -38, -67, 40, 126, 5, -69, 96, 53, -51, -123, -48, -26, 31, -10, 126, 6, -72, 88, -112, -8, -85, -39, -120, 5, -67, 32, -52, -98, 39, 77, 15, -52, 126, 125, 50, -67, -54, 49, -34, -54, -120, -12, -77, -93, 91, 114, -67, -29, 101, 64, -12, 90, 116, -21, -128, -103, -7, 24, -77, 62, 33, 95, 9, -110, 69, 118, 44, -4, -120, 25, -110, 47, -72, -12, 40, 15, -10, 108, -57, 68, -12, 93, -55, -30, 82, -91, 101, -74, 32, -96, -20, -11, 23, 90, -43, 34, -86, -60, -47, 53};
        // flowSeed is still 1 here, so i is 28, flowState becomes 28 and the even value selects
        // 84, so the initializer does not throw.
        int i = flowSeed + 27;
        flowState = i % 128;
        if ((i % 2 != 0 ? 49 : 84) != 84) {
            throw null;
        }
    }

    public SecureLogManager(@NonNull Context context) {
        SecureLogLevel level = SecureLogLevel.WARN;

        SecureLogConfig.Builder builder = new SecureLogConfig.Builder(context).publicKey(PUBLIC_KEY_MODULUS, PUBLIC_KEY_EXPONENT).level(level);
        int[] encoded = new int[]{-423398213, -986182445, 934363532, -705577753, 1640932132, -240059197};
        long cpuTime = Process.getElapsedCpuTime();
        // The length is 9 when the elapsed CPU time is positive, 10 when it is zero and 11 when it
        // is negative, all within the 12 decodable chars.
        int length = 10 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decode(encoded, length, result);
        String string = (String) result[0];
        // This one config object is handed to every LogWriter that getOrCreateLog creates, so they
        // share a file id and rolling limits of 8 files of 1024 KB.
        this.config = (((builder.fileID(string.intern())).rollingFileMaxCount(8)).rollingFileMaxSizeInKB(1024)).build();
        this.logs = new HashMap();
    }

    // Decodes an obfuscated string with a 16-round Feistel cipher keyed by keyTable.
    private static void decode(int[] encoded, int length, Object[] out) {
        String decoded;
        // Holds the shared lock because IntTables.left, right and index are static fields used
        // by every caller.
        synchronized (IntTables.lock) {
            char[] block = new char[4];
            // Each int yields two chars. encoded needs an even length, because each pass reads
            // encoded[index + 1], and length may not exceed this array's size.
            char[] chars = new char[encoded.length << 1];
            // Working on a clone keeps the reverse calls below from altering keyTable.
            int[] keys = keyTable.clone();
            IntTables.index = 0;
            while (true) {
                int index = IntTables.index;
                if (index >= encoded.length) {
                    break;
                }
                // Splits two ints into four 16-bit chars. Because char is unsigned, the shift and
                // add on the next lines rebuild the original ints exactly.
                block[0] = (char) (encoded[index] >> 16);
                block[1] = (char) encoded[index];
                block[2] = (char) (encoded[index + 1] >> 16);
                block[3] = (char) encoded[index + 1];
                IntTables.left = (block[0] << 16) + block[1];
                IntTables.right = (block[2] << 16) + block[3];
                IntTables.reverse(keys);
                for (int i = 0; i < 16; i = i + 1) {
                    // Each round XORs left with the round key, passes it through substitute, XORs
                    // the result into right, and then swaps the halves.
                    IntTables.right = (IntTables.substitute(IntTables.left ^= keys[i])) ^ IntTables.right;
                    int swap = IntTables.left;
                    IntTables.left = IntTables.right;
                    IntTables.right = swap;
                }
                // Undoes the last round's swap, then XORs both halves with the two final keys.
                int swap = IntTables.left;
                IntTables.left = IntTables.right;
                IntTables.right = swap;
                IntTables.right = swap ^ keys[16];
                IntTables.left = IntTables.left ^ keys[17];
                int left = IntTables.left;
                block[0] = (char) (left >>> 16);
                block[1] = (char) left;
                int right = IntTables.right;
                block[2] = (char) (right >>> 16);
                block[3] = (char) right;
                IntTables.reverse(keys);
                int current = IntTables.index;
                // Output goes to twice the input position; for example, the block read from index
                // 2 fills chars 4 to 7.
                chars[current << 1] = block[0];
                chars[(current << 1) + 1] = block[1];
                chars[(current << 1) + 2] = block[2];
                chars[(current << 1) + 3] = block[3];
                IntTables.index = current + 2;
            }
            // Truncation drops the trailing chars; for example, six ints give 12 chars and a
            // length of 9 keeps the first 9.
            decoded = new String(chars, 0, length);
        }
        out[0] = decoded;
    }

    @Nullable
    private SecureLog getOrCreateLog(@NonNull String str) {
        SecureLog log;
        int seed = flowSeed + 21;
        flowState = seed % 128;
        if (seed % 2 == 0 ? !this.logs.containsKey(str) : !this.logs.containsKey(str)) {
            SecureLogConfig secureLogConfig = this.config;
            aa writer = new LogWriter(secureLogConfig);
            writer.a1(str);
            int[] encoded = new int[]{2015996214, -1592785451, -762928905, 1043706126, -873586539, -1140064448, -107421781, -395105518};
            // A measure spec of 0 is unspecified mode, so resolveSize returns the size 0 and the
            // length is 16.
            int i = View.resolveSize(0, 0) + 16;
            Object[] result = new Object[1];
            decode(encoded, i, result);
            writer.a2(50, ((String) result[0]).intern());
            // Caching the writer means later calls with the same id reuse it rather than building
            // another.
            this.logs.put(str, writer);
            return writer;
        } else {
            log = this.logs.get(str);
        }
        // Both parity checks reduce to flowState being even: for example, 22 + 93 = 115 passes and
        // 22 + 51 = 73 returns the log, while an odd flowState reaches throw null.
        int vn0 = flowState + 93;
        flowSeed = vn0 % 128;
        if (vn0 % 2 == 0) {
            throw null;
        }
        int i2 = flowState + 51;
        flowSeed = i2 % 128;
        if (i2 % 2 != 0) {
            return log;
        }
        throw null;
    }

    /**
     * Any RuntimeException from lookup, the aa14 cast or the write is swallowed, so a failed
     * message is silently dropped.
     */
    public final void log(@NonNull String str, @NonNull SecureLogLevel secureLogLevel, @NonNull String tag, @NonNull String message) {
        int seed = flowState + 1;
        flowSeed = seed % 128;
        try {
            aa logger = (aa14) getOrCreateLog(str);
            int[] encoded = new int[]{2015996214, -1592785451, -762928905, 1043706126, -873586539, -1140064448, -107421781, -395105518};
            // Color.blue(0) is 0, so this decodes the same array as LOG_TAG at the same length of
            // 16.
            int i = 16 - Color.blue(0);
            Object[] result = new Object[1];
            decode(encoded, i, result);
            logger.m(((String) result[0]).intern(), secureLogLevel, tag, message);
        } catch (RuntimeException unused) {
            return;
        }
        int next = flowState + 85;
        flowSeed = next % 128;
    }

    /**
     * Keeps the first log registered for an id and ignores later ones with the same id.
     */
    public final void addLogger(@NonNull SecureLog log, @NonNull String id) {
        int i = flowSeed + 39;
        flowState = i % 128;
        if (this.logs.containsKey(id)) {
            return;
        }
        this.logs.put(id, log);
        i = flowSeed + 63;
        flowState = i % 128;
    }

    /**
     * Applies the level to every registered log. Any RuntimeException stops the loop, leaving the
     * remaining logs at their old level.
     */
    public final void setLevel(@NonNull SecureLogLevel level) {
        int seed;
        Iterator<String> keyIterator;
        int m;
        Object log;
        seed = flowState + 53;
        flowSeed = seed % 128;
        try {
            keyIterator = this.logs.keySet().iterator();
        } catch (RuntimeException e) {
            return;
        }
        while (true) {
            int i;
            try {
                // The value 35 marks an exhausted iterator.
                i = (keyIterator.hasNext() ? 1 : 35);
            } catch (RuntimeException e) {
                break;
            }
            if (i == 35) {
                int done = flowSeed + 121;
                flowState = done % 128;
                return;
            }
            int vn0 = flowSeed + 11;
            flowState = vn0 % 128;
            // Both values of m lead to identical branches below, so the parity does not change
            // which log is updated.
            m = (vn0 % 2 != 0) ? 75 : 61;
            try {
                String next;
                if (m != 75) {
                    next = keyIterator.next();
                    log = this.logs.get(next);
                } else {
                    next = keyIterator.next();
                    log = this.logs.get(next);
                }
                ((SecureLog) log).setLevel(level);
            } catch (RuntimeException e) {
                break;
            }
        }
    }

    public final void deleteAllFiles() {
        Iterator<String> keyIt;
        int m;
        String next;
        // The following even-seed check holds exactly when flowState is odd.
        int seed = flowState + 25;
        flowSeed = seed % 128;
        try {
            // When seed is even, the NullPointerException is caught below and the method returns
            // without deleting anything.
            if (seed % 2 == 0) {
                this.logs.keySet().iterator();
                throw null;
            }
            keyIt = this.logs.keySet().iterator();
        } catch (RuntimeException e) {
            return;
        }
        while (true) {
            try {
                if (!keyIt.hasNext()) {
                    return;
                }
                next = keyIt.next();
                // An exception here ends the loop, so files of logs later in the iteration are
                // left in place.
                this.logs.get(next).deleteFiles();
            } catch (RuntimeException e) {
                return;
            }
            m = flowState + 21;
            flowSeed = m % 128;
        }
    }

    @NonNull
    public final SecureLogConfig getConfig() {
        int seed = flowSeed + 55;
        flowState = seed % 128;
        return this.config;
    }

    /**
     * Returns an empty list when no logs are registered, and null rather than a partial list if
     * any RuntimeException occurs partway through.
     */
    @Nullable
    public final List<File> getLogFiles() {
        List<File> collected;
        Iterator<String> keyIterator;
        int m;
        String next;
        try {
            collected = new ArrayList<>();
            keyIterator = this.logs.keySet().iterator();
        } catch (RuntimeException e) {
            return null;
        }
        m = flowSeed + 101;
        flowState = m % 128;
        while (true) {
            try {
                if (!keyIterator.hasNext()) {
                    return collected;
                }
            } catch (RuntimeException e) {
                break;
            }
            m = flowSeed + 29;
            flowState = m % 128;
            try {
                next = keyIterator.next();
                List<File> files = this.logs.get(next).getFiles();
                // Logs that report null or no files add nothing.
                if (files != null && !files.isEmpty()) {
                    collected.addAll(files);
                }
            } catch (RuntimeException e) {
                break;
            }
        }
        return null;
    }

    static void initKeyTable() {
        // decode reads all eighteen entries, from index 0 to 17.
        keyTable = new int[]{248103728, 1424856465, 784730929, -204687922, -888856380, -1186791107, -2081024966, 450831649, -1104184013, -1245898550, -1775905681, -1276298224, 97564713, 1109186189, 677304966, 1500820935, 818312038, 1576225058};
    }

}
