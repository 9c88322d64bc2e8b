/*
 * Persists a push token, a retry-after-login flag and per-account token registration flags as
 * UTF-8 bytes in an EncryptedStore, and reads them back. Every storage key and stored marker
 * string is produced at run time by decode, with a key argument computed from a platform call.
 * Per-account keys come from buildKey, which hex-encodes the formatted account and d1c ids behind
 * a prefix. Each ApiException2 from the store is rethrown as a D1CException via D1CException.from.
 * Two static counters are stepped modulo 128 along the way, and some branches depend on their
 * parity.
 */
package util.token.store;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import util.session.SessionManager;
import util.cache.EncryptedStore;
import util.cache.ApiException2;
import util.tls.codec.ShuffleTables;
import util.codec5.ByteConcat;
import util.codec5.SecureBytes;

/**
 * Token Store service to persist internal data
 *
 */
public class D1cTokenStore {

    /* Control-flow counters */
    private static int flowCounter;
    /**
     * Seed mixed into every decode call; it must be set by initDecodeSeed before the first decode,
     * which the static initializer ensures by calling it first.
     */
    public static long decodeSeed;

    /**
     * Store keys resolved once in the static initializer and interned, so later code can share the
     * same String instances.
     */
    private static final String KEY_PUSH_TOKEN;
    private static final String KEY_RETRY_UPDATE;
    private static final String KEY_CERTIFICATE;
    protected static final String KEY_TOKEN_STATE;
    protected static final String KEY_ALT;

    /**
     * Lazily filled by getInstance under the class lock and cleared to null at class
     * initialization.
     */
    public static SessionManager instance;

    /**
     * Step counter paired with flowCounter; both are written as a sum modulo 128, so they stay
     * within 0 to 127 while the sums stay non-negative.
     */
    private static int flowState;

    /**
     * Backing encrypted key-value store; nothing in this class assigns it, yet every instance
     * method reads or writes through it.
     */
    protected EncryptedStore store;

