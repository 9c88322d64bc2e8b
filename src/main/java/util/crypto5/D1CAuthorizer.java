package util.crypto5;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import java.util.List;

import org.json.JSONException;
import util.codec3.CurrencyProvider;
import util.codec3.EntryLoader;
import util.codec3.FourFieldToken;
import util.codec3.LabelSet;
import util.codec3.ServiceConfig;
import util.codec3.SessionToken;
import util.codec3.TransactionDecoder;
import util.codec3.WalletDecoder;
import util.auth.client.D1CClient;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.token.store.D1cTokenStore;
import util.wallet.d1.client.D1Client;
import util.d1client.NotificationRecord;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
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
import lombok.SneakyThrows;
import util.crypto.engine.MethodCollector;
import util.executor.ThreadDispatcher;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import util.async.TaskDispatcher;
import util.d1.codec.BlockDecoderState;
import util.d1.codec.CharDecoderState;
import util.crypto.engine.EngineFactory;
import android.graphics.ImageFormat;
import util.tls.codec.ErrorConstants;
import util.tls.codec.TextConstants;
import android.view.MotionEvent;
import util.core.text.PairDecoderState;
import util.core.text.StreamDecoderState;
import com.galtador.gemalto.d1.core.D1CUiCallbacks;
import util.codec3.FiveFieldToken;
import util.codec3.InitiatingPartyResponse;
import util.codec3.ListRequest;
import util.codec3.SecureSession;
import util.auth.session.D1CSession;
import util.wallet.d1.client.Config2;
import util.tls.codec.TextLock;


public class D1CAuthorizer extends D1CClient {
    public static final int CONTENT_DEFAULT = 0;
    public static byte[] routeTypes = null;
    private static final String MAX_VISIBLE;

    // Counters stepped by every method; whether a value is even or odd picks a branch.
    private static int filterCounter;
    private static int stateCounter = 1;


    public static char lightFlag;

    public static char extendedFlag;

    public static char titleFlag;

    public static long colorBits;

    public static char appWidgetFlag;

    public static char visibilityFlag;

    public static int attemptCount;

    private final D1cTokenStore tokenStore = D1cTokenStore.getInstance();
    @Nullable
    public String idCloudErrorCode;

    public D1CAuthorizer(@NonNull String issuerId, @NonNull String issuerToken) throws D1CException {
        super(issuerId, issuerToken, D1Core.getApplicationContext());
    }

    public final void setIdCloudErrorCode(@NonNull String idCloudErrorCode) {
        int counter = filterCounter;
        stateCounter = (counter + 9) % 128;
        this.idCloudErrorCode = idCloudErrorCode;
        stateCounter = (counter + 125) % 128;
    }

    private boolean isRegistered() {
        int i = (filterCounter + 41) % 128;
        stateCounter = i;
        boolean registered;
        try {
            registered = this.tokenStore.isTokenRegistered(this.idCloudErrorCode, this.clientId);
        } catch (D1CException unused) {
            return false;
        }
        int i2 = (filterCounter + 27) % 128;
        stateCounter = i2;
        if (i2 % 2 != 0) {
            return registered;
        }
        throw null;
    }

    private void clearRegistrationState() {
        int i = (filterCounter + 49) % 128;
        stateCounter = i;
        int i2 = i % 2;
        try {
            this.tokenStore.deleteTokenRegistrationState(this.idCloudErrorCode, this.clientId);
            this.tokenStore.deleteRetryUpdateAfterLogin();
            int i3 = (stateCounter + 79) % 128;
            filterCounter = i3;
            int i4 = i3 % 2;
        } catch (D1CException unused) {
        }
    }

