/*
 * Keeps a single SecureLogManager created by initialize and sends the static writeLog and the
 * instance file and level calls to a backend built from a Context. getInstance yields null, and
 * writeLog drops messages, until initialize runs. reset clears the instance so that the next
 * initialize builds a new backend. Strings such as TAG are rebuilt at run time by decode from int
 * arrays and keyTable, under the IntTables lock.
 */
package util.securelog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.securelog.SecureLog;
import com.galtador.gemalto.securelog.SecureLogLevel;

import java.io.File;
import java.util.List;

import util.codec5.ByteConcat;
import util.codec5.SecureBytes;
import util.tls.codec.IntTables;

/**
 * Singleton that forwards SecureLog calls to the secure-log backend (util.securelog2.SecureLogManager). Several methods throw
 * NullPointerException through throw null when their parity check on the counters fails.
 */
public final class SecureLogManager implements SecureLog {
    // Counters that drive the opaque branch checks.
    private static int seed = 1;
    /**
     * Eighteen keys used by decode: indices 0 to 15 of the clone, taken after IntTables.reverse,
     * feed the sixteen rounds, and indices 16 and 17 are XORed into the final halves.
     */
    public static int[] keyTable = {-1747300346, -1126064608, 1464353909, 185545039, -838874701, 1820331562, -1249626198,
            -805774389, -1884274868, 1797243129, 2139115553, 2029812281, 1840094541, 1944195111, 352262809, -1847630841,
            1782464364, -725277569};
    public static final String TAG;
    private static SecureLogManager instance;
    private static int state;
    private util.securelog2.SecureLogManager backend = null;

    static {
        int[] encoded = {579011887, 1854935901, -200347649, 775700743};
        Object[] result = new Object[1];
        // normalizeMetaState(0) returns 0, so the length is 8, which takes all eight decoded
        // chars.
        decode(encoded, 8 - KeyEvent.normalizeMetaState(0), result);
        // intern returns the pooled instance, so equal decoded strings share one object.
        TAG = ((String) result[0]).intern();
        instance = null;
        int next = seed + 37;
        state = next % 128;
        if ((next % 2 == 0 ? 74 : 92) == 92) {
            throw null;
        }
    }

    private SecureLogManager(@NonNull Context context) {
        instance = this;
        if (instance != null) {
            this.backend = new util.securelog2.SecureLogManager(context);
        }
    }

    public static SecureLogManager getInstance() {
        int next = state + 23;
        seed = next % 128;
        if ((next % 2 == 0 ? 21 : 90) != 21) {
            return instance;
        }
        throw null;
    }

    /**
     * Builds the instance only on the first call since startup or since reset; later calls keep
     * the existing backend and ignore the new Context.
     */
    public static void initialize(@NonNull Context context) {
        int next = state + 25;
        seed = next % 128;
        if (instance == null) {
            instance = new SecureLogManager(context);
        }
        state = (seed + 93) % 128;
    }

    public static void reset() {
        int current = state;
        seed = (current + 75) % 128;
        instance = null;
        seed = (current + 3) % 128;
    }

    public static void writeLog(@NonNull SecureLogLevel level, @NonNull String source, @NonNull String message) {
        int next = seed + 73;
        state = next % 128;
        if ((next % 2 != 0 ? 'U' : '6') != 'U') {
            SecureLogManager manager = instance;
            // Before initialize, or after reset, the message is discarded without any error.
            if (manager == null) {
                seed = (state + 89) % 128;
                return;
            }
            util.securelog2.SecureLogManager logBackend = manager.backend;
            // The same encoded block that produced TAG is decoded again here and passed to the
            // backend as its first argument.
            int[] encoded = {579011887, 1854935901, -200347649, 775700743};
            Object[] result = new Object[1];
            decode(encoded, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8, result);
            logBackend.log(((String) result[0]).intern(), level, source, message);
            return;
        }
        throw null;
    }

