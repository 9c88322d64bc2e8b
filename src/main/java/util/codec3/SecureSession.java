/*
 * Builds and sends a secure-session request. execute draws two numbers and 16 bytes from
 * SecureRandom instances and hands them to the engine from EngineFactory. It checks the answer's
 * checksum and status byte, and only on status 21 sets a JSON body carrying the list request's
 * items and returns the response number. The JSON keys, the format pattern and the random class
 * name are rebuilt at run time by decodeString and decodeName from static tables, which the static
 * block fills first. flowState and flowCounter are stepped modulo 128 by getResultType,
 * formatRequest, execute, decodeName, initNameTable and the static block, and their parity picks
 * between branches.
 */
package util.codec3;

import util.cipher.DecodeState;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.EngineFactory;
import util.y.j.ErrorInfo;
import util.net.http.ApiRequest;
import util.net.http.CardException2;

/**
 * Secure session request.
 */
public class SecureSession extends BaseRequest2 {
    // Tables and offsets read by decodeString
    public static int stringBase;
    /**
     * Added to firstChar to give the first character of every string decodeString builds.
     */
    public static int charBase;
    /**
     * Read by decodeString only when byteTable is null; initStringTable sets byteTable and leaves
     * this one unset.
     */
    public static short[] shortTable;
    /**
     * Holds the per-character deltas that decodeString reads backwards, plus a length entry at
     * stringBase + start when a call asks for one.
     */
    public static byte[] byteTable;
    /**
     * Added to each call's length; a sum of exactly -1 makes decodeString read the length from the
     * table instead.
     */
    public static int lengthBase;
    // Table read by decodeName
    public static byte[] nameTable;
    public static int nameTableOffset;
    /**
     * Together with flowState, a counter that methods advance by a constant and keep modulo 128,
     * using the step's parity to choose a branch; its start value of 1 fixes the path taken while
     * the class loads.
     */
    private static int flowCounter = 1;
    /**
     * Interned result of the decodeString call made once when the class loads.
     */
    private static final String staticText;
    private static int flowState;
    /**
     * Kept so execute can put the items into the request body.
     */
    private final ListRequest listRequest;

