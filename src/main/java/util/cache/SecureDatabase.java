/*
 * Keeps byte payloads keyed by a message hash string in one SQLite database under the app's
 * no-backup files directory, with put, get, contains, remove, clear, bulk read and pattern delete.
 * Every table name, column name, selection and file name is built at run time by decode, a
 * 16-round block decipher over static char keys, so the keys must be set before any decode call.
 * The nested OpenHelper opens the file by absolute path and creates the schema from a statement
 * made by its own stream decipher. Each write runs in its own transaction, and SQLite failures
 * surface as ApiException2 with one error code per operation.
 */
package util.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

import util.tls.codec.TextConstants;
import util.tls.codec.TextLock;

public class SecureDatabase implements AutoCloseable {
    /**
     * Four 16-bit key halves read by every decode round; initCipherKeys sets them, and the static
     * initializer runs it before the first decode.
     */
    public static char key0;
    public static char key1;
    public static char key2;
    public static char key3;
    /**
     * flowCounter and flowState are shared by all instances and rewritten by most methods as
     * (other + constant) % 128, so both stay in 0..127; the parity of such a step picks a branch
     * in several methods.
     */
    private static int flowCounter = 1;
    /**
     * Decoded once at class load, keeping 64 chars.
     */
    private static final String cachedText;
    private static int flowState;
    protected final Context context;
    private final SQLiteOpenHelper helper;
    private final SQLiteDatabase database;

    static {
        // Must come first: decode reads key0..key3, which are unset until this call.
        initCipherKeys();
        Object[] result = new Object[1];
        // normalizeMetaState(0) yields 0, so 64 chars are kept.
        decode("", 64 - KeyEvent.normalizeMetaState(0), result);
        cachedText = ((String) result[0]).intern();
        int step = flowCounter + 103;
        flowState = step % 128;
    }

    /**
     * Opens the database under the 64-char name built by databaseName.
     */
    protected SecureDatabase(@NonNull Context context) throws ApiException2 {
        this(context, databaseName());
    }

    private static String databaseName() {
        Object[] result = new Object[1];
        // getMirror('0') returns '0' (48), since a digit has no mirror, so 48 + 16 keeps 64 chars.
        decode("", AndroidCharacter.getMirror('0') + 16, result);
        return ((String) result[0]).intern();
    }

