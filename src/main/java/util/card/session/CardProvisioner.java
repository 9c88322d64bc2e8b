/*
 * Creates a card-provisioning object only after a crypto engine passes two checks. It then sends
 * card requests for a tenant to the service URL held in the object. The constructor has the engine
 * transform a random 16-byte seed, verifies a checksum byte and reads a status byte. On one status
 * it collects a set of classes and reflected platform methods and runs a second engine check over
 * them; only the success status of that check stores the client, the three strings and the
 * secure-storage singletons. The request methods build request objects from those stored strings
 * and report through D1CCallback, while the static decoders turn coded strings into method and
 * class names using tables the static block fills first.
 */
package util.card.session;

import android.content.Context;
import android.os.SystemClock;

import util.wallet.d1.client.D1Client;
import util.messaging.SecureMessageClient;
import util.cache.CardManager2;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.annotation.NonNull;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
import util.auth.session.D1CSession;
import util.cache.ApiException2;
import util.cache.SecureDatabase;
import util.y.j.ErrorInfo;
import util.http.session.CardSessionClient;
import util.secure.keystore.DefaultCrypter;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import androidx.annotation.WorkerThread;
import com.galtador.gemalto.d1.core.D1CCallback;
import org.json.JSONException;
import util.net.http.Callback2;
import util.cardcodec.CardDataRequest;
import util.cardcodec.CardEnrollment;
import util.cardcodec.CardErrorInfo;
import util.cardcodec.CardFailure;
import util.cardcodec.CardListConfig;
import util.codec5.SecureBytes;
import util.wallet.data.CardAssetInfo;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;
import java.nio.charset.StandardCharsets;
import util.net.http.CardException2;
import util.tls.codec.MixedConstants;
import util.tls.codec.ValueConstants;
import util.wallet.d1.client.Config2;
import util.wallet.data.CardAssetRecord;


public final class CardProvisioner {
	public static long cardPushDetails;
	public static final int resumeCode = 0;
	public static char[] replacementChars;
	public static byte[] suspendedBytes;
	public static char virtualCardFlag;
	/**
	 * Holds the text produced by decodeString in the static block, so it is set before any
	 * instance exists.
	 */
	private static final String enrollmentError;
	/**
	 * Starts at 0 and is then overwritten by the static block, which runs after this initializer:
	 * sequence 1 plus 47 gives 48, and 48 % 128 stays 48.
	 */
	private static int filters = 0;

	/**
	 * Used by tapAndPay to request data; it is assigned only on the constructor's success path.
	 */
	private final D1Client d1Client;
	private final SecureMessageClient messageClient;
	/**
	 * Taken from D1Core.getApplicationContext() rather than from a parameter; the constructor
	 * throws if it is null, so instance methods can rely on it.
	 */
	private final Context context;


	/**
	 * Read by the static block below; it already holds 1 there because its initializer appears
	 * earlier in the file.
	 */
	private static int sequence = 1;

	static {
		// Both table setups must come before decodeString, because the decoders read keyBytes,
		// alphabet, modulus and pushKey, which these calls fill in.
		initDecoderKeys();
		initDecoderSeed();
		long uptimeMillis = SystemClock.uptimeMillis();
		// The sign of uptimeMillis is added to 53950, so on a running device, where uptime is
		// positive, the key is 53951; a zero uptime would give 53950.
		int seed = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 53950;
		Object[] result = new Object[1];
		// decode the text held by enrollmentError
		decodeString("", seed, result);
		enrollmentError = ((String) result[0]).intern();
		// With sequence at 1, this stores 48 in filters.
		int next = sequence + 47;
		filters = next % 128;
		int parity = next % 2;
	}
    /**
     * Index 12 of this table is the shared key for every decodeClassName call in the constructor,
     * so it must be filled before an instance is built.
     */
    public static byte[] stringTable;
    /**
     * Singleton obtained from CardManager2.getInstance together with messageClient; a failure
     * there is turned into a D1CException.
     */
    private final CardManager2 cardMetadata;

