/*
 * Guards a push-token request behind a two-stage device check before control moves on to an
 * inherited success path. getMessage rejects a missing push token and succeeds at once when
 * a2AuthorizeRequest() returns true. Otherwise it passes an anonymous ForwardingCallback to the
 * inherited onError(String, callback). That callback's onError(String) override sends random bytes
 * and two random seeds to DeviceVerifier, validates a checksum byte and reads a status byte, both
 * chosen by the seeds; status 21 leads to a second round in which DeviceVerifier.verifyMembers
 * inspects a list of classes and reflectively found JDK and security API methods. Only status 21
 * in that second round reaches proceed, which runs BackgroundConfig.onSuccess on a TaskExecutors
 * executor; the other checked outcomes report a CheckError through CallbackDispatcher. Member and
 * class names are built at run time by three static helpers that share key fields and locked state
 * in ValueConstants and ShuffleTables.
 */
package util.core.service;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import util.auth.client.D1CClient;
import util.tls.codec.ShuffleTables;
import util.tls.codec.ValueConstants;
import util.core.dispatch.CallbackDispatcher;
import util.core.errors.CheckError;
import util.core.module.ModuleLoader;
import util.core.module.ModuleRegistry;
import util.net.http.HttpTransport;
import util.core.support.SupportService;
import util.guard.checks.CheckList;
import util.guard.checks.DeviceVerifier;
import util.platform.core.tasks.TaskExecutors;

/**
 * Its own state is the two static counters. Each update assigns a sum modulo 128, so after any
 * update they hold 0..127, and neither value is read to choose a branch in getMessage.
 */
public class BackgroundConfig extends D1CClient {
    // Opaque branch state
    private static int branchState = 1;
    /**
     * Starts at 0 by Java default; getMessage adds 33 to it to produce branchState, and only the
     * a2AuthorizeRequest path writes it back.
     */
    private static int branchCounter;

