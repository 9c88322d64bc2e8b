/*
 * Holds a client id, an Android Context and an optional URI made by appending a decoded path
 * segment to a caller-supplied base. Construction without a Context fails with a D1CException. The
 * static initializer calls initKeys and then decode to build the audience constant, because decode
 * reads the key fields that initKeys sets. decode reverses a byte, char or int source and maps
 * each element through keyTable, holding a lock shared with StateConstants. ForwardingCallback
 * turns successful bytes into UTF-8 text for its subclass and wipes them, while errors reach a
 * wrapped delegate unless isHandled claims them.
 */
package util.auth.client;

import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import java.nio.charset.StandardCharsets;

import util.tls.codec.StateConstants;
import util.codec5.SecureBytes;

public class D1CClient {
    public static int keyOffset;
    public static boolean useStringSource;
    /**
     * decode checks useByteSource first, so while it is true the char and int sources are never
     * read.
     */
    public static boolean useByteSource;
    private static int counterA;
    /**
     * Indexed by each source element shifted by the offset; the entry minus keyOffset becomes one
     * output char.
     */
    public static char[] keyTable;
    /**
     * Decoded once in the static initializer and interned, so it stays fixed for the life of the
     * class.
     */
    protected static final String audience;
    private static int counterB;

    @Nullable
    protected String builtUri;
    @NonNull
    protected String clientId;
    @NonNull
    protected Context context;

    static {
        counterB = 1;

        // Must come before the decode call below, which reads keyTable and keyOffset as initKeys
        // assigns them.
        D1CClient.initKeys();

        // The shift keeps only the upper 16 bits of the timeout, so any timeout under 65536 ms
        // adds 0 and the offset is 127.
        int i = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        Object[] objArr = new Object[1];
        D1CClient.decode(null, i, null, "", objArr);
        audience = ((String) objArr[0]).intern();
        // Advances counterB from counterA; for example, counterA 0 gives a step of 15 and counterB
        // 15.
        int step = counterA + 15;
        counterB = step % 128;
        int parity = step % 2;
    }

    /**
     * A null context is rejected, while a null or empty baseUri only leaves builtUri null.
     */
    public D1CClient(@NonNull String clientId, @Nullable String baseUri, @Nullable Context context) throws D1CException {
        if (context != null) {
            if (!TextUtils.isEmpty(baseUri)) {
                Uri.Builder builder = Uri.parse(baseUri).buildUpon();
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                // The sign of the packed position picks the offset: negative gives 128, zero 127
                // and positive 126.
                int offset = 127 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                Object[] objArr = new Object[1];
                decode(null, offset, null, "", objArr);
                // The decoded text is appended as one path element of the parsed base, and the
                // result is stored as a string.
                this.builtUri = builder.appendPath(((String) objArr[0]).intern()).toString();
            }
            this.clientId = clientId;
            this.context = context;
            return;
        }
        // Without a context, construction fails with ERROR_UNKNOWN_ERROR wrapping a plain
        // Exception whose message is decoded below.
        D1CException.ErrorCode code = D1CException.ErrorCode.ERROR_UNKNOWN_ERROR;
        long elapsedCpuTime = Process.getElapsedCpuTime();
        // The sign of the CPU time maps to 125, 126 or 127.
        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
        Object[] objArr2 = new Object[1];
        decode(null, offset, null, "", objArr2);
        String message = ((String) objArr2[0]).intern();
        throw D1CException.with(code, new Exception(message));
    }

    /**
     * Each call sets all four key fields back to these values.
     */
    static void initKeys() {
        useByteSource = true;
        useStringSource = true;
        keyOffset = 292;
        keyTable = new char[]{};
    }

    // Decodes an obfuscated string from bytes, chars or codes (read back to front) and stores it in out[0].
    private static void decode(int[] codes, int offset, String chars, String bytes, Object[] out) {
        try {
            // ISO-8859-1 gives one byte per char, and bytes are signed, so a char such as 0xC8
            // becomes -56 before the offset is added.
            byte[] byteSource = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] charSource = chars != null ? chars.toCharArray() : null;
            String result;
            // Every branch uses the shared StateConstants index and length as its loop state, so
            // the lock keeps concurrent decodes from sharing a counter.
            synchronized (StateConstants.lock) {
                char[] cArr;
                char[] table = keyTable;
                int shift = keyOffset;
                // Sources are tried in the order byte, char, int, and the chosen one must be
                // non-null or this dereference throws.
                if (useByteSource) {
                    cArr = new char[(StateConstants.length = byteSource.length)];
                    for (StateConstants.index = 0; StateConstants.index < StateConstants.length; StateConstants.index++) {
                        // Output position i reads source position length-1-i; with length 3,
                        // output 0 comes from source 2.
                        cArr[StateConstants.index] = (char) (table[(byteSource[((StateConstants.length - 1) - StateConstants.index)] + offset)] - shift);
                    }
                    result = new String(cArr);
                } else if (useStringSource) {
                    cArr = new char[(StateConstants.length = charSource.length)];
                    for (StateConstants.index = 0; StateConstants.index < StateConstants.length; StateConstants.index++) {
                        // The char and int sources subtract the offset, whereas the byte source
                        // adds it.
                        cArr[StateConstants.index] = (char) (table[(charSource[((StateConstants.length - 1) - StateConstants.index)] - offset)] - shift);
                    }
                    result = new String(cArr);
                } else {
                    cArr = new char[(StateConstants.length = codes.length)];
                    for (StateConstants.index = 0; StateConstants.index < StateConstants.length; StateConstants.index++) {
                        cArr[StateConstants.index] = (char) (table[(codes[((StateConstants.length - 1) - StateConstants.index)] - offset)] - shift);
                    }
                    result = new String(cArr);
                }
            }
            out[0] = result;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as UnsupportedEncodingException escape
            // unwrapped without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets the compiler accept throwing any Throwable; the return type
     * exists only so callers can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }


    /**
     * Accepts byte results, but reports errors to a delegate whose result type T may differ.
     */
    public static abstract class ForwardingCallback<T> implements D1CCallback<byte[]> {
        private static int counterA;
        private static int counterB = 1;
        private final D1CCallback<T> delegate;

        public ForwardingCallback(D1CCallback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onError(D1CException e) {
            int state = counterB;
            int shared = state & 0x1b;
            // Because ~y equals -y-1 and (a&b)+(a|b) equals a+b, the step works out to counterB +
            // 27.
            int step = shared - ~(state ^ 0x1b | shared) - 1;
            counterA = step % 128;
            int parity = step % 2;

            // isHandled is asked first, and when it returns true the delegate never sees the
            // error.
            if (!isHandled(e)) {
                int inner = counterB;
                int innerShared = inner & 0x6b;
                int doubled = (inner ^ 0x6b | innerShared) << 1;
                int negated = -((inner | 0x6b) & ~innerShared);
                int innerStep = ((doubled | negated) << 1) - (negated ^ doubled);
                counterA = innerStep % 128;
                if (innerStep % 2 != 0) {
                    this.delegate.onError(e);
                    try {
                        throw null;
                    } catch (Throwable thrown) {
                        throw thrown;
                    }
                }
                this.delegate.onError(e);
                int after = counterA;
                int afterShared = after & 0x4f;
                int afterMixed = -(-(after | 0x4f));
                int afterStep = (afterShared & afterMixed) + (afterMixed | afterShared);
                counterB = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            int last = counterB;
            int lastShared = last & 0x6b;
            int lastMixed = (last | 0x6b) & ~lastShared;
            int lastDoubled = -(-(lastShared << 1));
            int lastStep = ((lastMixed | lastDoubled) << 1) - (lastMixed ^ lastDoubled);
            counterA = lastStep % 128;
            int lastParity = lastStep % 2;
        }

        @Override
        public void onSuccess(@NonNull byte[] bytes) {
            int state = counterA;
            int shared = state & 0x27;
            // 2*(a|b) - (a^b) equals a+b, so the step is counterA + 39.
            int step = ((state ^ 0x27 | shared) << 1) - ((state | 0x27) & ~shared);
            counterB = step % 128;
            int parity = step % 2;
            deliver(bytes);
            int after = counterB;
            int afterShared = after & 0x23;
            int afterMixed = (after | 0x23) & ~afterShared;
            int afterDoubled = afterShared << 1;
            int afterStep = ((afterMixed | afterDoubled) << 1) - (afterMixed ^ afterDoubled);
            counterA = afterStep % 128;
            if (afterStep % 2 == 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }

        /**
         * This default always returns false, so every error reaches the delegate unless a subclass
         * overrides it.
         */
        protected boolean isHandled(@NonNull D1CException e) {
            int state = counterA;
            int step = (state ^ 0x7b) - ~-(-((state & 0x7b) << 1)) - 1;
            int reduced = step % 128;
            counterB = reduced;
            int parity = step % 2;
            int combined = reduced | 0x21;
            int nextStep = (combined << 1) - (~(reduced & 0x21) & combined);
            counterA = nextStep % 128;
            int nextParity = nextStep % 2;
            return false;
        }

        private void deliver(@NonNull byte[] bytes) {
            try {
                // This resolves to the abstract onError(String) overload, not
                // onError(D1CException).
                onError(new String(bytes, StandardCharsets.UTF_8));
            } finally {
                // The finally block hands the array to SecureBytes.wipe even if the subclass
                // throws, so callers should not rely on its contents afterwards.
                SecureBytes.wipe(bytes);
            }
            int state = counterB;
            int shared = state & 0x21;
            // shared + (state|0x21) equals state + 33, so counterA becomes (counterB + 33) % 128.
            int step = shared + (state ^ 0x21 | shared);
            counterA = step % 128;
            if (step % 2 == 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable thrown) {
                throw thrown;
            }
        }

        /**
         * Receives the UTF-8 text of a successful byte result.
         */
        protected abstract void onError(@NonNull String str);
    }

}