    @Override
    public final List<File> getFiles() {
        state = (seed + 115) % 128;
        List<File> files = this.backend.getLogFiles();
        state = (seed + 93) % 128;
        return files;
    }

    @Override
    public final void deleteFiles() {
        state = (seed + 27) % 128;
        this.backend.deleteAllFiles();
        state = (seed + 15) % 128;
    }

    @Override
    public final void setLevel(@NonNull SecureLogLevel level) {
        int next = state + 61;
        seed = next % 128;
        this.backend.setLevel(level);
    }

    /**
     * Takes the value's bytes in the platform default charset, wraps them as a single array for
     * ByteConcat.concat, and hex-encodes the result with arguments 0 and 8; a null value returns a
     * decoded fallback string instead.
     */
    public static String encodeName(@NonNull String value) {
        int next = seed + 89;
        state = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            if (value != null) {
                return SecureBytes.toHex(ByteConcat.concat(new byte[][]{value.getBytes()}), 0, 8);
            }
            int[] encoded = {-662044178, -1289789103, 295525837, -1954198360};
            Object[] result = new Object[1];
            decode(encoded, 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), result);
            String fallback = ((String) result[0]).intern();
            seed = (state + 89) % 128;
            return fallback;
        }
        throw null;
    }

    // Turns an encoded int block array back into a string of the given length.
    private static void decode(int[] encoded, int length, Object[] result) {
        String decoded;
        // The shared static fields position, left and right live in IntTables, so without this
        // lock two threads decoding at once would overwrite each other's state.
        synchronized (IntTables.lock) {
            char[] block = new char[4];
            char[] chars = new char[8];
            // Works on a clone so that the reverse calls never reorder the shared keyTable.
            int[] keys = (int[]) keyTable.clone();
            IntTables.position = 0;
            // Each pass consumes two ints and position steps by 2, so passes at 0 and 2 turn four
            // ints into eight chars.
            while (IntTables.position < 4) {
                block[0] = (char) (encoded[IntTables.position] >> 16);
                block[1] = (char) encoded[IntTables.position];
                block[2] = (char) (encoded[IntTables.position + 1] >> 16);
                block[3] = (char) encoded[IntTables.position + 1];
                // Each char holds an unsigned 16 bits, so joining the high and low halves gives
                // back the original int exactly.
                IntTables.left = (block[0] << 16) + block[1];
                IntTables.right = (block[2] << 16) + block[3];
                IntTables.reverse(keys);
                for (int round = 0; round < 16; round++) {
                    // Each round XORs left with a key, runs it through IntTables.substitute, XORs
                    // the result into right and then swaps the halves, giving a Feistel-style
                    // structure.
                    IntTables.right = IntTables.substitute(IntTables.left ^= keys[round]) ^ IntTables.right;
                    int previous = IntTables.left;
                    IntTables.left = IntTables.right;
                    IntTables.right = previous;
                }
                // Undoes the swap made by the last round before the two final key XORs.
                int swapped = IntTables.left;
                IntTables.left = IntTables.right;
                IntTables.right = swapped;
                IntTables.right = IntTables.right ^ keys[16];
                IntTables.left = IntTables.left ^ keys[17];
                block[0] = (char) (IntTables.left >>> 16);
                block[1] = (char) IntTables.left;
                block[2] = (char) (IntTables.right >>> 16);
                block[3] = (char) IntTables.right;
                IntTables.reverse(keys);
                chars[IntTables.position << 1] = block[0];
                chars[(IntTables.position << 1) + 1] = block[1];
                chars[(IntTables.position << 1) + 2] = block[2];
                chars[(IntTables.position << 1) + 3] = block[3];
                IntTables.position += 2;
            }
            // Length must be between 0 and 8, or the String constructor throws
            // IndexOutOfBoundsException; for example, a length of 6 keeps chars 0 to 5.
            decoded = new String(chars, 0, length);
        }
        result[0] = decoded;
    }
}
