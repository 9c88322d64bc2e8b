/*
 * Requests a numeric value after a challenge-response check with a crypto engine. formatRequest
 * keeps the SessionToken and builds the request text from a decoded template and the token's
 * details. getBillingCurrencyCode then draws two random parameters and a 16-byte challenge, has
 * the engine transform them, verifies a checksum byte and dispatches on a status byte. Only status
 * 21 reads getResponse(), files its data in ResponseStore under a key from getAmount, and returns
 * its number. String constants come from two decoders over static tables that the static
 * initializer fills, and many methods step the static counters setLevel and onReleaseResources
 * modulo 128.
 */
package util.codec3;

import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.security.SecureRandom;
import java.util.Random;

import util.tls.codec.ShuffleTables;
import util.codec5.ByteConcat;
import util.core.encoding.ByteEncoder;
import util.y.j.ErrorInfo;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.SecureBytes;
import util.core.store.ResponseStore;
import util.crypto.engine.EngineFactory;

@SuppressWarnings("unused")
public class CurrencyProvider extends BaseRequest2 {

    /**
     * Filled by initTables; getBillingCurrencyCode reads entry 12 as the seed of each class-name
     * decode, and buildStringFromBytes walks the rest for its deltas.
     */
    public static byte[] byteTable = null;
    /**
     * XOR key for buildStringFromChars; initCallbacks sets it before the static block decodes
     * anything.
     */
    public static long key;
    public static int foregroundCode = 0;
    /**
     * setLevel and onReleaseResources are step counters: each update adds a constant and keeps the
     * result in 0..127, e.g. at class load initTables turns 0 + 17 into setLevel 17.
     */
    private static int setLevel = 1;
    private static final String staticValue;
    private static int onReleaseResources;

    /**
     * Assigned only in formatRequest and dereferenced by getAmount, so formatRequest must run on
     * this instance before getBillingCurrencyCode reaches status 21, or getDetails is called on
     * null.
     */
    private SessionToken sessionToken;

    static {
        // Order matters: key and byteTable must be set before the first decode below reads them.
        initCallbacks();
        initTables();
        // resolveSizeAndState(0, 0, 0) yields 0 (unspecified mode returns the size, and no state
        // bits are added), so the template is decoded with split 0.
        int offset = View.resolveSizeAndState(0, 0, 0);
        Object[] result = new Object[1];
        buildStringFromChars("", offset, result);
        staticValue = ((String) result[0]).intern();
        int step = setLevel + 65;
        onReleaseResources = step % 128;
        int parity = step % 2;
    }

    @SuppressWarnings("WeakerAccess")
    public CurrencyProvider(@NonNull String name, @NonNull SessionToken token) {
        super(name, token);
    }

    private String getAmount() {
        StringBuilder sb = new StringBuilder();
        // getTouchSlop() >> 8 is 0 for any slop below 256, giving split 0.
        int offset = ViewConfiguration.getTouchSlop() >> 8;
        Object[] objArr = new Object[1];
        buildStringFromChars("", offset, objArr);
        // The decoded prefix plus the token's details is turned into bytes with the platform
        // default charset and passed as the only array to ByteConcat.concat before
        // ByteEncoder.D1CWipeable produces the storage key.
        String amount = ByteEncoder.D1CWipeable(ByteConcat.concat(new byte[][]{sb.append(((String) objArr[0]).intern())
                .append(this.sessionToken.getDetails()).toString().getBytes()}));
        int step = onReleaseResources + 99;
        setLevel = step % 128;
        int parity = step % 2;
        return amount;
    }

    @Override
    protected final String formatRequest(BaseToken token) {
        int step = onReleaseResources + 115;
        setLevel = step % 128;
        int parity = step % 2;
        // Kept for getAmount, which rebuilds the storage key from the same token's details; a
        // token of another type fails this cast with ClassCastException.
        this.sessionToken = (SessionToken) token;
        // getDoubleTapTimeout() >> 16 is 0 for any timeout under 65536 ms.
        int offset = ViewConfiguration.getDoubleTapTimeout() >> 16;
        Object[] objArr = new Object[1];
        buildStringFromChars("", offset, objArr);
        String formatted = String.format(((String) objArr[0]).intern(), this.sessionToken.getDetails());
        int next = onReleaseResources + 101;
        setLevel = next % 128;
        if ((next % 2 == 0 ? 4 : 19) == 19) {
            return formatted;
        }
        throw null;
    }