    // Decrypts the text two chars at a time with 16 rounds and keeps the first length chars.
    private static void decode(String encoded, int length, Object[] result) {
        char[] input = encoded.toCharArray();
        String text;
        // TextLock.index is static and shared, so the whole loop holds TextLock.lock; two threads
        // decoding at once would otherwise move each other's position.
        synchronized (TextLock.lock) {
            // The input is consumed two chars per step, and length must not exceed the input
            // length.
            char[] output = new char[input.length];
            TextLock.index = 0;
            char[] block = new char[2];
            while (TextLock.index < input.length) {
                int position = TextLock.index;
                block[0] = input[position];
                position++;
                block[1] = input[position];
                // Because + binds tighter than ^, each update subtracts (b + sum) ^ ((b << 4) +
                // key) ^ ((b >>> 5) + key); the compound assignment narrows the result to a char,
                // so the arithmetic wraps modulo 65536.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + key2 ^ (block[0] >>> 5) + key3;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + key0 ^ (block[1] >>> 5) + key1;
                    // sum starts at 58224 and falls by 40503 per round, and block[1] is undone
                    // before block[0] in each round.
                    sum -= 40503;
                }
                int target = TextLock.index;
                output[target] = block[0];
                output[target + 1] = block[1];
                TextLock.index = target + 2;
            }
            // Only the first length chars become the text; the rest of the output is dropped.
            text = new String(output, 0, length);
        }
        result[0] = text;
    }

    public boolean put(@NonNull String messageHash, @Nullable byte[] payload) throws ApiException2 {
        ContentValues values = new ContentValues(2);
        float length = PointF.length(0.0F, 0.0F);
        Object[] firstColumn = new Object[1];
        // PointF.length(0, 0) is 0, so the sign term is 0 and this column name keeps 2 chars;
        // getPackedPositionGroup(0L) is also 0, giving 2 below.
        decode("", 2 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), firstColumn);
        values.put(((String) firstColumn[0]).intern(), messageHash);
        Object[] secondColumn = new Object[1];
        decode("", 2 - ExpandableListView.getPackedPositionGroup(0L), secondColumn);
        values.put(((String) secondColumn[0]).intern(), payload);

        boolean result;
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the insert back.
            database.beginTransaction();
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Object[] table = new Object[1];
            // complexToFraction of 0 is 0.0, so the table name keeps 7 chars.
            decode("", 7 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1), table);
            // CONFLICT_REPLACE deletes a row that would break a uniqueness constraint and inserts
            // the new one; a return of -1 marks an error and becomes false.
            long after = database.insertWithOnConflict(((String) table[0]).intern(), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            database.setTransactionSuccessful();
            result = after != -1L;
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.INSERT_FAILED, ex);
        } finally {
            database.endTransaction();
        }
        if (result) {
            int step = flowCounter + 109;
            flowState = step % 128;
        }
        int step = flowCounter + 75;
        flowState = step % 128;
        return result;
    }

    public boolean clear() throws ApiException2 {
        int removed;
        try {
            database.beginTransaction();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Object[] table = new Object[1];
            // convertQuartSecToDecDegrees(0) is 0.0, so the table name keeps 7 chars.
            decode("", (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 7, table);
            // A null where clause deletes every row and returns how many were removed.
            removed = database.delete(((String) table[0]).intern(), null, null);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.DELETE_FAILED, ex);
        } finally {
            database.endTransaction();
        }
        boolean status = false;
        // An empty table always yields false.
        if (removed == 0) {
            int step = flowCounter + 21;
            flowState = step % 128;
        } else {
            int step = flowState + 13;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                status = true;
            }
        }
        return status;
    }

    public final Map<String, byte[]> readAllRaw() throws ApiException2 {
        Map<String, byte[]> items = new ArrayMap<>();
        // beginTransaction sits outside the try, so if it throws, endTransaction is not called and
        // the exception is not wrapped.
        database.beginTransaction();
        try {
            Object[] table = new Object[1];
            // Each shift here drops a small platform value to 0, giving a 7-char table and 2-char
            // column names; process ids stay below 2^22, so myPid() >> 22 is 0 as well.
            decode("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 7, table);
            String[] columns = new String[2];
            Object[] firstColumn = new Object[1];
            decode("", 2 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), firstColumn);
            columns[0] = ((String) firstColumn[0]).intern();
            Object[] secondColumn = new Object[1];
            decode("", (android.os.Process.myPid() >> 22) + 2, secondColumn);
            columns[1] = ((String) secondColumn[0]).intern();
            // try-with-resources closes the cursor before endTransaction runs in the outer
            // finally.
            try (Cursor cursor = database.query(
                    ((String) table[0]).intern(),
                    columns, null, null, null, null, null
            )) {
                database.setTransactionSuccessful();
                // moveToNext starts before the first row, so each row adds one entry; a later row
                // with an equal key replaces the earlier entry in the map.
                if (cursor.getCount() > 0) while (cursor.moveToNext()) {
                    int step = flowState + 39;
                    flowCounter = step % 128;
                    if (step % 2 == 0) {
                        items.put(cursor.getString(1), cursor.getBlob(1));
                    } else {
                        items.put(cursor.getString(0), cursor.getBlob(1));
                    }
                }
                int step = flowState + 39;
                flowCounter = step % 128;
            }
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.QUERY_FAILED, ex);
        } finally {
            database.endTransaction();
        }
        int step = flowState + 35;
        flowCounter = step % 128;
        return items;
    }

    @Override
    public void close() throws ApiException2 {
        try {
            // The database is closed before its helper; any failure from either becomes
            // CLOSE_FAILED.
            if (database != null) {
                int step = flowState + 105;
                flowCounter = step % 128;
                database.close();
            }
            if (helper != null) {
                helper.close();
                int step = flowCounter + 33;
                flowState = step % 128;
            }
        } catch (Exception ex) {
            throw new ApiException2(ApiException2.ErrorCode.CLOSE_FAILED, ex);
        }
    }

    public boolean contains(@NonNull String messageHash) throws ApiException2 {
        // Answers through get, so it reads the payload and throws the same ApiException2.
        return get(messageHash) != null;
    }

    public boolean remove(@NonNull String messageHash) throws ApiException2 {
        int step = flowState + 75;
        flowCounter = step % 128;
        int removed;
        try {
            database.beginTransaction();
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] table = new Object[1];
            // getZoomControlsTimeout is positive, so 8 - 1 keeps 7 chars; lastIndexOf on an empty
            // range returns -1, giving a 6-char selection.
            decode("", 8 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1), table);
            Object[] selection = new Object[1];
            decode("", TextUtils.lastIndexOf("", '0', 0, 0) + 7, selection);
            // The hash is a bound argument, never spliced into the selection text.
            removed = database.delete(((String) table[0]).intern(), ((String) selection[0]).intern(),
                    new String[]{messageHash});
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.DELETE_FAILED, ex);
        } finally {
            database.endTransaction();
        }
        boolean result = true;
        // True only when at least one row was deleted.
        if (removed != 0) {
            step = flowCounter + 97;
            flowState = step % 128;
        } else {
            result = false;
        }
        return result;
    }

    @Nullable
    public byte[] get(@NonNull String messageHash) throws ApiException2 {
        int step = flowState + 17;
        flowCounter = step % 128;
        database.beginTransaction();
        try {
            Object[] table = new Object[1];
            // getMaxKeyCode() >> 16 is 0, so the table keeps 7 chars; a packed child position sets
            // bit 63 and is negative, so the column keeps -1 + 3 = 2 chars; MeasureSpec.getSize(0)
            // is 0, giving a 6-char selection.
            decode("", (KeyEvent.getMaxKeyCode() >> 16) + 7, table);
            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] column = new Object[1];
            decode("", (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 3, column);
            Object[] selection = new Object[1];
            decode("", View.MeasureSpec.getSize(0) + 6, selection);
            try (Cursor cursor = database.query(
                    ((String) table[0]).intern(),
                    new String[]{((String) column[0]).intern()},
                    ((String) selection[0]).intern(),
                    new String[]{messageHash}, null, null, null
            )) {
                // Marked successful before reading, since the transaction holds only this query.
                database.setTransactionSuccessful();
                if (cursor.getCount() != 1) {
                    step = flowCounter + 103;
                    flowState = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                    return null;
                } else {
                    // For exactly one row, moveToNext moves onto it and its first requested column
                    // is returned as a blob.
                    step = flowState + 119;
                    flowCounter = step % 128;
                    cursor.moveToNext();
                    return cursor.getBlob(0);
                }
            }
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.QUERY_FAILED, ex);
        } finally {
            database.endTransaction();
        }
    }

    public boolean reset() {
        File dir = context.getNoBackupFilesDir();
        Object[] name = new Object[1];
        // The file name is decoded at the same 64-char length as databaseName; File.delete returns
        // false when nothing was removed, and this instance's open database is left as is.
        decode("", (android.os.Process.myPid() >> 22) + 64, name);
        boolean deleted = new File(dir, ((String) name[0]).intern()).delete();
        int step = flowState + 71;
        flowCounter = step % 128;
        return deleted;
    }

    public final boolean removeMatching(@NonNull String value) throws ApiException2 {
        boolean result = true;
        int removed;
        try {
            database.beginTransaction();
            Object[] table = new Object[1];
            // Both fling velocities shift to 0, giving a 7-char table and a 9-char selection;
            // getDeadChar(0, 0) and argb(0, 0, 0, 0) are 0, so one char is decoded on each side of
            // value.
            decode("", 7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), table);
            Object[] selection = new Object[1];
            decode("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9, selection);
            Object[] before = new Object[1];
            decode("", KeyEvent.getDeadChar(0, 0) + 1, before);
            Object[] after = new Object[1];
            decode("", Color.argb(0, 0, 0, 0) + 1, after);
            // value is wrapped by the two decoded chars and passed as a bound argument, so it
            // never enters the SQL text.
            removed = database.delete(((String) table[0]).intern(), ((String) selection[0]).intern(), new String[]{
                    ((String) before[0]).intern() + value + ((String) after[0]).intern()
            });
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.DELETE_FAILED, ex);
        } finally {
            database.endTransaction();
        }
        // No removed rows always yields false.
        if (removed == 0) {
            int step = flowState + 57;
            flowCounter = step % 128;
            result = false;
        } else {
            int step = flowState + 119;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                result = false;
            }
        }
        return result;
    }

    protected SecureDatabase(@NonNull Context context, String databaseName) throws ApiException2 {
        this.context = context;
        try {
            context.getNoBackupFilesDir();
            // The helper resolves the name against the no-backup directory before opening.
            helper = OpenHelper.create(context, databaseName);
            // getWritableDatabase opens or creates the file and calls OpenHelper.onCreate on first
            // creation; any SQLiteException becomes OPEN_FAILED.
            database = helper.getWritableDatabase();
        } catch (SQLiteException ex) {
            throw new ApiException2(ApiException2.ErrorCode.OPEN_FAILED, ex);
        }
    }

    /**
     * Must run before any decode call; the static initializer calls it first.
     */
    static void initCipherKeys() {
        key1 = '\ub3f2';
        key2 = '\u7e48';
        key3 = '\u7daf';
        key0 = '\u555c';
    }

    /**
     * SQLiteOpenHelper at schema version 1 whose create statement comes from decryptWith, a
     * keystream decipher separate from decode.
     */
    static final class OpenHelper extends SQLiteOpenHelper {
        /**
         * keyLong, keyInt and keyChar are XORed into every output char of decryptWith; initKeys
         * sets them before the first call.
         */
        public static long keyLong;
        public static int keyInt;
        private static int counterB;
        public static char keyChar;
        public static final String textOne;
        public static final String textTwo;
        public static final String textThree;
        public static final String textFour;
        public static final String textFive;
        /**
         * counterA and counterB follow the same (other + constant) % 128 pattern as the outer
         * counters.
         */
        private static int counterA = 1;

        static {
            // Keys must be set before the five decryptWith calls below.
            initKeys();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Object[] first = new Object[1];
            // elapsedRealtime is positive on a running device, so cKey is 41582 - 1 = 41581, and
            // argb(0, 0, 0, 0) gives offset 0.
            decryptWith("", "", (char) (41582 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                    Color.argb(0, 0, 0, 0), "", first);
            textOne = ((String) first[0]).intern();

            long uptimeMillis = SystemClock.uptimeMillis();
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            Object[] second = new Object[1];
            // Both clocks are positive, so cKey is 1 + 44791 = 44792 and offset is 1 - 1 = 0.
            decryptWith("", "", (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 44791),
                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1, "", second);
            textTwo = ((String) second[0]).intern();

            Object[] third = new Object[1];
            // Color.red(0) is 0, so cKey is 3586; resolveSizeAndState with an unspecified spec of
            // size 0 gives offset 0.
            decryptWith("", "", (char) (3586 - Color.red(0)), View.resolveSizeAndState(0, 0, 0), "", third);
            textThree = ((String) third[0]).intern();

            float complexToFloat = TypedValue.complexToFloat(0);
            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] fourth = new Object[1];
            // complexToFloat(0) is 0, so cKey is 38321; the packed child position is negative, so
            // offset is -1 + 1 = 0.
            decryptWith("", "", (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 38321),
                    (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 1, "", fourth);
            textFour = ((String) fourth[0]).intern();

            Object[] fifth = new Object[1];
            decryptWith("", "", (char) View.combineMeasuredStates(0, 0),
                    799146186 - KeyEvent.getDeadChar(0, 0), "", fifth);
            textFive = ((String) fifth[0]).intern();

            int step = counterB + 39;
            counterA = step % 128;
        }

        private OpenHelper(Context context, String databaseName) {
            super(context, databaseName, null, 1);
        }

        // Stream decryption driven by two four-char key blocks mixed on every char.
        private static void decryptWith(String sK2, String sK1, char cKey, int offset, String encrypted, Object[] objects) {
            char[] toDecrypt = encrypted.toCharArray();
            char[] keyK1 = sK1.toCharArray();
            char[] keyK2 = sK2.toCharArray();
            String text;
            // TextConstants.index and lastValue are static and shared, so the whole loop holds
            // TextConstants.lock.
            synchronized (TextConstants.lock) {
                // Both key strings need at least 4 chars, since indices run through p % 4 and (p +
                // 3) % 4.
                char[] K1 = keyK1.clone();
                char[] K2 = keyK2.clone();
                K1[0] ^= cKey;
                K2[2] += (char) offset;
                final int len = toDecrypt.length;
                char[] toReturn = new char[len];
                TextConstants.index = 0;
                while (TextConstants.index < len) {
                    int p = TextConstants.index;
                    // For p = 0, next is 2 and last is 3: mixed comes from K1[0] and K2[2], K2[3]
                    // takes the carry, K1[3] takes mixed, and that K1[3] masks input char 0.
                    int next = (p + 2) % 4;
                    int last = (p + 3) % 4;
                    // % 65535 keeps the new value below 65535, while the / 65535 quotient carries
                    // the high part into K2, a multiply-with-carry step.
                    char mixed = TextConstants.lastValue = (char) ((K1[p % 4] * 32718 + K2[next]) % 65535);
                    K2[last] = (char) ((K1[last] * 32718 + K2[next]) / 65535);
                    K1[last] = mixed;
                    int target = TextConstants.index;
                    // The cast to char keeps only the low 16 bits of the combined XOR.
                    toReturn[target] = (char) (int) (toDecrypt[target] ^ K1[last] ^ keyLong ^ keyInt ^ keyChar);
                    TextConstants.index = target + 1;
                }
                text = new String(toReturn);
            }
            objects[0] = text;
        }

        public static OpenHelper create(Context context, String databaseName) {
            // An absolute path puts the file under the no-backup directory instead of the default
            // database directory.
            String databaseFullPath = new File(
                    context.getNoBackupFilesDir(), databaseName
            ).getAbsolutePath();
            OpenHelper helper = new OpenHelper(context, databaseFullPath);
            int step = counterA + 101;
            counterB = step % 128;
            return helper;
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            int step = counterA + 13;
            counterB = step % 128;
            Object[] statement = new Object[1];
            decryptWith("", "", (char) (TextUtils.indexOf("", "") + 3502), TextUtils.indexOf("", "", 0, 0),
                    "", statement);
            db.execSQL(((String) statement[0]).intern());
            step = counterB + 15;
            counterA = step % 128;
        }

        static void initKeys() {
            keyLong = 9114564517163842827L;
            keyChar = '\0';
            keyInt = 0;
        }

        @Override
        public final void onUpgrade(
                SQLiteDatabase db, int oldVersion, int newVersion
        ) {
            int step = counterA + 75;
            counterB = step % 128;
        }
    }
}