    static {
        // Both tables must be filled before the decodeString call below reads them.
        initStringTable();
        initNameTable();
        // Each decodeString argument is a platform call's result offset by a constant; with
        // charBase, lengthBase and stringBase they select and unscramble one string.
        int firstChar = TextUtils.indexOf("", '0') - 685565535;
        int length = (ViewConfiguration.getEdgeSlop() >> 16) - 84;
        short addend = (short) (-1 - ImageFormat.getBitsPerPixel(0));
        byte mask = (byte) (ImageFormat.getBitsPerPixel(0) - 55);
        int start = -557011573 + ExpandableListView.getPackedPositionType(0L);
        Object[] result;
        Object[] decoded = result = new Object[1];
        decodeString(firstChar, length, addend, mask, start, result);
        staticText = ((String) decoded[0]).intern();
        // Traced from the start values: initNameTable leaves flowCounter at 97, so step is 196,
        // flowState becomes 68 and the even parity skips the throw block below.
        int step = flowCounter + 99;
        flowState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) == 1) {
            try {
                throw null;
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    /**
     * Creates a secure session request.
     *
     * @param label       text passed to the base request
     * @param listRequest request whose values are sent with this one
     */
    public SecureSession(@NonNull String label,
                         @NonNull ListRequest listRequest) {
        // The list request goes to the base request and also into the field that execute reads.
        super(label, listRequest);
        this.listRequest = listRequest;
    }

    /**
     * @return the result type of this request
     */
    @Override
    protected final ApiRequest.ResultType getResultType() {
        // The returned value is fixed; the steps only move the counters, and the second overwrites
        // the first, so with flowState 68 flowCounter ends at 105.
        int step = flowState + 91;
        flowCounter = step % 128;
        int parity = step % 2;
        ApiRequest.ResultType resultType = ApiRequest.ResultType.SECURE_SESSION;
        int step1 = flowState + 37;
        flowCounter = step1 % 128;
        int parity1 = step1 % 2;
        return resultType;
    }

    /**
     * Formats a text from the values of the given request.
     *
     * @param bin a {@link ListRequest}
     * @return the formatted text
     */
    @Override
    protected final String formatRequest(BaseToken bin) {
        int step = flowState + 85;
        flowCounter = step % 128;
        int parity = step % 2;
        // Any other BaseToken fails here with ClassCastException; the values come from this
        // parameter, not from the field.
        ListRequest listRequest = (ListRequest) bin;
        int firstChar = Color.green(0) - 685565536;
        int length = Color.argb(0, 0, 0, 0) - 84;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        short addend = (short) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
        byte mask = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) - 56);
        int start = -557011573 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] result;
        Object[] decoded = result = new Object[1];
        // Decodes the format pattern, which String.format fills with the name first and the items
        // second, so its specifiers must follow that order.
        decodeString(firstChar, length, addend, mask, start, result);
        String text = String.format(((String) decoded[0]).intern(), listRequest.getName(), listRequest.getItems());
        int step1 = flowCounter + 51;
        flowState = step1 % 128;
        int parity1 = step1 % 2;
        return text;
    }

    /**
     * Checks the engine's answer to a random challenge and, if it is accepted, sends the request.
     *
     * @throws CardException2 If an error occurs.
     * @throws ErrorInfo      If the engine's answer is rejected, see ErrorInfo.ErrorCode.
     * @throws JSONException  If the request body cannot be built.
     * @return the code of the response
     */
    public final int execute() throws CardException2, ErrorInfo, JSONException {
        try {
            // Challenge for the engine; the answer n is also read as 16 bytes, so a shorter answer
            // ends in ArrayIndexOutOfBoundsException inside the checksum loop.
            byte[] bytes = new byte[16];
            int step = flowCounter + 43;
            flowState = step % 128;
            int parity = step % 2;
            byte[] nameTable;
            int zero;
            Random random;
            try {
                // decodeName rebuilds a class name from the table; the class is loaded by
                // reflection and cast to SecureRandom, so any other class fails with
                // ClassCastException.
                nameTable = SecureSession.nameTable;
                byte lengthKey = (byte) nameTable[12];
                byte startKey = (byte) lengthKey;
                Object[] result = new Object[1];
                decodeName(lengthKey, startKey, (byte) startKey, result);
                zero = 0;
                random = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e1) {
                // Reflection wraps constructor failures in InvocationTargetException; the
                // underlying cause is thrown when present, otherwise the original throwable.
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            // nextInt(255) gives 0 to 254; the two numbers go to the engine and also pick the
            // checksum and status positions below.
            int nextInt = random.nextInt(255);
            Random random1;
            try {
                byte lengthKey = (byte) nameTable[12];
                byte startKey = (byte) lengthKey;
                Object[] result = new Object[1];
                decodeName(lengthKey, startKey, (byte) startKey, result);
                random1 = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e1) {
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            int nextInt1 = random1.nextInt(255);
            Random random2;
            try {
                byte lengthKey = (byte) nameTable[12];
                byte startKey = (byte) lengthKey;
                Object[] result = new Object[1];
                decodeName(lengthKey, startKey, (byte) startKey, result);
                random2 = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e1) {
                Throwable cause = e1.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e1;
            }
            // The third instance fills all 16 challenge bytes.
            random2.nextBytes(bytes);
            byte[] n = EngineFactory.getEngine(D1Core.getApplicationContext()).process(bytes, nextInt, nextInt1);
            // Positions of the checksum byte and of the status byte in the answer
            int common = nextInt & nextInt1;
            // (a|b)^(a&b) equals a^b, and since ^ binds tighter than | the next line equals a|b.
            // For a=5, b=3 this gives checkIndex 6 and statusIndex 7. They coincide when a&b has
            // no bits among the low four, for example a=16, b=0 gives 0 and 0.
            int checkIndex = ((nextInt | nextInt1) ^ common) % 16;
            int statusIndex = (common | nextInt ^ nextInt1) % 16;
            // Keeps the checksum byte and the status byte at different positions; 15 wraps to 0.
            if (checkIndex == statusIndex) {
                checkIndex++;
                checkIndex %= 16;
            }
            int index = 0;
            int sum = 0;
            // Adds up all 16 signed answer bytes, then checks them once index reaches 16.
            while (true) {
                if ((index < 16 ? 72 : 85) != 72) {
                    // The byte at checkIndex must equal the other fifteen signed bytes' sum modulo
                    // 255, cast to byte; others summing to 300 need 45, and because Java's % keeps
                    // the sign, others summing to -10 need -10.
                    int expected = (sum - n[checkIndex]) % 255;
                    if ((n[checkIndex] == (byte) expected ? 0 : 1) == 1) {
                        throw new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH);
                    }
                    int step1 = flowState + 43;
                    flowCounter = step1 % 128;
                    status19: {
                        status20: {
                            accepted: {
                                status22: {
                                    // Both parity branches map the status byte the same way: 21
                                    // goes on to build the body, 19, 20 and 22 raise their own
                                    // error codes, and any other value raises UNEXPECTED_STATUS.
                                    if (step1 % 2 == 0) {
                                        switch (n[statusIndex]) {
                                            case 19:
                                                break status19;
                                            case 20:
                                                break status20;
                                            case 21:
                                                break accepted;
                                            case 22:
                                                break status22;
                                            default:
                                                break;
                                        }
                                    } else {
                                        switch (n[statusIndex]) {
                                            case 19:
                                                break status19;
                                            case 20:
                                                break status20;
                                            case 21:
                                                break accepted;
                                            case 22:
                                                break status22;
                                            default:
                                                break;
                                        }
                                    }
                                    throw new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS);
                                }
                                throw new ErrorInfo(ErrorInfo.ErrorCode.STATUS_22);
                            }
                            // The body is built only after the answer passes both the checksum and
                            // the status check; one decoded key is set to true and a second holds
                            // the items as a JSON array.
                            JSONObject object = new JSONObject();
                            int firstChar = TextUtils.lastIndexOf("", '0', 0, 0) - 685565520;
                            int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 101;
                            short addend = (short) Color.red(0);
                            byte mask = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 16);
                            int start = -557011553 - KeyEvent.getDeadChar(0, 0);
                            Object[] result;
                            Object[] decoded = result = new Object[1];
                            decodeString(firstChar, length, addend, mask, start, result);
                            object.put(((String) decoded[0]).intern(), true);
                            int firstChar1 = TextUtils.getTrimmedLength("") - 685565526;
                            int length1 = TextUtils.lastIndexOf("", '0', 0, 0) - 94;
                            short addend1 = (short) (ViewConfiguration.getScrollBarSize() >> 8);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            byte mask1 = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 9);
                            int start1 = -557011551 - TextUtils.indexOf("", '0', 0);
                            Object[] result1;
                            Object[] decoded1 = result1 = new Object[1];
                            decodeString(firstChar1, length1, addend1, mask1, start1, result1);
                            object.put(((String) decoded1[0]).intern(),
                                    new JSONArray(listRequest.getItems()));
                            request.setBody(object.toString());
                            // The response's number is the value execute returns.
                            int code = getResponse().getNumber();
                            int step2 = flowCounter + 51;
                            flowState = step2 % 128;
                            if ((step2 % 2 == 0 ? 1 : zero) == 1) {
                                return code;
                            }
                            try {
                                throw null;
                            } catch (Throwable e1) {
                                throw e1;
                            }
                        }
                        throw new ErrorInfo(ErrorInfo.ErrorCode.STATUS_20);
                    }
                    throw new ErrorInfo(ErrorInfo.ErrorCode.STATUS_19);
                }
                sum += n[index];
                index++;
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables, such as causes unwrapped from reflection, leave
            // unchanged whether or not the throws clause lists them.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the byte table, or from the short table when there is no byte table
    private static void decodeString(int firstChar, int length, short addend, byte mask, int start, Object[] out) {
        String text;
        // DecodeState's index, characters and count are shared static fields, so the lock keeps
        // concurrent decodes from mixing them.
        synchronized (DecodeState.LOCK) {
            StringBuilder builder = new StringBuilder();
            int lengthBase = SecureSession.lengthBase;
            int count = length + lengthBase;
            int lengthFromTable;
            if (count == -1) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 0;
            }
            if (lengthFromTable != 0) {
                byte[] byteTable = SecureSession.byteTable;
                if (byteTable != null) {
                    // The length entry sits at stringBase + start and is shifted by lengthBase;
                    // the byte or short cast keeps it in that type's range.
                    count = (byte) (byteTable[stringBase + start] + lengthBase);
                } else {
                    count = (short) (shortTable[stringBase + start] + lengthBase);
                }
            }
            // A count of zero or less yields an empty string.
            if (count > 0) {
                // Starts at this string's last delta and walks down, so the deltas are stored in
                // reverse; the extra 1 steps past the length entry when one was read.
                DecodeState.index = start + count - 2 + stringBase + (lengthFromTable != 0 ? 1 : 0);
                // The first character comes from firstChar alone, not from the table.
                builder.append(DecodeState.current = (char) (firstChar + charBase));
                DecodeState.previous = DecodeState.current;
                DecodeState.count = 1;
                while (DecodeState.count < count) {
                    byte[] byteTable = SecureSession.byteTable;
                    if (byteTable != null) {
                        byte delta = byteTable[DecodeState.index--];
                        // Each character is the previous one plus ((delta + addend) ^ mask), so
                        // every character depends on all earlier ones; previous 100, delta 5,
                        // addend 0 and mask 0 give 105.
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (delta + addend) ^ mask));
                    } else {
                        short delta = shortTable[DecodeState.index--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (delta + addend) ^ mask));
                    }
                    builder.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.count++;
                }
            }
            text = builder.toString();
        }
        out[0] = text;
    }

    // Decodes a class name from the name table
    private static void decodeName(int lengthKey, short startKey, short valueKey, Object[] out) {
        // The parity of this step picks which of the two key formulas below is used.
        int step = flowCounter + 77;
        int state = step % 128;
        flowState = state;
        int position;
        byte[] bytes;
        int last;
        int index;
        byte[] table;
        int value;
        prepared: {
            if ((step % 2 == 0 ? 0 : 1) != 1) {
                table = SecureSession.nameTable;
                // Even step: value = 106 - 3 * valueKey, length = 26 - 2 * lengthKey, position = 3
                // - 4 * startKey; keys of 1 would give value 103, length 24 and position -1.
                value = 106 - valueKey * 3;
                int length = 26 - lengthKey * 2;
                position = 3 - startKey * 4;
                bytes = new byte[length];
                last = length - 1;
                // With a table present the loop starts right away with the value unchanged.
                if ((table != null ? 69 : 17) == 69) {
                    index = 0;
                    break prepared;
                }
                index = 0;
            } else {
                table = SecureSession.nameTable;
                value = 2 % valueKey * 14;
                int length = 5 >> lengthKey + 2;
                position = 5 % (5 % startKey);
                bytes = new byte[length];
                last = length + 67;
                if (table != null) {
                    index = 1;
                    break prepared;
                }
                index = 1;
            }
            state += 123;
            flowCounter = state % 128;
            int parity = state % 2;
            int step1 = flowCounter + 121;
            flowState = step1 % 128;
            int parity1 = step1 % 2;
            value = value + -position - 3;
        }
        while (true) {
            // Each byte is stored before the next is derived as current minus table[position]
            // minus 3, so every character after the first consumes one table byte.
            bytes[index] = (byte) value;
            position++;
            int next = index + 1;
            // The loop stops after writing index last, so length bytes are written in all.
            if (index == last) {
                break;
            }
            byte delta = table[position];
            index = next;
            int step1 = flowCounter + 121;
            flowState = step1 % 128;
            int parity = step1 % 2;
            value = value + -delta - 3;
        }
        // The String(byte[], int) constructor with high byte 0 turns each byte into a char whose
        // upper eight bits are zero.
        out[0] = new String(bytes, 0);
    }

    /**
     * Fills nameTable for decodeName and steps the counters; must run before execute calls
     * decodeName, which the static block ensures.
     */
    static void initNameTable() {
        int step = flowCounter + 59;
        int state = flowState = step % 128;
        int parity = step % 2;
        nameTable = new byte[]{54, -36, -87, 63, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1,
                -21, 0, 10, 16, -18, -16, 7, -14, -1};
        nameTableOffset = 20;
        int step1 = state + 37;
        flowCounter = step1 % 128;
        if ((step1 % 2 == 0 ? 1 : 0) == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e1) {
            throw e1;
        }
    }

    /**
     * Sets the offsets and the byte table that decodeString reads; the static block calls it
     * before its own decodeString call.
     */
    static void initStringTable() {
        charBase = 685565635;
        lengthBase = 105;
        byteTable = new byte[]{-58, 54, -50, 38, -56, -58, 48, -10, 116, -122, 62, 116, -55, -59, 48, 48, -54,
                -51, 55, -60, 19, -20, -29, -9, -29, 28, 6, -2, 22, -8, -10, 0, 0, 0, 0};
        stringBase = 557011573;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable leaves without a declaration;
        // the RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