    /**
     * Checks the engine's answer to a random challenge and, when the status allows it,
     * stores the response and returns its numeric value.
     */
    @SuppressWarnings("WeakerAccess")
    public final int getBillingCurrencyCode() throws CardException2, ErrorInfo {
        try {
            int step = setLevel + 69;
            onReleaseResources = step % 128;
            if (step % 2 != 0) {
            }
            // Sixteen bytes to match the checksum loop and the % 16 indices below, which also need
            // the engine's response to be at least this long.
            byte[] challenge = new byte[16];
            byte[] table;
            Random random;
            try {
                table = CurrencyProvider.byteTable;
                byte lengthSeed = (byte) table[12];
                byte indexSeed = (byte) lengthSeed;
                Object[] result = new Object[1];
                buildStringFromBytes(lengthSeed, indexSeed, (byte) indexSeed, result);
                // The class name is decoded from the table, instantiated reflectively and cast to
                // SecureRandom; a name that does not resolve to a SecureRandom subclass fails
                // here.
                random = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                // Reflective construction wraps constructor failures, so the cause, when present,
                // is rethrown in place of the wrapper and reaches the outer catch as the original
                // error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // nextInt(255) gives 0..254 for each of the two transform parameters.
            int first = random.nextInt(255);
            Random secondRandom;
            try {
                byte lengthSeed = (byte) table[12];
                byte indexSeed = (byte) lengthSeed;
                Object[] result = new Object[1];
                buildStringFromBytes(lengthSeed, indexSeed, (byte) indexSeed, result);
                secondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int second = secondRandom.nextInt(255);
            int nextStep = onReleaseResources + 117;
            setLevel = nextStep % 128;
            int nextParity = nextStep % 2;
            Random bytesRandom;
            try {
                byte lengthSeed = (byte) table[12];
                byte indexSeed = (byte) lengthSeed;
                Object[] result = new Object[1];
                buildStringFromBytes(lengthSeed, indexSeed, (byte) indexSeed, result);
                bytesRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Fills the challenge in place; the engine returns its transform of the challenge
            // under first and second.
            bytesRandom.nextBytes(challenge);
            byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(challenge, first, second);
            // checkIndex reduces to (first ^ second) % 16 and statusIndex to (first | second) %
            // 16, since ^ binds tighter than |. Example: first 5 and second 3 give both 1,
            // checkIndex 6 and statusIndex 7.
            int both = first & second;
            int checkIndex = ((first | second) ^ both) % 16;
            int statusIndex = (both | first ^ second) % 16;
            // The two slots must differ so the checksum byte cannot double as the status; first 16
            // and second 32 give 0 for both, and checkIndex moves to 1.
            if (checkIndex == statusIndex) {
                checkIndex++;
                checkIndex %= 16;
            }
            int index = 0;
            int sum = 0;
            while ((index < 16 ? 1 : 0) != 0) {
                // Sums the signed values of the first 16 bytes, the checksum slot included; that
                // slot is subtracted again below.
                sum += response[index];
                index++;
                int loopStep = setLevel + 5;
                onReleaseResources = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            // The check byte must equal the sum of the other 15 bytes mod 255, cast to byte;
            // Java's % keeps the sign, so a negative sum gives a negative remainder. Example:
            // others summing to 10 require 10 in the check slot.
            int expected = (sum - response[checkIndex]) % 255;
            if (response[checkIndex] != (byte) expected) {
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
                        String amount = getAmount();
                        SecureBytes data = getResponse();
                        // The raw response data is stored under the key before its number is
                        // returned.
                        ResponseStore.D1CCallback(amount, data.getData());
                        return data.getNumber();
                    }
                case 22:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint);
                default:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap);
            }
        } catch (Throwable thrown) {
            // rethrow lets any checked Throwable pass on unwrapped, so callers see the engine's or
            // the reflection's own exception.
            throw rethrow(thrown);
        }
    }

    @Override
    protected final ApiRequest.ResultType getResultType() {
        int step = setLevel + 21;
        onReleaseResources = step % 128;
        int parity = step % 2;
        ApiRequest.ResultType type = ApiRequest.ResultType.sendAccessibilityEventUnchecked;
        int next = onReleaseResources + 91;
        setLevel = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 0) {
            return type;
        }
        throw null;
    }