    /**
     * Either reports to d1CCallback at once (missing token or immediate success) or defers to the
     * forwarding callback built below; s is kept by that callback and becomes the second argument
     * of onSuccess.
     */
    public final void getMessage(@NonNull final String s,
                             @NonNull final D1CCallback<Void> d1CCallback) {
        // The counter step has no effect on which path runs; with branchCounter at 0 it sets
        // branchState to 33.
        int state = branchCounter + 33;
        branchState = state % 128;
        final String pushToken = this.getPushToken();
        // TextUtils.isEmpty is true for both null and a zero-length token, so either one ends the
        // call with ERROR_PUSH_TOKEN_NOT_FOUND before any check runs.
        if (TextUtils.isEmpty(pushToken)) {
            final D1CException ex = new D1CException(D1CException.ErrorCode.ERROR_PUSH_TOKEN_NOT_FOUND);
            d1CCallback.onError(ex);
            return;
        }
        // When the inherited a2AuthorizeRequest() reports true, the device checks are skipped
        // entirely and success is reported with null, the only value a Void callback can carry.
        if (this.a2AuthorizeRequest()) {
            int next = branchState + 3;
            branchCounter = next % 128;
            d1CCallback.onSuccess(null);
            return;
        }
        final Object[] array = new Object[1];
        // The key passed to the helper combines a constant with a platform value; the interned
        // result becomes the first argument of the inherited onError call below.
        decodeString("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 22, array);
        final String s2 = ((String) array[0]).intern();

        // The anonymous callback captures s, pushToken and d1CCallback. Its overridden
        // onError(String) is where the verification runs, and the string it receives is later
        // passed as the first argument to onSuccess.
        this.onError(s2, new D1CClient.ForwardingCallback<Void>(d1CCallback) {
            // Mixed into every char by decodeXor; set by initKeys before any use.
            public static long decodeKey;
            // Per-position multiplier used by decodeShuffled; also set by initKeys.
            public static long shuffleKey;
            // Paired with callbackCounter as shared counters stepped modulo 128. decodeBytes,
            // proceed and onError update them, and the parity of callbackState + 3 picks the
            // KeyGenerator lookup on API level 23 and above.
            private static int callbackState = 1;
            // Source table that decodeBytes walks to build class names.
            public static final byte[] ENCODED_BYTES;
            public static final int BYTES_SEED;
            private static int callbackCounter;

            static {
                // Must run before the helpers are used, since decodeXor and decodeShuffled read
                // decodeKey and shuffleKey.
                initKeys();
                ENCODED_BYTES = new byte[]{};
                BYTES_SEED = 194;
                // With callbackState starting at 1 the sum is 26, which is even, so the throw is
                // not taken on first class load.
                int state = callbackState + 25;
                callbackCounter = state % 128;
                if (state % 2 != 0) {
                    throw new NullPointerException();
                }
            }

            // Writes into out[0] a string the same length as s, where each char is the input char
            // XORed with code times its index and with decodeKey, keeping the low 16 bits.
            private static void decodeXor(String s, int code, Object[] out) {
                char[] input = s != null ? s.toCharArray() : null;
                String result;
                // ValueConstants.key and ValueConstants.index are shared static fields, so the
                // whole loop holds ValueConstants.lock; without it two threads would overwrite
                // each other's key and index mid-loop.
                synchronized (ValueConstants.lock) {
                    ValueConstants.key = code;
                    char[] output = new char[input.length];
                    ValueConstants.index = 0;
                    while (ValueConstants.index < input.length) {
                        int index = ValueConstants.index;
                        // Multiplication binds tighter than XOR, so this is input ^ (key * index)
                        // ^ decodeKey computed as a long; at index 0 the middle term is 0 and only
                        // decodeKey changes the char.
                        output[index] = (char) (int) (input[index] ^ ValueConstants.key * index ^ decodeKey);
                        ValueConstants.index++;
                    }
                    result = new String(output);
                }
                out[0] = result;
            }

            // ShuffleTables.expand turns s and code into a char array whose first four chars act
            // as a header; the chars after it are unmixed, and the header is dropped from the
            // returned string.
            private static void decodeShuffled(String s, int code, Object[] out) {
                char[] input = s != null ? s.toCharArray() : null;
                String result;
                // ShuffleTables.position and offset are shared statics, so the loop runs under
                // ShuffleTables.lock.
                synchronized (ShuffleTables.lock) {
                    char[] output = ShuffleTables.expand(shuffleKey, input, code);
                    ShuffleTables.position = 4;
                    while (ShuffleTables.position < output.length) {
                        ShuffleTables.offset = ShuffleTables.position - 4;
                        int position = ShuffleTables.position;
                        // Each char is XORed with one header char picked by position % 4 and with
                        // its offset times shuffleKey; for position 6 that is output[2] and 2 *
                        // shuffleKey. The loop starts at 4, so the header is never changed while
                        // it is being read.
                        output[position] = (char) (int) (output[position] ^ output[position % 4]
                                ^ ShuffleTables.offset * shuffleKey);
                        ShuffleTables.position++;
                    }
                    // The returned string skips the four header chars, so its length is
                    // output.length - 4.
                    result = new String(output, 4, output.length - 4);
                }
                out[0] = result;
            }

            // Runs as an executor task from the second-round status 21 branch. It steps the
            // counters, then hands result, the caller's s and pushToken to the outer instance's
            // onSuccess together with the callback.
            private void proceed(String s, String s1, String s2, D1CCallback<Void> callback) {
                int state = callbackState + 117;
                callbackCounter = state % 128;
                BackgroundConfig.this.onSuccess(s, s1, s2, callback);
            }

            // Runs the two verification rounds for the string it receives. Checked failures end
            // with CallbackDispatcher.onError and a return; anything thrown, checked or not,
            // reaches the outer catch and leaves unchanged through rethrow.
            @Override
            protected final void onError(@NonNull String result) {
                try {
                    Object[] shuffledOut = new Object[1];
                    // Two member names are produced once here and reused below for several
                    // getMethod lookups with different parameter lists.
                    decodeShuffled("", View.combineMeasuredStates(0, 0), shuffledOut);
                    final String shuffledMemberName = ((String) shuffledOut[0]).intern();

                    final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Object[] xorOut = new Object[1];
                    decodeXor("", Long.signum(elapsedRealtimeNanos) + 30292, xorOut);
                    final String xorMemberName = ((String) xorOut[0]).intern();

                    // Sixteen random bytes form the first challenge; the two seeds below select
                    // which response bytes carry the checksum and the status.
                    final byte[] randomBytes = new byte[16];
                    Random random;
                    try {
                        // The class name comes from decodeBytes. It is instantiated reflectively
                        // through its no-argument constructor and cast to SecureRandom; a class
                        // that is not a SecureRandom ends here with a ClassCastException.
                        byte seed = ENCODED_BYTES[12];
                        Object[] out = new Object[1];
                        decodeBytes(seed, seed, seed, out);
                        random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        // Reflective construction wraps constructor failures in
                        // InvocationTargetException, so the cause is rethrown when present and the
                        // original throwable otherwise; the outer catch then passes it on.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // nextInt(255) yields 0..254, so both seeds are non-negative and the % 16
                    // index math below yields 0..15.
                    int firstSeed = random.nextInt(255);
                    Random random1;
                    try {
                        byte seed = ENCODED_BYTES[12];
                        Object[] out = new Object[1];
                        decodeBytes(seed, seed, seed, out);
                        random1 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int secondSeed = random1.nextInt(255);
                    Random random2;
                    try {
                        byte seed = ENCODED_BYTES[12];
                        Object[] out = new Object[1];
                        decodeBytes(seed, seed, seed, out);
                        random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    random2.nextBytes(randomBytes);
                    // The loops below read indices 0..15, so the response must hold at least
                    // sixteen bytes.
                    byte[] response = DeviceVerifier.getInstance(D1Core.getApplicationContext())
                            .verify(randomBytes, firstSeed, secondSeed);

                    // Pick the checksum byte and the status byte from the seeds
                    int both = firstSeed & secondSeed;
                    // (a | b) ^ (a & b) equals a ^ b, and (a ^ b) | (a & b) equals a | b, so these
                    // are (a ^ b) % 16 and (a | b) % 16. With firstSeed 5 and secondSeed 3, both
                    // is 1, sumIndex is 6 and codeIndex is 7.
                    int sumIndex = ((firstSeed | secondSeed) ^ both) % 16;
                    int codeIndex = (secondSeed ^ firstSeed | both) % 16;
                    // The indices coincide when a & b has no bits in its low four, e.g. seeds 4
                    // and 0 give 4 for both; the checksum index then moves to 5, and 15 would wrap
                    // to 0.
                    if (sumIndex == codeIndex) {
                        sumIndex++;
                        sumIndex %= 16;
                    }
                    int sum = 0;
                    int i = 0;
                    // Bytes are signed, so values above 127 arrive as negatives; the sum covers
                    // all sixteen bytes, including the checksum byte itself.
                    while (i < 16) {
                        sum += response[i];
                        i++;
                    }
                    // Subtracting the checksum byte leaves the sum of the other fifteen. Java's %
                    // keeps the sign, so a sum of 300 gives 45 and a sum of -10 stays -10; the
                    // comparison happens after narrowing to byte.
                    int expected = (sum - response[sumIndex]) % 255;
                    // A mismatch reports CHECKSUM_MISMATCH, and the status byte is never read.
                    if (response[sumIndex] != (byte) expected) {
                        CallbackDispatcher.onError(d1CCallback,
                                D1CException.from(new CheckError(CheckError.Reason.CHECKSUM_MISMATCH)));
                        return;
                    }
                    int state = callbackState + 31;
                    callbackCounter = state % 128;
                    // Only 21 continues to the second round; 19, 20 and 22 map to their own
                    // CheckError reasons, and any other value maps to UNEXPECTED_STATUS.
                    switch (response[codeIndex]) {
                        case 19:
                            CallbackDispatcher.onError(d1CCallback,
                                    D1CException.from(new CheckError(CheckError.Reason.VERIFY_STATUS_19)));
                            return;
                        case 20:
                            CallbackDispatcher.onError(d1CCallback,
                                    D1CException.from(new CheckError(CheckError.Reason.VERIFY_STATUS_20)));
                            return;
                        case 21: {
                            // The list gathers five classes, then reflective Method objects from
                            // JDK and security API types, and is handed as a whole to
                            // verifyMembers.
                            CheckList checkList = new CheckList<>();
                            checkList.add(BackgroundConfig.class);
                            checkList.add(SupportService.class);
                            checkList.add(HttpTransport.class);
                            checkList.add(ModuleLoader.class);
                            checkList.add(ModuleRegistry.class);
                            // Each lookup has its own try with an ignored catch. A method that
                            // cannot be found, or a name that fails to resolve, just leaves that
                            // entry out while the rest still run.
                            try {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Object[] out = new Object[1];
                                // The nested ternary turns a float into -1, 0 or 1, which is then
                                // subtracted from the constant to form the helper's key.
                                decodeXor("", 18713 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                        Certificate.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 60493, out);
                                checkList.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                // The same xorMemberName serves lookups on TrustManagerFactory,
                                // SSLContext, Cipher, KeyStore and KeyGenerator, each with a
                                // single String parameter.
                                checkList.add(TrustManagerFactory.class.getMethod(xorMemberName, String.class));
                            } catch (Throwable ignored) {}
                            try {
                                checkList.add(TrustManagerFactory.class.getMethod(shuffledMemberName, KeyStore.class));
                            } catch (Throwable ignored) {}
                            try {
                                // The third parameter type is a class loaded by a name from
                                // decodeBytes; if that load fails, the catch skips only this
                                // entry.
                                Class[] types = new Class[3];
                                types[0] = KeyManager[].class;
                                types[1] = TrustManager[].class;
                                byte seed = ENCODED_BYTES[12];
                                Object[] out = new Object[1];
                                decodeBytes(seed, seed, seed, out);
                                types[2] = Class.forName((String) out[0]);
                                checkList.add(SSLContext.class.getMethod(shuffledMemberName, types));
                            } catch (Throwable ignored) {}
                            try {
                                checkList.add(SSLContext.class.getMethod(xorMemberName, String.class));
                            } catch (Throwable ignored) {}
                            try {
                                checkList.add(Cipher.class.getMethod(xorMemberName, String.class));
                            } catch (Throwable ignored) {}
                            try {
                                checkList.add(Cipher.class.getMethod(shuffledMemberName, int.class, Key.class));
                            } catch (Throwable ignored) {}
                            try {
                                checkList.add(Cipher.class.getMethod(shuffledMemberName, int.class, Key.class,
                                        AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 27967 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), out);
                                checkList.add(Cipher.class.getMethod(((String) out[0]).intern(), byte[].class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 27966 - (byte) KeyEvent.getModifierMetaStateMask(), out);
                                checkList.add(Cipher.class.getMethod(((String) out[0]).intern(), byte[].class, int.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeShuffled("", ViewConfiguration.getFadingEdgeLength() >> 16, out);
                                checkList.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                            } catch (Throwable ignored) {}
                            try {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Object[] out = new Object[1];
                                decodeShuffled("", Long.signum(elapsedCpuTime) - 1, out);
                                checkList.add(String.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeShuffled("", ViewConfiguration.getMaximumFlingVelocity() >> 16, out);
                                // getMethod matches only a public method with exactly these
                                // parameter types, so each parameter list pins down one overload.
                                checkList.add(System.class.getMethod(((String) out[0]).intern(), Object.class, int.class,
                                        Object.class, int.class, int.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 42433 - TextUtils.indexOf("", "", 0), out);
                                checkList.add(HashMap.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeShuffled("", Drawable.resolveOpacity(0, 0), out);
                                checkList.add(HashMap.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 4357 - (ViewConfiguration.getDoubleTapTimeout() >> 16), out);
                                checkList.add(HashMap.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Object[] out = new Object[1];
                                decodeShuffled("", -1 - Long.signum(packedPositionForChild), out);
                                checkList.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                            } catch (Throwable ignored) {}
                            try {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Object[] out = new Object[1];
                                decodeShuffled("", Long.signum(uptimeMillis) - 1, out);
                                checkList.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 35670 - MotionEvent.axisFromString(""), out);
                                checkList.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeShuffled("", ViewConfiguration.getScrollBarFadeDuration() >> 16, out);
                                checkList.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(),
                                        byte[].class, int.class, int.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", KeyEvent.normalizeMetaState(0) + 48847, out);
                                checkList.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeShuffled("", View.resolveSizeAndState(0, 0, 0), out);
                                checkList.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                checkList.add(KeyStore.class.getMethod(xorMemberName, String.class));
                            } catch (Throwable ignored) {}
                            try {
                                float maxVolume = AudioTrack.getMaxVolume();
                                Object[] out = new Object[1];
                                decodeXor("", 21944 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern(), InputStream.class,
                                        char[].class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 21943 - KeyEvent.normalizeMetaState(0), out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                        KeyStore.LoadStoreParameter.class));
                            } catch (Throwable ignored) {}
                            try {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Object[] out = new Object[1];
                                decodeShuffled("", Long.signum(zoomControlsTimeout) - 1, out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                        KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", KeyEvent.getDeadChar(0, 0) + 21227, out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern(), OutputStream.class,
                                        char[].class));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeShuffled("", ViewConfiguration.getTapTimeout() >> 16, out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            try {
                                Object[] out = new Object[1];
                                decodeXor("", 48562 - TextUtils.lastIndexOf("", '0', 0), out);
                                checkList.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable ignored) {}
                            try {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Object[] out = new Object[1];
                                decodeXor("", (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 53188, out);
                                checkList.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {}
                            // The KeyGenerator entries are added only on API level 23 and above;
                            // below that, the KeyStore.SecretKeyEntry lookup is the last one
                            // attempted.
                            if (Build.VERSION.SDK_INT >= 23) {
                                int sdkState = callbackState + 3;
                                callbackCounter = sdkState % 128;
                                // Which KeyGenerator lookup runs depends on the parity of
                                // callbackState + 3, so it follows whatever the counters hold at
                                // that moment; an even callbackState gives an odd sum and the
                                // first branch.
                                int parity = sdkState % 2;
                                try {
                                    Method method;
                                    if (parity != 0) {
                                        Object[] out = new Object[1];
                                        // >>> shifts the constant right without sign extension by
                                        // the getCapsMode result; a zero shift leaves it
                                        // unchanged.
                                        decodeXor("", 28513 >>> TextUtils.getCapsMode("", 1, 0), out);
                                        method = KeyGenerator.class.getMethod(((String) out[0]).intern(), new Class[1]);
                                    } else {
                                        Object[] out = new Object[1];
                                        decodeXor("", 25097 - TextUtils.getCapsMode("", 0, 0), out);
                                        method = KeyGenerator.class.getMethod(((String) out[0]).intern());
                                    }
                                    checkList.add(method);
                                } catch (Throwable ignored) {}
                                try {
                                    checkList.add(KeyGenerator.class.getMethod(shuffledMemberName,
                                            AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {}
                                try {
                                    checkList.add(KeyGenerator.class.getMethod(xorMemberName, String.class));
                                } catch (Throwable ignored) {}
                            }

                            // The second round uses fresh random bytes and seeds built the same
                            // way as in the first round, so its checksum and status positions are
                            // chosen independently of the first round's.
                            final byte[] memberBytes = new byte[16];
                            Random random3;
                            try {
                                byte seed = ENCODED_BYTES[12];
                                Object[] out = new Object[1];
                                decodeBytes(seed, seed, seed, out);
                                random3 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor()
                                        .newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int memberFirstSeed = random3.nextInt(255);
                            Random random4;
                            try {
                                byte seed = ENCODED_BYTES[12];
                                Object[] out = new Object[1];
                                decodeBytes(seed, seed, seed, out);
                                random4 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor()
                                        .newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            int memberSecondSeed = random4.nextInt(255);
                            Random random5;
                            try {
                                byte seed = ENCODED_BYTES[12];
                                Object[] out = new Object[1];
                                decodeBytes(seed, seed, seed, out);
                                random5 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor()
                                        .newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            random5.nextBytes(memberBytes);
                            // verifyMembers receives the finished check list along with the new
                            // challenge; its reply goes through the same index derivation as the
                            // first round.
                            byte[] memberResponse = DeviceVerifier.getInstance(D1Core.getApplicationContext())
                                    .verifyMembers(checkList, memberBytes, memberFirstSeed, memberSecondSeed);

                            int memberBoth = memberFirstSeed & memberSecondSeed;
                            int memberSumIndex = ((memberFirstSeed | memberSecondSeed) ^ memberBoth) % 16;
                            int memberCodeIndex = (memberBoth | memberFirstSeed ^ memberSecondSeed) % 16;
                            if (memberSumIndex == memberCodeIndex) {
                                memberSumIndex++;
                                memberSumIndex %= 16;
                            }
                            int memberSum = 0;
                            int j = 0;
                            while (j < 16) {
                                memberSum += memberResponse[j];
                                j++;
                            }
                            // Same rule as the first round: the checksum byte must equal the sum
                            // of the other fifteen bytes modulo 255, narrowed to byte.
                            int memberExpected = (memberSum - memberResponse[memberSumIndex]) % 255;
                            if (memberResponse[memberSumIndex] != (byte) memberExpected) {
                                CallbackDispatcher.onError(d1CCallback,
                                        D1CException.from(new CheckError(CheckError.Reason.CHECKSUM_MISMATCH)));
                                return;
                            }
                            // Here 21 is the only status that lets the request continue; 17, 18,
                            // 22 and 23 each report their own reason, and anything else reports
                            // UNEXPECTED_STATUS.
                            switch (memberResponse[memberCodeIndex]) {
                                case 17:
                                    CallbackDispatcher.onError(d1CCallback,
                                            D1CException.from(new CheckError(CheckError.Reason.MEMBER_STATUS_17)));
                                    return;
                                case 18: {
                                    CallbackDispatcher.onError(d1CCallback,
                                            D1CException.from(new CheckError(CheckError.Reason.MEMBER_STATUS_18)));
                                    // After MEMBER_STATUS_18 is dispatched, the counters are
                                    // stepped. An even callbackState + 117 returns; otherwise the
                                    // thrown NullPointerException reaches the outer catch and
                                    // leaves through rethrow.
                                    int errorState = callbackState + 117;
                                    callbackCounter = errorState % 128;
                                    if (errorState % 2 == 0) {
                                        return;
                                    }
                                    throw new NullPointerException();
                                }
                                case 21:
                                    // proceed is queued on the TaskExecutors executor instead of
                                    // running inline, so onSuccess runs wherever that executor
                                    // runs its tasks, not necessarily on the calling thread;
                                    // result, the outer s and pushToken are the values captured
                                    // when this path ran.
                                    TaskExecutors.getExecutor()
                                            .execute(() -> proceed(result, s, pushToken, d1CCallback));
                                    return;
                                case 22:
                                    CallbackDispatcher.onError(d1CCallback,
                                            D1CException.from(new CheckError(CheckError.Reason.STATUS_22)));
                                    return;
                                case 23:
                                    CallbackDispatcher.onError(d1CCallback,
                                            D1CException.from(new CheckError(CheckError.Reason.MEMBER_STATUS_23)));
                                    return;
                                default:
                                    CallbackDispatcher.onError(d1CCallback,
                                            D1CException.from(new CheckError(CheckError.Reason.UNEXPECTED_STATUS)));
                                    return;
                            }
                        }
                        // Status 22 in the first round reports the same STATUS_22 reason used in
                        // the second round.
                        case 22:
                            CallbackDispatcher.onError(d1CCallback,
                                    D1CException.from(new CheckError(CheckError.Reason.STATUS_22)));
                            return;
                        default:
                            CallbackDispatcher.onError(d1CCallback,
                                    D1CException.from(new CheckError(CheckError.Reason.UNEXPECTED_STATUS)));
                            return;
                    }
                } catch (Throwable undeclared) {
                    // rethrow throws before returning, so this throw only marks the end of the
                    // path for the compiler.
                    throw rethrow(undeclared);
                }
            }

            // Both keys are plain assignments that must happen before decodeXor or decodeShuffled
            // read them, which the static initializer ensures by calling this first.
            static void initKeys() {
                decodeKey = -4444059107505553344L;
                shuffleKey = 6724736081173214908L;
            }

            // Builds a byte array as a running sum over ENCODED_BYTES and returns it as a string
            // in out[0]. Every call site passes the same seed three times. The parity of
            // callbackCounter + 87 picks one of two formulas for the start index, length, first
            // byte and stop position.
            private static void decodeBytes(int valueSeed, int lengthSeed, byte indexSeed, Object[] out) {
                int state = callbackCounter + 87;
                callbackState = state % 128;
                byte[] result;
                done: {
                    int current;
                    int delta;
                    byte[] table;
                    int last;
                    int position;
                    int tableIndex;
                    load: {
                        // The two branches derive start index, result length, first value and last
                        // position differently from the seeds; which one runs depends on counter
                        // state, not on the arguments.
                        if (state % 2 == 0) {
                            current = 4 - (2 >> indexSeed);
                            table = ENCODED_BYTES;
                            int length = 3 % lengthSeed + 31;
                            delta = (2 << valueSeed) + 46;
                            result = new byte[length];
                            last = length + 82;
                            if (table == null) {
                                position = 0;
                                tableIndex = current;
                                break load;
                            }
                        } else {
                            current = 4 - indexSeed * 3;
                            table = ENCODED_BYTES;
                            // In this branch the result has 26 - 2 * lengthSeed bytes and last is
                            // its final index, so positions 0..length-1 are filled; a lengthSeed
                            // of 3 gives 20 bytes.
                            int length = 26 - lengthSeed * 2;
                            // The first output byte is 2 * valueSeed + 106, truncated to a byte
                            // when stored.
                            delta = valueSeed * 2 + 106;
                            result = new byte[length];
                            last = length - 1;
                            if (table == null) {
                                position = 0;
                                tableIndex = current;
                                break load;
                            }
                        }
                        // The first byte is the starting value itself; the table byte at the start
                        // index then becomes the first step, and tableIndex begins there.
                        position = 0;
                        result[position] = (byte) delta;
                        if (position == last) {
                            break done;
                        }
                        position++;
                        byte next = table[current];
                        tableIndex = current;
                        // current now holds the last written value and delta the next step, which
                        // is the state the loop expects on entry.
                        current = delta;
                        delta = next;
                    }
                    while (true) {
                        tableIndex++;
                        // Each new byte is the previous value plus the next table byte minus 3; a
                        // previous value of 110 and a table byte of 5 give 112. tableIndex moves
                        // one place per byte.
                        current = current + delta - 3;
                        int loopState = callbackCounter + 73;
                        callbackState = loopState % 128;
                        result[position] = (byte) current;
                        // The loop ends right after it writes position last.
                        if (position == last) {
                            break;
                        }
                        position++;
                        delta = table[tableIndex];
                    }
                }
                // The String(byte[], int hibyte) constructor builds each char as (hibyte << 8) |
                // (b & 0xff). With hibyte 0, every byte maps to a char in 0..255, so negative
                // bytes become 128..255 instead of being read through a charset.
                out[0] = new String(result, 0);
            }

            // Rethrows any throwable without declaring it
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is erased, so the cast is unchecked and the throwable, checked or not, leaves
                // without being wrapped; the RuntimeException return type lets callers write throw
                // rethrow(x) so the compiler sees the path end.
                throw (T) thrown;
            }
        });
    }
}
