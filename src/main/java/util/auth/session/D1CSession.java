package util.auth.session;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import java.security.SecureRandom;
import java.util.Random;
import util.cache.ApiException2;
import util.cache.CardManager2;
import util.y.j.ErrorInfo;
import util.messages.PushTokenClient;
import util.http.session.CardRequest;
import util.http.session.PinSecret;
import util.codec5.SecureBytes;
import util.crypto.engine.EngineFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.annotation.WorkerThread;
import com.galtador.gemalto.d1.core.D1CCallback;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import util.cache.SecureDatabase;
import util.secure.keystore.DefaultCrypter;
import util.executor.ThreadDispatcher;
import util.http.session.AuthCodeRequest;
import util.http.session.VirtualCardData;
import util.codec5.Wiper;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.crypto.engine.MethodCollector;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.view.Gravity;
import util.wallet.error.WalletException;
import util.http.session.CardSecrets;
import util.http.session.CardSessionClient;
import util.http.session.SecretPayload;
import util.net.http.CardException2;
import util.http.session.CardKeyPair;
import util.auth.http.EnrollmentResult;
import util.http.session.ProvisioningRequest;
import util.http.session.SecretRecord;
import util.messages.SecureMessageStore;
import util.wallet.d1.client.Config2;
import java.io.IOException;
import util.tls.codec.CharConstants;
import util.tls.codec.MixedConstants;
import util.codec5.NetworkUtil;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;


public class D1CSession {

    public static char fallbackChar;
    public static char[] fallbackChars;
    public static int fallbackCount;
    private final String login;
    private final String authorize;

    public static short[] msUrlSlots;
    public static int enrollCount;
    public static int msUrlIndex;
    private static int sequence = 1;
    public static final byte[] ENCODED_BYTES;

    public static byte[] tenantIdBytes;
    public static final int RUN_LIMIT;
    private static int lastSequence;