    // Decodes a string whose first four characters serve as the key block.
    private static void buildStringFromChars(String charsString, int firstSplit, Object[] result) {
        char[] chars = charsString != null ? charsString.toCharArray() : null;
        String value;
        // ShuffleTables.D1Core and ShuffleTables.getCode are shared static fields used as loop
        // counters, so the whole decode holds the lock.
        synchronized (ShuffleTables.getVersionInfo) {
            char[] decoded = ShuffleTables.shuffle(key, chars, firstSplit);
            // The first four returned chars serve only as key material: from index 4 each char is
            // XORed with decoded[i % 4] and (i - 4) * key truncated to a char.
            ShuffleTables.D1Core = 4;
            while (ShuffleTables.D1Core < decoded.length) {
                ShuffleTables.getCode = ShuffleTables.D1Core - 4;
                decoded[ShuffleTables.D1Core] = (char) ((int)
                        (decoded[ShuffleTables.D1Core] ^
                                decoded[ShuffleTables.D1Core % 4] ^
                                (ShuffleTables.getCode * key)));
                ShuffleTables.D1Core++;
            }
            // Needs at least four decoded chars, else the String length would be negative.
            value = new String(decoded, 4, decoded.length - 4);
        }
        result[0] = value;
    }

    /**
     * At class load step is 0 + 17, which is odd, so the else branch runs: foregroundCode becomes
     * 138 and onReleaseResources ends at 54.
     */
    static void initTables() {
        int step = onReleaseResources + 17;
        int counter = step % 128;
        setLevel = counter;
        int code;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            byteTable = new byte[]{};
            code = 24935;
        } else {
            byteTable = new byte[]{};
            code = 138;
        }
        foregroundCode = code;
        counter += 37;
        onReleaseResources = counter % 128;
        int parity = counter % 2;
    }

    static void initCallbacks() {
        key = -5869748861703106756L;
    }

    // Decodes a string from the static byte table.
    private static void buildStringFromBytes(short lengthSeed, int indexSeed, short valueSeed, Object[] objArr) {
        int counter = CurrencyProvider.setLevel;
        int step = counter + 71;
        onReleaseResources = step % 128;
        int parity = step % 2;
        byte[] bytes = CurrencyProvider.byteTable;
        // Seeds map linearly: length = 2 * lengthSeed + 26, start index 4 - 3 * indexSeed, first
        // value 2 * valueSeed + 106; lengthSeed 1 gives 28 bytes, and lengthSeed must be at least
        // -12 for one byte to be written.
        int length = lengthSeed * 2 + 26;
        int tableIndex = 4 - indexSeed * 3;
        int value = valueSeed * 2 + 106;
        byte[] bArr = new byte[length];
        int last = length - 1;
        int position;
        // With a table present the first byte is the seed value itself; only a null table shifts
        // the start value and index first.
        if ((bytes != null ? 23 : 35) != 35) {
            position = 0;
        } else {
            int nullStep = counter + 39;
            onReleaseResources = nullStep % 128;
            int nullParity = nullStep % 2;
            counter += 47;
            onReleaseResources = counter % 128;
            int counterParity = counter % 2;
            position = 0;
            int shifted = value + -tableIndex;
            tableIndex++;
            value = shifted - 3;
        }
        while (true) {
            bArr[position] = (byte) value;
            if (position == last) {
                break;
            }
            position++;
            // Each following byte steps down by the next table delta plus 3, reading consecutive
            // entries from the start index.
            byte delta = bytes[tableIndex];
            tableIndex++;
            value = value + -delta - 3;
        }
        // String(byte[], 0) maps each byte to the char with the same low 8 bits and a zero high
        // byte.
        objArr[0] = new String(bArr, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
