package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;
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
import util.async.TaskDispatcher;
import util.crypto.engine.MethodCollector;
import util.crypto.engine.SecurityEngine;
import util.auth.client.D1CClient;
import util.d1c.codec.CharDecoder;
import util.d1c.codec.ShuffleDecoder;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.pinning.PinningTrustManager;
import util.pinning.CertificatePinner;
import util.d1c.pinning.PinningValidator;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int setTextIsSelectable = 1;
    static int getFilters;

    public final void D1CCallback(@NonNull String secondaryName, @NonNull D1CCallback<Void> merchantCallback) {
        float minVolume = AudioTrack.getMinVolume();
        char volumeSign = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int decodeKey = (ViewConfiguration.getEdgeSlop() >> 16) - 719209775;
        Object[] decodedPath = new Object[1];
        values(volumeSign, "", "",
                "",
                decodeKey, decodedPath);
        onError(((String) decodedPath[0]).intern(), new D1CClient.ForwardingCallback<Void>(merchantCallback) {
            public static long D1CGetCardSettings$Limits;
            private static int getFilters;
            public static char[] getGambling;
            public static final byte[] setBillingCurrencyCode;
            public static final int setConversionRate;
            private static int setTextIsSelectable;

            static {
                setTextIsSelectable = 1;
                D1CException$ErrorCode();
                setBillingCurrencyCode = new byte[]{};
                setConversionRate = 220;
                int counter = getFilters + 19;
                setTextIsSelectable = counter % 128;
                int parity = counter % 2;
            }

            // Decodes an obfuscated string with the long key and stores it in result[0].
            private static void onSuccess(String encoded, int key, Object[] result) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                String decodedString;
                synchronized (CharDecoder.getVersionInfo) {
                    char[] buffer = CharDecoder.values(D1CGetCardSettings$Limits, chars, key);
                    CharDecoder.D1Core = 4;
                    while (true) {
                        int index = CharDecoder.D1Core;
                        if (index >= buffer.length) {
                            break;
                        }
                        index -= 4;
                        CharDecoder.getCode = index;
                        int position = CharDecoder.D1Core;
                        buffer[position] = (char) (int) (buffer[position] ^ buffer[position % 4]
                                ^ CharDecoder.getCode * D1CGetCardSettings$Limits);
                        CharDecoder.D1Core++;
                    }
                    decodedString = new String(buffer, 4, buffer.length - 4);
                }
                result[0] = decodedString;
            }

            private void with(String first, String second, D1CCallback callback) {
                int counter = getFilters + 5;
                setTextIsSelectable = counter % 128;
                int parity = counter % 2;
                CardSettingsFetcher.this.onSuccess(first, second, callback);
                int afterCounter = getFilters + 97;
                setTextIsSelectable = afterCounter % 128;
                int afterParity = afterCounter % 2;
            }

            @Override
            protected final void onError(@NonNull String response) {
                try {
                    Class byteArrayClass = byte[].class;
                    int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0);
                    Object[] firstName = new Object[1];
                    onSuccess("", lastIndexOf + 1, firstName);
                    String keyedMethodName = ((String) firstName[0]).intern();
                    int[] emptyTable = {};
                    Object[] secondName = new Object[1];
                    onSuccess(emptyTable, true, "", secondName);
                    String stringArgMethodName = ((String) secondName[0]).intern();
                    byte[] seed = new byte[16];
                    int counter = getFilters + 111;
                    setTextIsSelectable = counter % 128;
                    int branch = counter % 2;
                    // Random generators are created reflectively from a decoded class name.
                    Random firstGenerator;
                    try {
                        if (branch == 0) {
                            byte[] table = setBillingCurrencyCode;
                            byte first = (byte) table[65];
                            byte second = (byte) table[0];
                            Object[] className = new Object[1];
                            values(first, (byte) first, second, className);
                            firstGenerator = (SecureRandom) Class.forName((String) className[0])
                                    .getDeclaredConstructor(null).newInstance(null);
                        } else {
                            byte[] table = setBillingCurrencyCode;
                            byte first = (byte) table[12];
                            byte second = (byte) table[1];
                            Object[] className = new Object[1];
                            values(first, (byte) first, second, className);
                            firstGenerator = (SecureRandom) Class.forName((String) className[0])
                                    .getDeclaredConstructor(null).newInstance(null);
                        }
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int firstRandom = branch == 0 ? firstGenerator.nextInt(23249) : firstGenerator.nextInt(255);
                    byte[] table;
                    Random secondGenerator;
                    try {
                        table = setBillingCurrencyCode;
                        byte first = (byte) table[12];
                        byte second = (byte) table[1];
                        Object[] className = new Object[1];
                        values(first, (byte) first, second, className);
                        secondGenerator = (SecureRandom) Class.forName((String) className[0])
                                .getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int secondRandom = secondGenerator.nextInt(255);
                    Random seedGenerator;
                    try {
                        byte first = (byte) table[12];
                        byte second = (byte) table[1];
                        Object[] className = new Object[1];
                        values(first, (byte) first, second, className);
                        seedGenerator = (SecureRandom) Class.forName((String) className[0])
                                .getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    seedGenerator.nextBytes(seed);
                    // The environment check answers with 16 bytes: one checksum byte and one status byte
                    // at positions derived from the two random values.
                    byte[] environmentResult = SecurityEngine.getInstance(D1Core.getApplicationContext())
                            .checkEnvironment(seed, firstRandom, secondRandom);
                    int overlap = firstRandom & secondRandom;
                    int checksumIndex = ((firstRandom | secondRandom) ^ overlap) % 16;
                    int statusIndex = (secondRandom ^ firstRandom | overlap) % 16;
                    if (checksumIndex == statusIndex) {
                        int indexCounter = setTextIsSelectable + 67;
                        getFilters = indexCounter % 128;
                        int indexParity = indexCounter % 2;
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int index = 0; index < 16; index++) {
                        int loopCounter = setTextIsSelectable + 37;
                        getFilters = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        sum += environmentResult[index];
                    }
                    int expected = (sum - environmentResult[checksumIndex]) % 255;
                    if (environmentResult[checksumIndex] == (byte) expected) {
                        switch (environmentResult[statusIndex]) {
                            case 19:
                                ThreadDispatcher.onError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                return;
                            case 20:
                                ThreadDispatcher.onError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                return;
                            case 21:
                                {
                                    // Collects the classes and security-relevant methods whose integrity is checked.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(CardSettingsFetcher.class);
                                    collector.add(HttpTransport.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner.class);
                                    collector.add(PinningValidator.class);
                                    try {
                                        int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                normalizeMetaState, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true,
                                                "",
                                                decoded);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(keyedMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte[] randomTable = setBillingCurrencyCode;
                                        byte first = (byte) randomTable[12];
                                        byte second = (byte) randomTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        Class<SSLContext> contextClass = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) decoded[0]);
                                        collector.add(contextClass.getMethod(keyedMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(keyedMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class
                                                .getMethod(keyedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayClass));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getKeyRepeatDelay() >> 16;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key,
                                                decoded);
                                        collector.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getTouchSlop() >> 8;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(String.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = -1 - TextUtils.lastIndexOf("", '0', 0);
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        Class<System> systemClass = System.class;
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[1] = intClass;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = intClass;
                                        collector.add(systemClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "", decoded);
                                        collector.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, true, "",
                                                decoded);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                packedPositionType, decoded);
                                        Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                        String methodName = ((String) decoded[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayClass;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        collector.add(streamClass.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = TextUtils.lastIndexOf("", '0') + 1;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                        int key = -1 - (packedPositionForChild < 0L ? -1
                                                : packedPositionForChild == 0L ? 0 : 1);
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getWindowTouchSlop() >> 8;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = -1 - TextUtils.indexOf("", '0');
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = ViewConfiguration.getWindowTouchSlop() >> 8;
                                        Object[] decoded = new Object[1];
                                        onSuccess("", key, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int key = Color.rgb(0, 0, 0) + 16777216;
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                key, decoded);
                                        collector.add(KeyStore.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int keyCodeFromString = KeyEvent.keyCodeFromString("");
                                        Object[] decoded = new Object[1];
                                        onSuccess("",
                                                keyCodeFromString, decoded);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) decoded[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] nameTable = {};
                                        Object[] decoded = new Object[1];
                                        onSuccess(nameTable, false, "", decoded);
                                        collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int mode = View.MeasureSpec.getMode(0);
                                            Object[] decoded = new Object[1];
                                            onSuccess("",
                                                    mode, decoded);
                                            collector.add(KeyGenerator.class.getMethod(((String) decoded[0]).intern()));
                                            int keyGenCounter = setTextIsSelectable + 93;
                                            getFilters = keyGenCounter % 128;
                                            int keyGenParity = keyGenCounter % 2;
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(keyedMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] checkSeed = new byte[16];
                                    int seedCounter = getFilters + 37;
                                    setTextIsSelectable = seedCounter % 128;
                                    int seedParity = seedCounter % 2;
                                    byte[] checkTable;
                                    Random thirdGenerator;
                                    try {
                                        checkTable = setBillingCurrencyCode;
                                        byte first = (byte) checkTable[12];
                                        byte second = (byte) checkTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        thirdGenerator = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int thirdRandom = thirdGenerator.nextInt(255);
                                    Random fourthGenerator;
                                    try {
                                        byte first = (byte) checkTable[12];
                                        byte second = (byte) checkTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        fourthGenerator = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int fourthRandom = fourthGenerator.nextInt(255);
                                    Random checkSeedGenerator;
                                    try {
                                        byte first = (byte) checkTable[12];
                                        byte second = (byte) checkTable[1];
                                        Object[] decoded = new Object[1];
                                        values(first, (byte) first, second, decoded);
                                        checkSeedGenerator = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    checkSeedGenerator.nextBytes(checkSeed);
                                    byte[] classCheckResult = SecurityEngine.getInstance(D1Core.getApplicationContext())
                                            .checkClasses(collector, checkSeed, thirdRandom, fourthRandom);
                                    int classOverlap = thirdRandom & fourthRandom;
                                    int classChecksumIndex = ((thirdRandom | fourthRandom) ^ classOverlap) % 16;
                                    int classStatusIndex = (classOverlap | thirdRandom ^ fourthRandom) % 16;
                                    if (classChecksumIndex == classStatusIndex) {
                                        classChecksumIndex++;
                                        classChecksumIndex %= 16;
                                    }
                                    int classSum = 0;
                                    for (int index = 0; index < 16; index++) {
                                        classSum += classCheckResult[index];
                                    }
                                    int classExpected = (classSum - classCheckResult[classChecksumIndex]) % 255;
                                    if (classCheckResult[classChecksumIndex] != (byte) classExpected) {
                                        ThreadDispatcher.onError(merchantCallback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                        return;
                                    }
                                    int dispatchCounter = getFilters + 115;
                                    setTextIsSelectable = dispatchCounter % 128;
                                    switch (classCheckResult[classStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.onError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.onError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                            return;
                                        case 21:
                                            // All checks passed: forward the request in the background.
                                            TaskDispatcher.setBinder()
                                                    .execute(() -> with(response, secondaryName,
                                                    merchantCallback));
                                            return;
                                        case 22:
                                            ThreadDispatcher.onError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.onError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                            return;
                                        default:
                                            ThreadDispatcher.onError(merchantCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                            return;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.onError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                return;
                            default:
                                ThreadDispatcher.onError(merchantCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                return;
                        }
                    }
                    ThreadDispatcher.onError(merchantCallback,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes a string from the shared character table using offset, length, shift and rotation.
            private static void onSuccess(int[] table, boolean reverse, String mask, Object[] result)
                    throws UnsupportedEncodingException {
                byte[] maskBytes = mask != null ? mask.getBytes("") : null;
                String decodedString;
                synchronized (ShuffleDecoder.D1CErrorCodeException) {
                    int offset = table[0];
                    int length = table[1];
                    int shift = table[2];
                    int rotation = table[3];
                    char[] source = getGambling;
                    char[] chars = new char[length];
                    System.arraycopy(source, offset, chars, 0, length);
                    if (maskBytes != null) {
                        char[] unpacked = new char[length];
                        ShuffleDecoder.onError = 0;
                        char previous = '\0';
                        while (true) {
                            int index = ShuffleDecoder.onError;
                            if (index >= length) {
                                break;
                            }
                            if (maskBytes[index] == 1) {
                                unpacked[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                unpacked[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = unpacked[index];
                            index++;
                            ShuffleDecoder.onError = index;
                        }
                        chars = unpacked;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int remaining = length - rotation;
                        System.arraycopy(copy, 0, chars, remaining, rotation);
                        System.arraycopy(copy, rotation, chars, 0, remaining);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShuffleDecoder.onError = 0;
                        while (true) {
                            int index = ShuffleDecoder.onError;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            ShuffleDecoder.onError = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        ShuffleDecoder.onError = 0;
                        while (true) {
                            int index = ShuffleDecoder.onError;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= table[2];
                            index++;
                            ShuffleDecoder.onError = index;
                        }
                    }
                    decodedString = new String(chars);
                }
                result[0] = decodedString;
            }

            static void D1CException$ErrorCode() {
                D1CGetCardSettings$Limits = 557823798444599164L;
                getGambling = new char[]{};
            }

            // Decodes a class name from the byte table and stores it in result[0].
            private static void values(int start, int length, byte offset, Object[] result) {
                int counter = getFilters + 97;
                int remainder = counter % 128;
                setTextIsSelectable = remainder;
                int parity = counter % 2;
                int size = length * 4 + 26;
                byte[] table = setBillingCurrencyCode;
                int value = start * 3 + 106;
                int position = offset + 4;
                byte[] bytes = new byte[size];
                int index;
                if (table == null) {
                    remainder += 117;
                    getFilters = remainder % 128;
                    int nullParity = remainder % 2;
                    value = value + -size - 3;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    int next = index + 1;
                    bytes[index] = (byte) value;
                    if (next != size) {
                        value = value + -table[position] - 3;
                        index = next;
                        continue;
                    }
                    String decodedString = new String(bytes, 0);
                    int endCounter = getFilters + 95;
                    setTextIsSelectable = endCounter % 128;
                    result[0] = decodedString;
                    return;
                }
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int counter = setTextIsSelectable + 23;
        getFilters = counter % 128;
        int parity = counter % 2;
    }
}