    static {
        initStaticState();
        ENCODED_BYTES = new byte[]{26, -59, 125, 100, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21,
                0, 10, 16, -18, -16, 7, -14, -1};
        RUN_LIMIT = 60;
        int step = sequence + 109;
        lastSequence = step % 128;
        // integrity trap: only taken when the step counters were tampered with
        if ((step % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    /**
     * Both values are stored as given, with no checks.
     */
    public D1CSession(@NonNull String login, @NonNull String authorize) throws D1CException {
        this.login = login;
        this.authorize = authorize;
    }

    /**
     * Returns the app instance id stored on the device, creating it when none is stored yet.
     *
     * @param context the application context
     * @return the appInstanceId
     * @throws D1CException if the integrity check fails or the stored id cannot be read
     */
    @NonNull
    public static String getAppInstanceId(@NonNull Context context)
            throws D1CException {
        try {
            byte[] seed = new byte[16];
            // the step counters are updated along the way to obscure the control flow
            int step = lastSequence + 87;
            sequence = step % 128;
            int parity = step % 2;
            byte[] encoded;
            Random random;
            try {
                encoded = ENCODED_BYTES;
                byte first = encoded[10];
                byte second = encoded[12];
                Object[] result = new Object[1];
                decodeString(first, second, second, result);
                // Each generator is a fresh instance of the decoded class name. The cast fails if
                // that class is not a SecureRandom.
                random = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                // Reflection wraps constructor failures, so the cause is rethrown when there is
                // one and the original throwable when there is none.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int firstKey = random.nextInt(255);
            step = lastSequence + 39;
            sequence = step % 128;
            parity = step % 2;
            Random secondRandom;
            try {
                byte first = encoded[10];
                byte second = encoded[12];
                Object[] result = new Object[1];
                decodeString(first, second, second, result);
                secondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            int secondKey = secondRandom.nextInt(255);
            Random seedRandom;
            try {
                byte first = encoded[10];
                byte second = encoded[12];
                Object[] result = new Object[1];
                decodeString(first, second, second, result);
                seedRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            seedRandom.nextBytes(seed);
            byte[] transformed = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(seed, firstKey, secondKey);
            int common = firstKey & secondKey;
            // Keys come from nextInt(255), so each is 0 to 254. This reduces to (firstKey ^
            // secondKey) % 16, and the next line to (firstKey | secondKey) % 16. For example, keys
            // 5 and 3 give checkIndex 6 and statusIndex 7.
            int checkIndex = ((firstKey | secondKey) ^ common) % 16;
            int statusIndex = (common | firstKey ^ secondKey) % 16;
            // The two indices match only when the low four bits of firstKey & secondKey are all
            // zero. Moving checkIndex up by one (15 wraps to 0) keeps the checksum byte and the
            // status byte in different slots.
            if (checkIndex == statusIndex) {
                step = lastSequence + 19;
                int next = sequence = step % 128;
                parity = step % 2;
                checkIndex++;
                checkIndex %= 16;
                step = next + 33;
                lastSequence = step % 128;
                parity = step % 2;
            }
            // checksum: the byte at checkIndex must equal the sum of the other 15 bytes modulo 255
            int sum = 0;
            // This runs for indices 0 to 15, so transform must return at least 16 bytes or an
            // ArrayIndexOutOfBoundsException is thrown.
            for (int index = 0; (index < 16 ? 0 : 44) == 0; index++) {
                sum += transformed[index];
            }
            // Bytes are signed, so the sum can be negative and the Java remainder keeps that sign.
            // The comparison is made after casting to byte.
            int expected = (sum - transformed[checkIndex]) % 255;
            if ((transformed[checkIndex] == (byte) expected ? 16 : 94) != 16) {
                throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH));
            }
            step = sequence + 23;
            lastSequence = step % 128;
            // Only status 21 returns a value; every other status byte ends in a D1CException.
            switch (transformed[statusIndex]) {
                case 19:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.ENGINE_BLOCKED));
                case 20:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.ENGINE_DENIED));
                case 21:
                    try {
                        CardManager2 manager = CardManager2.getInstance(context);
                        // The id is created only when none is stored, then read again. A null
                        // after creation is reported as ERROR_STORAGE.
                        if (manager.deleteCard() == null) {
                            manager.updateRenewCardSyncTime();
                        }
                        byte[] instanceIdBytes = manager.deleteCard();
                        if (instanceIdBytes == null) {
                            throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
                        }
                        String instanceId = SecureBytes.toHexString(instanceIdBytes);
                        // The raw id bytes are wiped once encoded; only the encoded string leaves
                        // this method.
                        SecureBytes.wipe(instanceIdBytes);
                        return instanceId;
                    } catch (ApiException2 cmsException) {
                        throw D1CException.from(cmsException);
                    }
                case 22:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.ENGINE_FAILED));
                default:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.Reason.UNEXPECTED_STATUS));
            }
        } catch (Throwable undeclared) {
            // Every failure in the body passes through here, including the D1CExceptions thrown
            // above.
            throw sneakyThrow(undeclared);
        }
    }

    private static AuthnTokenHelper createTokenHelper() {
        AuthnTokenHelper authnTokenHelper = new AuthnTokenHelper();
        int step = sequence + 99;
        lastSequence = step % 128;
        int parity = step % 2;
        return authnTokenHelper;
    }

    private static CardRequest createCardRequest(String fallbackArtifactId, PinSecret fallbackSecret) throws CardException2 {
        CardRequest cardRequest = new CardRequest(fallbackArtifactId, fallbackSecret);
        int step = sequence + 109;
        lastSequence = step % 128;
        int parity = step % 2;
        return cardRequest;
    }

    /**
     * Renews the push notification registration and clears the stored card data.
     *
     * @param context the application context
     * @throws D1CException if the storage cannot be accessed
     */
    public static void reset(@NonNull Context context) throws D1CException {
        int step = sequence + 51;
        lastSequence = step % 128;
        try {
            // Push registration is renewed before the card data is cleared. renewPushRegistration
            // catches its own ApiException2, so a push failure does not stop the clear.
            try (PushTokenClient pushTokenClient = PushTokenClient.create(context)) {
                renewPushRegistration(pushTokenClient);
            }
            try (CardManager2 cardManager = CardManager2.getInstance(context)) {
                cardManager.clear();
            }
        } catch (ApiException2 cmsException) {
            throw new D1CException(D1CException.ErrorCode.ERROR_STORAGE);
        }
    }

    private static void renewPushRegistration(PushTokenClient pushTokenClient) {
        int step = sequence + 53;
        lastSequence = step % 128;
        int parity = step % 2;
        try {
            SecureMessageStore.unRegisterMessageNotification();
            pushTokenClient.removeEntryB();
            pushTokenClient.removeEntryC();
        } catch (ApiException2 cmsException) {
            // A failure in any of the three calls ends the renewal quietly: the calls after the
            // failing one and the counter update below are skipped.
            return;
        }
        step = lastSequence + 101;
        sequence = step % 128;
        parity = step % 2;
    }

    public static final byte[] DECODE_SEED = ENCODED_BYTES;

    private static int sequenceIndex;


    @WorkerThread
    public final void logout(@NonNull Context context, @NonNull final D1CCallback<Void> callback) {
        try {
            synchronized (this) {
                int nameStart = -92 - ExpandableListView.getPackedPositionChild(0L);
                short nameStep = (short) (67 - (KeyEvent.getMaxKeyCode() >> 16));
                int nameBase = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 1786988469;
                int position = 0;
                byte nameFlag = (byte) View.MeasureSpec.getMode(0);
                int nameKey = -570176479 - AndroidCharacter.getMirror('0');
                Object[] nameOut = new Object[1];
                unscrambleString(nameStart, nameStep, nameBase, nameFlag, nameKey, nameOut);
                String methodName = ((String) nameOut[0]).intern();
                byte algorithmSeed = (byte) (29 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                float maxVolume = AudioTrack.getMaxVolume();
                int algorithmCount = 12 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                Object[] algorithmOut = new Object[1];
                decodeString(algorithmSeed, "", algorithmCount, algorithmOut);
                String algorithm = ((String) algorithmOut[0]).intern();

                // Generate new nonce
                final byte[] nonce = new byte[16];
                byte[] seeds;
                Random random;
                try {
                    seeds = DECODE_SEED;
                    byte first = seeds[10];
                    byte second = seeds[12];
                    Object[] out = new Object[1];
                    decodeClassName(first, second, second, out);
                    random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int rand1 = random.nextInt(0xFF);
                Random random1;
                try {
                    byte first = seeds[10];
                    byte second = seeds[12];
                    Object[] out = new Object[1];
                    decodeClassName(first, second, second, out);
                    random1 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int rand2 = random1.nextInt(0xFF);
                Random random2;
                try {
                    byte first = seeds[10];
                    byte second = seeds[12];
                    Object[] out = new Object[1];
                    decodeClassName(first, second, second, out);
                    random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                random2.nextBytes(nonce);

                byte[] result = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(nonce, rand1, rand2);

                // Derive the checksum position and the status position from the two random values
                int a1 = rand1 | rand2;
                int a2 = rand1 & rand2;
                int a3 = rand1 ^ rand2;

                int index1 = (a1 ^ a2) % 0x10;
                int index2 = (a2 | a3) % 0x10;

                if (index1 == index2) {
                    index1 = (index1 + 1) % 0x10;
                }

                int sum = 0;

                for (int i = 0; i < 16; i++) {
                    sum += result[i];
                }

                // To validate the response is correct one
                int check = (sum - result[index1]) % 0xFF;

                if (result[index1] != (byte) check) {
                    // nonce verification failed
                    int code = ErrorInfo.CODE;
                    ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECKSUM_MISMATCH;
                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                    return;
                }

                switch (result[index2]) {
                    case 19: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.DEVICE_CHECK_19;
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        return;
                    }
                    case 20: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.DEVICE_CHECK_20;
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        return;
                    }
                    case 21: {
                        // Classes and security-sensitive methods handed to the integrity engine
                        final MethodCollector collector = new MethodCollector<>();

                        collector.add(D1CSession.class);
                        collector.add(AuthCodeRequest.class);
                        collector.add(HttpTransport.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner.class);
                        collector.add(SecureDatabase.class);
                        collector.add(DefaultCrypter.class);

                        try {
                            byte seed = (byte) (118 - TextUtils.indexOf("", "", 0, 0));
                            int count = 19 - (ViewConfiguration.getScrollBarSize() >> 8);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    String.class, Certificate.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (TextUtils.indexOf("", "", 0) + 98);
                            int count = (ViewConfiguration.getLongPressTimeout() >> 16) + 19;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(TrustManagerFactory.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(TrustManagerFactory.class.getMethod(methodName, KeyStore.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = KeyManager[].class;
                            parameterTypes[1] = TrustManager[].class;
                            byte first = DECODE_SEED[10];
                            byte second = DECODE_SEED[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            parameterTypes[2] = Class.forName((String) out[0]);
                            collector.add(SSLContext.class.getMethod(methodName, parameterTypes));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(SSLContext.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(Cipher.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(Cipher.class.getMethod(methodName, int.class, Key.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(Cipher.class.getMethod(methodName, int.class, Key.class,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }

                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            byte seed = (byte) (106 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            int count = View.MeasureSpec.getSize(0) + 7;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byte[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (106 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            int count = 7 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(),
                                    byte[].class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = TextUtils.indexOf("", '0', 0) - 88;
                            short step = (short) (41 - ExpandableListView.getPackedPositionGroup(0L));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int base = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1786988467;
                            byte flag = (byte) (48 - AndroidCharacter.getMirror('0'));
                            int key = -570176531 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = android.os.Process.getGidForName("") - 90;
                            short step = (short) (-4 - TextUtils.indexOf("", "", 0));
                            int base = -1786988461 - TextUtils.getCapsMode("", 0, 0);
                            byte flag = (byte) (ViewConfiguration.getLongPressTimeout() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int key = -570176515
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(String.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -86 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            short step = (short) (82 - (ViewConfiguration.getEdgeSlop() >> 16));
                            int base = TextUtils.lastIndexOf("", '0', 0, 0) - 1786988457;
                            float minVolume = AudioTrack.getMinVolume();
                            byte flag = (byte) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            int key = KeyEvent.keyCodeFromString("") - 570176535;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(System.class.getMethod(((String) out[0]).intern(),
                                    Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = Color.argb(0, 0, 0, 0) - 87;
                            short step = (short) (-8 - TextUtils.getCapsMode("", 0, 0));
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int base = -1786988449
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            byte flag = (byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            int key = -570176532 - MotionEvent.axisFromString("");
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 72);
                            float minVolume = AudioTrack.getMinVolume();
                            int count = 6 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            float length = PointF.length(0.0F, 0.0F);
                            byte seed = (byte) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 70);
                            int count = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = ImageFormat.getBitsPerPixel(0) - 83;
                            short step = (short) ((ViewConfiguration.getTapTimeout() >> 16) - 95);
                            int base = -1786988444 - TextUtils.lastIndexOf("", '0', 0, 0);
                            byte flag = (byte) View.MeasureSpec.getSize(0);
                            int key = (ViewConfiguration.getEdgeSlop() >> 16) - 570176533;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -89 - View.getDefaultSize(0, 0);
                            short step = (short) ((byte) KeyEvent.getModifierMetaStateMask() - 126);
                            int base = TextUtils.indexOf("", '0') - 1786988432;
                            byte flag = (byte) (-1 - TextUtils.indexOf("", '0', 0));
                            int key = ImageFormat.getBitsPerPixel(0) - 570176517;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (28 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int count = 11 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -90 - KeyEvent.getDeadChar(0, 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            short step = (short) ((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 24);
                            int base = -1786988429 - TextUtils.lastIndexOf("", '0');
                            byte flag = (byte) TextUtils.indexOf("", "", 0, 0);
                            int key = (ViewConfiguration.getJumpTapTimeout() >> 16) - 570176513;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(),
                                    byte[].class, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 49);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int count = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -91 - ExpandableListView.getPackedPositionGroup(0L);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            short step = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 73);
                            int base = Color.blue(0) - 1786988424;
                            byte flag = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
                            int key = View.MeasureSpec.getMode(0) - 570176518;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(KeyStore.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            byte seed = (byte) (116
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                            float length = PointF.length(0.0F, 0.0F);
                            int count = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    InputStream.class, char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (Color.green(0) + 116);
                            int count = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    KeyStore.LoadStoreParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = (KeyEvent.getMaxKeyCode() >> 16) - 87;
                            short step = (short) (-78 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            int base = -1786988421 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            byte flag = (byte) View.resolveSizeAndState(0, 0, 0);
                            int key = (android.os.Process.myPid() >> 22) - 570176517;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (74 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            int count = 5 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    OutputStream.class, char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -81 - (ViewConfiguration.getTouchSlop() >> 8);
                            short step = (short) (-104 - (byte) KeyEvent.getModifierMetaStateMask());
                            int base = -1786988415 - (byte) KeyEvent.getModifierMetaStateMask();
                            byte flag = (byte) (-1 - ImageFormat.getBitsPerPixel(0));
                            int key = -570176530 - TextUtils.indexOf("", '0');
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (Color.argb(0, 0, 0, 0) + 39);
                            int count = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 8;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -84 - (byte) KeyEvent.getModifierMetaStateMask();
                            short step = (short) ((ViewConfiguration.getEdgeSlop() >> 16) - 78);
                            float volume = AudioTrack.getMaxVolume();
                            int base = (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1) - 1786988402;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            byte flag = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int key = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    - 570176530;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        if (Build.VERSION.SDK_INT >= 23) {
                            sequenceIndex = (sequence + 91) % 128;
                            try {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int start = -83 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                short step = (short) (-95 - (ViewConfiguration.getEdgeSlop() >> 16));
                                int base = -1786988390 - Color.blue(0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                byte flag = (byte) (1
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                int key = -570176481 - AndroidCharacter.getMirror('0');
                                Object[] out = new Object[1];
                                unscrambleString(start, step, base, flag, key, out);
                                collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable t) {
                            }

                            try {
                                collector.add(KeyGenerator.class.getMethod(methodName, AlgorithmParameterSpec.class));
                            } catch (Throwable t) {
                            }

                            try {
                                collector.add(KeyGenerator.class.getMethod(algorithm, String.class));
                            } catch (Throwable t) {
                            }
                        }

                        final byte[] nonce_1 = new byte[16];
                        sequenceIndex = (sequence + 87) % 128;
                        Random random3;
                        try {
                            seeds = DECODE_SEED;
                            byte first = seeds[10];
                            byte second = seeds[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            random3 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int rand1_1 = random3.nextInt(0xFF);
                        sequenceIndex = (sequence + 9) % 128;
                        Random random4;
                        try {
                            byte first = seeds[10];
                            byte second = seeds[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            random4 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int rand2_1 = random4.nextInt(0xFF);
                        Random random5;
                        try {
                            byte first = seeds[10];
                            byte second = seeds[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            random5 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        random5.nextBytes(nonce_1);

                        byte[] result_1 = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .transform(collector, nonce_1, rand1_1, rand2_1);

                        int a1_1 = rand1_1 | rand2_1;
                        int a2_1 = rand1_1 & rand2_1;
                        int a3_1 = rand1_1 ^ rand2_1;

                        int index1_1 = (a1_1 ^ a2_1) % 0x10;
                        int index2_1 = (a2_1 | a3_1) % 0x10;

                        if ((index1_1 == index2_1)) {
                            index1_1 = (index1_1 + 1) % 0x10;
                        }

                        int sum_1 = 0;

                        while (position < 16) {
                            int counter = sequence + 29;
                            sequenceIndex = counter % 128;
                            if (counter % 2 != 0) {
                                sum_1 >>>= result_1[position];
                                position += 126;
                                continue;
                            }
                            sum_1 += result_1[position];
                            position++;
                        }

                        // To validate the response is correct one
                        int check_1 = (sum_1 - result_1[index1_1]) % 0xFF;
                        if (result_1[index1_1] != (byte) check_1) {
                            // nonce verification failed
                            int code = ErrorInfo.CODE;
                            ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECKSUM_MISMATCH;
                            ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                            return;
                        }

                        switch (result_1[index2_1]) {
                            case 17: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.METHOD_CHECK_17;
                                ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            case 18: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.METHOD_CHECK_18;
                                ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            case 21: {
                                // Actual logout call
                                Exception error;
                                try (PushTokenClient store = openStorage(context)) {
                                    byte[] token = null;
                                    VirtualCardData credentials = null;
                                    try {
                                        token = store.readEntryC();

                                        if (token == null) {
                                            ThreadDispatcher.dispatchError(callback, D1CException.with(
                                                    D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                            return;
                                        }

                                        if (shouldSendLogout(context)) {
                                            credentials = new VirtualCardData(token, this.authorize);
                                            newRequest(login, credentials).getCardAuthCode();
                                        }

                                        ThreadDispatcher.dispatchSuccess(callback, null);
                                    } finally {
                                        SecureBytes.wipe(token);
                                        Wiper.clear(credentials);
                                        cleanUp(store);
                                    }
                                    sequenceIndex = (sequence + 43) % 128;
                                    return;
                                } catch (CardException2 e) {
                                    error = e;
                                } catch (ApiException2 e) {
                                    error = e;
                                } catch (ErrorInfo e) {
                                    error = e;
                                }
                                ThreadDispatcher.dispatchError(callback, D1CException.from(error));
                                return;
                            }
                            case 22: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECK_FAILED_22;
                                ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            case 23: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.METHOD_CHECK_23;
                                ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            default: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.UNEXPECTED_STATUS;
                                ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                        }
                    }
                    case 22: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECK_FAILED_22;
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        sequenceIndex = (sequence + 85) % 128;
                        return;
                    }
                    default: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.UNEXPECTED_STATUS;
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        break;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    private static int setTextIsSelectable = 1;
    public static final byte[] D1CAuthn = ENCODED_BYTES;
    private static int getFilters;

    // Runs four engine checks in a row; only when all of them pass are the card details fetched.
    @WorkerThread
    public final void onError(@NonNull Context context, @NonNull byte[] bs, @NonNull D1CCallback<Void> callback) {
        try {
            Class byteArrayType = byte[].class;
            synchronized (this) {
                int counter = setTextIsSelectable + 109;
                getFilters = counter % 128;
                int sharedStart = -91 - ExpandableListView.getPackedPositionType(0L);
                short sharedStep = (short) (67 - View.MeasureSpec.getMode(0));
                int sharedSeed = -1786988469 + Gravity.getAbsoluteGravity(0, 0);
                byte sharedFlag = (byte) ExpandableListView.getPackedPositionType(0L);
                int sharedEnd = -570176527 + (android.os.Process.myTid() >> 22);
                Object[] decodedName = new Object[1];
                onError(sharedStart, sharedStep, sharedSeed, sharedFlag, sharedEnd, decodedName);
                String objectArgMethodName = ((String) decodedName[0]).intern();
                byte sharedKey = (byte) (28 - TextUtils.lastIndexOf("", '0', 0, 0));
                int sharedLength = TextUtils.indexOf("", '0') + 12;
                Object[] decodedName2 = new Object[1];
                onError(sharedKey, "", sharedLength, decodedName2);
                String stringArgMethodName = ((String) decodedName2[0]).intern();

                byte[] runtimeChallenge = new byte[16];
                byte[] runtimeAuthn;
                Random runtimeRandom1;
                try {
                    runtimeAuthn = D1CAuthn;
                    Object[] decoded = new Object[1];
                    D1CCallback(runtimeAuthn[10], runtimeAuthn[12], runtimeAuthn[12], decoded);
                    runtimeRandom1 = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int runtimeSeed1 = runtimeRandom1.nextInt(255);
                Random runtimeRandom2;
                try {
                    Object[] decoded = new Object[1];
                    D1CCallback(runtimeAuthn[10], runtimeAuthn[12], runtimeAuthn[12], decoded);
                    runtimeRandom2 = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int runtimeSeed2 = runtimeRandom2.nextInt(255);
                Random runtimeBytesRandom;
                try {
                    Object[] decoded = new Object[1];
                    D1CCallback(runtimeAuthn[10], runtimeAuthn[12], runtimeAuthn[12], decoded);
                    runtimeBytesRandom = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                runtimeBytesRandom.nextBytes(runtimeChallenge);
                byte[] runtimeResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                        .transform(runtimeChallenge, runtimeSeed1, runtimeSeed2);
                // The response holds a checksum byte and a status byte at positions derived from the two seeds.
                int runtimeCommon = runtimeSeed1 & runtimeSeed2;
                int runtimeChecksumIndex = ((runtimeSeed1 | runtimeSeed2) ^ runtimeCommon) % 16;
                int runtimeStatusIndex = (runtimeSeed1 ^ runtimeSeed2 | runtimeCommon) % 16;
                if (runtimeChecksumIndex == runtimeStatusIndex) {
                    runtimeChecksumIndex++;
                    runtimeChecksumIndex %= 16;
                }
                int runtimeSum = 0;
                for (int i = 0; i < 16; i++) {
                    runtimeSum += runtimeResponse[i];
                }
                int runtimeExpected = (runtimeSum - runtimeResponse[runtimeChecksumIndex]) % 255;
                if (runtimeResponse[runtimeChecksumIndex] == (byte) runtimeExpected) {
                    switch (runtimeResponse[runtimeStatusIndex]) {
                        case 19:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                return;
                            }
                        case 20:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                return;
                            }
                        case 21:
                            {
                                // Classes and reflected methods handed to the second check.
                                MethodCollector collected = new MethodCollector<>();
                                collected.add(D1CSession.class);
                                collected.add(CardSessionClient.class);
                                collected.add(HttpTransport.class);
                                collected.add(PinningTrustManager.class);
                                collected.add(CertificatePinner.class);
                                collected.add(SecureDatabase.class);
                                collected.add(DefaultCrypter.class);
                                try {
                                    byte key = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 118);
                                    int length = (android.os.Process.myTid() >> 22) + 19;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class
                                            .getMethod(((String) decoded[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (ExpandableListView.getPackedPositionChild(0L) + 99);
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int length = 19 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(TrustManagerFactory.class.getMethod(objectArgMethodName, KeyStore.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Class[] parameterTypes = new Class[3];
                                    parameterTypes[0] = KeyManager[].class;
                                    parameterTypes[1] = TrustManager[].class;
                                    byte[] lookupAuthn = D1CAuthn;
                                    Object[] decoded = new Object[1];
                                    D1CCallback(lookupAuthn[10], lookupAuthn[12], lookupAuthn[12], decoded);
                                    parameterTypes[2] = Class.forName((String) decoded[0]);
                                    collected.add(SSLContext.class.getMethod(objectArgMethodName, parameterTypes));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(Cipher.class.getMethod(objectArgMethodName, int.class, Key.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(Cipher.class.getMethod(objectArgMethodName, int.class, Key.class,
                                            AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (TextUtils.indexOf("", '0') + 107);
                                    int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayType));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (106 - ExpandableListView.getPackedPositionGroup(0L));
                                    long nanos = SystemClock.elapsedRealtimeNanos();
                                    int length = 8 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1);
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayType,
                                            int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = -89 - View.MeasureSpec.getMode(0);
                                    short step = (short) (41 - KeyEvent.getDeadChar(0, 0));
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int seed = -1786988466 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    byte flag = (byte) (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int end = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 570176531;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = (ViewConfiguration.getEdgeSlop() >> 16) - 91;
                                    short step = (short) ((ViewConfiguration.getJumpTapTimeout() >> 16) - 4);
                                    int seed = AndroidCharacter.getMirror('0') - 1786988509;
                                    byte flag = (byte) ExpandableListView.getPackedPositionType(0L);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int end = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 570176517;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(String.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 86;
                                    short step = (short) (81 - TextUtils.lastIndexOf("", '0', 0));
                                    int seed = -1786988459 - TextUtils.indexOf("", '0', 0, 0);
                                    byte flag = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    int end = -570176535 - TextUtils.indexOf("", "", 0, 0);
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(System.class.getMethod(((String) decoded[0]).intern(), Object.class,
                                            int.class, Object.class, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = AndroidCharacter.getMirror('0') - 135;
                                    long uptime = SystemClock.uptimeMillis();
                                    short step = (short) (-7 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                    int seed = (ViewConfiguration.getLongPressTimeout() >> 16) - 1786988450;
                                    byte flag = (byte) ExpandableListView.getPackedPositionGroup(0L);
                                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int end = -570176530 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1);
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    byte key = (byte) (73 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
                                    int length = TextUtils.indexOf("", '0', 0, 0) + 7;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (70 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = TextUtils.indexOf("", '0', 0, 0) - 83;
                                    short step = (short) (-96 - TextUtils.lastIndexOf("", '0', 0, 0));
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int seed = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 1786988443;
                                    byte flag = (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    int end = Drawable.resolveOpacity(0, 0) - 570176533;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = ExpandableListView.getPackedPositionGroup(0L) - 89;
                                    short step = (short) (-128 - TextUtils.indexOf("", '0'));
                                    int seed = Drawable.resolveOpacity(0, 0) - 1786988433;
                                    byte flag = (byte) (TextUtils.indexOf("", '0', 0) + 1);
                                    int end = -570176519 - TextUtils.lastIndexOf("", '0', 0, 0);
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 28);
                                    int length = (KeyEvent.getMaxKeyCode() >> 16) + 11;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = -90 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    short step = (short) (ExpandableListView.getPackedPositionChild(0L) + 26);
                                    int seed = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1786988428;
                                    byte flag = (byte) Color.blue(0);
                                    int end = View.MeasureSpec.makeMeasureSpec(0, 0) - 570176513;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(),
                                            byteArrayType, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (View.MeasureSpec.getMode(0) + 49);
                                    int length = TextUtils.getOffsetAfter("", 0) + 5;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = TextUtils.indexOf("", "") - 91;
                                    short step = (short) (74 - KeyEvent.keyCodeFromString(""));
                                    int seed = -1786988424 - KeyEvent.keyCodeFromString("");
                                    byte flag = (byte) (ViewConfiguration.getTouchSlop() >> 8);
                                    int end = Color.argb(0, 0, 0, 0) - 570176518;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (116 - ExpandableListView.getPackedPositionType(0L));
                                    int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 4;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            InputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    byte key = (byte) ((quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 116);
                                    int length = 4 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int start = -87 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                                    short step = (short) (-79 - android.os.Process.getGidForName(""));
                                    int seed = KeyEvent.getDeadChar(0, 0) - 1786988421;
                                    double quartSec2 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    byte flag = (byte) (quartSec2 > 0.0 ? 1 : quartSec2 == 0.0 ? 0 : -1);
                                    int end = TextUtils.lastIndexOf("", '0') - 570176516;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    byte key = (byte) (75 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                    int length = android.os.Process.getGidForName("") + 6;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            OutputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float minVolume = AudioTrack.getMinVolume();
                                    int start = -81 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    short step = (short) (ExpandableListView.getPackedPositionType(0L) - 103);
                                    int seed = -1786988414 - Color.alpha(0);
                                    byte flag = (byte) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    long realtime = SystemClock.elapsedRealtime();
                                    int end = (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) - 570176530;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    byte key = (byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 39);
                                    int length = 7 - (byte) KeyEvent.getModifierMetaStateMask();
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int start = -83 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                    short step = (short) (-78 - KeyEvent.keyCodeFromString(""));
                                    int seed = -1786988401 - Color.argb(0, 0, 0, 0);
                                    long cpuTime = android.os.Process.getElapsedCpuTime();
                                    byte flag = (byte) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
                                    int end = TextUtils.lastIndexOf("", '0', 0, 0) - 570176528;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        int start = -85 - ExpandableListView.getPackedPositionChild(0L);
                                        float friction = ViewConfiguration.getScrollFriction();
                                        short step = (short) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 96);
                                        int seed = View.MeasureSpec.getSize(0) - 1786988390;
                                        byte flag = (byte) TextUtils.getTrimmedLength("");
                                        int end = (byte) KeyEvent.getModifierMetaStateMask() - 570176528;
                                        Object[] decoded = new Object[1];
                                        onError(start, step, seed, flag, end, decoded);
                                        collected.add(KeyGenerator.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collected.add(KeyGenerator.class.getMethod(objectArgMethodName,
                                                AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collected.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                }

                                byte[] methodChallenge = new byte[16];
                                byte[] methodAuthn;
                                Random methodRandom1;
                                try {
                                    methodAuthn = D1CAuthn;
                                    Object[] decoded = new Object[1];
                                    D1CCallback(methodAuthn[10], methodAuthn[12], methodAuthn[12], decoded);
                                    methodRandom1 = (SecureRandom) Class.forName((String) decoded[0])
                                            .getDeclaredConstructor().newInstance();
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                int methodSeed1 = methodRandom1.nextInt(255);
                                int methodCounter = setTextIsSelectable + 29;
                                getFilters = methodCounter % 128;
                                int methodParity = methodCounter % 2;
                                int methodSeed2;
                                if (methodParity == 0) {
                                    Random methodRandom2;
                                    try {
                                        Object[] decoded = new Object[1];
                                        D1CCallback(methodAuthn[10], methodAuthn[12], methodAuthn[12], decoded);
                                        methodRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    methodSeed2 = methodRandom2.nextInt(255);
                                } else {
                                    Random methodRandom2;
                                    try {
                                        Object[] decoded = new Object[1];
                                        D1CCallback(methodAuthn[92], methodAuthn[79], methodAuthn[79], decoded);
                                        methodRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    methodSeed2 = methodRandom2.nextInt(21697);
                                }
                                Random methodBytesRandom;
                                try {
                                    Object[] decoded = new Object[1];
                                    D1CCallback(methodAuthn[10], methodAuthn[12], methodAuthn[12], decoded);
                                    methodBytesRandom = (SecureRandom) Class.forName((String) decoded[0])
                                            .getDeclaredConstructor().newInstance();
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                methodBytesRandom.nextBytes(methodChallenge);
                                byte[] methodResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .transform(collected, methodChallenge, methodSeed1, methodSeed2);
                                int methodCommon = methodSeed1 & methodSeed2;
                                int methodChecksumIndex = ((methodSeed1 | methodSeed2) ^ methodCommon) % 16;
                                int methodStatusIndex = (methodCommon | methodSeed1 ^ methodSeed2) % 16;
                                if (methodChecksumIndex == methodStatusIndex) {
                                    methodChecksumIndex++;
                                    methodChecksumIndex %= 16;
                                }
                                int methodSum = 0;
                                for (int i = 0; i < 16; i++) {
                                    methodSum += methodResponse[i];
                                }
                                int methodExpected = (methodSum - methodResponse[methodChecksumIndex]) % 255;
                                if (methodResponse[methodChecksumIndex] == (byte) methodExpected) {
                                    switch (methodResponse[methodStatusIndex]) {
                                        case 17:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                                return;
                                            }
                                        case 18:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                                return;
                                            }
                                        case 21:
                                            {
                                                byte[] deviceChallenge = new byte[16];
                                                byte[] deviceAuthn;
                                                Random deviceRandom1;
                                                try {
                                                    deviceAuthn = D1CAuthn;
                                                    Object[] decoded = new Object[1];
                                                    D1CCallback(deviceAuthn[10], deviceAuthn[12], deviceAuthn[12], decoded);
                                                    deviceRandom1 = (SecureRandom) Class.forName((String) decoded[0])
                                                            .getDeclaredConstructor().newInstance();
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                int deviceSeed1 = deviceRandom1.nextInt(255);
                                                Random deviceRandom2;
                                                try {
                                                    Object[] decoded = new Object[1];
                                                    D1CCallback(deviceAuthn[10], deviceAuthn[12], deviceAuthn[12], decoded);
                                                    deviceRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                            .getDeclaredConstructor().newInstance();
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                int deviceSeed2 = deviceRandom2.nextInt(255);
                                                Random deviceBytesRandom;
                                                try {
                                                    Object[] decoded = new Object[1];
                                                    D1CCallback(deviceAuthn[10], deviceAuthn[12], deviceAuthn[12], decoded);
                                                    deviceBytesRandom = (SecureRandom) Class.forName((String) decoded[0])
                                                            .getDeclaredConstructor().newInstance();
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                deviceBytesRandom.nextBytes(deviceChallenge);
                                                byte[] deviceResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                        .transform(deviceChallenge, deviceSeed1, deviceSeed2);
                                                int deviceCommon = deviceSeed1 & deviceSeed2;
                                                int deviceChecksumIndex = ((deviceSeed1 | deviceSeed2) ^ deviceCommon) % 16;
                                                int deviceStatusIndex = (deviceCommon | deviceSeed1 ^ deviceSeed2) % 16;
                                                if (deviceChecksumIndex == deviceStatusIndex) {
                                                    int deviceCounter = setTextIsSelectable + 95;
                                                    getFilters = deviceCounter % 128;
                                                    deviceChecksumIndex++;
                                                    deviceChecksumIndex %= 16;
                                                }
                                                int deviceSum = 0;
                                                for (int i = 0; i < 16; i++) {
                                                    deviceSum += deviceResponse[i];
                                                }
                                                int deviceExpected = (deviceSum - deviceResponse[deviceChecksumIndex]) % 255;
                                                if (deviceResponse[deviceChecksumIndex] == (byte) deviceExpected) {
                                                    int statusCounter = setTextIsSelectable + 15;
                                                    int packageCounter = statusCounter % 128;
                                                    getFilters = packageCounter;
                                                    byte deviceStatus = deviceResponse[deviceStatusIndex];
                                                    if (deviceStatus != 16) {
                                                        if (deviceStatus != 21) {
                                                            if (deviceStatus != 22) {
                                                                int setLayerType = ErrorInfo.setLayerType;
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                                return;
                                                            }
                                                            int setLayerType = ErrorInfo.setLayerType;
                                                            ThreadDispatcher.dispatchError(callback,
                                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                            return;
                                                        }
                                                        packageCounter += 99;
                                                        setTextIsSelectable = packageCounter % 128;
                                                        byte[] packageChallenge;
                                                        if (packageCounter % 2 == 0) {
                                                            packageChallenge = new byte[56];
                                                        } else {
                                                            packageChallenge = new byte[16];
                                                        }
                                                        byte[] packageAuthn;
                                                        Random packageRandom1;
                                                        try {
                                                            packageAuthn = D1CAuthn;
                                                            Object[] decoded = new Object[1];
                                                            D1CCallback(packageAuthn[10], packageAuthn[12], packageAuthn[12], decoded);
                                                            packageRandom1 = (SecureRandom) Class.forName((String) decoded[0])
                                                                    .getDeclaredConstructor()
                                                                    .newInstance();
                                                        } catch (Throwable e) {
                                                            Throwable cause = e.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e;
                                                        }
                                                        int packageSeed1 = packageRandom1.nextInt(255);
                                                        int seedCounter = getFilters + 49;
                                                        setTextIsSelectable = seedCounter % 128;
                                                        int packageParity = seedCounter % 2;
                                                        int packageSeed2;
                                                        if (packageParity != 0) {
                                                            Random packageRandom2;
                                                            try {
                                                                Object[] decoded = new Object[1];
                                                                D1CCallback(packageAuthn[10], packageAuthn[12], packageAuthn[12], decoded);
                                                                packageRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                                        .getDeclaredConstructor()
                                                                        .newInstance();
                                                            } catch (Throwable e) {
                                                                Throwable cause = e.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw e;
                                                            }
                                                            packageSeed2 = packageRandom2.nextInt(255);
                                                        } else {
                                                            Random packageRandom2;
                                                            try {
                                                                Object[] decoded = new Object[1];
                                                                D1CCallback(packageAuthn[10], packageAuthn[41], packageAuthn[41], decoded);
                                                                packageRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                                        .getDeclaredConstructor()
                                                                        .newInstance();
                                                            } catch (Throwable e) {
                                                                Throwable cause = e.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw e;
                                                            }
                                                            packageSeed2 = packageRandom2.nextInt(27904);
                                                        }
                                                        Random packageBytesRandom;
                                                        try {
                                                            Object[] decoded = new Object[1];
                                                            D1CCallback(packageAuthn[10], packageAuthn[12], packageAuthn[12], decoded);
                                                            packageBytesRandom = (SecureRandom) Class.forName((String) decoded[0])
                                                                    .getDeclaredConstructor()
                                                                    .newInstance();
                                                        } catch (Throwable e) {
                                                            Throwable cause = e.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e;
                                                        }
                                                        packageBytesRandom.nextBytes(packageChallenge);
                                                        byte[] packageResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                                .transform(packageChallenge, packageSeed1, packageSeed2);
                                                        int packageCommon = packageSeed1 & packageSeed2;
                                                        int packageChecksumIndex = ((packageSeed1 | packageSeed2) ^ packageCommon) % 16;
                                                        int packageStatusIndex = (packageCommon | packageSeed1 ^ packageSeed2) % 16;
                                                        if (packageChecksumIndex == packageStatusIndex) {
                                                            packageChecksumIndex++;
                                                            packageChecksumIndex %= 16;
                                                        }
                                                        int packageSum = 0;
                                                        for (int i = 0; i < 16; i++) {
                                                            packageSum += packageResponse[i];
                                                        }
                                                        int packageExpected = (packageSum - packageResponse[packageChecksumIndex]) % 255;
                                                        if (packageResponse[packageChecksumIndex] == (byte) packageExpected) {
                                                            byte packageStatus = packageResponse[packageStatusIndex];
                                                            if (packageStatus != 21) {
                                                                if (packageStatus != 24) {
                                                                    int setLayerType = ErrorInfo.setLayerType;
                                                                    ThreadDispatcher.dispatchError(callback,
                                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                                    return;
                                                                }
                                                                int setLayerType = ErrorInfo.setLayerType;
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setForeground)));
                                                                return;
                                                            }
                                                            // All checks passed: fetch the card details and hand them to the push client.
                                                            SecretPayload payload = null;
                                                            CardSecrets secrets = null;
                                                            try {
                                                                try (PushTokenClient client = values(context)) {
                                                                    values(client);
                                                                    String authorize = this.authorize;
                                                                    payload = new SecretPayload(bs, authorize);
                                                                    secrets = values(login, payload).requestSecrets();
                                                                    client.writeEntryC(secrets.getCvv());
                                                                    client.writeEntryB(secrets.getCardNumber());
                                                                    ThreadDispatcher.dispatchSuccess(callback, null);
                                                                    int closeCounter = setTextIsSelectable + 61;
                                                                    getFilters = closeCounter % 128;
                                                                }
                                                            } catch (WalletException | ErrorInfo error) {
                                                                ThreadDispatcher.dispatchError(callback, D1CException.from(error));
                                                            } finally {
                                                                Wiper.onError(payload);
                                                                Wiper.onError(secrets);
                                                            }
                                                            return;
                                                        }
                                                        int setLayerType = ErrorInfo.setLayerType;
                                                        ThreadDispatcher.dispatchError(callback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                                        return;
                                                    }
                                                    int setLayerType = ErrorInfo.setLayerType;
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setClipBounds)));
                                                    return;
                                                }
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                                return;
                                            }
                                        case 22:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                return;
                                            }
                                        case 23:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                return;
                                            }
                                        default:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                return;
                                            }
                                    }
                                }
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                return;
                            }
                        case 22:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                return;
                            }
                        default:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                return;
                            }
                    }
                }
                int setLayerType = ErrorInfo.setLayerType;
                ThreadDispatcher.dispatchError(callback,
                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    public static final byte[] ENCODED_TABLE = ENCODED_BYTES;
    private static int counter;

    @WorkerThread
    public final void requestToken(@NonNull Context context, @NonNull Config2 config, @NonNull D1CCallback<byte[]> callback) {
        try {
            Class<byte[]> byteArrayClass = byte[].class;
            synchronized (this) {
                Object[] out = new Object[1];
                decodeName(-91 - View.MeasureSpec.getMode(0), (short) (KeyEvent.normalizeMetaState(0) + 67),
                        View.getDefaultSize(0, 0) - 1786988469, (byte) ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getEdgeSlop() >> 16) - 570176527, out);
                String keyMethodName = ((String) out[0]).intern();
                byte textKey = (byte) (View.resolveSize(0, 0) + 29);
                float complexToFloat = TypedValue.complexToFloat(0);
                int textLength = 11 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] out2 = new Object[1];
                decodeText(textKey, "", textLength, out2);
                String lookupMethodName = ((String) out2[0]).intern();
                byte[] seed = new byte[16];
                int step = counter + 43;
                sequence = step % 128;
                int first;
                if (step % 2 != 0) {
                    Random random;
                    try {
                        byte[] table = ENCODED_TABLE;
                        Object[] className = new Object[1];
                        decodeClass(table[10], table[12], table[12], className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                .newInstance();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    first = random.nextInt(255);
                } else {
                    Random random;
                    try {
                        byte[] table = ENCODED_TABLE;
                        Object[] className = new Object[1];
                        decodeClass(table[103], table[21], table[21], className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                .newInstance();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    first = random.nextInt(24368);
                }
                step = counter + 85;
                sequence = step % 128;
                byte[] table = ENCODED_TABLE;
                Random random;
                try {
                    Object[] className = new Object[1];
                    decodeClass(table[10], table[12], table[12], className);
                    random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int second = random.nextInt(255);
                Random seedRandom;
                try {
                    Object[] className = new Object[1];
                    decodeClass(table[10], table[12], table[12], className);
                    seedRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                seedRandom.nextBytes(seed);
                byte[] status = EngineFactory.getEngine(D1Core.getApplicationContext()).verify(seed, first, second);
                // The status block carries a checksum byte and a result code at positions derived from the nonces.
                int common = first & second;
                int checkIndex = ((first | second) ^ common) % 16;
                int codeIndex = (first ^ second | common) % 16;
                if (checkIndex == codeIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                }
                int sum = 0;
                for (int i = 0; i < 16; i++) {
                    sum += status[i];
                }
                int check = (sum - status[checkIndex]) % 255;
                if (status[checkIndex] != (byte) check) {
                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_INVALID_DATA)));
                    return;
                }
                switch (status[codeIndex]) {
                    case 19:
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_UNKNOWN_USER)));
                        return;
                    case 20:
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_INVALID_STATE)));
                        return;
                    case 21: {
                        // Classes and reflected methods handed to the engine's check; lookups that fail are skipped.
                        MethodCollector collector = new MethodCollector<>();
                        collector.add(D1CSession.class);
                        collector.add(ProvisioningRequest.class);
                        collector.add(CardRequest.class);
                        collector.add(HttpTransport.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner.class);
                        collector.add(SecureDatabase.class);
                        collector.add(SecureMessageStore.class);
                        collector.add(DefaultCrypter.class);
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (117 - TextUtils.lastIndexOf("", '0', 0, 0)), "",
                                    18 - MotionEvent.axisFromString(""), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                    Certificate.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (98 - TextUtils.indexOf("", "")), "",
                                    ImageFormat.getBitsPerPixel(0) + 20, name);
                            collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(keyMethodName, KeyStore.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] className = new Object[1];
                            decodeClass(table[10], table[12], table[12], className);
                            collector.add(SSLContext.class.getMethod(keyMethodName, KeyManager[].class,
                                    TrustManager[].class, Class.forName((String) className[0])));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (106 - View.MeasureSpec.getSize(0)), "",
                                    55 - AndroidCharacter.getMirror('0'), name);
                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (106 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "",
                                    8 - Long.signum(SystemClock.elapsedRealtimeNanos()), name);
                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass,
                                    int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(Color.argb(0, 0, 0, 0) - 89, (short) (Color.green(0) + 41),
                                    -1786988466 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (byte) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    KeyEvent.getDeadChar(0, 0) - 570176531, name);
                            collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Object[] name = new Object[1];
                            decodeName(ImageFormat.getBitsPerPixel(0) - 90, (short) (TextUtils.getCapsMode("", 0, 0) - 4),
                                    Color.alpha(0) - 1786988461, (byte) Color.blue(0),
                                    -570176516 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    name);
                            collector.add(String.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(-86 - View.MeasureSpec.getSize(0),
                                    (short) ((ViewConfiguration.getTouchSlop() >> 8) + 82),
                                    -1786988458 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)),
                                    (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    KeyEvent.keyCodeFromString("") - 570176535, name);
                            collector.add(System.class.getMethod(((String) name[0]).intern(), Object.class, int.class,
                                    Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(Color.rgb(0, 0, 0) + 16777129, (short) (Gravity.getAbsoluteGravity(0, 0) - 8),
                                    MotionEvent.axisFromString("") - 1786988449, (byte) View.getDefaultSize(0, 0),
                                    Long.signum(android.os.Process.getElapsedCpuTime()) - 570176532, name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (72 - Long.signum(ExpandableListView.getPackedPositionForGroup(0))), "",
                                    6 - (ViewConfiguration.getScrollDefaultDelay() >> 16), name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (ImageFormat.getBitsPerPixel(0) + 71), "",
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4, name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(TextUtils.indexOf("", '0', 0, 0) - 83, (short) (KeyEvent.normalizeMetaState(0) - 95),
                                    android.os.Process.getGidForName("") - 1786988442,
                                    (byte) TextUtils.getTrimmedLength(""),
                                    TextUtils.lastIndexOf("", '0', 0) - 570176532, name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Object[] name = new Object[1];
                            decodeName(-89 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (short) (TextUtils.indexOf("", '0') - 126),
                                    ImageFormat.getBitsPerPixel(0) - 1786988432, (byte) View.resolveSize(0, 0),
                                    -570176518 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28), "",
                                    TextUtils.getTrimmedLength("") + 11, name);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                            int found = counter + 39;
                            sequence = found % 128;
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(-90 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    (short) ((byte) KeyEvent.getModifierMetaStateMask() + 26),
                                    -1786988428 - View.MeasureSpec.getMode(0), (byte) (TextUtils.indexOf("", '0') + 1),
                                    -570176513 - (android.os.Process.myTid() >> 22), name);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                    byteArrayClass, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexToFloat1 = TypedValue.complexToFloat(0);
                            Object[] name = new Object[1];
                            decodeText((byte) (49 - (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1)), "",
                                    View.MeasureSpec.getSize(0) + 5, name);
                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Object[] name = new Object[1];
                            decodeName(Long.signum(android.os.Process.getElapsedCpuTime()) - 92,
                                    (short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 73),
                                    -1786988424 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (byte) View.combineMeasuredStates(0, 0),
                                    Long.signum(SystemClock.uptimeMillis()) - 570176519, name);
                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (116 - (ViewConfiguration.getJumpTapTimeout() >> 16)), "",
                                    4 - ExpandableListView.getPackedPositionType(0L), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), InputStream.class,
                                    char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (Drawable.resolveOpacity(0, 0) + 116), "",
                                    4 - TextUtils.getOffsetBefore("", 0), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                                    KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(KeyEvent.getDeadChar(0, 0) - 87,
                                    (short) (ExpandableListView.getPackedPositionChild(0L) - 77),
                                    -1786988421 - View.getDefaultSize(0, 0),
                                    (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    Color.argb(0, 0, 0, 0) - 570176517, name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (74 - (ViewConfiguration.getScrollBarSize() >> 8)), "",
                                    5 - (KeyEvent.getMaxKeyCode() >> 16), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), OutputStream.class,
                                    char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(Color.argb(0, 0, 0, 0) - 81,
                                    (short) (-103 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                                    (ViewConfiguration.getTouchSlop() >> 8) - 1786988414,
                                    (byte) (Long.signum(SystemClock.uptimeMillis()) - 1),
                                    Long.signum(ViewConfiguration.getZoomControlsTimeout()) - 570176530, name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (38 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))), "",
                                    View.getDefaultSize(0, 0) + 8, name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(KeyEvent.normalizeMetaState(0) - 83,
                                    (short) (-78 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                                    -1786988401 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    Color.rgb(0, 0, 0) - 553399313, name);
                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            int sdkStep = counter + 41;
                            sequence = sdkStep % 128;
                            try {
                                Object[] name = new Object[1];
                                decodeName((ViewConfiguration.getTapTimeout() >> 16) - 84,
                                        (short) (-96 - android.os.Process.getGidForName("")),
                                        (ViewConfiguration.getTapTimeout() >> 16) - 1786988390,
                                        (byte) (1 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())),
                                        -570176529 - (android.os.Process.myTid() >> 22), name);
                                collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                collector.add(KeyGenerator.class.getMethod(keyMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                        }
                        byte[] methodSeed = new byte[16];
                        byte[] methodTable = ENCODED_TABLE;
                        Random random2;
                        try {
                            Object[] className = new Object[1];
                            decodeClass(methodTable[10], methodTable[12], methodTable[12], className);
                            random2 = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int third = random2.nextInt(255);
                        Random random3;
                        try {
                            Object[] className = new Object[1];
                            decodeClass(methodTable[10], methodTable[12], methodTable[12], className);
                            random3 = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int fourth = random3.nextInt(255);
                        Random random4;
                        try {
                            Object[] className = new Object[1];
                            decodeClass(methodTable[10], methodTable[12], methodTable[12], className);
                            random4 = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        random4.nextBytes(methodSeed);
                        byte[] methodStatus = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .transform(collector, methodSeed, third, fourth);
                        int common2 = third & fourth;
                        int checkIndex2 = ((third | fourth) ^ common2) % 16;
                        int codeIndex2 = (common2 | third ^ fourth) % 16;
                        if (checkIndex2 == codeIndex2) {
                            checkIndex2++;
                            checkIndex2 %= 16;
                        }
                        int index = 0;
                        int sum2 = 0;
                        while (index < 16) {
                            int loopStep = sequence + 99;
                            counter = loopStep % 128;
                            if (loopStep % 2 != 0) {
                                sum2 %= methodStatus[index];
                                index += 34;
                                continue;
                            }
                            sum2 += methodStatus[index];
                            index++;
                        }
                        int check2 = (sum2 - methodStatus[checkIndex2]) % 255;
                        if (methodStatus[checkIndex2] == (byte) check2) {
                            switch (methodStatus[codeIndex2]) {
                                case 17:
                                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_SECURITY)));
                                    return;
                                case 18:
                                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BACKEND)));
                                    return;
                                case 21: {
                                    byte[] token = null;
                                    EnrollmentResult result = null;
                                    SecretRecord secretRecord = null;
                                    byte[] cardId = null;
                                    byte[][] metadata = null;
                                    try {
                                        try (PushTokenClient store = openStore(context)) {
                                            cardId = store.readEntryB();
                                            if (cardId == null) {
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                                int missingStep = sequence + 11;
                                                counter = missingStep % 128;
                                                return;
                                            }
                                            tokenHelper();
                                            if (AuthnTokenHelper.isAcceptable(cardId)) {
                                                metadata = SecureMessageStore.getAll();
                                            } else {
                                                byte[] credential = store.readEntryC();
                                                if (credential == null) {
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                                    return;
                                                }
                                                CardRequest cardRequest = signIn(login, new PinSecret(credential, this.authorize));
                                                try {
                                                    resetStore(store);
                                                    CardKeyPair cardPushDetails = cardRequest.getCardPushDetails();
                                                    cardId = cardPushDetails.getCardId();
                                                    store.writeEntryC(cardPushDetails.getCardActivationMethod());
                                                    store.writeEntryB(cardPushDetails.getCardId());
                                                } catch (CardException2 loginError) {
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                                    return;
                                                }
                                                metadata = SecureMessageStore.getAll();
                                            }
                                            token = AuthnTokenHelper.findValidToken(metadata, config.getRsaExponent(),
                                                    config.getRsaModulus());
                                            if (token == null) {
                                                // No stored token: enroll with the service and keep the new one.
                                                secretRecord = new SecretRecord(cardId, config.getRsaExponent(),
                                                        config.getRsaModulus(), config.getIssuerId());
                                                result = enroll(login, secretRecord).getResult();
                                                token = result.getSecureToken();
                                                SecureMessageStore.put(token);
                                            }
                                            ThreadDispatcher.dispatchSuccess(callback, token.clone());
                                        }
                                    } catch (CardException2 serviceError) {
                                        int statusCode = serviceError.getResponse().getStatusCode();
                                        D1CException.ErrorCode code;
                                        if (statusCode == 401) {
                                            code = D1CException.ErrorCode.ERROR_NOT_LOGGED_IN;
                                        } else if (statusCode == 403) {
                                            code = D1CException.ErrorCode.ERROR_NOT_AUTHORIZED;
                                        } else {
                                            ThreadDispatcher.dispatchError(callback, D1CException.from(serviceError));
                                            return;
                                        }
                                        try {
                                            TapAndPayResponse response = new com.google.gson.Gson()
                                                    .fromJson(serviceError.getResponse().getMessage(), TapAndPayResponse.class);
                                            ThreadDispatcher.dispatchError(callback, new D1CException(code, response.getTenantId));
                                        } catch (com.google.gson.JsonSyntaxException parseError) {
                                            ThreadDispatcher.dispatchError(callback, new D1CException(code));
                                        }
                                    } catch (ApiException2 storeError) {
                                        ThreadDispatcher.dispatchError(callback, D1CException.from(storeError));
                                    } catch (ErrorInfo errorInfo) {
                                        ThreadDispatcher.dispatchError(callback, D1CException.from(errorInfo));
                                    } finally {
                                        SecureBytes.wipe(cardId);
                                        SecureBytes.wipeAll(metadata);
                                        SecureBytes.wipe(token);
                                        Wiper.clear(secretRecord);
                                        Wiper.clear(result);
                                    }
                                    return;
                                }
                                case 22:
                                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BAD_PARAMETERS)));
                                    return;
                                case 23:
                                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_NOT_INITIALIZED)));
                                    return;
                                default:
                                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_LEGACY)));
                                    return;
                            }
                        }
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_INVALID_DATA)));
                        return;
                    }
                    case 22:
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BAD_PARAMETERS)));
                        return;
                    default:
                        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_LEGACY)));
                        break;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    public static char keyChar;
    public static int keyInt;
    public static char[] keyChars;
    public static int offsetBase;
    public static int offset;
    public static short[] shortTable;
    public static byte[] byteTable;
    // Counters stepped on every call; their parity drives the branch choices below.
    private static int stateFlag = 1;
    public static byte[] authnBytes;
    private static int stateCounter;

    private static CardSessionClient newCardSession(String str, SecretPayload secretPayload) throws CardException2 {
        CardSessionClient client = new CardSessionClient(str, secretPayload);
        int counter = stateCounter + 47;
        stateFlag = counter % 128;
        int parity = counter % 2;
        return client;
    }

    private static PushTokenClient pushTokenClient(Context context) throws ApiException2, ErrorInfo {
        int counter = stateFlag + 119;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) == 1) {
            return PushTokenClient.create(context);
        }
        PushTokenClient.create(context);
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    private static AuthCodeRequest newAuthCodeRequest(String str, VirtualCardData virtualCardData) throws CardException2 {
        AuthCodeRequest request = new AuthCodeRequest(str, virtualCardData);
        int counter = stateCounter + 75;
        stateFlag = counter % 128;
        int parity = counter % 2;
        return request;
    }

    // Decodes character pairs through the keyChars grid, then strips the XOR mask.
    private static void decodeString1(byte shift, String encoded, int length, Object[] out) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String decoded;
        synchronized (MixedConstants.lock) {
            char[] table = keyChars;
            char width = keyChar;
            char[] result = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                result[pairedLength] = (char) (chars[pairedLength] - shift);
            } else {
                pairedLength = length;
            }
            if (pairedLength > 1) {
                MixedConstants.index = 0;
                while (true) {
                    int position = MixedConstants.index;
                    if (position >= pairedLength) {
                        break;
                    }
                    MixedConstants.first = chars[position];
                    MixedConstants.second = chars[MixedConstants.index + 1];
                    if (MixedConstants.first == MixedConstants.second) {
                        result[MixedConstants.index] = (char) (MixedConstants.first - shift);
                        result[MixedConstants.index + 1] = (char) (MixedConstants.second - shift);
                    } else {
                        MixedConstants.firstRow = MixedConstants.first / width;
                        MixedConstants.firstColumn = MixedConstants.first % width;
                        MixedConstants.secondRow = MixedConstants.second / width;
                        MixedConstants.secondColumn = MixedConstants.second % width;
                        if (MixedConstants.firstColumn == MixedConstants.secondColumn) {
                            MixedConstants.firstRow = (MixedConstants.firstRow + width - 1) % width;
                            MixedConstants.secondRow = (MixedConstants.secondRow + width - 1) % width;
                            int firstIndex = MixedConstants.firstRow * width + MixedConstants.firstColumn;
                            int secondIndex = MixedConstants.secondRow * width + MixedConstants.secondColumn;
                            int target = MixedConstants.index;
                            result[target] = table[firstIndex];
                            result[target + 1] = table[secondIndex];
                        } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
                            MixedConstants.firstColumn = (MixedConstants.firstColumn + width - 1) % width;
                            MixedConstants.secondColumn = (MixedConstants.secondColumn + width - 1) % width;
                            int firstIndex = MixedConstants.firstRow * width + MixedConstants.firstColumn;
                            int secondIndex = MixedConstants.secondRow * width + MixedConstants.secondColumn;
                            int target = MixedConstants.index;
                            result[target] = table[firstIndex];
                            result[target + 1] = table[secondIndex];
                        } else {
                            int firstIndex = MixedConstants.firstRow * width + MixedConstants.secondColumn;
                            int secondIndex = MixedConstants.secondRow * width + MixedConstants.firstColumn;
                            int target = MixedConstants.index;
                            result[target] = table[firstIndex];
                            result[target + 1] = table[secondIndex];
                        }
                    }
                    MixedConstants.index += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                result[i] ^= 0x359a;
            }
            decoded = new String(result);
        }
        out[0] = decoded;
    }

    private static ProvisioningRequest newProvisioningRequest(String str, SecretRecord secretRecord) throws CardException2 {
        ProvisioningRequest request = new ProvisioningRequest(str, secretRecord);
        int counter = stateCounter + 109;
        stateFlag = counter % 128;
        int parity = counter % 2;
        return request;
    }

    private static boolean isNetworkAvailable(Context context) {
        int counter = stateFlag + 41;
        stateCounter = counter % 128;
        int parity = counter % 2;
        boolean available = NetworkUtil.isNetworkAvailable(context);
        int next = stateFlag + 49;
        stateCounter = next % 128;
        int nextParity = next % 2;
        return available;
    }

    // Decodes a string as running sums over byteTable (or shortTable), read backwards.
    private static void decodeString2(int lengthOffset, short addend, int start, byte mask, int seed, Object[] out) {
        String decoded;
        synchronized (CharConstants.lock) {
            StringBuilder builder = new StringBuilder();
            int base = D1CSession.offset;
            int length = lengthOffset + base;
            int fromTable;
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] table = D1CSession.byteTable;
                if (table != null) {
                    length = (byte) (table[keyInt + start] + base);
                } else {
                    length = (short) (shortTable[keyInt + start] + base);
                }
            }
            if (length > 0) {
                CharConstants.tableIndex = start + length - 2 + keyInt + (fromTable != 0 ? 1 : 0);
                builder.append(CharConstants.current = (char) (seed + offsetBase));
                CharConstants.previous = CharConstants.current;
                CharConstants.count = 1;
                while (CharConstants.count < length) {
                    byte[] table = D1CSession.byteTable;
                    if (table != null) {
                        byte value = table[CharConstants.tableIndex--];
                        CharConstants.current = (char) (CharConstants.previous + ((byte) (value + addend) ^ mask));
                    } else {
                        short value = shortTable[CharConstants.tableIndex--];
                        CharConstants.current = (char) (CharConstants.previous + ((short) (value + addend) ^ mask));
                    }
                    builder.append(CharConstants.current);
                    CharConstants.previous = CharConstants.current;
                    CharConstants.count++;
                }
            }
            decoded = builder.toString();
        }
        out[0] = decoded;
    }

    // Decodes bytes from authnBytes as a running difference starting at the given seed.
    private static void decodeBytes(short start, short lengthParam, int seed, Object[] out) {
        int counter = stateFlag + 21;
        stateCounter = counter % 128;
        byte[] result;
        done: {
            byte[] source;
            int sourceIndex;
            int current;
            int step;
            int index;
            int size;
            loop: {
                int first;
                if ((counter % 2 == 0 ? 0 : 1) != 1) {
                    source = authnBytes;
                    sourceIndex = start + 4;
                    current = 26 - lengthParam * 2;
                    first = 106 - seed * 4;
                    result = new byte[current];
                    if ((source != null ? 1 : 0) != 1) {
                        step = first;
                        index = 0;
                        size = current;
                        break loop;
                    }
                } else {
                    source = authnBytes;
                    sourceIndex = start + 69;
                    current = 38 / (5 >>> lengthParam);
                    first = 93 << 5 - seed;
                    result = new byte[current];
                    if ((source != null ? 6 : 97) != 6) {
                        step = first;
                        index = 0;
                        size = current;
                        break loop;
                    }
                }
                int startIndex = 0;
                result[startIndex] = (byte) first;
                sourceIndex++;
                index = startIndex + 1;
                if (index == current) {
                    break done;
                }
                step = source[sourceIndex];
                size = current;
                current = first;
            }
            while (true) {
                current = current + -step - 3;
                int next = stateFlag + 43;
                stateCounter = next % 128;
                int parity = next % 2;
                result[index] = (byte) current;
                sourceIndex++;
                if (++index == size) {
                    break;
                }
                step = source[sourceIndex];
            }
        }
        out[0] = new String(result, 0);
    }

    static void initTables() {
        keyChars = new char[]{'\u35fd', '\u35fb', '\u35ef', '\u35f1', '\u35e9', '\u3607', '\u35e0', '\u35e8',
                '\u35f2', '\u3603', '\u35f6', '\u35db', '\u35ee', '\u35d3', '\u3604', '\u3605', '\u35ff', '\u35d9',
                '\u35d8', '\u3602', '\u35f5', '\u35fe', '\u35fc', '\u35e3', '\u35f3', '\u35f7', '\u3608', '\u35f9',
                '\u35de', '\u35dc', '\u35c9', '\u3600', '\u35f4', '\u3606', '\u35df', '\u3601'};
        keyChar = '\u0006';
        offsetBase = 570176632;
        offset = 95;
        byteTable = new byte[]{-56, -72, -62, -34, -30, -61, -37, -29, 8, -5, 2, -73, -81, -70, -104, -58, -99, -82,
                -65, 23, 26, -30, 15, 6, 14, 17, 115, 121, 55, 100, 100, 103, 76, 101, 94, 107, 110, -122, -127, -121,
                114, -40, -14, -34, -30, -71, -78, -87, 85, 76, 84, 119, 31, 93, 64, 92, 94, -116, 71, 111, 94, 123, 98,
                104, -120, 55, 118, 101, 98, 104, 37, 93, 65, 93, 76, 96, 45, 93, 76, 115, 121, 69, 80, 114, 78, 108,
                86, 104, 93, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        keyInt = 1786988469;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The merged pieces call the class's decoders, factories and rethrow under other names; each
    // name hands on to the one routine that has its shape.
    private static void initStaticState() {
        initTables();
    }

    private static void decodeString(byte shift, String encoded, int length, Object[] out) {
        decodeString1(shift, encoded, length, out);
    }

    private static void decodeText(byte shift, String encoded, int length, Object[] out) {
        decodeString1(shift, encoded, length, out);
    }

    private static void onError(byte shift, String encoded, int length, Object[] out) {
        decodeString1(shift, encoded, length, out);
    }

    private static void unscrambleString(int lengthOffset, short addend, int start, byte mask, int seed, Object[] out) {
        decodeString2(lengthOffset, addend, start, mask, seed, out);
    }

    private static void decodeName(int lengthOffset, short addend, int start, byte mask, int seed, Object[] out) {
        decodeString2(lengthOffset, addend, start, mask, seed, out);
    }

    private static void onError(int lengthOffset, short addend, int start, byte mask, int seed, Object[] out) {
        decodeString2(lengthOffset, addend, start, mask, seed, out);
    }

    private static void decodeString(byte start, byte lengthParam, byte seed, Object[] out) {
        decodeBytes(start, lengthParam, seed, out);
    }

    private static void decodeClassName(byte start, byte lengthParam, byte seed, Object[] out) {
        decodeBytes(start, lengthParam, seed, out);
    }

    private static void decodeClass(byte start, byte lengthParam, byte seed, Object[] out) {
        decodeBytes(start, lengthParam, seed, out);
    }

    private static void D1CCallback(byte start, byte lengthParam, byte seed, Object[] out) {
        decodeBytes(start, lengthParam, seed, out);
    }

    private static RuntimeException sneakyThrow(Throwable thrown) {
        return D1CSession.<RuntimeException>rethrow(thrown);
    }

    private static RuntimeException rethrow$(Throwable thrown) {
        return D1CSession.<RuntimeException>rethrow(thrown);
    }

    private static PushTokenClient openStorage(Context context) throws ApiException2, ErrorInfo {
        return pushTokenClient(context);
    }

    private static PushTokenClient openStore(Context context) throws ApiException2, ErrorInfo {
        return pushTokenClient(context);
    }

    private static PushTokenClient values(Context context) throws ApiException2, ErrorInfo {
        return pushTokenClient(context);
    }

    private static void values(PushTokenClient client) {
        renewPushRegistration(client);
    }

    private static void resetStore(PushTokenClient client) {
        renewPushRegistration(client);
    }

    private static void cleanUp(PushTokenClient client) {
        renewPushRegistration(client);
    }

    private static boolean shouldSendLogout(Context context) {
        return isNetworkAvailable(context);
    }

    private static AuthCodeRequest newRequest(String str, VirtualCardData virtualCardData) throws CardException2 {
        return newAuthCodeRequest(str, virtualCardData);
    }

    private static CardSessionClient values(String str, SecretPayload secretPayload) throws CardException2 {
        return newCardSession(str, secretPayload);
    }

    private static ProvisioningRequest enroll(String str, SecretRecord secretRecord) throws CardException2 {
        return newProvisioningRequest(str, secretRecord);
    }

    private static CardRequest signIn(String artifactId, PinSecret secret) throws CardException2 {
        return createCardRequest(artifactId, secret);
    }

    private static AuthnTokenHelper tokenHelper() {
        return createTokenHelper();
    }

    // Holds one string value serialised under a numeric field id.
    public static class TokenRecord {
        D1CSession session;
        String value;

        public final void write(com.google.gson.Gson registry, com.google.gson.stream.JsonWriter writer, ChangeListener names) throws IOException {
            writer.beginObject();
            if ((Object) this != value) {
                names.write(writer, 28);
                writer.value(value);
            }
            writer.endObject();
        }

        public final void read(com.google.gson.Gson registry, com.google.gson.stream.JsonReader reader, CodeResolver names) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                int nameId = names.read(reader);
                int notNull = reader.peek() != com.google.gson.stream.JsonToken.NULL ? 1 : 0;
                if (nameId != 26) {
                    reader.skipValue();
                    continue;
                }
                if (notNull != 0) {
                    value = reader.peek() != com.google.gson.stream.JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                    continue;
                }
                value = null;
                reader.nextNull();
            }
            reader.endObject();
        }
    }
}
