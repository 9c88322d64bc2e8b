/*
 * Loads a list of NotificationRecord entries after a challenge-response check with a crypto
 * engine. formatRequest builds the request text from a decoded template and
 * ServiceConfig.getBillingAmount. loadRecords draws two random parameters and a 16-byte challenge,
 * has the engine transform them, verifies a checksum byte and dispatches on a status byte. Only
 * status 21 reads getResponse(), decodes its bytes as a JSON array and maps each element to a
 * record through parseRecords. Strings come from a char-table decoder and a byte-table decoder
 * whose tables the static initializer fills, and static counters setLevel and onReleaseResources
 * are stepped modulo 128 along the way.
 */
package util.codec3;

import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import util.tls.codec.SyncLock;
import util.y.j.ErrorInfo;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.SecureBytes;
import util.crypto.engine.EngineFactory;
import util.d1client.NotificationRecord;

public class EntryLoader extends BaseRequest2 {
    public static int tableSeed;
    /**
     * XOR key for buildCharsString; initCallbacks sets it, together with charTable, before the
     * static block decodes anything.
     */
    public static long key;
    /**
     * Source chars for buildCharsString, which needs offset + length to stay within the array.
     */
    public static char[] charTable;
    /**
     * Filled by initTables; entries 12 and 25 seed the class-name decodes in loadRecords, and
     * buildBytesString reads the rest as deltas.
     */
    public static byte[] byteTable = null;
    private static int setLevel = 1;
    private static final String staticValue;
    private static int onReleaseResources;

    static {
        // Order matters: key, charTable and byteTable must be set before the decode below reads
        // them.
        initCallbacks();
        initTables();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The sign of the packed position (-1, 0 or 1) becomes the char-table offset.
        int offset = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
        // getKeyRepeatDelay() >> 16 is 0 for any delay under 65536 ms, giving length 21;
        // Color.blue(0) is 0, so the mask is 34526.
        int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 21;
        char mask = (char) (Color.blue(0) + 34526);
        Object[] result = new Object[1];
        buildCharsString(offset, length, mask, result);
        staticValue = ((String) result[0]).intern();
        int step = setLevel + 99;
        onReleaseResources = step % 128;
        int parity = step % 2;
    }

    public EntryLoader(@NonNull String name, @NonNull BaseToken baseToken) {
        super(name, baseToken);
    }

    /**
     * Each array element must be a JSON object; it is serialized again with toString and handed to
     * PaymentRequest.parse as a NotificationRecord. An empty array yields an empty list, and a
     * non-object element throws JSONException.
     */
    private List<NotificationRecord> parseRecords(@NonNull String json) throws JSONException, CardException2 {
        List<NotificationRecord> records = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        int index = 0;
        int step = onReleaseResources + 105;
        setLevel = step % 128;
        while (true) {
            int parity = step % 2;
            // The constants 84 and 88 only encode the loop test: the list is returned once index
            // reaches the array length.
            if ((index < array.length() ? 84 : 88) == 88) {
                return records;
            }
            records.add(util.payment.PaymentRequest.parse(array.getJSONObject(index).toString(), NotificationRecord.class));
            index++;
            step = setLevel + 1;
            onReleaseResources = step % 128;
        }
    }