    /**
     * Runs two engine checks and stores its arguments only when both report status 21; every other
     * outcome throws. The second argument becomes serviceUrl, the third authnToken and the fourth
     * tenantCode. Checked exceptions from inside are rethrown through sneakyThrow, so callers can
     * receive exceptions that the throws clause does not list.
     */
    public CardProvisioner(
            @NonNull D1Client d1Client,
            @NonNull String idCloudErrorMessage,
            @NonNull String authnError,
            @NonNull String idCloudErrorCode
    )
            throws D1CException {
        try {
            // Kept as a Class object because two of the Cipher lookups below take a byte-array
            // parameter.
            Class byteArrayClass = byte[].class;
            int sharedLength = 3 - ImageFormat.getBitsPerPixel(0);
            byte sharedKey = (byte) (122 - Color.red(0));
            Object[] sharedOut = new Object[1];
            // This name is decoded once and reused in lookups on TrustManagerFactory, SSLContext,
            // Cipher and KeyGenerator with different parameter lists, so all of them look for the
            // same method name.
            decodeString("", sharedLength, sharedKey, sharedOut);
            String sharedMethodName = ((String) sharedOut[0]).intern();
            int stringArgLength = TextUtils.indexOf("", '0', 0, 0) + 12;
            byte stringArgKey = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 101);
            Object[] stringArgOut = new Object[1];
            // This second name is looked up below with a single String parameter on
            // TrustManagerFactory, SSLContext, Cipher, KeyStore and KeyGenerator.
            decodeString("", stringArgLength, stringArgKey, stringArgOut);
            String stringArgMethodName = ((String) stringArgOut[0]).intern();

            // First integrity check: random seed and parameters go to the engine
            byte[] dataSeed = new byte[16];
            byte[] table;
            Random random;
            try {
                table = CardProvisioner.stringTable;
                byte key = table[12];
                Object[] out = new Object[1];
                decodeClassName(key, key, key, out);
                // The class name is decoded from stringTable[12] and instantiated reflectively.
                // The cast makes any class other than a SecureRandom fail here. Reflection wraps
                // failures from the constructor, so the catch rethrows the cause when there is one
                // and the original throwable otherwise.
                random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // nextInt(255) returns 0 to 254; p1 and p2 decide which bytes of the engine's answer
            // hold the checksum and the status.
            int p1 = random.nextInt(255);
            Random random1;
            // Each random value comes from a fresh instance that is created and unwrapped in the
            // same way.
            try {
                byte key = table[12];
                Object[] out = new Object[1];
                decodeClassName(key, key, key, out);
                random1 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int p2 = random1.nextInt(255);
            Random random2;
            try {
                byte key = table[12];
                Object[] out = new Object[1];
                decodeClassName(key, key, key, out);
                random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // The seed must stay 16 bytes long: the checksum loop reads exactly indices 0 to 15 of
            // the engine's answer, so the code relies on at least 16 bytes coming back.
            random2.nextBytes(dataSeed);
            // The engine receives the seed and both parameters, so its answer belongs to this call
            // alone.
            byte[] data = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(dataSeed, p1, p2);

            // Both indices are derived from the two random parameters
            int both = p1 & p2;
            // (p1 | p2) ^ (p1 & p2) equals p1 ^ p2, and the second index is (p1 ^ p2) | both,
            // because ^ binds tighter than |. For p1 = 5 and p2 = 3: both is 1, the first index is
            // 6 and the second is 6 | 1 = 7.
            int firstIndex = ((p1 | p2) ^ both) % 16;
            int secondIndex = (p2 ^ p1 | both) % 16;
            // The two indices match only when p1 & p2 is 0, since its bits never overlap p1 ^ p2.
            // For p1 = 4 and p2 = 2 both give 6, so the first index moves to 7 and the checksum
            // and status bytes stay apart.
            if (firstIndex == secondIndex) {
                firstIndex++;
                firstIndex %= 16;
            }
            int sum = 0;
            for (int i = 0; i < 16; i++) {
                // Bytes are signed, so any value above 127 counts as negative in the sum.
                sum += data[i];
            }
            // The checksum byte must equal the sum of the other fifteen bytes modulo 255, compared
            // after a byte cast. If those fifteen bytes sum to 10, the byte must be 10; Java's %
            // keeps the sign, so a sum of -20 expects the byte -20.
            int expectedCksum = (sum - data[firstIndex]) % 255;

            if (data[firstIndex] != (byte) expectedCksum) {
                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH));
            }
            // The status byte picks the outcome: 19 and 20 are environment refusals, 22 is an
            // abort, 21 is the only way forward, and any other value counts as unexpected.
            switch (data[secondIndex]) {
                case 19:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_CHECK_REJECTED));
                case 20:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_CHECK_BLOCKED));
                // Every path inside this block returns or throws, so control cannot fall through
                // into case 22.
                case 21:
                    {
                        // Classes and methods whose integrity is verified by the second check
                        MethodCollector methodCollector = new MethodCollector<>();
                        methodCollector.add(D1CSession.class);
                        methodCollector.add(CardSessionClient.class);
                        methodCollector.add(HttpTransport.class);
                        methodCollector.add(PinningTrustManager.class);
                        methodCollector.add(CertificatePinner.class);
                        methodCollector.add(SecureDatabase.class);
                        methodCollector.add(DefaultCrypter.class);
                        try {
                            int length = 19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            byte key = (byte) (Color.blue(0) + 39);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            // Each lookup sits in its own try with an empty catch, so a name that
                            // fails to decode or a method that is missing on this platform only
                            // leaves that entry out, and the rest are still collected.
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = MotionEvent.axisFromString("") + 20;
                            byte key = (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 37);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(sharedMethodName, KeyStore.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = KeyManager[].class;
                            parameterTypes[1] = TrustManager[].class;
                            byte key = CardProvisioner.stringTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            // The third parameter type comes from the same decoded class name that
                            // builds the SecureRandom instances.
                            parameterTypes[2] = Class.forName((String) out[0]);
                            methodCollector.add(SSLContext.class.getMethod(sharedMethodName, parameterTypes));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(sharedMethodName, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(sharedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 6;
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            byte key = (byte) (36 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass));
                        } catch (Throwable ignored) {
                        }
                        try {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int length = 7 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            byte key = (byte) (36 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = Color.red(0) + 6;
                            float minVolume = AudioTrack.getMinVolume();
                            byte key = (byte) (89 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int index = 39410 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                            Object[] out = new Object[1];
                            // lookupString uses the single-key XOR decoder, whereas decodeString
                            // called with a length and a byte key uses the matrix decoder.
                            lookupString("", index, out);
                            methodCollector.add(String.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int index = 62897 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            String name = ((String) out[0]).intern();
                            methodCollector.add(System.class.getMethod(name, Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int length = 8 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            byte key = (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 59);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = (android.os.Process.myPid() >> 22) + 6;
                            byte key = (byte) (2 - TextUtils.getCapsMode("", 0, 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 4 - TextUtils.getTrimmedLength("");
                            byte key = (byte) (63 - TextUtils.getOffsetAfter("", 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 11 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            byte key = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 102);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            byte key = (byte) (12 - TextUtils.indexOf("", "", 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 11 - Color.alpha(0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            byte key = (byte) (46 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = View.resolveSize(0, 0) + 5;
                            byte key = (byte) (51 - TextUtils.lastIndexOf("", '0'));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            String name = ((String) out[0]).intern();
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(name, byteArrayClass, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int index = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 25733;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = MotionEvent.axisFromString("") + 5;
                            byte key = (byte) (115 - (ViewConfiguration.getEdgeSlop() >> 16));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = TextUtils.lastIndexOf("", '0') + 25874;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = Color.red(0) + 25873;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = Gravity.getAbsoluteGravity(0, 0) + 39343;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = 58687 - KeyEvent.getDeadChar(0, 0);
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 14 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            byte key = (byte) (74 - TextUtils.lastIndexOf("", '0', 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int index = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 16300;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 12 - Color.red(0);
                            byte key = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 126);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        // These KeyGenerator lookups run only on API level 23 or later, so on
                        // older devices the collected set is smaller.
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                int length = 11 - ExpandableListView.getPackedPositionGroup(0L);
                                byte key = (byte) (Color.rgb(0, 0, 0) + 16777295);
                                Object[] out = new Object[1];
                                decodeString("", length, key, out);
                                methodCollector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                methodCollector.add(KeyGenerator.class.getMethod(sharedMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                methodCollector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                        }

                        // Second integrity check over the collected classes and methods
                        byte[] methodSeed = new byte[16];
                        byte[] methodTable;
                        Random random3;
                        try {
                            methodTable = CardProvisioner.stringTable;
                            byte key = methodTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            random3 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int p3 = random3.nextInt(255);
                        Random random4;
                        try {
                            byte key = methodTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            random4 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int p4 = random4.nextInt(255);
                        Random random5;
                        try {
                            byte key = methodTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            random5 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        random5.nextBytes(methodSeed);
                        byte[] methodData = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .transform(methodCollector, methodSeed, p3, p4);

                        int methodBoth = p3 & p4;
                        // Same index rule as the first check, with the operands reordered. For p3
                        // = 12 and p4 = 10: methodBoth is 8, the first index is 14 ^ 8 = 6 and the
                        // second is 6 | 8 = 14.
                        int methodFirstIndex = ((p3 | p4) ^ methodBoth) % 16;
                        int methodSecondIndex = (methodBoth | p3 ^ p4) % 16;
                        if (methodFirstIndex == methodSecondIndex) {
                            methodFirstIndex++;
                            methodFirstIndex %= 16;
                        }
                        int methodSum = 0;
                        for (int i = 0; i < 16; i++) {
                            methodSum += methodData[i];
                        }
                        // Same checksum rule as the first check: the sum of the fifteen other
                        // bytes modulo 255, compared as a byte.
                        int methodExpectedCksum = (methodSum - methodData[methodFirstIndex]) % 255;

                        if (methodData[methodFirstIndex] != (byte) methodExpectedCksum) {
                            throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH));
                        }
                        // The second status uses 17 and 18 for method-check refusals, 23 for a
                        // denial, 22 for an abort and 21 to finish construction; anything else is
                        // unexpected.
                        switch (methodData[methodSecondIndex]) {
                            case 17:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_REJECTED));
                            case 18:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_BLOCKED));
                            case 21:
                                {
                                    context = D1Core.getApplicationContext();
                                    // A null context skips all assignments and falls through to
                                    // the exception below.
                                    if (context != null) {
                                        this.d1Client = d1Client;
                                        this.serviceUrl = idCloudErrorMessage;
                                        this.authnToken = authnError;
                                        this.tenantCode = idCloudErrorCode;
                                        try {
                                            // Both singletons are fetched only after the checks
                                            // pass, and an ApiException2 from either one is
                                            // converted to D1CException.
                                            messageClient = SecureMessageClient.getInstance(context);
                                            cardMetadata = CardManager2.getInstance(context);
                                            // This return is the only way the constructor
                                            // completes normally.
                                            return;
                                        } catch (ApiException2 e) {
                                            throw D1CException.from(e);
                                        }
                                    }
                                    D1CException.ErrorCode code = D1CException.ErrorCode.ERROR_UNKNOWN_ERROR;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    // The message index adds the sign of the elapsed CPU time to
                                    // 65352, so the decoded message depends on that sign.
                                    int index = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 65352;
                                    Object[] out = new Object[1];
                                    lookupString("", index, out);
                                    String message = ((String) out[0]).intern();
                                    throw D1CException.with(code, new Exception(message));
                                }
                            case 22:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED));
                            case 23:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_DENIED));
                            default:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS));
                        }
                    }
                case 22:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED));
                default:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS));
            }
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows the throwable unchanged rather than wrapping it, so
            // D1CException and the unwrapped reflection causes reach the caller as they are.
            throw sneakyThrow(undeclared);
        }
    }

  // Control-flow state shared with the other sections of this class.
  private static int flowKey = 1;
  private static int flowIndex;
  /**
   * serviceUrl is the endpoint given to every CardDataRequest and CardFailure; authnToken and
   * tenantCode go into each request body, and authnToken also serves as the issuer id in
   * tapAndPay.
   */
  private final String serviceUrl;
  private final String authnToken;
  private final String tenantCode;

  /** Returns the stored ms url, or null when none is stored or it cannot be read. */
  public static String getMsUrl() {
    byte[] bytes = null;
    try {
      bytes = SecureMessageClient.getInstance(D1Core.getApplicationContext()).readMsUrl();
      return bytes == null ? null : new String(bytes);
    } catch (ApiException2 ex) {
      return null;
    } finally {
      SecureBytes.wipe(bytes);
    }
  }

  /** Returns the stored tenant id, or null when none is stored or it cannot be read. */
  public static String getTenantId() {
    byte[] bytes = null;
    try {
      bytes = SecureMessageClient.getInstance(D1Core.getApplicationContext()).readTenantId();
      return bytes == null ? null : new String(bytes);
    } catch (ApiException2 ex) {
      return null;
    } finally {
      SecureBytes.wipe(bytes);
    }
  }

  /**
   * Requests the asset of a card.
   *
   * @param cardPan Card number.
   * @param callback Callback for asynchronous invocation.
   */
  @WorkerThread
  private void requestCardAsset(
      @NonNull final String cardPan, @NonNull final D1CCallback<CardAssetInfo> callback) {
    try {
      // The app instance id is fetched on each call and sent along with the card number,
      // authnToken and tenantCode.
      String appInstanceId = D1Client.getAppInstanceId(context);
      CardListConfig request =
          new CardListConfig(cardPan, authnToken, tenantCode, appInstanceId);
      CardDataRequest req = new CardDataRequest(serviceUrl, request);
      req.execute(new Callback2() {
        // Copies three values from the response into a new CardAssetInfo, in the order its
        // constructor takes them.
        private void deliver(CardEnrollment response) {
          callback.onSuccess(
              new CardAssetInfo(
                  response.getEnrollmentToken(),
                  response.activateDigitalCard(),
                  response.updateCardControlSettings()));
        }

        @Override
        public void onError(CardException2 exception) {
          callback.onError(D1CException.from(exception));
        }

        @Override
        public void onSuccess(Object response) {
          // The response is cast to CardEnrollment, so a response of any other type raises
          // ClassCastException here instead of reaching callback.onError.
          deliver((CardEnrollment) response);
        }
      });
    } catch (D1CException | ErrorInfo ex) {
      callback.onError(D1CException.from(ex));
    }
  }

  /**
   * Submits a card request.
   *
   * @param cardPan Card number.
   * @param callback Callback for asynchronous invocation.
   */
  @WorkerThread
  private void submitCardRequest(
          @NonNull final String cardPan, final String atc, final String bytes, @NonNull
          final D1CCallback<Void> callback) {
    try {
      String appInstanceId = D1Client.getAppInstanceId(context);
      CardErrorInfo request =
              new CardErrorInfo(cardPan, authnToken, tenantCode, appInstanceId, atc, bytes, 0, null, 0, null);
      CardFailure failure = new CardFailure(serviceUrl, request);
      failure.execute();
      callback.onSuccess(null);
    } catch (D1CException | CardException2 | ErrorInfo | JSONException ex) {
      callback.onError(D1CException.from(ex));
    }
  }

    public static long pushKey;
    public static char modulus;
    public static char[] alphabet;
    public static int requestParam;
    /**
     * The static block runs before this initializer because it appears earlier in the file, so the
     * values that initKeyBytes writes into state are replaced by 1 once class setup ends.
     */
    private static int state = 1;
    public static byte[] keyBytes;
    private static int guard;

    // Builds the request from the asset record, runs it and reports the outcome to the callback.
    @WorkerThread
    private void provisionCard(
            @NonNull String publicKey,
            String ownerAccessToken,
            String userId,
            CardAssetRecord cardAssetRecord,
            @NonNull D1CCallback<Void> onCardProvisioned
    ) {
        try {
            // Unlike submitCardRequest, this calls verifyStatus on the CardFailure. The record's
            // asset type, metadata, internal metadata and description fill the fields that
            // submitCardRequest leaves at 0 and null.
            String guid = D1Client.getAppInstanceId(context);
            CardErrorInfo request = new CardErrorInfo(publicKey, authnToken, tenantCode, guid, ownerAccessToken, userId,
                    cardAssetRecord.getAssetType(), cardAssetRecord.getMetadata(),
                    cardAssetRecord.getInternalMetadata(), cardAssetRecord.getDescription());
            new CardFailure(serviceUrl, request).verifyStatus();
            onCardProvisioned.onSuccess(null);
        } catch (D1CException | CardException2 | ErrorInfo | JSONException e) {
            onCardProvisioned.onError(D1CException.from(e));
            // On failure, the early return skips the counter update below.
            return;
        }
        // With state at 1, guard becomes 66.
        guard = (state + 65) % 128;
        boolean isDone = guard % 2 == 0;
    }

    // Builds the config for the alias and hands the byte result to the given callback
    private <T> void tapAndPay(String vcAlias, ByteResultCallback<T> onTapAndPay) {
        // The alias and authnToken, used as the issuer id, go into Config2. The bytes that
        // requestData returns reach onTapAndPay, which turns them into text for its delegate.
        Config2 config = new Config2.Builder(vcAlias)
                .setIssuerId(authnToken)
                .build();
        d1Client.requestData(
                context,
                config,
                new D1CUiCallbacks(),
                onTapAndPay
        );
        // With state at 1 this gives 10, which is even, so the exception is skipped. Other methods
        // also write state and guard, so the result depends on which calls ran before.
        guard = (state + 9) % 128;
        // Deliberate trap when the counter is odd
        if (guard % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Both branches make the same setCode call, so the parity affects only the counters; any
     * exception from the client surfaces as D1CException.
     */
    public final void setMsUrl(byte[] serverConfig) throws D1CException {
        guard = (state + 7) % 128;
        boolean zero = guard % 2 == 0;
        try {
            if (!zero) {
                messageClient.setCode(serverConfig);
            } else {
                messageClient.setCode(serverConfig);
            }
        } catch (Exception e) {
            throw D1CException.from(e);
        }
        // Writes state from guard; the next counter update in any method reads it.
        state = (guard + 55) % 128;
        boolean flag = state % 2 == 0;
    }

    /**
     * Passes data to messageClient.getCode in either branch. As in setMsUrl, exceptions become
     * D1CException and the counters advance by fixed offsets.
     */
    public final void setTenantId(byte[] data) throws D1CException {
        guard = (state + 109) % 128;
        boolean isEmpty = guard % 2 == 0;
        try {
            if (isEmpty) {
                messageClient.getCode(data);
            } else {
                messageClient.getCode(data);
            }
        } catch (Exception e) {
            throw D1CException.from(e);
        }
        state = (guard + 15) % 128;
        boolean isNotResponding = state % 2 == 0;
    }

    /**
     * Reverses a pairwise substitution over the square matrix in alphabet, whose side is modulus,
     * and returns the string in output[0]. Every input char must be below modulus squared, 36,
     * because it is split into a row and a column that index the matrix. The shared tables are
     * read while MixedConstants.lock is held.
     */
    private static void unscramble(String data, int len, byte key, Object[] output) {
        char[] chars = data == null ? null : data.toCharArray();
        String result = "";
        synchronized (MixedConstants.lock) {
            char[] matrix = alphabet;         // 6x6 substitution matrix
            char dim = modulus;               // matrix dimension (6)
            char[] out = new char[len];

            int count = len;
            // An odd len leaves the last char without a partner, so it is only shifted back by the
            // key. For len 5, the pairs are 0-1 and 2-3, and index 4 is shifted on its own.
            if (count % 2 != 0) {
                count--;
                out[count] = (char) (chars[count] - key);
            }
            if (count > 1) {
                int pos = 0;
                while (pos < count) {
                    int i0 = chars[pos];
                    int i1 = chars[pos + 1];

                    if (i0 == i1) {
                        // equal pair: both shifted back by the key
                        out[pos]     = (char) (i0 - key);
                        out[pos + 1] = (char) (i1 - key);
                    } else {
                        // row/col indices in the matrix
                        int r0 = i0 / dim, c0 = i0 % dim;
                        int r1 = i1 / dim, c1 = i1 % dim;

                        if (c0 == c1) {
                            // same column: step each row back by one
                            r0 = (r0 + dim - 1) % dim;
                            r1 = (r1 + dim - 1) % dim;
                            out[pos]     = matrix[r0 * dim + c0];
                            out[pos + 1] = matrix[r1 * dim + c1];
                        } else if (r0 == r1) {
                            // cycle left in the same row
                            c0 = (c0 + dim - 1) % dim;
                            c1 = (c1 + dim - 1) % dim;
                            out[pos]     = matrix[r0 * dim + c0];
                            out[pos + 1] = matrix[r1 * dim + c1];
                        } else {
                            // rectangle flip (swap the other corners)
                            out[pos]     = matrix[r0 * dim + c1];
                            out[pos + 1] = matrix[r1 * dim + c0];
                        }
                    }

                    pos += 2;
                }
            }

            // Final XOR with 0x359a
            for (int i = 0; i < len; i++) {
                // The XOR also covers the equal-pair and odd-tail chars, after their key shift.
                out[i] ^= 0x359a;
            }

            result = new String(out);
        }
        output[0] = result;
    }

    // XORs each char with key * index and the push key
    private static void unscrambleWithKey(String source, int keyChar, Object[] output) {
        // Each index times keyChar is truncated to 16 bits: with keyChar 3, index 2 uses 6, and
        // index 0 uses 0, so the first char depends only on pushKey. The long result is cast back
        // to char, which keeps its low 16 bits; the work runs under ValueConstants.lock.
        char[] src = source == null ? null : source.toCharArray();
        String result;
        synchronized (ValueConstants.lock) {
            char[] dst = new char[src.length];
            for (int index = 0; index < src.length; index++) {
                char s = src[index];
                char k = (char) (keyChar * index);
                long mix = s ^ k ^ pushKey;
                dst[index] = (char) mix;
            }
            result = new String(dst);
        }
        output[0] = result;
    }

    static void initKeyBytes() {
        // Fills keyBytes, the 29-entry step table that decodeShorts reads, and sets requestParam.
        // guard is still 0 during the static block, so state becomes 65 and then 91 here.
        state = (guard + 65) % 128;
        boolean isIn = state % 2 == 0;

        keyBytes = new byte[]{12, -58, -104, -91, 6, -24, 18, 48, -72, 11, -1, -21, 0, 6, -14, -8, 72, -40, -21, -1, -21, 0, 10, 16, -18, -16, 7, -14, -1};
        requestParam = 12;

        state = (guard + 91) % 128;
        boolean isReady = state % 2 == 0;
    }

    static void initAlphabet() {
        // Sets the 36-entry matrix for unscramble, its side length of 6 (6 × 6 = 36) and the XOR
        // constant for unscrambleWithKey; both decoders need these before their first call.
        alphabet = new char[]{'\u35e0', '\u35ff', '\u35d3', '\u35fe', '\u35fd', '\u35d8', '\u35ed', '\u35f5', '\u35db', '\u35eb', '\u35f4', '\u35f2', '\u35f9', '\u35ee', '\u35de', '\u35fc', '\u35e8', '\u35e2', '\u35fb', '\u35f1', '\u35d1', '\u35ce', '\u35e9', '\u35f3', '\u35e1', '\u35ef', '\u35dc', '\u35e3', '\u35f6', '\u35e4', '\u35ec', '\u35f7', '\u35ea', '\u35d9', '\u35df', '\u35c9'};
        modulus = 6;
        pushKey = -2679217735871359837L;
    }

    // Builds a string byte by byte, each step lowered by the next key byte and 3
    private static void decodeShorts(short param1, short param2, short param3, Object[] param4) {
        guard = (state + 61) % 128;
        boolean hasKeyBytes = keyBytes != null;
        // The length is 26 + 4 × param3, the first byte is 106 + 4 × param1, and the key index
        // starts at 3 − 4 × param2 and is pre-incremented before each read. With all three at 0,
        // 26 bytes are produced and keyBytes[4] through keyBytes[28] are read, exactly filling the
        // 29-entry table; other values shift that window, which must stay inside the table.
        int length = 26 + (param3 * 4);
        int varA = 106 + (param1 * 4);
        int varB = 3 - (param2 * 4);

        byte[] result = new byte[length];
        int i = 0; // Index for result array

        if (!hasKeyBytes) {
            guard = (state + 105) % 128;
            varA += -varB - 3;
        }

        while (true) {
            result[i] = (byte) varA;
            if (i == length - 1) break;
            varA += -keyBytes[++varB] - 3;
            i++;
        }

        // This String constructor takes each byte as the low 8 bits of a char whose high byte is
        // 0, so bytes map one-to-one to chars without a charset.
        String decoded = new String(result, 0);
        guard = (state + 13) % 128;
        boolean isEven = guard % 2 == 0;

        if (isEven) {
            param4[0] = decoded;
        } else {
            param4[0] = decoded;
        }
    }

    /**
     * The cast to T is erased at run time, so the throwable leaves unchanged even when it is
     * checked; the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ist) throws T {
        throw (T) ist;
    }

    // Decodes the byte result as UTF-8, wipes the bytes and passes the text on
    abstract static class ByteResultCallback<T> implements D1CCallback<byte[]> {
        /**
         * Receives errors directly; on success, subclasses decide in onResult what reaches it.
         */
        private final D1CCallback<T> delegate;

        ByteResultCallback(D1CCallback<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * These counters belong to the nested class and hide the outer guard and state inside it.
         */
        private static int guard = 0;
        private static int state = 1;

        @Override
        public void onError(D1CException e) {
            // onError writes only state, so guard keeps its value.
            state = (guard + 83) % 128;

            delegate.onError(e);

            state = (guard + 39) % 128;
        }

        @Override
        public void onSuccess(@NonNull byte[] result) {
            state = (guard + 49) % 128;

            try {
                // The finally wipes the array even if onResult throws; the String copy has already
                // been made by then.
                onResult(new String(result, StandardCharsets.UTF_8));
            } finally {
                SecureBytes.wipe(result);
            }

            state = (guard + 63) % 128;

            // Each success advances guard by 54 modulo 128 (63 + 119 = 182, and 182 − 128 = 54).
            // It starts at 0 and only this method writes it, so it stays even (0, 54, 108, 34 and
            // so on) and the check below does not throw.
            guard = (state + 119) % 128;
            // Deliberate trap when the counter is odd
            if (guard % 2 != 0) {
                throw new NullPointerException();
            }
        }

        /**
         * Receives the decoded text before the byte array is wiped.
         */
        protected abstract void onResult(@NonNull String result);
    }

    // The merged pieces call the class's decoders and rethrow under other names; each name hands
    // on to the one routine that has its shape.
    private static void initDecoderKeys() {
        initKeyBytes();
    }

    private static void initDecoderSeed() {
        initAlphabet();
    }

    /**
     * There are two overloads of decodeString: this one, with an int key, forwards to the XOR
     * decoder, and the one taking a length and a byte key forwards to the matrix decoder.
     */
    private static void decodeString(String data, int keyChar, Object[] output) {
        unscrambleWithKey(data, keyChar, output);
    }

    private static void lookupString(String data, int keyChar, Object[] output) {
        unscrambleWithKey(data, keyChar, output);
    }

    private static void decodeString(String data, int len, byte key, Object[] output) {
        unscramble(data, len, key, output);
    }

    /**
     * The three bytes become the three shorts of decodeShorts; the constructor passes
     * stringTable[12] for all three.
     */
    private static void decodeClassName(byte first, byte second, byte third, Object[] output) {
        decodeShorts(first, second, third, output);
    }

    /**
     * Callers write throw sneakyThrow(t). rethrow throws before returning, so the throw statement
     * only marks the end of that path.
     */
    private static RuntimeException sneakyThrow(Throwable throwable) {
        return CardProvisioner.<RuntimeException>rethrow(throwable);
    }
}
