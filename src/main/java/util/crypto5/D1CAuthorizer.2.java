package util.crypto5;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import util.crypto.engine.D1CAlternate;
import util.crypto.engine.MethodCollector;
import util.auth.client.D1CClient;
import util.codec3.CurrencyProvider;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;

public class D1CAuthorizer extends D1CClient {
    public static byte[] seedBytes = null;
    private static int counter = 1;
    private static int state;

    /**
     * Runs the native environment check and then the method check; only when both report success
     * does it continue with {@code continueAfterChecks}, otherwise the callback gets an error.
     */
    @SneakyThrows
    public final void verifyEnvironment(@NonNull String s, @NonNull D1CCallback<Void> callback) {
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
        byte[] response = D1CAlternate.getInstance(D1Core.getApplicationContext()).check(challenge, firstValue, secondValue);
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
                    ThreadDispatcher.onError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.GetResult.DEVICE_CHECK_CODE_19)));
                    return;
                case 20:
                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.DEVICE_CHECK_CODE_20)));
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
                        byte[] methodResponse = D1CAlternate.getInstance(D1Core.getApplicationContext())
                                .checkMethods(collector, methodChallenge, methodFirstValue, methodSecondValue);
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
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.GetResult.METHOD_CHECK_CODE_23)));
                                                return;
                                            }
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.GetResult.CHECK_CODE_22)));
                                            return;
                                        }
                                        current += 31;
                                        state = current % 128;
                                        if (current % 2 != 0) {}
                                        continueAfterChecks(s, callback);
                                        return;
                                    }
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.GetResult.UNEXPECTED_CHECK_RESULT)));
                                    return;
                                }
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.GetResult.METHOD_CHECK_CODE_18)));
                                return;
                            }
                            ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.METHOD_CHECK_CODE_17)));
                            return;
                        }
                        ThreadDispatcher.onError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.GetResult.INVALID_CHECK_RESPONSE)));
                        return;
                    }
                case 22:
                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.CHECK_CODE_22)));
                    return;
                default:
                    ThreadDispatcher.onError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.GetResult.UNEXPECTED_CHECK_RESULT)));
                    return;
            }
        }
        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.GetResult.INVALID_CHECK_RESPONSE)));
    }
}