    @Override
    protected final String formatRequest(BaseToken token) {
        int step = setLevel + 87;
        onReleaseResources = step % 128;
        String formatted;
        // Step parity picks the branch; each branch decodes a template of a different length and
        // formats it with the billing amount as the only argument.
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            // Throws ClassCastException if the token is not a ServiceConfig.
            ServiceConfig config = (ServiceConfig) token;
            int offset = ExpandableListView.getPackedPositionType(1L);
            int length = 39 - (ViewConfiguration.getTouchSlop() >> 18);
            char mask = (char) (34525 << ExpandableListView.getPackedPositionChild(0L));
            Object[] result = new Object[1];
            buildCharsString(offset, length, mask, result);
            String format = ((String) result[0]).intern();
            Object[] args = new Object[1];
            args[0] = config.getBillingAmount();
            formatted = String.format(format, args);
        } else {
            ServiceConfig config = (ServiceConfig) token;
            int offset = ExpandableListView.getPackedPositionType(0L);
            int length = (ViewConfiguration.getTouchSlop() >> 8) + 21;
            char mask = (char) (34525 - ExpandableListView.getPackedPositionChild(0L));
            Object[] result = new Object[1];
            buildCharsString(offset, length, mask, result);
            formatted = String.format(((String) result[0]).intern(), config.getBillingAmount());
        }
        int next = setLevel + 47;
        onReleaseResources = next % 128;
        int parity = next % 2;
        return formatted;
    }

    /**
     * Checks the engine's answer to a random challenge and, when the status allows it,
     * parses the stored response into records.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public final List<NotificationRecord> loadRecords() throws CardException2, ErrorInfo, JSONException {
        try {
            // Sixteen bytes to match the checksum loop and the % 16 indices, so the engine's
            // response must also be at least this long.
            byte[] challenge = new byte[16];
            byte[] table;
            int index;
            Random random;
            try {
                table = EntryLoader.byteTable;
                byte lengthSeed = (byte) table[12];
                byte valueSeed = (byte) lengthSeed;
                Object[] result = new Object[1];
                buildBytesString(lengthSeed, valueSeed, (byte) valueSeed, result);
                // index later starts the checksum loop; assigning it here keeps it definitely
                // assigned on the only path that continues.
                index = 0;
                random = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // nextInt(255) gives 0..254.
            int first = random.nextInt(255);
            int step = onReleaseResources + 101;
            setLevel = step % 128;
            int parity = step % 2;
            int second;
            secondPicked: {
                Random wideRandom;
                widePicked: {
                    Random narrowRandom;
                    try {
                        // Counter parity picks the second parameter: even parity decodes the class
                        // name seeded by table[25] and draws from 0..12884, odd reuses the
                        // table[12] name and draws from 0..254.
                        if (parity == 0) {
                            byte lengthSeed = (byte) table[25];
                            byte valueSeed = (byte) lengthSeed;
                            Object[] result = new Object[1];
                            buildBytesString(lengthSeed, valueSeed, (byte) valueSeed, result);
                            wideRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor()
                                    .newInstance();
                            // Leaving widePicked skips the narrow draw, and leaving secondPicked
                            // skips the wide one, so second is assigned exactly once.
                            break widePicked;
                        }
                        byte lengthSeed = (byte) table[12];
                        byte valueSeed = (byte) lengthSeed;
                        Object[] result = new Object[1];
                        buildBytesString(lengthSeed, valueSeed, (byte) valueSeed, result);
                        narrowRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor()
                                .newInstance();
                    } catch (Throwable e) {
                        // Reflective construction wraps constructor failures, so the cause, when
                        // present, is rethrown in place of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    second = narrowRandom.nextInt(255);
                    break secondPicked;
                }
                second = wideRandom.nextInt(12885);
            }
            int nextStep = setLevel + 121;
            onReleaseResources = nextStep % 128;
            int nextParity = nextStep % 2;
            Random bytesRandom;
            try {
                byte lengthSeed = (byte) table[12];
                byte valueSeed = (byte) lengthSeed;
                Object[] result = new Object[1];
                buildBytesString(lengthSeed, valueSeed, (byte) valueSeed, result);
                bytesRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Fills the challenge in place before the engine transforms it under first and second.
            bytesRandom.nextBytes(challenge);
            byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(challenge, first, second);
            // As the operators bind, checkIndex is (first ^ second) % 16 and statusIndex is (first
            // | second) % 16. Example: first 200 and second 1000 give XOR 800 and OR 1000, so
            // checkIndex 0 and statusIndex 8.
            int both = first & second;
            int checkIndex = ((first | second) ^ both) % 16;
            int statusIndex = (both | first ^ second) % 16;
            // Keeps the checksum slot apart from the status slot, e.g. first 16 and second 32 give
            // 0 for both and checkIndex moves to 1.
            if (checkIndex == statusIndex) {
                checkIndex++;
                checkIndex %= 16;
            }
            int sum = 0;
            // index is still 0 from the first try block, so all 16 bytes are summed, the check
            // slot included.
            for (; index < 16; index++) {
                sum += response[index];
            }
            // The check byte must equal the sum of the other 15 signed bytes mod 255, cast to
            // byte; a negative sum gives a negative remainder.
            int expected = (sum - response[checkIndex]) % 255;
            // The constants 20 and 65 only encode the comparison: a mismatch throws.
            if ((response[checkIndex] == (byte) expected ? 20 : 65) != 20) {
                throw new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack);
            }
            // Only status 21 succeeds; 19, 20, 22 and every other value each throw ErrorInfo with
            // a distinct code.
            switch (response[statusIndex]) {
                case 19:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable);
                case 20:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture);
                case 21:
                    {
                        int okStep = setLevel + 67;
                        onReleaseResources = okStep % 128;
                        int okParity = okStep % 2;
                        SecureBytes data = getResponse();
                        // Response bytes are decoded with the platform default charset before JSON
                        // parsing.
                        List<NotificationRecord> records = parseRecords(new String(data.getData()));
                        int doneStep = onReleaseResources + 65;
                        setLevel = doneStep % 128;
                        if ((doneStep % 2 == 0 ? 41 : 91) == 91) {
                            return records;
                        }
                        throw null;
                    }
                case 22:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint);
                default:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap);
            }
        } catch (Throwable thrown) {
            // rethrow passes any checked Throwable, JSONException included, to the caller
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    protected final ApiRequest.ResultType getResultType() {
        int step = setLevel + 9;
        onReleaseResources = step % 128;
        if ((step % 2 != 0 ? 85 : 5) != 5) {
            return ApiRequest.ResultType.sendAccessibilityEventUnchecked;
        }
        return ApiRequest.ResultType.sendAccessibilityEventUnchecked;
    }

    // Decodes a string from the static character table.
    private static void buildCharsString(int offset, int length, char mask, Object[] result) {
        String value;
        // SyncLock.getCode is a shared static counter, hence the lock over the whole decode.
        synchronized (SyncLock.setApplicationContext) {
            char[] chars = new char[length];
            SyncLock.getCode = 0;
            while (true) {
                int index = SyncLock.getCode;
                if (index >= length) {
                    break;
                }
                // Each char is charTable[offset + i] XOR i * key XOR mask, truncated to 16 bits.
                chars[index] = (char) (int) (charTable[offset + index] ^ index * key ^ mask);
                index++;
                SyncLock.getCode = index;
            }
            value = new String(chars);
        }
        result[0] = value;
    }

    /**
     * At class load step is 0 + 55, so setLevel becomes 55 and onReleaseResources 55 + 63 = 118.
     */
    static void initTables() {
        int step = onReleaseResources + 55;
        int counter = setLevel = step % 128;
        int parity = step % 2;
        byteTable = new byte[]{};
        tableSeed = 148;
        int next = counter + 63;
        onReleaseResources = next % 128;
        int nextParity = next % 2;
    }

    static void initCallbacks() {
        key = 4577814164074209748L;
        charTable = new char[]{};
    }

    // Decodes a string from the static byte table.
    private static void buildBytesString(int lengthSeed, short valueSeed, byte indexSeed, Object[] result) {
        // Seeds map linearly: length = 3 * lengthSeed + 26, start index 4 * indexSeed + 4, first
        // value 3 * valueSeed + 106; lengthSeed 1 gives 29 bytes.
        byte[] table = EntryLoader.byteTable;
        int length = lengthSeed * 3 + 26;
        int delta = indexSeed * 4 + 4;
        int value = valueSeed * 3 + 106;
        byte[] bytes = new byte[length];
        int start = -1;
        int last = length - 1;
        decode: {
            int tableIndex;
            int position;
            // With a table, the first byte is the seed value, and the initial delta serves only as
            // the start index before table[tableIndex] replaces it.
            if ((table != null ? 15 : 22) != 22) {
                tableIndex = delta;
                position = start + 1;
                bytes[position] = (byte) value;
                if (position == last) {
                    break decode;
                }
                delta = table[tableIndex];
            } else {
                // A null table enters the loop with the start index still held in delta, so the
                // first step adds that index as a delta.
                int step = setLevel + 53;
                onReleaseResources = step % 128;
                if ((step % 2 == 0 ? 66 : 41) != 66) {
                    throw null;
                }
                position = -1;
                tableIndex = delta;
            }
            while (true) {
                // Each later byte rises by the current delta minus 3, then the next table entry
                // becomes the delta.
                value = value + delta - 3;
                tableIndex++;
                int loopStep = onReleaseResources + 27;
                setLevel = loopStep % 128;
                int loopParity = loopStep % 2;
                position++;
                bytes[position] = (byte) value;
                if (position == last) {
                    break;
                }
                delta = table[tableIndex];
            }
        }
        // String(byte[], 0) maps each byte to the char with the same low 8 bits and a zero high
        // byte.
        result[0] = new String(bytes, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