    static {
        // The seed must be initialized before any decode below, because decode reads decodeSeed
        // for every character it transforms.
        flowState = 1;
        initDecodeSeed();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // Worked example: a positive elapsed CPU time gives cpuSign 1, so the decode key argument
        // is 1 - 1 = 0.
        int cpuSign = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
        Object[] out = new Object[1];
        decode("", 1 - cpuSign, out);
        KEY_PUSH_TOKEN = ((String) out[0]).intern();

        Object[] out1 = new Object[1];
        decode("", TextUtils.lastIndexOf("", '0', 0) + 1, out1);
        KEY_RETRY_UPDATE = ((String) out1[0]).intern();

        long uptimeMillis = SystemClock.uptimeMillis();
        // The uptime sign minus one gives key argument 0 whenever uptime is positive.
        int uptimeSign = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
        Object[] out2 = new Object[1];
        decode("", uptimeSign, out2);
        KEY_CERTIFICATE = ((String) out2[0]).intern();

        Object[] out3 = new Object[1];
        decode("", ViewConfiguration.getKeyRepeatDelay() >> 16, out3);
        KEY_TOKEN_STATE = ((String) out3[0]).intern();

        Object[] out4 = new Object[1];
        decode("", TextUtils.indexOf("", "", 0), out4);
        KEY_ALT = ((String) out4[0]).intern();

        instance = null;
        // The parity of this sum decides whether class initialization ends in a
        // NullPointerException.
        int next = flowCounter + 69;
        flowState = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls fetch SessionManager.getInstance() once
     * and later calls return the cached value.
     */
    public static synchronized D1cTokenStore getInstance() throws D1CException {
        int next = flowState + 35;
        flowCounter = next % 128;
        if (instance == null) {

            instance = SessionManager.getInstance();

            int after = flowCounter + 5;
            flowState = after % 128;
        }

        return instance;
    }

    /**
     * The first argument is used as a prefix, not as an app id; callers pass a decoded string. The
     * result has the form prefix, separator, then the hex of the formatted ids.
     */
    private static String buildKey(@NonNull String appId, @Nullable String accountId, @NonNull String d1cId) {
        Object[] format = new Object[1];
        decode("", ViewConfiguration.getDoubleTapTimeout() >> 16, format);
        // getBytes() without a charset uses the platform default, so non-ASCII ids yield keys that
        // depend on the device charset.
        byte[] key = ByteConcat.concat(new byte[][]{String.format(((String) format[0]).intern(), accountId, d1cId).getBytes()});

        Object[] separator = new Object[1];
        decode("", TextUtils.indexOf("", '0') + 1, separator);
        // Hex encoding keeps arbitrary id bytes usable inside a string key.
        String result = new StringBuilder().append(appId).append(((String) separator[0]).intern()).append(SecureBytes.toHexString(key)).toString();
        int next = flowState + 45;
        flowCounter = next % 128;
        return result;
    }


    /**
     * Removes the retry entry only; other entries stay. A missing entry is left to the store's
     * remove behaviour.
     */
    public void deleteRetryUpdateAfterLogin() throws D1CException {
        int next = flowState + 15;
        flowCounter = next % 128;
        try {
            long uptimeMillis = SystemClock.uptimeMillis();
            // A positive uptime gives uptimeSign 1 and key argument 0.
            int uptimeSign = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
            Object[] out = new Object[1];
            decode("", 1 - uptimeSign, out);
            this.store.remove(((String) out[0]).intern());
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
        next = flowCounter + 79;
        flowState = next % 128;
    }


    public void deleteTokenRegistrationState(@Nullable String accountId, @NonNull String d1cId) throws D1CException {
        int next = flowCounter + 113;
        flowState = next % 128;
        try {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int cpuSign = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1;
            Object[] out = new Object[1];
            decode("", cpuSign, out);
            // The key is scoped to accountId and d1cId through buildKey, so only that pair's
            // registration entry is removed.
            this.store.remove(buildKey(((String) out[0]).intern(), accountId, d1cId));
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
    }


    /**
     * Returns null when no token has been stored, and otherwise decodes the stored bytes as UTF-8.
     */
    public synchronized String getPushToken() throws D1CException {
        byte[] pushTokenBytes;
        try {
            Object[] out = new Object[1];
            decode("", TextUtils.getOffsetAfter("", 0), out);
            pushTokenBytes = this.store.get(((String) out[0]).intern());
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
        // A missing entry returns null rather than an empty string.
        if (pushTokenBytes != null) {
            String pushToken = new String(pushTokenBytes, StandardCharsets.UTF_8);
            int next = flowCounter + 113;
            flowState = next % 128;
            return pushToken;
        }
        int next = flowState + 55;
        flowCounter = next % 128;
        int after = flowCounter + 125;
        flowState = after % 128;
        return null;
    }

    /**
     * True only when an entry exists and matches the decoded marker ignoring case; an absent entry
     * gives false.
     */
    public boolean isRetryUpdateAfterLogin() throws D1CException {
        byte[] isRetryTokenBytes;
        try {
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // positionSign is -1 minus the sign of the packed position, so a negative packed value
            // yields key argument 0.
            int positionSign = -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decode("", positionSign, out);
            isRetryTokenBytes = this.store.get(((String) out[0]).intern());
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
        int next = flowState + 63;
        int counter = next % 128;
        flowCounter = counter;
        if (isRetryTokenBytes != null) {
            String isRetryToken = new String(isRetryTokenBytes, StandardCharsets.UTF_8);
            Object[] out = new Object[1];
            decode("", Color.alpha(0), out);
            // Color.alpha(0) is 0, so the marker is decoded with key argument 0; the comparison
            // ignores case.
            return ((String) out[0]).intern().equalsIgnoreCase(isRetryToken);
        }
        counter += 45;
        flowState = counter % 128;
        return false;
    }


    /**
     * Reads the entry under the per-account key from buildKey; a missing entry means not
     * registered.
     */
    public boolean isTokenRegistered(@Nullable String accountId, @NonNull String d1cId) throws D1CException {
        byte[] isRegisteredTokenBytes;
        try {
            Object[] out = new Object[1];
            decode("", ViewConfiguration.getTouchSlop() >> 8, out);
            isRegisteredTokenBytes = this.store.get(buildKey(((String) out[0]).intern(), accountId, d1cId));
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
        if (isRegisteredTokenBytes == null) {
            int counter = flowCounter;
            int next = counter + 107;
            flowState = next % 128;
            int after = counter + 91;
            flowState = after % 128;
            return false;
        }
        String isRegisteredToken = new String(isRegisteredTokenBytes, StandardCharsets.UTF_8);
        Object[] out = new Object[1];
        decode("", View.MeasureSpec.getSize(0), out);
        // MeasureSpec.getSize(0) is 0; the stored text must equal this decoded marker, ignoring
        // case, to count as registered.
        return ((String) out[0]).intern().equalsIgnoreCase(isRegisteredToken);
    }


    /**
     * Synchronized with the other store-wide operations, and store failures surface as
     * D1CException.
     */
    public synchronized Map<String, byte[]> readAll() throws D1CException {
        int next = flowState + 75;
        flowCounter = next % 128;
        try {
            if (next % 2 == 0) {
                return this.store.readAll();
            }
            this.store.readAll();
        } catch (ApiException2 e) {
            throw D1CException.from(e);

        }
        throw new NullPointerException();
    }


    /**
     * Removes two fixed entries, leaving per-account registration entries in place, unlike
     * resetAll.
     */
    public synchronized void reset() throws D1CException {
        int next = flowCounter + 39;
        flowState = next % 128;
        try {
            int prefixKey;
            // Counter parity picks which thread-priority expression supplies the first key
            // argument.
            if (next % 2 == 0) {
                prefixKey = (android.os.Process.getThreadPriority(1) + 99) * 50;
            } else {
                prefixKey = (android.os.Process.getThreadPriority(0) + 20) >> 6;
            }
            Object[] out = new Object[1];
            decode("", prefixKey, out);
            this.store.remove(((String) out[0]).intern());
            Object[] out1 = new Object[1];
            decode("", View.MeasureSpec.getMode(0), out1);
            this.store.remove(((String) out1[0]).intern());
        } catch (ApiException2 e) {
            throw D1CException.from(e);

        }
    }


    /**
     * Clears every entry in the store, including all per-account registration flags.
     */
    public synchronized void resetAll() throws D1CException {
        int next = flowState + 57;
        flowCounter = next % 128;
        try {
            this.store.clear();
        } catch (ApiException2 e) {
            throw D1CException.from(e);

        }
        int after = flowState + 117;
        flowCounter = after % 128;
    }


    public synchronized void setPushToken(@NonNull String pushToken) throws D1CException {
        int next = flowState + 3;
        flowCounter = next % 128;
        // TextUtils.isEmpty is true for null and for "", so neither writes anything and the stored
        // token stays unchanged.
        if (TextUtils.isEmpty(pushToken)) {
            int after = flowCounter + 69;
            flowState = after % 128;
            return;
        }
        try {
            Object[] out = new Object[1];
            decode("", ViewConfiguration.getTapTimeout() >> 16, out);
            this.store.put(((String) out[0]).intern(), pushToken.getBytes(StandardCharsets.UTF_8));
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
    }


    /**
     * Stores one of two decoded markers as UTF-8, chosen by setRetry; isRetryUpdateAfterLogin
     * later compares against one marker, ignoring case.
     */
    public void setRetryUpdateTokenAfterLogin(boolean setRetry) throws D1CException {
        int next = flowCounter + 95;
        int counter = next % 128;
        flowState = counter;
        Object isRetryTokenStr;
        // Within the true branch, counter parity chooses between two key arguments computed from
        // the edge slop.
        if (setRetry) {
            counter += 49;
            flowCounter = counter % 128;
            Object[] out = new Object[1];
            if (counter % 2 != 0) {
                decode("", ViewConfiguration.getEdgeSlop() * 1, out);
            } else {
                decode("", ViewConfiguration.getEdgeSlop() >> 16, out);
            }
            isRetryTokenStr = ((String) out[0]).intern();
        } else {
            Object[] out = new Object[1];
            decode("", Color.blue(0), out);
            isRetryTokenStr = ((String) out[0]).intern();
        }
        try {
            Object[] out = new Object[1];
            decode("", ViewConfiguration.getTapTimeout() >> 16, out);
            this.store.put(((String) out[0]).intern(), ((String) isRetryTokenStr).getBytes(StandardCharsets.UTF_8));
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
        int after = flowState + 107;
        flowCounter = after % 128;
        if (after % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Writes a decoded marker under the key buildKey makes from accountId and d1cId;
     * isTokenRegistered reads the same key.
     */
    public void setTokenRegistrationState(boolean tokenRegistered, @Nullable String accountId, @NonNull String d1cId) throws D1CException {
        int next = flowCounter + 11;
        flowState = next % 128;
        Object isRegisteredStr;
        if (tokenRegistered) {
            Object[] out = new Object[1];
            decode("", Color.red(0), out);
            isRegisteredStr = ((String) out[0]).intern();
        } else {
            float length = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0, so lengthSign is 0 and the marker is decoded with key
            // argument 0.
            int lengthSign = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
            Object[] out = new Object[1];
            decode("", lengthSign, out);
            isRegisteredStr = ((String) out[0]).intern();
            int after = flowState + 5;
            flowCounter = after % 128;
        }

        try {
            Object[] out = new Object[1];
            // myTid() >> 22 is 0 for any thread id below 2^22.
            decode("", android.os.Process.myTid() >> 22, out);
            this.store.put(buildKey(((String) out[0]).intern(), accountId, d1cId), ((String) isRegisteredStr).getBytes(StandardCharsets.UTF_8));
        } catch (ApiException2 e) {
            throw D1CException.from(e);
        }
    }

    /* Decodes an obfuscated string constant into out[0] */
    private static void decode(String encoded, int key, Object[] out) {
        // A null input is passed on as a null array to ShuffleTables.shuffle.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // Holding ShuffleTables.lock is needed because index and offset are shared static fields
        // that this loop writes and reads.
        synchronized (ShuffleTables.lock) {
            char[] buffer = ShuffleTables.shuffle(decodeSeed, chars, key);
            ShuffleTables.index = 4;
            // The first four characters of the shuffled buffer stay unchanged and act as a
            // repeating mask for the rest.
            while (true) {
                int position = ShuffleTables.index;
                if (position >= buffer.length) {
                    break;
                }
                position -= 4;
                ShuffleTables.offset = position;
                int current = ShuffleTables.index;
                // Each character from index 4 on is XORed with mask char current % 4 and with
                // (current - 4) * decodeSeed, truncated to 16 bits; for example, index 5 uses mask
                // char 1 and multiplier 1.
                buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ ShuffleTables.offset * decodeSeed);
                ShuffleTables.index++;
            }
            // The four mask characters are dropped from the result, so the buffer must hold at
            // least four characters.
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        out[0] = decoded;
    }

    /**
     * Called from the static initializer before any decode; calling it again has no effect beyond
     * restoring the same seed.
     */
    static void initDecodeSeed() {
        decodeSeed = 399067447576182338L;
    }
}