    private void sendTokenRequest(@NonNull String pushToken, @NonNull D1CCallback<Void> callback) {
        try {
            new TransactionDecoder(this.builtUri,
                    new LabelSet(this.clientId, pushToken, this.idCloudErrorCode, D1Client.getAppInstanceId(this.context))).execute();
            clearRegistrationState();
            callback.onSuccess(null);
        } catch (CardException2 | D1CException | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int i = (stateCounter + 87) % 128;
        filterCounter = i;
        int i2 = i % 2;
    }

    @Nullable
    private String getPushToken() {
        String str;
        int i = (filterCounter + 77) % 128;
        stateCounter = i;
        int i2 = i % 2;
        try {
            str = this.tokenStore.getPushToken();
            int i3 = (stateCounter + 31) % 128;
            filterCounter = i3;
            int i4 = i3 % 2;
        } catch (D1CException unused) {
            str = null;
        }
        return str;
    }

    private void loadNotifications(@NonNull String routeType, @NonNull D1CCallback<List<NotificationRecord>> callback) {
        try {
            List<NotificationRecord> notificationRecords = new EntryLoader(this.builtUri, new ServiceConfig(this.idCloudErrorCode, this.clientId, routeType)).loadRecords();
            callback.onSuccess(notificationRecords);
            int i = (filterCounter + 1) % 128;
            stateCounter = i;
            int i2 = i % 2;
        } catch (CardException2 | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
        }
    }

    private boolean isRetryUpdateAfterLogin() {
        boolean z;
        int i = (filterCounter + 57) % 128;
        stateCounter = i;
        int i2 = i % 2;
        try {
            z = this.tokenStore.isRetryUpdateAfterLogin();
            int i3 = (stateCounter + 5) % 128;
            filterCounter = i3;
            int i4 = i3 % 2;
        } catch (D1CException unused) {
            z = false;
        }
        return z;
    }

    private void setCurrency(@NonNull String idCloudServiceUser, @NonNull D1CCallback<Void> callback) {
        try {
            new CurrencyProvider(this.builtUri, new SessionToken(this.clientId, idCloudServiceUser)).getBillingCurrencyCode();
            callback.onSuccess(null);
            int i = (stateCounter + 87) % 128;
            filterCounter = i;
            int i2 = i % 2;
        } catch (CardException2 | ErrorInfo e) {
            callback.onError(D1CException.from(e));
        }
    }

    private void setMerchant(@NonNull String merchantId, @NonNull String authorizeIdToken, @NonNull D1CCallback<Void> callback) {
        try {
            new WalletDecoder(this.builtUri,
                    new FourFieldToken(this.clientId, merchantId, this.idCloudErrorCode, D1Client.getAppInstanceId(this.context), authorizeIdToken)).execute();
            onTokenUpdated(false);
            callback.onSuccess(null);
        } catch (CardException2 | D1CException | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int i = (stateCounter + 113) % 128;
        filterCounter = i;
        if (i % 2 == 0) {
            return;
        }
        throw null;
    }
    public static byte[] seedBytes = null;
    private static int counter = 1;
    private static int state;

    /**
     * Runs the native environment check and then the method check; only when both report success
     * does it continue with {@code continueAfterChecks}, otherwise the callback gets an error.
     */
    @SneakyThrows
    public final void verifyEnvironment(@NonNull String s, @NonNull D1CCallback<Void> callback) {
        try {
        Class charArrayClass = char[].class;
        Class byteArrayClass = byte[].class;
        int seed = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 4;
        Object[] out = new Object[1];
        decodeString("", seed, out);
        String setupMethodName = ((String) out[0]).intern();
        char keyChar = (char) View.MeasureSpec.getSize(0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int keyInt = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 782526606;
        Object[] out2 = new Object[1];
        decryptString("", "", keyChar, keyInt,
                "", out2);
        String lookupMethodName = ((String) out2[0]).intern();
        byte[] challenge = new byte[16];
        byte[] table;
        Random firstRandom;
        try {
            table = D1CAuthorizer.seedBytes;
            byte first = table[12];
            byte second = first;
            Object[] name = new Object[1];
            decodeFromTable(first, second, second, name);
            firstRandom = (SecureRandom) Class.forName((String) name[0]).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
        int firstValue = firstRandom.nextInt(255);
        int step = D1CAuthorizer.counter + 85;
        state = step % 128;
        int stepParity = step % 2;
        Random secondRandom;
        try {
            byte first = table[12];
            byte second = first;
            Object[] name = new Object[1];
            decodeFromTable(first, second, second, name);
            secondRandom = (SecureRandom) Class.forName((String) name[0]).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
        int secondValue = secondRandom.nextInt(255);
        Random challengeRandom;
        try {
            byte first = table[12];
            byte second = first;
            Object[] name = new Object[1];
            decodeFromTable(first, second, second, name);
            challengeRandom = (SecureRandom) Class.forName((String) name[0]).getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
        challengeRandom.nextBytes(challenge);
        byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(challenge, firstValue, secondValue);
        // The response holds a checksum byte and a result byte at positions derived from the two random values.
        int both = firstValue & secondValue;
        int checksumIndex = ((firstValue | secondValue) ^ both) % 16;
        int resultIndex = (secondValue ^ firstValue | both) % 16;
        if (checksumIndex == resultIndex) {
            int turn = state + 63;
            D1CAuthorizer.counter = turn % 128;
            if (turn % 2 == 0) {
                checksumIndex = (checksumIndex << 0) - 10;
            } else {
                checksumIndex++;
                checksumIndex %= 16;
            }
        }
        int sum = 0;
        for (int i = 0; i < 16; i++) {
            sum += response[i];
        }
        int expected = (sum - response[checksumIndex]) % 255;
        if (response[checksumIndex] == (byte) expected) {
            switch (response[resultIndex]) {
                case 19:
                    ThreadDispatcher.dispatchError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.GetResult.DEVICE_CHECK_CODE_19)));
                    return;
                case 20:
                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.DEVICE_CHECK_CODE_20)));
                    return;
                case 21:
                    {
                        // Classes and library methods handed to the native method check.
                        MethodCollector collector = new MethodCollector<>();
                        collector.add(D1CAuthorizer.class);
                        collector.add(CurrencyProvider.class);
                        collector.add(HttpTransport.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner.class);
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            char nameChar = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                    + 45818);
                            int nameKey = TextUtils.getOffsetAfter("", 0) + 1910568277;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "",
                                    decoded);
                            collector.add(KeyStore.class
                                    .getMethod(((String) decoded[0]).intern(), String.class, Certificate.class));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (2618 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            int nameKey = TextUtils.getOffsetBefore("", 0) - 1922511292;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "",
                                    decoded);
                            collector.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable e) {}
                        trustManagerSetup: {
                            try {
                                collector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                            } catch (Throwable e) {
                                break trustManagerSetup;
                            }
                            int next = D1CAuthorizer.counter + 35;
                            state = next % 128;
                            int parity = next % 2;
                        }
                        try {
                            Class[] types = new Class[3];
                            types[0] = KeyManager[].class;
                            types[1] = TrustManager[].class;
                            byte first = D1CAuthorizer.seedBytes[12];
                            byte second = first;
                            Object[] decoded = new Object[1];
                            decodeFromTable(first, second, second, decoded);
                            Class<SSLContext> sslContextClass = SSLContext.class;
                            types[2] = Class.forName((String) decoded[0]);
                            collector.add(sslContextClass.getMethod(setupMethodName, types));
                        } catch (Throwable e) {}
                        try {
                            collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable e) {}
                        try {
                            collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable e) {}
                        try {
                            collector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                        } catch (Throwable e) {}
                        try {
                            collector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int nameKey = 200127640 - Color.blue(0);
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayClass));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                            float maxVolume = AudioTrack.getMaxVolume();
                            int nameKey = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 200127639;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayClass, int.class));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (38221 - Gravity.getAbsoluteGravity(0, 0));
                            int nameKey = ViewConfiguration.getTouchSlop() >> 8;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (15434 - ExpandableListView.getPackedPositionGroup(0L));
                            int indexOf = TextUtils.indexOf("", "", 0, 0);
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, indexOf,
                                    "", decoded);
                            collector.add(String.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int nameKey = 9 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] decoded = new Object[1];
                            decodeString("", nameKey, decoded);
                            Class<System> systemClass = System.class;
                            String methodName = ((String) decoded[0]).intern();
                            Class[] types = new Class[5];
                            types[0] = Object.class;
                            Class<Integer> intClass = int.class;
                            types[1] = intClass;
                            types[2] = Object.class;
                            types[3] = intClass;
                            types[4] = intClass;
                            collector.add(systemClass.getMethod(methodName, types));
                        } catch (Throwable e) {}
                        try {
                            float minVolume = AudioTrack.getMinVolume();
                            int nameKey = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8;
                            Object[] decoded = new Object[1];
                            decodeString("", nameKey, decoded);
                            collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (60264 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            float maxVolume = AudioTrack.getMaxVolume();
                            int nameKey = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (33573 - Color.red(0));
                            int resolveOpacity = Drawable.resolveOpacity(0, 0);
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, resolveOpacity,
                                    "", decoded);
                            collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int nameKey = (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 11;
                            Object[] decoded = new Object[1];
                            decodeString("",
                                    nameKey, decoded);
                            collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (25757 - TextUtils.indexOf("", '0', 0, 0));
                            int green = Color.green(0);
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, green,
                                    "", decoded);
                            collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                        } catch (Throwable e) {}
                        try {
                            int nameKey = TextUtils.lastIndexOf("", '0', 0) + 12;
                            Object[] decoded = new Object[1];
                            decodeString("",
                                    nameKey, decoded);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (-16717715 - Color.rgb(0, 0, 0));
                            int nameKey = -1659658761 - (byte) KeyEvent.getModifierMetaStateMask();
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                            String methodName = ((String) decoded[0]).intern();
                            Class[] types = new Class[3];
                            types[0] = byteArrayClass;
                            types[2] = types[1] = int.class;
                            collector.add(streamClass.getMethod(methodName, types));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) (20937 - ExpandableListView.getPackedPositionChild(0L));
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int nameKey = 1516704243
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            int nameKey = (ViewConfiguration.getLongPressTimeout() >> 16) + 4;
                            Object[] decoded = new Object[1];
                            decodeString("", nameKey, decoded);
                            collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable e) {}
                        try {
                            int nameKey = 4 - View.combineMeasuredStates(0, 0);
                            Object[] decoded = new Object[1];
                            decodeString("", nameKey, decoded);
                            collector.add(KeyStore.class.getMethod(((String) decoded[0]).intern(), InputStream.class, charArrayClass));
                        } catch (Throwable e) {}
                        try {
                            int nameKey = 4 - KeyEvent.getDeadChar(0, 0);
                            Object[] decoded = new Object[1];
                            decodeString("", nameKey, decoded);
                            collector.add(KeyStore.class
                                    .getMethod(((String) decoded[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable e) {}
                        try {
                            int nameKey = 8 - ExpandableListView.getPackedPositionGroup(0L);
                            Object[] decoded = new Object[1];
                            decodeString("", nameKey, decoded);
                            collector.add(KeyStore.class
                                    .getMethod(((String) decoded[0]).intern(), String.class, KeyStore.Entry.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable e) {}
                        try {
                            long elapsedRealtimeNanos1 = SystemClock.elapsedRealtimeNanos();
                            char nameChar = (char) (9633
                                    - (elapsedRealtimeNanos1 < 0L ? -1 : elapsedRealtimeNanos1 == 0L ? 0 : 1));
                            int nameKey = (android.os.Process.myTid() >> 22) - 1921217630;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(KeyStore.class.getMethod(((String) decoded[0]).intern(), OutputStream.class, charArrayClass));
                        } catch (Throwable e) {}
                        try {
                            int nameKey = TextUtils.indexOf("", '0', 0, 0) + 15;
                            Object[] decoded = new Object[1];
                            decodeString("",
                                    nameKey, decoded);
                            collector.add(KeyStore.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) Color.blue(0);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int nameKey = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(KeyStore.class
                                    .getMethod(((String) decoded[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable e) {}
                        try {
                            char nameChar = (char) Drawable.resolveOpacity(0, 0);
                            int nameKey = ViewConfiguration.getPressedStateDuration() >> 16;
                            Object[] decoded = new Object[1];
                            decryptString("", "", nameChar, nameKey,
                                    "", decoded);
                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decoded[0]).intern()));
                        } catch (Throwable e) {}
                        if (Build.VERSION.SDK_INT >= 23) {
                            keyGeneratorMethod: {
                                try {
                                    char nameChar = (char) Color.red(0);
                                    int nameKey = TextUtils.lastIndexOf("", '0', 0) - 610400865;
                                    Object[] decoded = new Object[1];
                                    decryptString("", "", nameChar, nameKey,
                                            "",
                                            decoded);
                                    collector.add(KeyGenerator.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable e) {
                                    break keyGeneratorMethod;
                                }
                                int next = state + 49;
                                D1CAuthorizer.counter = next % 128;
                                int parity = next % 2;
                            }
                            try {
                                collector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable e) {}
                            try {
                                collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                            } catch (Throwable e) {}
                        }
                        byte[] methodChallenge = new byte[16];
                        byte[] methodTable;
                        Random methodFirstRandom;
                        try {
                            methodTable = D1CAuthorizer.seedBytes;
                            byte first = methodTable[12];
                            byte second = first;
                            Object[] decoded = new Object[1];
                            decodeFromTable(first, second, second, decoded);
                            methodFirstRandom = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int methodFirstValue = methodFirstRandom.nextInt(255);
                        Random methodSecondRandom;
                        try {
                            byte first = methodTable[12];
                            byte second = first;
                            Object[] decoded = new Object[1];
                            decodeFromTable(first, second, second, decoded);
                            methodSecondRandom = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int methodSecondValue = methodSecondRandom.nextInt(255);
                        Random methodChallengeRandom;
                        try {
                            byte first = methodTable[12];
                            byte second = first;
                            Object[] decoded = new Object[1];
                            decodeFromTable(first, second, second, decoded);
                            methodChallengeRandom = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        methodChallengeRandom.nextBytes(methodChallenge);
                        byte[] methodResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .transform(collector, methodChallenge, methodFirstValue, methodSecondValue);
                        int methodBoth = methodFirstValue & methodSecondValue;
                        int methodChecksumIndex = ((methodFirstValue | methodSecondValue) ^ methodBoth) % 16;
                        int methodResultIndex = (methodBoth | methodFirstValue ^ methodSecondValue) % 16;
                        if (methodChecksumIndex == methodResultIndex) {
                            methodChecksumIndex++;
                            methodChecksumIndex %= 16;
                        }
                        int methodSum = 0;
                        for (int j = 0; j < 16; j++) {
                            methodSum += methodResponse[j];
                        }
                        int methodExpected = (methodSum - methodResponse[methodChecksumIndex]) % 255;
                        if (methodResponse[methodChecksumIndex] == (byte) methodExpected) {
                            int current = D1CAuthorizer.counter;
                            int currentStep = current + 85;
                            state = currentStep % 128;
                            onCode17: {
                                onCode18: {
                                    onUnexpected: {
                                        onPassed: {
                                            onCode22: {
                                                if ((currentStep % 2 != 0 ? 1 : 0) != 1) {
                                                    switch (methodResponse[methodResultIndex]) {
                                                        case 17:
                                                            break onCode17;
                                                        case 18:
                                                            break onCode18;
                                                        case 21:
                                                            break onPassed;
                                                        case 22:
                                                            break onCode22;
                                                        case 23:
                                                            break;
                                                        default:
                                                            break onUnexpected;
                                                    }
                                                } else {
                                                    switch (methodResponse[methodResultIndex]) {
                                                        case 17:
                                                            break onCode17;
                                                        case 18:
                                                            break onCode18;
                                                        case 21:
                                                            break onPassed;
                                                        case 22:
                                                            break onCode22;
                                                        case 23:
                                                            break;
                                                        default:
                                                            break onUnexpected;
                                                    }
                                                }
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.GetResult.METHOD_CHECK_CODE_23)));
                                                return;
                                            }
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.GetResult.CHECK_CODE_22)));
                                            return;
                                        }
                                        current += 31;
                                        state = current % 128;
                                        if (current % 2 != 0) {}
                                        continueAfterChecks(s, callback);
                                        return;
                                    }
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.GetResult.UNEXPECTED_CHECK_RESULT)));
                                    return;
                                }
                                ThreadDispatcher.dispatchError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.GetResult.METHOD_CHECK_CODE_18)));
                                return;
                            }
                            ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.METHOD_CHECK_CODE_17)));
                            return;
                        }
                        ThreadDispatcher.dispatchError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.GetResult.INVALID_CHECK_RESPONSE)));
                        return;
                    }
                case 22:
                    ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.CHECK_CODE_22)));
                    return;
                default:
                    ThreadDispatcher.dispatchError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.GetResult.UNEXPECTED_CHECK_RESULT)));
                    return;
            }
        }
        ThreadDispatcher.dispatchError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.INVALID_CHECK_RESPONSE)));
        } catch (Throwable undeclared) {
            // the random-generator lookups rethrow what they catch; nothing is declared
            throw rethrow$(undeclared);
        }
    }

    private static int branchState = 1;
    private static int branchSeed;

    /**
     * Initialize the remote push messaging.
     *
     * @param fcmToken      firebase client token/id
     * @param previousToken the token to compare the new one against
     * @param callback      receives the result
     */
    public final void initialize(@NonNull String fcmToken, @Nullable String previousToken,
            @NonNull D1CCallback<Void> callback) {
        succeed: {
            try {
                tokenStore.setPushToken(fcmToken);
                if (TextUtils.isEmpty(idCloudErrorCode) || TextUtils.isEmpty(builtUri) || d1Client == null) {
                    onSuccess(true);
                    callback.onSuccess(null);
                    return;
                }
                if (!isRegistered()) {
                    break succeed;
                }
            } catch (D1CException e) {
                callback.onError(e);
                return;
            }
            int step = branchSeed + 61;
            branchState = step % 128;
            int parity = step % 2;
            requestSent: {
                try {
                    if (false) {
                        throw (D1CException) null;
                    }
                    if (parity != 0) {
                        if (!TextUtils.equals(fcmToken, previousToken)) {
                            float length = PointF.length(0.0F, 0.0F);
                            int decodeKey = 22 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                            Object[] decoded = new Object[1];
                            decodeString("", decodeKey, decoded);
                            onError(((String) decoded[0]).intern(), new D1CClient.ForwardingCallback<Void>(callback) {
                                public static boolean decodeFromChars;
                                public static int charOffset;
                                public static int[] keySchedule;
                                public static boolean decodeFromBytes;
                                public static char[] charTable;
                                private static int branchState = 1;
                                public static final byte[] nameData;
                                public static final int dataSeed;
                                private static int branchSeed;

                                static {
                                    initTables();
                                    nameData = new byte[]{};
                                    dataSeed = 78;
                                    int step = branchState + 27;
                                    branchSeed = step % 128;
                                }

                                private static void decodeTable(int[] ints, String text, int tableKey, String data,
                                        Object[] out) throws UnsupportedEncodingException {
                                    byte[] bytes = data != null ? data.getBytes("") : null;
                                    char[] chars = text != null ? text.toCharArray() : null;
                                    String result;
                                    synchronized (CharDecoderState.lock) {
                                        char[] table = charTable;
                                        int offset = charOffset;
                                        if (decodeFromBytes) {
                                            char[] decoded = new char[CharDecoderState.length = bytes.length];
                                            CharDecoderState.index = 0;
                                            while (CharDecoderState.index < CharDecoderState.length) {
                                                int position = CharDecoderState.index;
                                                int last = CharDecoderState.length - 1;
                                                int current = CharDecoderState.index;
                                                decoded[position] = (char) (table[bytes[last - current] + tableKey]
                                                        - offset);
                                                CharDecoderState.index = current + 1;
                                            }
                                            result = new String(decoded);
                                        } else if (decodeFromChars) {
                                            char[] decoded = new char[CharDecoderState.length = chars.length];
                                            CharDecoderState.index = 0;
                                            while (CharDecoderState.index < CharDecoderState.length) {
                                                int position = CharDecoderState.index;
                                                int last = CharDecoderState.length - 1;
                                                int current = CharDecoderState.index;
                                                decoded[position] = (char) (table[chars[last - current] - tableKey]
                                                        - offset);
                                                CharDecoderState.index = current + 1;
                                            }
                                            result = new String(decoded);
                                        } else {
                                            char[] decoded = new char[CharDecoderState.length = ints.length];
                                            CharDecoderState.index = 0;
                                            while (CharDecoderState.index < CharDecoderState.length) {
                                                int position = CharDecoderState.index;
                                                int last = CharDecoderState.length - 1;
                                                int current = CharDecoderState.index;
                                                decoded[position] = (char) (table[ints[last - current] - tableKey]
                                                        - offset);
                                                CharDecoderState.index = current + 1;
                                            }
                                            result = new String(decoded);
                                        }
                                    }
                                    out[0] = result;
                                }

                                private static void decodeBlocks(int[] data, int length, Object[] out) {
                                    String result;
                                    synchronized (BlockDecoderState.lock) {
                                        char[] block = new char[4];
                                        char[] chars = new char[data.length << 1];
                                        int[] keys = keySchedule.clone();
                                        BlockDecoderState.index = 0;
                                        while (true) {
                                            int index = BlockDecoderState.index;
                                            if (index >= data.length) {
                                                break;
                                            }
                                            block[0] = (char) (data[index] >> 16);
                                            block[1] = (char) data[index];
                                            block[2] = (char) (data[index + 1] >> 16);
                                            index++;
                                            block[3] = (char) data[index];
                                            BlockDecoderState.left = (block[0] << 16) + block[1];
                                            BlockDecoderState.right = (block[2] << 16) + block[3];
                                            BlockDecoderState.prepareKeys(keys);
                                            // 16 Feistel rounds over the two halves
                                            for (int round = 0; round < 16; round++) {
                                                BlockDecoderState.right = BlockDecoderState.round(
                                                        BlockDecoderState.left ^= keys[round])
                                                        ^ BlockDecoderState.right;
                                                int left = BlockDecoderState.left;
                                                BlockDecoderState.left = BlockDecoderState.right;
                                                BlockDecoderState.right = left;
                                            }
                                            int left = BlockDecoderState.left;
                                            BlockDecoderState.left = BlockDecoderState.right;
                                            BlockDecoderState.right = left;
                                            BlockDecoderState.right = left ^ keys[16];
                                            BlockDecoderState.left ^= keys[17];
                                            int newLeft = BlockDecoderState.left;
                                            block[0] = (char) (newLeft >>> 16);
                                            block[1] = (char) newLeft;
                                            int newRight = BlockDecoderState.right;
                                            block[2] = (char) (newRight >>> 16);
                                            block[3] = (char) newRight;
                                            BlockDecoderState.prepareKeys(keys);
                                            int position = BlockDecoderState.index;
                                            chars[position << 1] = block[0];
                                            chars[(position << 1) + 1] = block[1];
                                            chars[(position << 1) + 2] = block[2];
                                            chars[(position << 1) + 3] = block[3];
                                            BlockDecoderState.index = position + 2;
                                        }
                                        result = new String(chars, 0, length);
                                    }
                                    out[0] = result;
                                }

                                private void with(String result, String pushToken, D1CCallback callback) {
                                    int step = branchState + 13;
                                    branchSeed = step % 128;
                                    D1CAuthorizer.this.completeTokenUpdate(result, pushToken, callback);
                                }

                                @Override
                                protected final void onError(@NonNull String result) {
                                    try {
                                        Class byteArrayClass = byte[].class;
                                        int sharedNameKey = 126 - TextUtils.lastIndexOf("", '0', 0);
                                        Object[] sharedNameOut = new Object[1];
                                        decodeTable(null, null, sharedNameKey, "", sharedNameOut);
                                        String sharedMethodName = ((String) sharedNameOut[0]).intern();
                                        int stringNameKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
                                        Object[] stringNameOut = new Object[1];
                                        decodeTable(null, null, stringNameKey,
                                                "",
                                                stringNameOut);
                                        String stringMethodName = ((String) stringNameOut[0]).intern();
                                        byte[] challenge = new byte[16];
                                        byte[] data;
                                        Random firstRandom;
                                        try {
                                            data = nameData;
                                            byte nameKey = data[12];
                                            Object[] className = new Object[1];
                                            decodeBytes(nameKey, nameKey, nameKey, className);
                                            firstRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        int seed1 = firstRandom.nextInt(255);
                                        Random secondRandom;
                                        try {
                                            byte nameKey = data[12];
                                            Object[] className = new Object[1];
                                            decodeBytes(nameKey, nameKey, nameKey, className);
                                            secondRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        int seed2 = secondRandom.nextInt(255);
                                        Random bytesRandom;
                                        try {
                                            byte nameKey = data[12];
                                            Object[] className = new Object[1];
                                            decodeBytes(nameKey, nameKey, nameKey, className);
                                            bytesRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        bytesRandom.nextBytes(challenge);
                                        byte[] status = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .transform(challenge, seed1, seed2);
                                        // The seeds pick which byte carries the checksum and which the result
                                        int common = seed1 & seed2;
                                        int checksumIndex = ((seed1 | seed2) ^ common) % 16;
                                        int resultIndex = (seed1 ^ seed2 | common) % 16;
                                        if (checksumIndex == resultIndex) {
                                            checksumIndex++;
                                            checksumIndex %= 16;
                                        }
                                        int index = 0;
                                        int sum = 0;
                                        while (index < 16) {
                                            int step = branchState + 21;
                                            branchSeed = step % 128;
                                            if (step % 2 != 0) {
                                                sum -= status[index];
                                                index += 68;
                                                continue;
                                            }
                                            sum += status[index];
                                            index++;
                                        }
                                        int expected = (sum - status[checksumIndex]) % 255;
                                        if (status[checksumIndex] != (byte) expected) {
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                                            return;
                                        }
                                        switch (status[resultIndex]) {
                                            case 19:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_19)));
                                                return;
                                            case 20:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_20)));
                                                return;
                                            case 21:
                                                {
                                                    // Collect the classes and methods whose integrity is checked next
                                                    MethodCollector checker = new MethodCollector<>();
                                                    checker.add(D1CAuthorizer.class);
                                                    checker.add(WalletDecoder.class);
                                                    checker.add(HttpTransport.class);
                                                    checker.add(PinningTrustManager.class);
                                                    checker.add(CertificatePinner.class);
                                                    try {
                                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                                        int nameKey = (scrollFriction > 0.0F ? 1
                                                                : scrollFriction == 0.0F ? 0 : -1) + 126;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(), String.class,
                                                                Certificate.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                        int nameKey = (currentThreadTimeMillis < -1L ? -1
                                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 126;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(TrustManagerFactory.class
                                                                .getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(TrustManagerFactory.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(TrustManagerFactory.class.getMethod(sharedMethodName, KeyStore.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        Class[] parameterTypes = new Class[3];
                                                        parameterTypes[0] = KeyManager[].class;
                                                        parameterTypes[1] = TrustManager[].class;
                                                        byte nameKey = nameData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        parameterTypes[2] = Class.forName((String) className[0]);
                                                        checker.add(SSLContext.class.getMethod(sharedMethodName, parameterTypes));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(SSLContext.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(Cipher.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(Cipher.class.getMethod(sharedMethodName, int.class, Key.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(Cipher.class
                                                                .getMethod(sharedMethodName, int.class, Key.class,
                                                                AlgorithmParameterSpec.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = TextUtils.getOffsetBefore("", 0) + 7;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        long uptimeMillis = SystemClock.uptimeMillis();
                                                        int nameLength = 8
                                                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(Cipher.class
                                                                .getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        float minVolume = AudioTrack.getMinVolume();
                                                        int nameLength = 6
                                                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(String.class
                                                                .getMethod(((String) name[0]).intern(), Object.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {462387745, 1355069003};
                                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                                        int nameLength = 4 - (packedPositionForGroup < 0L ? -1
                                                                : packedPositionForGroup == 0L ? 0 : 1);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(String.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F,
                                                                0.0F);
                                                        int nameLength = (complexToFraction > 0.0F ? 1
                                                                : complexToFraction == 0.0F ? 0 : -1) + 9;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        String methodName = ((String) name[0]).intern();
                                                        Class[] parameterTypes = new Class[5];
                                                        parameterTypes[0] = Object.class;
                                                        parameterTypes[1] = int.class;
                                                        parameterTypes[2] = Object.class;
                                                        parameterTypes[3] = int.class;
                                                        parameterTypes[4] = int.class;
                                                        checker.add(System.class.getMethod(methodName, parameterTypes));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = 127 - KeyEvent.normalizeMetaState(0);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "", name);
                                                        checker.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        float maxVolume = AudioTrack.getMaxVolume();
                                                        int nameKey = 128
                                                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "", name);
                                                        checker.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = Drawable.resolveOpacity(0, 0) + 127;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey, "", name);
                                                        checker.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = 11 - View.combineMeasuredStates(0, 0);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(HashMap.class
                                                                .getMethod(((String) name[0]).intern(), Object.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "", name);
                                                        checker.add(HashMap.class
                                                                .getMethod(((String) name[0]).intern(), Object.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = View.resolveSize(0, 0) + 11;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(ByteArrayOutputStream.class
                                                                .getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                        int nameKey = (globalActionKeyTimeout < 0L ? -1
                                                                : globalActionKeyTimeout == 0L ? 0 : 1) + 126;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey, "",
                                                                name);
                                                        String methodName = ((String) name[0]).intern();
                                                        Class[] parameterTypes = new Class[3];
                                                        parameterTypes[0] = byteArrayClass;
                                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                                        checker.add(ByteArrayOutputStream.class.getMethod(methodName, parameterTypes));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = Color.argb(0, 0, 0, 0) + 5;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = AndroidCharacter.getMirror('0') + 79;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey, "", name);
                                                        checker.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(KeyStore.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {-95763501, -989049263};
                                                        int nameLength = AndroidCharacter.getMirror('0') - 44;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(),
                                                                InputStream.class, char[].class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {-95763501, -989049263};
                                                        int nameLength = 4
                                                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(),
                                                                KeyStore.LoadStoreParameter.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = android.os.Process.getGidForName("") + 9;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(), String.class,
                                                                KeyStore.Entry.class,
                                                                KeyStore.ProtectionParameter.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = View.MeasureSpec.getSize(0) + 5;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(),
                                                                OutputStream.class, char[].class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = 127 - View.combineMeasuredStates(0, 0);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = -16777208 - Color.rgb(0, 0, 0);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(), String.class,
                                                                KeyStore.ProtectionParameter.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = TextUtils.indexOf("", '0') + 128;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(KeyStore.SecretKeyEntry.class
                                                                .getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    if (Build.VERSION.SDK_INT >= 23) {
                                                        int sdkStep = branchSeed + 81;
                                                        branchState = sdkStep % 128;
                                                        int sdkParity = sdkStep % 2;
                                                        try {
                                                            Method method;
                                                            if (sdkParity == 0) {
                                                                int nameKey = 39 % TextUtils.getOffsetBefore("", 0);
                                                                Object[] name = new Object[1];
                                                                decodeTable(null, null, nameKey,
                                                                        "",
                                                                        name);
                                                                method = KeyGenerator.class
                                                                        .getMethod(((String) name[0]).intern());
                                                            } else {
                                                                int nameKey = 127 - TextUtils.getOffsetBefore("", 0);
                                                                Object[] name = new Object[1];
                                                                decodeTable(null, null, nameKey,
                                                                        "",
                                                                        name);
                                                                method = KeyGenerator.class
                                                                        .getMethod(((String) name[0]).intern());
                                                            }
                                                            checker.add(method);
                                                        } catch (Throwable ignored) {}
                                                        try {
                                                            checker.add(KeyGenerator.class
                                                                    .getMethod(sharedMethodName, AlgorithmParameterSpec.class));
                                                        } catch (Throwable ignored) {}
                                                        try {
                                                            checker.add(KeyGenerator.class.getMethod(stringMethodName, String.class));
                                                        } catch (Throwable ignored) {}
                                                    }
                                                    byte[] memberChallenge = new byte[16];
                                                    byte[] memberData;
                                                    Random thirdRandom;
                                                    try {
                                                        memberData = nameData;
                                                        byte nameKey = memberData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        thirdRandom = (SecureRandom) Class.forName((String) className[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    int seed3 = thirdRandom.nextInt(255);
                                                    Random fourthRandom;
                                                    try {
                                                        byte nameKey = memberData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        fourthRandom = (SecureRandom) Class.forName((String) className[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    int seed4 = fourthRandom.nextInt(255);
                                                    int memberIndex;
                                                    Random memberBytesRandom;
                                                    try {
                                                        byte nameKey = memberData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        memberIndex = 0;
                                                        memberBytesRandom = (SecureRandom) Class.forName((String) className[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    memberBytesRandom.nextBytes(memberChallenge);
                                                    byte[] memberStatus = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                            .transform(checker, memberChallenge, seed3, seed4);
                                                    int memberCommon = seed3 & seed4;
                                                    int memberChecksumIndex = ((seed3 | seed4) ^ memberCommon) % 16;
                                                    int memberResultIndex = (seed3 ^ seed4 | memberCommon) % 16;
                                                    if (memberChecksumIndex == memberResultIndex) {
                                                        memberChecksumIndex++;
                                                        memberChecksumIndex %= 16;
                                                    }
                                                    int memberSum = 0;
                                                    while (memberIndex < 16) {
                                                        memberSum += memberStatus[memberIndex];
                                                        memberIndex++;
                                                        int loopStep = branchState + 85;
                                                        branchSeed = loopStep % 128;
                                                    }
                                                    int memberExpected = (memberSum - memberStatus[memberChecksumIndex]) % 255;
                                                    if (memberStatus[memberChecksumIndex] == (byte) memberExpected) {
                                                        switch (memberStatus[memberResultIndex]) {
                                                            case 17:
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_17)));
                                                                return;
                                                            case 18:
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_18)));
                                                                return;
                                                            case 21:
                                                                TaskDispatcher.executorService()
                                                                        .execute(() -> with(result, fcmToken, callback));
                                                                return;
                                                            case 22:
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_22)));
                                                                return;
                                                            case 23:
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_23)));
                                                                return;
                                                            default:
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_INVALID)));
                                                                return;
                                                        }
                                                    }
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                                                    return;
                                                }
                                            case 22:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_22)));
                                                return;
                                            default:
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_INVALID)));
                                                return;
                                        }
                                    } catch (Throwable undeclared) {
                                        throw sneakyThrow(undeclared);
                                    }
                                }

                                @Override
                                protected final boolean isHandled(@NonNull D1CException exception) {
                                    int step = branchSeed + 39;
                                    branchState = step % 128;
                                    // A missing login is not an error here: the push token is already stored
                                    if (exception.getErrorCode() == D1CException.ErrorCode.ERROR_NOT_LOGGED_IN) {
                                        int successStep = branchSeed + 69;
                                        branchState = successStep % 128;
                                        D1CAuthorizer.this.onSuccess(true);
                                        callback.onSuccess(null);
                                        int doneStep = branchState + 17;
                                        branchSeed = doneStep % 128;
                                    } else {
                                        callback.onError(exception);
                                    }
                                    return true;
                                }

                                private static void decodeBytes(byte valueKey, short positionKey, int sizeKey,
                                        Object[] out) {
                                    int length = 26 - sizeKey * 3;
                                    int value = 106 - valueKey * 4;
                                    int position = 3 - positionKey * 3;
                                    byte[] data = nameData;
                                    byte[] bytes = new byte[length];
                                    int last = length - 1;
                                    int written;
                                    if (data != null) {
                                        written = -1;
                                    } else {
                                        int step = branchState + 15;
                                        branchSeed = step % 128;
                                        if (step % 2 != 0) {
                                            try {
                                                throw null;
                                            } catch (Throwable e) {
                                                throw e;
                                            }
                                        }
                                        written = -1;
                                        value = last + -position - 3;
                                    }
                                    while (true) {
                                        written++;
                                        bytes[written] = (byte) value;
                                        if (written == last) {
                                            break;
                                        }
                                        position++;
                                        byte next = data[position];
                                        int step = branchState + 49;
                                        branchSeed = step % 128;
                                        value = value + -next - 3;
                                    }
                                    out[0] = new String(bytes, 0);
                                }

                                static void initTables() {
                                    charTable = new char[]{};
                                    decodeFromBytes = true;
                                    decodeFromChars = true;
                                    charOffset = 25;
                                    keySchedule = new int[]{};
                                }

                                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                    throw (T) thrown;
                                }
                            });
                            break requestSent;
                        }
                        break succeed;
                    }
                    TextUtils.equals(fcmToken, previousToken);
                } catch (D1CException e) {
                    callback.onError(e);
                    return;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int doneStep = branchSeed + 85;
            branchState = doneStep % 128;
            return;
        }
        try {
            if (false) {
                throw (D1CException) null;
            }
            callback.onSuccess(null);
        } catch (D1CException e) {
            callback.onError(e);
            return;
        }
        int doneStep = branchState + 51;
        branchSeed = doneStep % 128;
    }
  private static int setTextIsSelectable = 1;
  private static int getFilters;

  /**
   * Runs the runtime integrity checks and, when they pass, forwards the request.
   * @param callback
   *          Callback interface to receive the records or the error
   */
  public final void with(@NonNull D1CCallback<List<NotificationRecord>> callback) {
    int startKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 22;
    Object[] status = new Object[1];
    onSuccess("", startKey, status);
    onError(((String) status[0]).intern(), new D1CClient.ForwardingCallback<List<NotificationRecord>>(callback) {
      public static char getCardId;
      public static long getOngoingOperation;
      public static int getScheme;
      public static char[] setEGLWindowSurfaceFactory;
      private static int setTextIsSelectable = 1;
      public static final byte[] setOnUnhandledInputEventListener;
      public static final int setPreserveEGLContextOnPause;
      private static int getFilters;

      static {
        initStatics();
        setOnUnhandledInputEventListener = new byte[] {};
        setPreserveEGLContextOnPause = 71;
        int counter = setTextIsSelectable + 21;
        getFilters = counter % 128;
        int parity = counter % 2;
      }

      /**
       * Rebuilds a string from the shared key characters
       * @param ia4          An 4-array composed with {offset, length, shift, rotation}
       * @param pad          TRUE for reversing the result
       * @param clipSet      String of bit flags, may be null
       * @param replaceholder   replaceholder[0] ---> result
       */
      private static void decodeChars(int[] ia4, boolean pad, String clipSet, Object[] replaceholder)
          throws UnsupportedEncodingException {
        byte[] byset = clipSet != null ? clipSet.getBytes("") : null;
        String result;
        synchronized (ErrorConstants.lock) {
          final int offset = ia4[0], length = ia4[1], shiftor = ia4[2], keylen = ia4[3];
          char[] ascSet = new char[length];
          System.arraycopy(setEGLWindowSurfaceFactory, offset, ascSet, 0, length);
          if (byset != null) {
            char[] neo = new char[length];
            ErrorConstants.onError = 0;
            char prev = '\0';
            while (true) {
              int i = ErrorConstants.onError;
              if (i >= length) {
                break;
              }
              if (byset[i] == 1)
                neo[i] = (char) ((ascSet[i] << 1) + 1 - prev);
              else
                neo[i] = (char) ((ascSet[i] << 1) - prev);
              prev = neo[i];
              i++;
              ErrorConstants.onError = i;
            }
            ascSet = neo;
          }
          if (keylen > 0) {
            char[] lss = new char[length];
            System.arraycopy(ascSet, 0, lss, 0, length);
            System.arraycopy(lss, 0, ascSet, length - keylen, keylen);
            System.arraycopy(lss, keylen, ascSet, 0, length - keylen);
          }
          if (pad) {
            char[] lss = new char[length];
            for (int j = ErrorConstants.onError = 0; j < length; j++, ErrorConstants.onError = j)
              lss[j] = ascSet[length - j - 1];
            ascSet = lss;
          }
          if (shiftor > 0) {
            for (int j = ErrorConstants.onError = 0; j < length; j++, ErrorConstants.onError = j)
              ascSet[j] -= ia4[2];
          }
          result = new String(ascSet);
        }
        replaceholder[0] = result;
      }

      private void valueOf(String identity, D1CCallback callback) {
        int counter = setTextIsSelectable + 45;
        getFilters = counter % 128;
        int parity = counter % 2;
        D1CAuthorizer.dispatchRequest(D1CAuthorizer.this, identity, callback);
        int after = setTextIsSelectable + 29;
        getFilters = after % 128;
        int afterParity = after % 2;
      }

      /**
       * Decodes ts with a 4-slot mixing keystream seeded from tag and text
       * @param tag           seed of the second key state
       * @param text          seed of the first key state
       * @param locKey        mixed into the first slot of the first key state
       * @param kc            added to the third slot of the second key state
       * @param ts            encoded text
       * @param replaceholder replaceholder[0] ---> result
       */
      private static void decodeWithKey(String tag,
                                        String text, char locKey,
                                        int kc, String ts, Object[] replaceholder) {
        final char[] bits = ts != null ? ts.toCharArray() : null;
        final char[] textChars = text != null ? text.toCharArray() : null;
        final char[] tagChars = tag != null ? tag.toCharArray() : null;
        String result;
        synchronized (TextConstants.getErrorCodeTrace) {
          char[] ks = textChars.clone();
          char[] chat = tagChars.clone();
          ks[0] = (char) (locKey ^ ks[0]);
          chat[2] += (char) kc;
          int length = bits.length;
          char[] out = new char[length];
          TextConstants.slotA = 0;
          while (true) {
            int idx = TextConstants.slotA;
            if (idx >= length) {
              break;
            }
            int ahead = (idx + 2) % 4;
            int back = (idx + 3) % 4;
            char mixed = TextConstants.getText = (char) ((ks[idx % 4] * 32718 + chat[ahead]) % 65535);
            chat[back] = (char) ((ks[back] * 32718 + chat[ahead]) / 65535);
            ks[back] = mixed;
            int pos = TextConstants.slotA;
            out[pos] = (char) (int) (bits[pos] ^ ks[back] ^ getOngoingOperation ^ getScheme ^ getCardId);
            TextConstants.slotA = pos + 1;
          }
          result = new String(out);
        }
        replaceholder[0] = result;
      }

      // Checks runtime integrity twice before forwarding the request.
      @Override
      protected final void onError(@NonNull String identity) {
        try {
          Object[] setupHolder = new Object[1];
          decodeChars(new int[] {}, true, "", setupHolder);
          String setupMethodName = ((String) setupHolder[0]).intern();
          char factoryKey = (char) KeyEvent.normalizeMetaState(0);
          int factoryCode = 1579891947 - (android.os.Process.myTid() >> 22);
          Object[] factoryHolder = new Object[1];
          decodeWithKey("", "", factoryKey, factoryCode, "", factoryHolder);
          String factoryMethodName = ((String) factoryHolder[0]).intern();
          byte[] seed = new byte[16];
          byte[] keyBytes;
          Random psRandom;
          try {
            keyBytes = setOnUnhandledInputEventListener;
            byte keyByte = keyBytes[12];
            Object[] className = new Object[1];
            decodeKey(keyByte, keyByte, (byte) keyByte, className);
            psRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
          } catch (Throwable x) {
            Throwable cause = x.getCause();
            if (cause != null) {
              throw cause;
            }
            throw x;
          }
          int ps = psRandom.nextInt(0xFF);
          Random msRandom;
          try {
            byte keyByte = keyBytes[12];
            Object[] className = new Object[1];
            decodeKey(keyByte, keyByte, (byte) keyByte, className);
            msRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
          } catch (Throwable x) {
            Throwable cause = x.getCause();
            if (cause != null) {
              throw cause;
            }
            throw x;
          }
          int ms = msRandom.nextInt(0xFF);
          int drawCounter = setTextIsSelectable + 103;
          getFilters = drawCounter % 128;
          int drawParity = drawCounter % 2;
          Random seedRandom;
          try {
            byte keyByte = keyBytes[12];
            Object[] className = new Object[1];
            decodeKey(keyByte, keyByte, (byte) keyByte, className);
            seedRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
          } catch (Throwable x) {
            Throwable cause = x.getCause();
            if (cause != null) {
              throw cause;
            }
            throw x;
          }
          seedRandom.nextBytes(seed);
          byte[] mem = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(seed, ps, ms);
          int pos = ps & ms;
          int p1 = ((ps | ms) ^ pos) % 16;
          int p2 = (ps ^ ms | pos) % 16;
          if (p1 == p2) {
            p1++;
            p1 %= 16;
          }
          int ttl = 0;
          for (int i = 0; i < 16; i++) ttl += mem[i];
          int check = (ttl - mem[p1]) % 255;
          if (mem[p1] == (byte) check) {
            switch (mem[p2]) {
              case 19:
                ThreadDispatcher.dispatchError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                return;
              case 20:
                ThreadDispatcher.dispatchError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                return;
              case 21: {
                MethodCollector collector = new MethodCollector<>();
                collector.add(D1CAuthorizer.class);
                collector.add(EntryLoader.class);
                collector.add(HttpTransport.class);
                collector.add(PinningTrustManager.class);
                collector.add(CertificatePinner.class);
                try {
                  char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 49879);
                  int code = ExpandableListView.getPackedPositionChild(0L) + 997630689;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, true, "", name);
                  collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  byte keyByte = setOnUnhandledInputEventListener[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  collector.add(SSLContext.class.getMethod(setupMethodName,
                    KeyManager[].class, TrustManager[].class, Class.forName((String) className[0])));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(Cipher.class.getMethod(factoryMethodName, String.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(Cipher.class.getMethod(
                    setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  int code = (complexToFraction > 0.0F ? 1
                      : complexToFraction == 0.0F ? 0 : -1) + 1929937047;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byte[].class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                  int code = View.getDefaultSize(0, 0) + 1929937047;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byte[].class, int.class));
                  int cipherCounter = setTextIsSelectable + 27;
                  getFilters = cipherCounter % 128;
                  int cipherParity = cipherCounter % 2;
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 10057);
                  int code = TextUtils.indexOf("", '0', 0, 0) + 1;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (13980 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                  int code = ViewConfiguration.getLongPressTimeout() >> 16;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(String.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(System.class.getMethod(((String) name[0]).intern(),
                    Object.class, int.class, Object.class, int.class, int.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) ExpandableListView.getPackedPositionGroup(0L);
                  int code = -16777216 - Color.rgb(0, 0, 0);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (58135 - ImageFormat.getBitsPerPixel(0));
                  int code = ViewConfiguration.getTouchSlop() >> 8;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) View.resolveSizeAndState(0, 0, 0);
                  int code = KeyEvent.normalizeMetaState(0) + 894015046;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17375);
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  int code = (globalActionKeyTimeout < 0L ? -1
                      : globalActionKeyTimeout == 0L ? 0 : 1) - 1;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) Color.green(0);
                  int code = -348412665 - (ViewConfiguration.getPressedStateDuration() >> 16);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (18679 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                  int code = (KeyEvent.getMaxKeyCode() >> 16) - 1641851104;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                    byte[].class, int.class, int.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (21119 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                  int code = TextUtils.indexOf("", '0', 0, 0) + 319294059;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, true, "", name);
                  collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(KeyStore.class.getMethod(factoryMethodName, String.class));
                  int keyStoreCounter = getFilters + 9;
                  setTextIsSelectable = keyStoreCounter % 128;
                  int keyStoreParity = keyStoreCounter % 2;
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    InputStream.class, char[].class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    KeyStore.LoadStoreParameter.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                  int trimmedLength = TextUtils.getTrimmedLength("");
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, trimmedLength, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                  int entryCounter = setTextIsSelectable + 13;
                  getFilters = entryCounter % 128;
                  int entryParity = entryCounter % 2;
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (TextUtils.indexOf("", '0', 0) + 22650);
                  int code = 554883513 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    OutputStream.class, char[].class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, true, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) TextUtils.indexOf("", "");
                  int size = View.MeasureSpec.getSize(0);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, size, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    String.class, KeyStore.ProtectionParameter.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) TextUtils.indexOf("", "", 0, 0);
                  int indexOf = TextUtils.indexOf("", "");
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, indexOf, "", name);
                  collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                if (Build.VERSION.SDK_INT >= 23) {
                  int sdkCounter = setTextIsSelectable + 117;
                  getFilters = sdkCounter % 128;
                  int sdkParity = sdkCounter % 2;
                  try {
                    char key = (char) TextUtils.getOffsetAfter("", 0);
                    int code = 1721845115 - TextUtils.indexOf("", "", 0);
                    Object[] name = new Object[1];
                    decodeWithKey("", "", key, code, "", name);
                    collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                  } catch (Throwable x) { /*  nop */ }
                  try {
                    collector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                  } catch (Throwable x) { /*  nop */ }
                  try {
                    collector.add(KeyGenerator.class.getMethod(factoryMethodName, String.class));
                  } catch (Throwable x) { /*  nop */ }
                }
                byte[] methodSeed = new byte[16];
                int seedCounter = setTextIsSelectable + 91;
                getFilters = seedCounter % 128;
                int seedParity = seedCounter % 2;
                byte[] methodKeyBytes;
                Random methodPsRandom;
                try {
                  methodKeyBytes = setOnUnhandledInputEventListener;
                  byte keyByte = methodKeyBytes[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  methodPsRandom = (SecureRandom) Class.forName((String) className[0])
                      .getDeclaredConstructor().newInstance();
                } catch (Throwable x) {
                  Throwable cause = x.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw x;
                }
                int methodPs = methodPsRandom.nextInt(0xFF);
                Random methodMsRandom;
                try {
                  byte keyByte = methodKeyBytes[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  methodMsRandom = (SecureRandom) Class.forName((String) className[0])
                      .getDeclaredConstructor().newInstance();
                } catch (Throwable x) {
                  Throwable cause = x.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw x;
                }
                int methodMs = methodMsRandom.nextInt(0xFF);
                int methodTtl;
                Random methodSeedRandom;
                try {
                  byte keyByte = methodKeyBytes[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  methodTtl = 0;
                  methodSeedRandom = (SecureRandom) Class.forName((String) className[0])
                      .getDeclaredConstructor().newInstance();
                } catch (Throwable x) {
                  Throwable cause = x.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw x;
                }
                methodSeedRandom.nextBytes(methodSeed);
                byte[] methodMem = EngineFactory.getEngine(D1Core.getApplicationContext())
                    .transform(collector, methodSeed, methodPs, methodMs);
                int methodPos = methodPs & methodMs;
                int methodP1 = ((methodPs | methodMs) ^ methodPos) % 16;
                int methodP2 = (methodPos | methodPs ^ methodMs) % 16;
                if (methodP1 == methodP2) {
                  methodP1++;
                  methodP1 %= 16;
                }
                for (int i = 0; i < 16; i++) methodTtl += methodMem[i];
                int methodCheck = (methodTtl - methodMem[methodP1]) % 255;
                if (methodMem[methodP1] == (byte) methodCheck) {
                  switch (methodMem[methodP2]) {
                    case 17:
                      ThreadDispatcher.dispatchError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                      return;
                    case 18:
                      ThreadDispatcher.dispatchError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                      return;
                    case 21:
                      TaskDispatcher.executorService().execute(() -> valueOf(identity, callback));
                      return;
                    case 22:
                      ThreadDispatcher.dispatchError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                      return;
                    case 23:
                      ThreadDispatcher.dispatchError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                      return;
                    default:
                      ThreadDispatcher.dispatchError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                      return;
                  }
                }
                ThreadDispatcher.dispatchError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                return;
              }
              case 22:
                ThreadDispatcher.dispatchError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                return;
              default:
                ThreadDispatcher.dispatchError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                return;
            }
          }
          ThreadDispatcher.dispatchError(
            callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }

      static void initStatics() {
        getOngoingOperation = 0L;
        getCardId = '\u2a75';
        getScheme = 0;
        setEGLWindowSurfaceFactory = new char[] {};
      }

      // Builds a class name from the shared key bytes.
      private static void decodeKey(int stripNum, int stripLen, short stripData, Object[] replaceholder) {
        int counter = getFilters + 3;
        setTextIsSelectable = counter % 128;
        int parity = counter % 2;
        byte[] keyBytes = setOnUnhandledInputEventListener;
        int keyIndex = stripLen * 3 + 4;
        int value = stripData * 4 + 106;
        int size = 26 - stripNum * 2;
        byte[] out = new byte[size];
        int last = size - 1;
        int idx;
        if (keyBytes == null) {
          value = keyIndex++ + value - 3;
          idx = 0;
        } else {
          idx = 0;
        }
        while (true) {
          out[idx] = (byte) value;
          int next = idx + 1;
          if (idx == last) {
            break;
          }
          byte keyByte = keyBytes[keyIndex];
          int step = setTextIsSelectable + 85;
          getFilters = step % 128;
          int stepParity = step % 2;
          keyIndex++;
          value = value + keyByte - 3;
          idx = next;
        }
        replaceholder[0] = new String(out, 0);
      }

      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    });
    int counter = getFilters + 75;
    setTextIsSelectable = counter % 128;
    int parity = counter % 2;
  }

  static void dispatchList(D1CAuthorizer authorizer, List list, String text, D1CCallback callback) {
    int counter = getFilters + 5;
    setTextIsSelectable = counter % 128;
    int parity = counter % 2;
    authorizer.valueOf(list, text, callback);
    int after = setTextIsSelectable + 35;
    getFilters = after % 128;
    int afterParity = after % 2;
  }

  static void dispatchSuccess(D1CAuthorizer authorizer, boolean flag) {
    int counter = setTextIsSelectable + 49;
    getFilters = counter % 128;
    int parity = counter % 2;
    authorizer.onSuccess(true);
    int after = setTextIsSelectable + 67;
    getFilters = after % 128;
    int afterParity = after % 2;
  }

    public final void valueOf(@NonNull final D1CCallback<Void> callback) {
        int counter = getFilters + 111;
        setTextIsSelectable = counter % 128;
        int parity = counter % 2;
        if ((!A2AuthorizeRequest$1() ? 64 : 94) != 64) {
            int length = TextUtils.indexOf("", '0') + 23;
            Object[] result = new Object[1];
            onSuccess("",
                    length, result);
            onError(((String) result[0]).intern(), new D1CClient.ForwardingCallback<Void>(callback) {
                public static int setCallback;
                public static char setCaptionEnabled;
                public static byte[] setInteractiveAppNotificationEnabled;
                public static int setStreamVolume;
                public static short[] setTeletextAppEnabled;
                private static int setTextIsSelectable = 1;
                public static char[] setZOrderMediaOverlay;
                public static int setZOrderOnTop;
                public static final byte[] setProximityCorrectionEnabled;
                public static final int setPopupOffset;
                private static int getFilters;

                static {
                    D1CException$ErrorCode();
                    setProximityCorrectionEnabled = new byte[]{};
                    setPopupOffset = 253;
                    int step = setTextIsSelectable + 125;
                    getFilters = step % 128;
                    int parity = step % 2;
                }

                private void valueOf(String message, D1CCallback target) {
                    int step = getFilters + 99;
                    setTextIsSelectable = step % 128;
                    int parity = step % 2;
                    D1CAuthorizer.dispatchTokenRequest(D1CAuthorizer.this, message, target);
                    int nextStep = getFilters + 49;
                    setTextIsSelectable = nextStep % 128;
                    int nextParity = nextStep % 2;
                }

                @Override
                protected final void onError(@NonNull String message) {
                    try {
                        Class byteArrayType = byte[].class;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        byte key = (byte) (121 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                        int length = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
                        Object[] result = new Object[1];
                        valueOf("", key, length, result);
                        String keyedMethodName = ((String) result[0]).intern();
                        int base = AndroidCharacter.getMirror('0') + 1578325913;
                        int lengthOffset = -105 - (ViewConfiguration.getTapTimeout() >> 16);
                        short shift = (short) (ExpandableListView.getPackedPositionGroup(0L) - 57);
                        byte mask = (byte) Drawable.resolveOpacity(0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int offset = -1228736760 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        Object[] nameResult = new Object[1];
                        valueOf(base, lengthOffset, shift, mask, offset, nameResult);
                        String stringMethodName = ((String) nameResult[0]).intern();
                        byte[] challenge = new byte[16];
                        byte[] table;
                        Random random;
                        try {
                            table = setProximityCorrectionEnabled;
                            byte first = (byte) table[12];
                            byte second = (byte) first;
                            Object[] out = new Object[1];
                            D1CCallback(first, second, (byte) second, out);
                            random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int firstSeed = random.nextInt(255);
                        Random secondRandom;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) first;
                            Object[] out = new Object[1];
                            D1CCallback(first, second, (byte) second, out);
                            secondRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int secondSeed = secondRandom.nextInt(255);
                        Random thirdRandom;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) first;
                            Object[] out = new Object[1];
                            D1CCallback(first, second, (byte) second, out);
                            thirdRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        thirdRandom.nextBytes(challenge);
                        byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .transform(challenge, firstSeed, secondSeed);
                        int overlap = firstSeed & secondSeed;
                        int checkIndex = ((firstSeed | secondSeed) ^ overlap) % 16;
                        int codeIndex = (firstSeed ^ secondSeed | overlap) % 16;
                        if ((checkIndex == codeIndex ? 28 : 51) != 51) {
                            checkIndex++;
                            checkIndex %= 16;
                        }
                        int sum = 0;
                        for (int position = 0; position < 16; position++) {
                            int step = setTextIsSelectable + 59;
                            getFilters = step % 128;
                            int stepParity = step % 2;
                            sum += response[position];
                        }
                        // The response counts only if its check byte matches the sum of the other bytes.
                        int expected = (sum - response[checkIndex]) % 255;
                        if (response[checkIndex] == (byte) expected) {
                            switch (response[codeIndex]) {
                                case 19:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                    return;
                                case 20:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                    return;
                                case 21:
                                    {
                                        // Collect the classes and security methods to be checked by the engine.
                                        MethodCollector collector = new MethodCollector<>();
                                        collector.add(D1CAuthorizer.class);
                                        collector.add(TransactionDecoder.class);
                                        collector.add(HttpTransport.class);
                                        collector.add(PinningTrustManager.class);
                                        collector.add(CertificatePinner.class);
                                        try {
                                            byte charKey = (byte) (ExpandableListView.getPackedPositionType(0L) + 15);
                                            int charCount = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19;
                                            Object[] out = new Object[1];
                                            valueOf("",
                                                    charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    Certificate.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (View.combineMeasuredStates(0, 0) + 115);
                                            int charCount = ImageFormat.getBitsPerPixel(0) + 20;
                                            Object[] out = new Object[1];
                                            valueOf("",
                                                    charKey, charCount, out);
                                            collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        trustLookup: {
                                            try {
                                                collector.add(TrustManagerFactory.class.getMethod(stringMethodName, String.class));
                                            } catch (Throwable thrown) {
                                                break trustLookup;
                                            }
                                            int step = getFilters + 49;
                                            setTextIsSelectable = step % 128;
                                            int stepParity = step % 2;
                                        }
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(keyedMethodName, KeyStore.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = KeyManager[].class;
                                            parameterTypes[1] = TrustManager[].class;
                                            byte first = (byte) setProximityCorrectionEnabled[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            Class<SSLContext> sslType = SSLContext.class;
                                            parameterTypes[2] = Class.forName((String) out[0]);
                                            collector.add(sslType.getMethod(keyedMethodName, parameterTypes));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(SSLContext.class.getMethod(stringMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(stringMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(keyedMethodName, int.class, Key.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(Cipher.class
                                                    .getMethod(keyedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (106 - Color.blue(0));
                                            int charCount = 7 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24)
                                                    + 106);
                                            int charCount = 7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            int seed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                                    + 1578325959;
                                            int count = -110 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                            short delta = (short) (-16777335 - Color.rgb(0, 0, 0));
                                            byte flip = (byte) Color.argb(0, 0, 0, 0);
                                            int start = -1228736752 - TextUtils.indexOf("", '0', 0);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            float friction = ViewConfiguration.getScrollFriction();
                                            int seed = 1578325975
                                                    - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
                                            int count = -112 - TextUtils.getOffsetAfter("", 0);
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            short delta = (short) ((packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1) - 86);
                                            byte flip = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
                                            int start = -1228736746 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 64);
                                            int charCount = TextUtils.indexOf("", "") + 9;
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            Class<System> systemType = System.class;
                                            String decoded = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[5];
                                            parameterTypes[0] = Object.class;
                                            Class<Integer> intType = int.class;
                                            parameterTypes[1] = intType;
                                            parameterTypes[2] = Object.class;
                                            parameterTypes[3] = intType;
                                            parameterTypes[4] = intType;
                                            collector.add(systemType.getMethod(decoded, parameterTypes));
                                        } catch (Throwable thrown) {}
                                        try {
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            int seed = (packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1) + 1578325960;
                                            int count = -108 - TextUtils.getOffsetBefore("", 0);
                                            short delta = (short) ((android.os.Process.myPid() >> 22) + 88);
                                            byte flip = (byte) View.MeasureSpec.getMode(0);
                                            int start = -1228736744 - ImageFormat.getBitsPerPixel(0);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (6 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                            int charCount = 5 - MotionEvent.axisFromString("");
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325973 - Color.alpha(0);
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            int count = -111 - (globalActionKeyTimeout < 0L ? -1
                                                    : globalActionKeyTimeout == 0L ? 0 : 1);
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            short delta = (short) ((currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) - 25);
                                            byte flip = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                                            int start = TextUtils.indexOf("", '0') - 1228736735;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = View.MeasureSpec.makeMeasureSpec(0, 0) + 1578325957;
                                            int count = ExpandableListView.getPackedPositionGroup(0L) - 105;
                                            short delta = (short) (Color.alpha(0) - 96);
                                            byte flip = (byte) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            int start = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1228736734;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (TextUtils.getTrimmedLength("") + 85);
                                            int charCount = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 53);
                                            int charCount = 10 - TextUtils.indexOf("", '0', 0, 0);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount,
                                                    out);
                                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = TextUtils.getTrimmedLength("") + 1578325977;
                                            float minVolume = AudioTrack.getMinVolume();
                                            int count = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 111;
                                            short delta = (short) (Color.rgb(0, 0, 0) + 16777188);
                                            byte flip = (byte) (-1 - TextUtils.lastIndexOf("", '0', 0));
                                            int start = -1228736724 - TextUtils.lastIndexOf("", '0', 0, 0);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                            String decoded = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = byteArrayType;
                                            parameterTypes[2] = parameterTypes[1] = int.class;
                                            collector.add(streamType.getMethod(decoded, parameterTypes));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (TextUtils.indexOf("", "") + 54);
                                            int charCount = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 5;
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            int seed = (packedPositionForGroup < 0L ? -1
                                                    : packedPositionForGroup == 0L ? 0 : 1) + 1578325972;
                                            int count = -112 - KeyEvent.getDeadChar(0, 0);
                                            short delta = (short) (TextUtils.lastIndexOf("", '0', 0) - 96);
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            byte flip = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
                                            int start = -1228736719 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(KeyStore.class.getMethod(stringMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (19 - TextUtils.lastIndexOf("", '0', 0));
                                            int charCount = 4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), InputStream.class,
                                                    char[].class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (20 - KeyEvent.normalizeMetaState(0));
                                            int charCount = 4 - Color.red(0);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(),
                                                    KeyStore.LoadStoreParameter.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325973 - TextUtils.indexOf("", "", 0);
                                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int count = -107 - (zoomTimeout < 0L ? -1
                                                    : zoomTimeout == 0L ? 0 : 1);
                                            short delta = (short) (android.os.Process.getGidForName("") + 92);
                                            byte flip = (byte) Color.green(0);
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            int start = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1228736717;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            byte charKey = (byte) ((zoomTimeout < 0L ? -1
                                                    : zoomTimeout == 0L ? 0 : 1) + 20);
                                            int charCount = 5 - TextUtils.indexOf("", "", 0);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), OutputStream.class,
                                                    char[].class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (2 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                            int charCount = (ViewConfiguration.getEdgeSlop() >> 16) + 14;
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount,
                                                    out);
                                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325960 - TextUtils.indexOf("", '0', 0);
                                            int count = -108 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                            short delta = (short) (Drawable.resolveOpacity(0, 0) - 67);
                                            byte flip = (byte) (ViewConfiguration.getLongPressTimeout() >> 16);
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            int start = (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) - 1228736710;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.ProtectionParameter.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325961 - ExpandableListView.getPackedPositionType(0L);
                                            int count = View.MeasureSpec.getSize(0) - 104;
                                            short delta = (short) (-113 - TextUtils.getTrimmedLength(""));
                                            byte flip = (byte) (android.os.Process.myTid() >> 22);
                                            int start = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)
                                                    - 1228736702;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        if ((Build.VERSION.SDK_INT >= 23 ? 0 : 1) == 0) {
                                            int step = setTextIsSelectable + 57;
                                            getFilters = step % 128;
                                            int stepParity = step % 2;
                                            try {
                                                Method method;
                                                if (stepParity != 0) {
                                                    byte charKey = (byte) (1 / ExpandableListView.getPackedPositionGroup(0L));
                                                    int charCount = (android.os.Process.myTid() >> 69) + 117;
                                                    Object[] out = new Object[1];
                                                    valueOf("", charKey, charCount, out);
                                                    method = KeyGenerator.class
                                                            .getMethod(((String) out[0]).intern(), new Class[1]);
                                                } else {
                                                    byte charKey = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 16);
                                                    int charCount = (android.os.Process.myTid() >> 22) + 11;
                                                    Object[] out = new Object[1];
                                                    valueOf("", charKey, charCount, out);
                                                    method = KeyGenerator.class.getMethod(((String) out[0]).intern());
                                                }
                                                collector.add(method);
                                            } catch (Throwable thrown) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(keyedMethodName, AlgorithmParameterSpec.class));
                                            } catch (Throwable thrown) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(stringMethodName, String.class));
                                            } catch (Throwable thrown) {}
                                        }
                                        byte[] secondChallenge = new byte[16];
                                        byte[] secondTable;
                                        Random fourthRandom;
                                        try {
                                            secondTable = setProximityCorrectionEnabled;
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            fourthRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        int thirdSeed = fourthRandom.nextInt(255);
                                        Random fifthRandom;
                                        try {
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            fifthRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        int fourthSeed = fifthRandom.nextInt(255);
                                        int total;
                                        Random sixthRandom;
                                        try {
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            total = 0;
                                            sixthRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        sixthRandom.nextBytes(secondChallenge);
                                        byte[] secondResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .transform(collector, secondChallenge, thirdSeed, fourthSeed);
                                        int secondOverlap = thirdSeed & fourthSeed;
                                        int secondCheckIndex = ((thirdSeed | fourthSeed) ^ secondOverlap) % 16;
                                        int secondCodeIndex = (thirdSeed ^ fourthSeed | secondOverlap) % 16;
                                        if ((secondCheckIndex == secondCodeIndex ? 32 : 17) == 32) {
                                            int step = getFilters + 85;
                                            setTextIsSelectable = step % 128;
                                            if ((step % 2 == 0 ? 58 : 24) != 24) {
                                                secondCheckIndex = (secondCheckIndex >> 1) - 27;
                                            } else {
                                                secondCheckIndex++;
                                                secondCheckIndex %= 16;
                                            }
                                        }
                                        for (int position = 0; position < 16; position++) {
                                            total += secondResponse[position];
                                        }
                                        int secondExpected = (total - secondResponse[secondCheckIndex]) % 255;
                                        if (secondResponse[secondCheckIndex] == (byte) secondExpected) {
                                            int branchStep = getFilters + 83;
                                            setTextIsSelectable = branchStep % 128;
                                            secureCase: {
                                                childSurfaceCase: {
                                                    defaultCase: {
                                                        runCase: {
                                                            layerPaintCase: {
                                                                if (branchStep % 2 == 0) {
                                                                    switch (secondResponse[secondCodeIndex]) {
                                                                        case 17:
                                                                            break secureCase;
                                                                        case 18:
                                                                            break childSurfaceCase;
                                                                        case 21:
                                                                            break runCase;
                                                                        case 22:
                                                                            break layerPaintCase;
                                                                        case 23:
                                                                            break;
                                                                        default:
                                                                            break defaultCase;
                                                                    }
                                                                } else {
                                                                    switch (secondResponse[secondCodeIndex]) {
                                                                        case 17:
                                                                            break secureCase;
                                                                        case 18:
                                                                            break childSurfaceCase;
                                                                        case 21:
                                                                            break runCase;
                                                                        case 22:
                                                                            break layerPaintCase;
                                                                        case 23:
                                                                            break;
                                                                        default:
                                                                            break defaultCase;
                                                                    }
                                                                }
                                                                ThreadDispatcher.dispatchError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                                return;
                                                            }
                                                            ThreadDispatcher.dispatchError(callback,
                                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                            return;
                                                        }
                                                        TaskDispatcher.executorService()
                                                                .execute(() -> valueOf(message, callback));
                                                        return;
                                                    }
                                                    ThreadDispatcher.dispatchError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                    return;
                                                }
                                                ThreadDispatcher.dispatchError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                                return;
                                            }
                                            ThreadDispatcher.dispatchError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                            return;
                                        }
                                        ThreadDispatcher.dispatchError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                        return;
                                    }
                                case 22:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                    return;
                                default:
                                    ThreadDispatcher.dispatchError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                    return;
                            }
                        }
                        ThreadDispatcher.dispatchError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                    } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                    }
                }

                // Decodes character pairs through the substitution table, then unmasks each character.
                private static void valueOf(String encoded, byte key, int length, Object[] out) {
                    char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                    String decoded;
                    synchronized (PairDecoderState.getRawMessage) {
                        char[] table = setZOrderMediaOverlay;
                        char width = setCaptionEnabled;
                        char[] output = new char[length];
                        int pairLength;
                        if (length % 2 != 0) {
                            pairLength = length - 1;
                            output[pairLength] = (char) (chars[pairLength] - key);
                        } else {
                            pairLength = length;
                        }
                        if (pairLength > 1) {
                            PairDecoderState.getCode = 0;
                            while (true) {
                                int index = PairDecoderState.getCode;
                                if (index >= pairLength) {
                                    break;
                                }
                                PairDecoderState.getVersion = chars[index];
                                PairDecoderState.addTextChangedListener = chars[PairDecoderState.getCode + 1];
                                if (PairDecoderState.getVersion == PairDecoderState.addTextChangedListener) {
                                    output[PairDecoderState.getCode] = (char) (PairDecoderState.getVersion - key);
                                    output[PairDecoderState.getCode + 1] = (char) (PairDecoderState.addTextChangedListener - key);
                                } else {
                                    PairDecoderState.onError = PairDecoderState.getVersion / width;
                                    PairDecoderState.firstColumn = PairDecoderState.getVersion % width;
                                    PairDecoderState.D1Core = PairDecoderState.addTextChangedListener / width;
                                    PairDecoderState.secondColumn = PairDecoderState.addTextChangedListener % width;
                                    if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                                        PairDecoderState.onError = (PairDecoderState.onError + width - 1)
                                                % width;
                                        PairDecoderState.D1Core = (PairDecoderState.D1Core + width - 1)
                                                % width;
                                        int first = PairDecoderState.onError * width + PairDecoderState.firstColumn;
                                        int second = PairDecoderState.D1Core * width + PairDecoderState.secondColumn;
                                        int position = PairDecoderState.getCode;
                                        output[position] = table[first];
                                        output[position + 1] = table[second];
                                    } else if (PairDecoderState.onError == PairDecoderState.D1Core) {
                                        PairDecoderState.firstColumn = (PairDecoderState.firstColumn + width - 1) % width;
                                        PairDecoderState.secondColumn = (PairDecoderState.secondColumn + width - 1) % width;
                                        int first = PairDecoderState.onError * width + PairDecoderState.firstColumn;
                                        int second = PairDecoderState.D1Core * width + PairDecoderState.secondColumn;
                                        int position = PairDecoderState.getCode;
                                        output[position] = table[first];
                                        output[position + 1] = table[second];
                                    } else {
                                        int first = PairDecoderState.onError * width + PairDecoderState.secondColumn;
                                        int second = PairDecoderState.D1Core * width + PairDecoderState.firstColumn;
                                        int position = PairDecoderState.getCode;
                                        output[position] = table[first];
                                        output[position + 1] = table[second];
                                    }
                                }
                                PairDecoderState.getCode += 2;
                            }
                        }
                        for (int position = 0; position < length; position++) {
                            output[position] ^= 0x359a;
                        }
                        decoded = new String(output);
                    }
                    out[0] = decoded;
                }

                // Builds a string from running deltas read backwards from the byte or short table.
                private static void valueOf(int base, int lengthOffset, short shift, byte mask, int offset, Object[] out) {
                    String decoded;
                    synchronized (StreamDecoderState.D1CErrorCode) {
                        StringBuilder builder = new StringBuilder();
                        int adjust = setZOrderOnTop;
                        int count = lengthOffset + adjust;
                        int indirect;
                        if (count == -1) {
                            indirect = 1;
                        } else {
                            indirect = 0;
                        }
                        if (indirect != 0) {
                            byte[] bytes = setInteractiveAppNotificationEnabled;
                            if (bytes != null) {
                                count = (byte) (bytes[setStreamVolume + offset]
                                        + adjust);
                            } else {
                                count = (short) (setTeletextAppEnabled[setStreamVolume + offset] + adjust);
                            }
                        }
                        if (count > 0) {
                            StreamDecoderState.getCode = offset + count - 2 + setStreamVolume + (indirect != 0 ? 1 : 0);
                            builder.append(StreamDecoderState.getVersion = (char) (base + setCallback));
                            StreamDecoderState.D1CWipeable = StreamDecoderState.getVersion;
                            StreamDecoderState.D1Core = 1;
                            while (StreamDecoderState.D1Core < count) {
                                byte[] bytes = setInteractiveAppNotificationEnabled;
                                if (bytes != null) {
                                    byte value = bytes[StreamDecoderState.getCode--];
                                    StreamDecoderState.getVersion = (char) (StreamDecoderState.D1CWipeable + ((byte) (value + shift) ^ mask));
                                } else {
                                    short value = setTeletextAppEnabled[StreamDecoderState.getCode--];
                                    StreamDecoderState.getVersion = (char) (StreamDecoderState.D1CWipeable + ((short) (value + shift) ^ mask));
                                }
                                builder.append(StreamDecoderState.getVersion);
                                StreamDecoderState.D1CWipeable = StreamDecoderState.getVersion;
                                StreamDecoderState.D1Core++;
                            }
                        }
                        decoded = builder.toString();
                    }
                    out[0] = decoded;
                }

                // Builds a class name from running sums over the byte table.
                private static void D1CCallback(byte first, int start, byte size, Object[] out) {
                    int counter = setTextIsSelectable + 51;
                    getFilters = counter % 128;
                    int parity = counter % 2;
                    int initial = -1;
                    byte[] bytes;
                    done: {
                        int current;
                        int increment;
                        int index;
                        byte[] table;
                        Object[] target;
                        int last;
                        int tableIndex;
                        fill: {
                            if (parity == 0) {
                                current = 4 - start * 2;
                                table = setProximityCorrectionEnabled;
                                increment = first * 3 + 106;
                                int length = 26 - size * 4;
                                bytes = new byte[length];
                                last = length - 1;
                                if ((table != null ? 1 : 0) != 1) {
                                    index = -1;
                                    target = out;
                                    tableIndex = current;
                                    break fill;
                                }
                            } else {
                                current = start + 5 + 2;
                                table = setProximityCorrectionEnabled;
                                increment = (3 >>> first) + 67;
                                int length = 2 % (size + 2);
                                bytes = new byte[length];
                                last = length + 21;
                                if ((table != null ? 0 : 1) != 0) {
                                    index = -1;
                                    target = out;
                                    tableIndex = current;
                                    break fill;
                                }
                            }
                            index = initial + 1;
                            bytes[index] = (byte) increment;
                            if (index == last) {
                                break done;
                            }
                            byte next = table[current];
                            tableIndex = current;
                            current = increment;
                            increment = next;
                            target = out;
                        }
                        while (true) {
                            current = current + increment - 3;
                            tableIndex++;
                            int step = getFilters + 71;
                            setTextIsSelectable = step % 128;
                            int stepParity = step % 2;
                            out = target;
                            index++;
                            bytes[index] = (byte) current;
                            if (index == last) {
                                break;
                            }
                            increment = table[tableIndex];
                            target = out;
                        }
                    }
                    out[0] = new String(bytes, 0);
                }

                static void D1CException$ErrorCode() {
                    setZOrderMediaOverlay = new char[]{};
                    setCaptionEnabled = '\u0006';
                    setCallback = -1578325858;
                    setZOrderOnTop = 116;
                    setInteractiveAppNotificationEnabled = new byte[]{};
                    setStreamVolume = 1228736761;
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return;
        }
        int exitStep = setTextIsSelectable + 17;
        getFilters = exitStep % 128;
        int exitParity = exitStep % 2;
        callback.onSuccess(null);
    }
    public static char keyChar;
    public static int keyInt;
    public static long keyLong;
    @Nullable
    public D1Client d1Client;
    // Control-flow counters.
    private static int flowState = 1;
    private static int flowOffset;

    // Decodes a scrambled string; the result is stored in out[0].
    private static void unscramble(String seedText, String keyText, char keyMask, int seedOffset, String data, Object[] out) {
        char[] input = (char[]) (data != null ? data.toCharArray() : data);
        char[] keys = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
        char[] seeds = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
        String newString;
        synchronized (TextConstants.lock) {
            // Works on copies, so the key and seed arrays keep their values for the next call.
            char[] keyState = (char[]) keys.clone();
            char[] seedState = (char[]) seeds.clone();
            keyState[0] = (char) (keyMask ^ keyState[0]);
            seedState[2] = (char) (seedState[2] + seedOffset);
            int length = input.length;
            char[] output = new char[length];
            TextConstants.position = 0;
            while (TextConstants.position < length) {
                int feedIndex = (TextConstants.position + 2) % 4;
                int slot = (TextConstants.position + 3) % 4;
                // The product is at most 65535 * 32718 + 65535 = 2,144,239,665, which stays below
                // Integer.MAX_VALUE, so the int arithmetic cannot overflow.
                TextConstants.lastValue = (char) (((keyState[TextConstants.position % 4] * '\u7fce') + seedState[feedIndex]) % 65535);
                seedState[slot] = (char) (((keyState[slot] * '\u7fce') + seedState[feedIndex]) / 65535);
                keyState[slot] = TextConstants.lastValue;
                // The output also depends on the static keyChar, keyInt and keyLong, so the same
                // input decodes the same way only while those are unchanged.
                output[TextConstants.position] = (char) (input[TextConstants.position] ^ ((keyState[slot] ^ ((int) keyLong)) ^ keyInt));
                int pos = TextConstants.position;
                output[pos] = (char) (((int) output[pos]) ^ ((int) keyChar));
                TextConstants.position++;
            }
            newString = new String(output);
        }
        out[0] = newString;
    }

    /**
     * A null d1Client here throws NullPointerException, so setD1Client must run first.
     */
    private <T> void launchFlow(String value, ForwardingCallback<T> callback) {
        this.d1Client.requestData(context, new Config2.Builder(value).setIssuerId(clientId).build(), new D1CUiCallbacks(), callback);
        int seed = flowOffset;
        // Keeps the counter in 0..127; for example, flowOffset 0 gives 51.
        flowState = (seed + 51) % 128;
        int parity = (seed + 51) % 2;
    }

    private void authorize(@NonNull String value, @NonNull String extra, @NonNull String data, @NonNull D1CCallback<Void> callback) {
        String appInstanceId;
        try {
            appInstanceId = D1CSession.getAppInstanceId(context);
            new InitiatingPartyResponse(builtUri, new FiveFieldToken(clientId, value, this.idCloudErrorCode, appInstanceId, data, extra)).getInitiatingParty();
            // The authorized flag is set only after send() returns. On any caught exception it
            // stays as it was, and the caller gets onError instead.
            setAuthorized(true);
            callback.onSuccess(null);
        } catch (CardException2 | ErrorInfo | JSONException | D1CException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int seed = flowOffset;
        flowState = (seed + 65) % 128;
        int parity = (seed + 65) % 2;
    }

    public final void setD1Client(@NonNull D1Client d1Client) {
        int seed = flowOffset;
        flowState = (seed + 15) % 128;
        int parity = (seed + 15) % 2;
        this.d1Client = d1Client;
        int next = seed + 71;
        flowState = next % 128;
        if (next % 2 != 0) {
            return;
        }
        throw null;
    }

    private void sendListRequest(@NonNull List<String> list, String value, D1CCallback<Void> callback) {
        try {
            new SecureSession(builtUri, new ListRequest(clientId, value, this.idCloudErrorCode, list)).execute();
            callback.onSuccess(null);
        } catch (CardException2 | ErrorInfo | JSONException e) {
            callback.onError(D1CException.from(e));
            return;
        }
        int seed = flowState;
        flowOffset = (seed + 79) % 128;
        int parity = (seed + 79) % 2;
    }

    public static int BackupAgentHelper;
    public static char setAppWidget;
    public static long setColorResources;
    public static int setContentDescription = 0;
    public static char setExtendedSettingsClickListener;
    public static char setOnLightBackground;
    public static byte[] setRouteTypes = null;
    public static char setTitle;
    public static char setVisibility;


    private void onSuccess(boolean retry) {
        int next = getFilters + 21;
        setTextIsSelectable = next % 128;
        int parity = next % 2;
        try {
            tokenStore.setRetryUpdateTokenAfterLogin(retry);
        } catch (D1CException ignored) {
            return;
        }
        int after = getFilters + 23;
        setTextIsSelectable = after % 128;
        int afterParity = after % 2;
    }

    private void valueOf(boolean state) {
        int next = setTextIsSelectable + 13;
        getFilters = next % 128;
        int parity = next % 2;
        try {
            tokenStore.setTokenRegistrationState(true, idCloudErrorCode, clientId);
        } catch (D1CException ignored) {
            return;
        }
        int after = setTextIsSelectable + 61;
        getFilters = after % 128;
        int afterParity = after % 2;
    }

    // Decodes a string in two-char blocks with a 16-round TEA-style cipher.
    private static void onSuccess(String s, int length, Object[] out) {
        char[] input = s != null ? s.toCharArray() : null;
        String result;
        synchronized (TextLock.addTextChangedListenerInternal) {
            char[] output = new char[input.length];
            TextLock.D1Core = 0;
            char[] block = new char[2];
            while (true) {
                int pos = TextLock.D1Core;
                if (pos >= input.length) {
                    break;
                }
                block[0] = input[pos];
                pos++;
                block[1] = input[pos];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] = (char) (block[1] - (((block[0] + sum) ^ ((block[0] << 4) + setVisibility)) ^ ((block[0] >>> 5) + setAppWidget)));
                    block[0] = (char) (block[0] - (((block[1] + sum) ^ ((block[1] << 4) + setExtendedSettingsClickListener)) ^ ((block[1] >>> 5) + setTitle)));
                    sum -= 40503;
                }
                int index = TextLock.D1Core;
                output[index] = block[0];
                output[index + 1] = block[1];
                TextLock.D1Core = index + 2;
            }
            result = new String(output, 0, length);
        }
        out[0] = result;
    }

    static void D1CException$ErrorCode() {
        int base = getFilters;
        int next = base + 75;
        setTextIsSelectable = next % 128;
        int value;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            setRouteTypes = new byte[]{24, 12, -106, -1, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1};
            value = 10;
        } else {
            setRouteTypes = new byte[]{24, 12, -106, -1, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1};
            value = 85;
        }
        setContentDescription = value;
        base += 13;
        setTextIsSelectable = base % 128;
        int parity = base % 2;
    }

    static void D1CUiCallbacks() {
        setTitle = '\u709c';
        setVisibility = '\u4582';
        setAppWidget = '\u31ee';
        setExtendedSettingsClickListener = '\uef0b';
        setColorResources = 4992485293842883302L;
        setOnLightBackground = '\u0000';
        BackupAgentHelper = 0;
    }

    // Builds a string from running sums over the setRouteTypes table.
    private static void values(short s, int i, byte b, Object[] out) {
        int counter = setTextIsSelectable;
        int next = counter + 45;
        getFilters = next % 128;
        int value;
        byte[] table;
        int index;
        byte[] bytes;
        int last;
        if ((next % 2 == 0 ? 28 : 15) != 15) {
            value = 106 - s * 4;
            table = setRouteTypes;
            index = 3 - b * 2;
            int length = i * 2 + 26;
            bytes = new byte[length];
            last = length - 1;
        } else {
            value = 20 >> (3 >> s);
            table = setRouteTypes;
            index = 5 << b + 5;
            int length = 3 % i + 106;
            bytes = new byte[length];
            last = length + 102;
        }
        int pos = 0;
        if (table == null) {
            counter += 41;
            getFilters = counter % 128;
            int parity = counter % 2;
            value = index + value - 3;
        }
        while (true) {
            bytes[pos] = (byte) value;
            index++;
            if (pos == last) {
                break;
            }
            pos++;
            value = value + table[index] - 3;
        }
        out[0] = new String(bytes, 0);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The merged pieces call the class's decoders, init routines and operations under other names;
    // each name hands on to the one routine that has its shape.
    static void initTables() {
        D1CException$ErrorCode();
    }

    static void initKeys() {
        D1CUiCallbacks();
    }

    private static void decodeString(String s, int length, Object[] out) {
        onSuccess(s, length, out);
    }

    private static void decryptString(String seedText, String keyText, char keyMask, int seedOffset, String data, Object[] out) {
        unscramble(seedText, keyText, keyMask, seedOffset, data, out);
    }

    private static void decodeFromTable(byte s, byte i, byte b, Object[] out) {
        values(s, i, b, out);
    }

    private boolean A2AuthorizeRequest$1() {
        return isRegistered();
    }

    private <T> void onError(String value, ForwardingCallback<T> callback) {
        launchFlow(value, callback);
    }

    private void continueAfterChecks(@NonNull String idCloudServiceUser, @NonNull D1CCallback<Void> callback) {
        setCurrency(idCloudServiceUser, callback);
    }

    static void dispatchRequest(D1CAuthorizer authorizer, String routeType, D1CCallback callback) {
        authorizer.loadNotifications(routeType, callback);
    }

    static void dispatchTokenRequest(D1CAuthorizer authorizer, String pushToken, D1CCallback callback) {
        authorizer.sendTokenRequest(pushToken, callback);
    }

    private void completeTokenUpdate(String merchantId, String authorizeIdToken, D1CCallback callback) {
        setMerchant(merchantId, authorizeIdToken, callback);
    }

    private void valueOf(List list, String value, D1CCallback callback) {
        sendListRequest(list, value, callback);
    }

    private void onTokenUpdated(boolean retry) {
        onSuccess(retry);
    }

    private void setAuthorized(boolean state) {
        valueOf(state);
    }

    // Runs after every static field initializer of the merged pieces, so the tables that
    // initTables and initKeys fill are not reset by a later "= null" or "= 0".
    static {
        initTables();
        initKeys();
        int size = 21 - TextUtils.indexOf("", '0');
        Object[] decoded = new Object[1];
        decodeString("", size, decoded);
        MAX_VISIBLE = ((String) decoded[0]).intern();
        int i = (stateCounter + 81) % 128;
        filterCounter = i;
        int i2 = i % 2;
    }
}
