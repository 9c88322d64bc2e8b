package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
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
import java.io.UnsupportedEncodingException;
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
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.auth.client.D1CClient;
import util.d1c.codec.TableDecoderState;
import util.d1c.codec.XorDecoderState;
import util.y.j.ErrorInfo;
import util.executor.ThreadDispatcher;
import util.net.http.HttpTransport;
import util.payment.CardDataFetcher;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.async.TaskDispatcher;
import util.wallet.provision.SecureBundle;

/**
 * D1 client requests; card settings are passed on only after the security engine's checks succeed.
 */
@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int flowCounter = 1;
    static int flowSeed;

    public final void getCardSettings(@NonNull String cardId, @NonNull D1CCallback<SecureBundle> onFetchCardSettingsCallback) {
        int start = 30 - (byte) KeyEvent.getModifierMetaStateMask();
        int length = -16777152 - Color.rgb(0, 0, 0);
        char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10508);
        Object[] result = new Object[1];
        decodeString(start, length, key, result);
        executeRequest(((String) result[0]).intern(), new D1CClient.ForwardingCallback<SecureBundle>(onFetchCardSettingsCallback) {
            public static long decodeKey;
            public static boolean useCharInput;
            public static char[] charTable;
            private static int flowSeed;
            public static int charOffset;
            public static boolean useByteInput;
            public static final byte[] encodedData;
            public static final int encodedDataSize;
            private static int flowCounter;

            static {
                flowCounter = 1;
                initDecoderState();
                encodedData = new byte[]{};
                encodedDataSize = 164;
                int flowStep = flowSeed + 89;
                flowCounter = flowStep % 128;
                int flowParity = flowStep % 2;
            }

            private static void decodeTable(int[] codes, String charInput, int shift, String byteInput, Object[] out)
                    throws UnsupportedEncodingException {
                byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : byteInput);
                char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
                Object lock = TableDecoderState.lock;
                String fromBytes;
                byteResult: {
                    String fromChars;
                    charResult: {
                        String fromCodes;
                        synchronized (lock) {
                            char[] table = charTable;
                            int base = charOffset;
                            if (useByteInput) {
                                char[] decoded = new char[TableDecoderState.length = bytes.length];
                                TableDecoderState.index = 0;
                                while (TableDecoderState.index < TableDecoderState.length) {
                                    int target = TableDecoderState.index;
                                    int lastIndex = TableDecoderState.length - 1;
                                    int current = TableDecoderState.index;
                                    decoded[target] = (char) (table[bytes[lastIndex - current] + shift] - base);
                                    TableDecoderState.index = current + 1;
                                }
                                fromBytes = new String(decoded);
                                break byteResult;
                            }
                            if (useCharInput) {
                                char[] decoded = new char[TableDecoderState.length = chars.length];
                                TableDecoderState.index = 0;
                                while (TableDecoderState.index < TableDecoderState.length) {
                                    int target = TableDecoderState.index;
                                    int lastIndex = TableDecoderState.length - 1;
                                    int current = TableDecoderState.index;
                                    decoded[target] = (char) (table[chars[lastIndex - current] - shift] - base);
                                    TableDecoderState.index = current + 1;
                                }
                                fromChars = new String(decoded);
                                break charResult;
                            }
                            char[] decoded = new char[TableDecoderState.length = codes.length];
                            TableDecoderState.index = 0;
                            while (TableDecoderState.index < TableDecoderState.length) {
                                int target = TableDecoderState.index;
                                int lastIndex = TableDecoderState.length - 1;
                                int current = TableDecoderState.index;
                                decoded[target] = (char) (table[codes[lastIndex - current] - shift] - base);
                                TableDecoderState.index = current + 1;
                            }
                            fromCodes = new String(decoded);
                        }
                        out[0] = fromCodes;
                        return;
                    }
                    out[0] = fromChars;
                    return;
                }
                out[0] = fromBytes;
            }

            private static void decodeXor(String encoded, int key, Object[] out) {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (XorDecoderState.lock) {
                    char[] buffer = XorDecoderState.prepare(decodeKey, chars, key);
                    XorDecoderState.index = 4;
                    while (true) {
                        int position = XorDecoderState.index;
                        if (position >= buffer.length) {
                            break;
                        }
                        position -= 4;
                        XorDecoderState.position = position;
                        int current = XorDecoderState.index;
                        buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ XorDecoderState.position * decodeKey);
                        XorDecoderState.index++;
                    }
                    result = new String(buffer, 4, buffer.length - 4);
                }
                out[0] = result;
            }

            private void proceed(String response, String id, D1CCallback callback) {
                int flowStep = flowSeed + 59;
                flowCounter = flowStep % 128;
                int flowParity = flowStep % 2;
                CardSettingsFetcher.this.resolve(response, id, callback);
                int flowNext = flowCounter + 113;
                flowSeed = flowNext % 128;
                if ((flowNext % 2 != 0 ? 85 : 59) == 59) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }

            // The response is passed on only once both integrity checks report status 21.
            @Override
            protected final void onResponse(@NonNull String response) {
                try {
                    Class byteArrayClass = byte[].class;
                    int tableKey = 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    Object[] tableOut = new Object[1];
                    decodeTable(null, null, tableKey, "", tableOut);
                    String tableDecodedName = ((String) tableOut[0]).intern();
                    int xorKey = TextUtils.indexOf("", '0', 0) + 1;
                    Object[] xorOut = new Object[1];
                    decodeXor("",
                            xorKey, xorOut);
                    String xorDecodedName = ((String) xorOut[0]).intern();
                    byte[] challenge = new byte[16];
                    byte[] data;
                    Random random;
                    try {
                        data = encodedData;
                        byte keyByte = (byte) data[12];
                        byte keyByteCopy = (byte) keyByte;
                        Object[] className = new Object[1];
                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstSeed = random.nextInt(255);
                    Random secondRandom;
                    try {
                        byte keyByte = (byte) data[12];
                        byte keyByteCopy = (byte) keyByte;
                        Object[] className = new Object[1];
                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondSeed = secondRandom.nextInt(255);
                    int flowNext = flowCounter + 91;
                    flowSeed = flowNext % 128;
                    int flowParity = flowNext % 2;
                    Random thirdRandom;
                    try {
                        byte keyByte = (byte) data[12];
                        byte keyByteCopy = (byte) keyByte;
                        Object[] className = new Object[1];
                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                        thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    thirdRandom.nextBytes(challenge);
                    byte[] environmentResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .checkEnvironment(challenge, firstSeed, secondSeed);
                    int commonBits = firstSeed & secondSeed;
                    int checksumIndex = ((firstSeed | secondSeed) ^ commonBits) % 16;
                    int statusIndex = (secondSeed ^ firstSeed | commonBits) % 16;
                    if (checksumIndex == statusIndex) {
                        int flowValue = flowSeed + 9;
                        flowCounter = flowValue % 128;
                        int flowRest = flowValue % 2;
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int index = 0; index < 16; index++) {
                        sum += environmentResult[index];
                    }
                    int expected = (sum - environmentResult[checksumIndex]) % 255;
                    if ((environmentResult[checksumIndex] == (byte) expected ? 24 : 33) != 33) {
                        switch (environmentResult[statusIndex]) {
                            case 19:
                                ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_19)));
                                return;
                            case 20:
                                ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_20)));
                                return;
                            case 21:
                                {
                                    // Collects the classes and methods the engine checks next.
                                    MethodCollector methodCollector = new MethodCollector<>();
                                    methodCollector.add(CardSettingsFetcher.class);
                                    methodCollector.add(CardDataFetcher.class);
                                    methodCollector.add(HttpTransport.class);
                                    methodCollector.add(PinningTrustManager.class);
                                    methodCollector.add(CertificatePinner.class);
                                    try {
                                        float length = PointF.length(0.0F, 0.0F);
                                        int nameKey = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int defaultSize = View.getDefaultSize(0, 0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                defaultSize, decodedName);
                                        methodCollector.add(TrustManagerFactory.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(TrustManagerFactory.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(TrustManagerFactory.class.getMethod(tableDecodedName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte keyByte = (byte) encodedData[12];
                                        byte keyByteCopy = (byte) keyByte;
                                        Object[] className = new Object[1];
                                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                        Class<SSLContext> sslContextClass = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) className[0]);
                                        methodCollector.add(sslContextClass.getMethod(tableDecodedName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(SSLContext.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(Cipher.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(Cipher.class.getMethod(tableDecodedName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(Cipher.class
                                                .getMethod(tableDecodedName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = android.os.Process.myPid() >> 22;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(Cipher.class.getMethod(((String) decodedName[0]).intern(), byteArrayClass));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                packedPositionGroup, decodedName);
                                        methodCollector.add(Cipher.class.getMethod(((String) decodedName[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int red = Color.red(0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", red,
                                                decodedName);
                                        methodCollector.add(String.class.getMethod(((String) decodedName[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = -1 - TextUtils.indexOf("", '0');
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(String.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey,
                                                "", decodedName);
                                        Class<System> systemClass = System.class;
                                        String methodName = ((String) decodedName[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[1] = intClass;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = intClass;
                                        methodCollector.add(systemClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = View.resolveSize(0, 0) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "",
                                                decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int mode = View.MeasureSpec.getMode(0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", mode,
                                                decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "", decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    hashMapLookup: {
                                        try {
                                            int indexOf = TextUtils.indexOf("", "");
                                            Object[] decodedName = new Object[1];
                                            decodeXor("",
                                                    indexOf, decodedName);
                                            methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {
                                            break hashMapLookup;
                                        }
                                        int lookupFlow = flowSeed + 67;
                                        flowCounter = lookupFlow % 128;
                                        int lookupFlowParity = lookupFlow % 2;
                                    }
                                    try {
                                        int nameKey = ViewConfiguration.getWindowTouchSlop() >> 8;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey,
                                                decodedName);
                                        methodCollector.add(HashMap.class.getMethod(((String) decodedName[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = (ViewConfiguration.getScrollBarSize() >> 8) + 127;
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey,
                                                "",
                                                decodedName);
                                        methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = ViewConfiguration.getScrollDefaultDelay() >> 16;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                        String methodName = ((String) decodedName[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayClass;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        methodCollector.add(streamClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = 127 - KeyEvent.keyCodeFromString("");
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "", decodedName);
                                        methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int red = Color.red(0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", red, decodedName);
                                        methodCollector.add(FileInputStream.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        methodCollector.add(KeyStore.class.getMethod(xorDecodedName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = TextUtils.lastIndexOf("", '0') + 1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int nameKey = 1 - (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] decodedName = new Object[1];
                                        decodeTable(null, null, nameKey, "",
                                                decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int nameKey = packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("", nameKey, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int nameKey = complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(KeyStore.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int indexOf = TextUtils.indexOf("", "", 0);
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                indexOf, decodedName);
                                        methodCollector.add(KeyStore.class
                                                .getMethod(((String) decodedName[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameKey = ViewConfiguration.getEdgeSlop() >> 16;
                                        Object[] decodedName = new Object[1];
                                        decodeXor("",
                                                nameKey, decodedName);
                                        methodCollector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decodedName[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        int sdkFlow = flowSeed + 35;
                                        flowCounter = sdkFlow % 128;
                                        int sdkFlowParity = sdkFlow % 2;
                                        try {
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            int nameKey = 126 - (packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1);
                                            Object[] decodedName = new Object[1];
                                            decodeTable(null, null, nameKey,
                                                    "",
                                                    decodedName);
                                            methodCollector.add(KeyGenerator.class.getMethod(((String) decodedName[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            methodCollector.add(KeyGenerator.class.getMethod(tableDecodedName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            methodCollector.add(KeyGenerator.class.getMethod(xorDecodedName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] hookChallenge = new byte[16];
                                    byte[] hookData;
                                    Random seedRandom;
                                    try {
                                        hookData = encodedData;
                                        byte keyByte = (byte) hookData[12];
                                        byte keyByteCopy = (byte) keyByte;
                                        Object[] className = new Object[1];
                                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                        seedRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int thirdSeed = seedRandom.nextInt(255);
                                    int flowStep = flowCounter + 5;
                                    flowSeed = flowStep % 128;
                                    int branch = flowStep % 2 != 0 ? 54 : 40;
                                    int fourthSeed;
                                    pickSeed: {
                                        Random altRandom;
                                        altBranch: {
                                            Random mainRandom;
                                            try {
                                                if (branch != 40) {
                                                    byte keyByte = (byte) hookData[20];
                                                    byte keyByteCopy = (byte) keyByte;
                                                    Object[] className = new Object[1];
                                                    decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                                    altRandom = (SecureRandom) Class.forName((String) className[0])
                                                            .getDeclaredConstructor(null).newInstance(null);
                                                    break altBranch;
                                                }
                                                byte keyByte = (byte) hookData[12];
                                                byte keyByteCopy = (byte) keyByte;
                                                Object[] className = new Object[1];
                                                decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                                mainRandom = (SecureRandom) Class.forName((String) className[0])
                                                        .getDeclaredConstructor(null).newInstance(null);
                                            } catch (Throwable error) {
                                                Throwable cause = error.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw error;
                                            }
                                            fourthSeed = mainRandom.nextInt(255);
                                            break pickSeed;
                                        }
                                        fourthSeed = altRandom.nextInt(19072);
                                    }
                                    Random bytesRandom;
                                    try {
                                        byte keyByte = (byte) hookData[12];
                                        byte keyByteCopy = (byte) keyByte;
                                        Object[] className = new Object[1];
                                        decodeBytes(keyByte, keyByteCopy, (byte) keyByteCopy, className);
                                        bytesRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    bytesRandom.nextBytes(hookChallenge);
                                    byte[] hookResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .checkMethods(methodCollector, hookChallenge, thirdSeed, fourthSeed);
                                    int sharedBits = thirdSeed & fourthSeed;
                                    int hookChecksumIndex = ((thirdSeed | fourthSeed) ^ sharedBits) % 16;
                                    int hookStatusIndex = (sharedBits | thirdSeed ^ fourthSeed) % 16;
                                    if (hookChecksumIndex == hookStatusIndex) {
                                        hookChecksumIndex++;
                                        hookChecksumIndex %= 16;
                                    }
                                    int position = 0;
                                    int hookSum = 0;
                                    while (true) {
                                        if ((position < 16 ? 0 : 1) != 0) {
                                            int hookExpected = (hookSum - hookResult[hookChecksumIndex]) % 255;
                                            if (hookResult[hookChecksumIndex] == (byte) hookExpected) {
                                                switch (hookResult[hookStatusIndex]) {
                                                    case 17:
                                                        ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_17)));
                                                        return;
                                                    case 18:
                                                        ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_18)));
                                                        return;
                                                    case 21:
                                                        {
                                                            int dispatchFlow = flowCounter + 5;
                                                            flowSeed = dispatchFlow % 128;
                                                            int dispatchParity = dispatchFlow % 2;
                                                            TaskDispatcher.getExecutor()
                                                                    .execute(() -> proceed(response, cardId,
                                                                    onFetchCardSettingsCallback));
                                                            return;
                                                        }
                                                    case 22:
                                                        ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_22)));
                                                        return;
                                                    case 23:
                                                        ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_23)));
                                                        return;
                                                    default:
                                                        ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_RISK_STATUS)));
                                                        return;
                                                }
                                            }
                                            ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_CHECKSUM_MISMATCH)));
                                            return;
                                        }
                                        hookSum += hookResult[position];
                                        position++;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_STATUS_22)));
                                return;
                            default:
                                ThreadDispatcher.onError(onFetchCardSettingsCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_RISK_STATUS)));
                                return;
                        }
                    }
                    ThreadDispatcher.onError(onFetchCardSettingsCallback,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.RISK_CHECKSUM_MISMATCH)));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private static void decodeBytes(byte first, int second, byte third, Object[] out) {
                int step = flowSeed + 99;
                int counter = step % 128;
                flowCounter = counter;
                byte[] bytes;
                done: {
                    int current;
                    byte[] data;
                    int index;
                    int last;
                    int delta;
                    int position;
                    loop: {
                        int start;
                        seeded: {
                            if ((step % 2 != 0 ? 1 : 0) != 1) {
                                int size = (3 >> second) + 68;
                                current = 5 >>> (5 >>> first);
                                start = 64 - third * 5;
                                data = encodedData;
                                bytes = new byte[size];
                                last = size + 114;
                                if (data != null) {
                                    break seeded;
                                }
                            } else {
                                int size = second * 3 + 26;
                                current = 4 - first * 2;
                                start = 106 - third * 3;
                                data = encodedData;
                                bytes = new byte[size];
                                last = size - 1;
                                if ((data != null ? 32 : 86) == 32) {
                                    break seeded;
                                }
                            }
                            counter += 81;
                            flowSeed = counter % 128;
                            int parity = counter % 2;
                            delta = last;
                            index = 0;
                            position = current;
                            break loop;
                        }
                        index = 0;
                        bytes[index] = (byte) start;
                        if (index == last) {
                            break done;
                        }
                        delta = data[current];
                        index++;
                        position = current;
                        current = start;
                    }
                    while (true) {
                        current = current + -delta - 3;
                        position++;
                        bytes[index] = (byte) current;
                        if (index == last) {
                            break;
                        }
                        delta = data[position];
                        index++;
                    }
                }
                out[0] = new String(bytes, 0);
            }

            static void initDecoderState() {
                decodeKey = -8079329524187400628L;
                charTable = new char[]{};
                useByteInput = true;
                useCharInput = true;
                charOffset = 23;
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int flowStep = flowSeed + 97;
        flowCounter = flowStep % 128;
        if ((flowStep % 2 == 0 ? 1 : 0) == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }
}
