package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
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
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.List;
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
import util.tls.codec.IntTables;
import util.tls.codec.TextLock;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.card.summary.TextFormatter;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.async.TaskDispatcher;
import util.wallet.provision.CardRequestConfig;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int setTextIsSelectable = 1;
    static int getFilters;

    public final void onSuccess(@NonNull D1CCallback<List<CardRequestConfig>> D1CUpdateCreds) {
        char nameMask = (char) (android.os.Process.getGidForName("") + 2544);
        int nameOffset = (ViewConfiguration.getTapTimeout() >> 16) - 565646838;
        Object[] nameResult = new Object[1];
        values(nameMask, "", "",
                "", nameOffset, nameResult);
        onError(((String) nameResult[0]).intern(), new ForwardingCallback<List<CardRequestConfig>>(D1CUpdateCreds) {
            public static char getCardId;
            public static long getOngoingOperation;
            public static int getScheme;
            public static int[] setBaseUrl;
            private static int setTextIsSelectable = 1;
            public static final byte[] getState;
            public static final int getExpiryDate;
            private static int getFilters;

            static {
                initCipherState();
                getState = new byte[]{};
                getExpiryDate = 222;
                int counter = setTextIsSelectable + 31;
                getFilters = counter % 128;
                int parity = counter % 2;
            }

            // Decodes a masked string into out[0].
            private static void onSuccess(String data, String keyPart, char mask, String statePart, int offset, Object[] out) {
                char[] state = statePart != null ? statePart.toCharArray() : null;
                char[] keys = keyPart != null ? keyPart.toCharArray() : null;
                char[] input = data != null ? data.toCharArray() : null;
                String decoded;
                synchronized (TextLock.getErrorCodeTrace) {
                    char[] stateCopy = state.clone();
                    char[] keysCopy = keys.clone();
                    stateCopy[0] = (char) (mask ^ stateCopy[0]);
                    keysCopy[2] += (char) offset;
                    int length = input.length;
                    char[] output = new char[length];
                    TextLock.index = 0;
                    while (true) {
                        int position = TextLock.index;
                        if (position >= length) {
                            break;
                        }
                        int next = (position + 2) % 4;
                        int target = (position + 3) % 4;
                        char mixed = TextLock.getText = (char) ((stateCopy[position % 4] * 32718 + keysCopy[next]) % 65535);
                        keysCopy[target] = (char) ((stateCopy[target] * 32718 + keysCopy[next]) / 65535);
                        stateCopy[target] = mixed;
                        int current = TextLock.index;
                        output[current] = (char) (input[current] ^ stateCopy[target] ^ getOngoingOperation ^ getScheme ^ getCardId);
                        TextLock.index = current + 1;
                    }
                    decoded = new String(output);
                }
                out[0] = decoded;
            }

            private void valueOf(String data, D1CCallback callback) {
                int counter = getFilters + 71;
                setTextIsSelectable = counter % 128;
                if ((counter % 2 == 0 ? 0 : 1) == 1) {
                    CardSettingsFetcher.this.fetchCardRequestConfigs(data, callback);
                    int nextCounter = getFilters + 73;
                    setTextIsSelectable = nextCounter % 128;
                    int parity = nextCounter % 2;
                    return;
                }
                CardSettingsFetcher.this.fetchCardRequestConfigs(data, callback);
                throw null;
            }

            // Decodes a block-ciphered string of the given length into out[0].
            private static void values(int[] data, int length, Object[] out) {
                String decoded;
                synchronized (IntTables.wipe) {
                    char[] block = new char[4];
                    char[] output = new char[data.length << 1];
                    int[] keys = setBaseUrl.clone();
                    IntTables.values = 0;
                    while (true) {
                        int index = IntTables.values;
                        if (index >= data.length) {
                            break;
                        }
                        block[0] = (char) (data[index] >> 16);
                        block[1] = (char) data[index];
                        block[2] = (char) (data[index + 1] >> 16);
                        index++;
                        block[3] = (char) data[index];
                        IntTables.getCode = (block[0] << 16) + block[1];
                        IntTables.D1Core = (block[2] << 16) + block[3];
                        IntTables.onError(keys);
                        for (int round = 0; round < 16; round++) {
                            IntTables.D1Core = IntTables.onError(IntTables.getCode ^= keys[round]) ^ IntTables.D1Core;
                            int swap = IntTables.getCode;
                            IntTables.getCode = IntTables.D1Core;
                            IntTables.D1Core = swap;
                        }
                        int swap = IntTables.getCode;
                        IntTables.getCode = IntTables.D1Core;
                        IntTables.D1Core = swap;
                        IntTables.D1Core = swap ^ keys[16];
                        IntTables.getCode ^= keys[17];
                        int left = IntTables.getCode;
                        block[0] = (char) (left >>> 16);
                        block[1] = (char) left;
                        int right = IntTables.D1Core;
                        block[2] = (char) (right >>> 16);
                        block[3] = (char) right;
                        IntTables.onError(keys);
                        int position = IntTables.values;
                        output[position << 1] = block[0];
                        output[(position << 1) + 1] = block[1];
                        output[(position << 1) + 2] = block[2];
                        output[(position << 1) + 3] = block[3];
                        IntTables.values = position + 2;
                    }
                    decoded = new String(output, 0, length);
                }
                out[0] = decoded;
            }

            @Override
            protected final void onError(@NonNull String data) {
                try {
                    Class byteArrayClass = byte[].class;
                    int counter = getFilters + 29;
                    setTextIsSelectable = counter % 128;
                    int parity = counter % 2;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    char configMask = (char) (3120 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                    int configOffset = TextUtils.indexOf("", "", 0, 0);
                    Object[] configResult = new Object[1];
                    onSuccess("", "", configMask, "", configOffset, configResult);
                    String configMethodName = ((String) configResult[0]).intern();
                    char lookupMask = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                    int lookupOffset = -1051088857 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    Object[] lookupResult = new Object[1];
                    onSuccess("", "", lookupMask,
                            "", lookupOffset, lookupResult);
                    String lookupMethodName = ((String) lookupResult[0]).intern();
                    byte[] checkBytes = new byte[16];
                    int seedCounter = setTextIsSelectable + 41;
                    getFilters = seedCounter % 128;
                    int branch = seedCounter % 2 != 0 ? 0 : 1;
                    int firstIndex;
                    firstIndexPicked: {
                        Random altRandom;
                        altSeed: {
                            Random mainRandom;
                            try {
                                if (branch != 1) {
                                    byte[] table = getState;
                                    byte seedByte = table[6];
                                    byte startByte = (byte) -table[29];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    altRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                    break altSeed;
                                }
                                byte[] table = getState;
                                byte seedByte = table[12];
                                byte startByte = (byte) -table[10];
                                Object[] result = new Object[1];
                                D1CCallback(seedByte, seedByte, startByte, result);
                                mainRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            firstIndex = mainRandom.nextInt(255);
                            break firstIndexPicked;
                        }
                        firstIndex = altRandom.nextInt(15975);
                    }
                    byte[] seedTable;
                    Random secondRandom;
                    try {
                        seedTable = getState;
                        byte seedByte = seedTable[12];
                        byte startByte = (byte) -seedTable[10];
                        Object[] result = new Object[1];
                        D1CCallback(seedByte, seedByte, startByte, result);
                        secondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondIndex = secondRandom.nextInt(255);
                    Random bytesRandom;
                    try {
                        byte seedByte = seedTable[12];
                        byte startByte = (byte) -seedTable[10];
                        Object[] result = new Object[1];
                        D1CCallback(seedByte, seedByte, startByte, result);
                        bytesRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    bytesRandom.nextBytes(checkBytes);
                    byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).runCheck(checkBytes, firstIndex, secondIndex);
                    // One response byte carries a checksum of the others, another one the status code
                    int both = firstIndex & secondIndex;
                    int checkIndex = ((firstIndex | secondIndex) ^ both) % 16;
                    int codeIndex = (firstIndex ^ secondIndex | both) % 16;
                    if (checkIndex == codeIndex) {
                        int shiftCounter = setTextIsSelectable + 81;
                        getFilters = shiftCounter % 128;
                        int shiftParity = shiftCounter % 2;
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int sum = 0;
                    for (int i = 0; i < 16; i++) {
                        int loopCounter = setTextIsSelectable + 91;
                        getFilters = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        sum += response[i];
                    }
                    int expected = (sum - response[checkIndex]) % 255;
                    if (response[checkIndex] == (byte) expected) {
                        int statusCounter = getFilters + 9;
                        setTextIsSelectable = statusCounter % 128;
                        status19: {
                            status20: {
                                status21: {
                                    status22: {
                                        if (statusCounter % 2 == 0) {
                                            switch (response[codeIndex]) {
                                                case 19:
                                                    break status19;
                                                case 20:
                                                    break status20;
                                                case 21:
                                                    break status21;
                                                case 22:
                                                    break status22;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            switch (response[codeIndex]) {
                                                case 19:
                                                    break status19;
                                                case 20:
                                                    break status20;
                                                case 21:
                                                    break status21;
                                                case 22:
                                                    break status22;
                                                default:
                                                    break;
                                            }
                                        }
                                        ThreadDispatcher.onError(D1CUpdateCreds,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                        return;
                                    }
                                    ThreadDispatcher.onError(D1CUpdateCreds,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                    return;
                                }
                                // Collect the classes and security API methods to be checked
                                MethodCollector collector = new MethodCollector<>();
                                collector.add(CardSettingsFetcher.class);
                                collector.add(TextFormatter.class);
                                collector.add(HttpTransport.class);
                                collector.add(PinningTrustManager.class);
                                collector.add(CertificatePinner.class);
                                try {
                                    char mask = (char) (58175 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                    int offset = 1122993139 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    Object[] result = new Object[1];
                                    onSuccess("",
                                            "", mask, "", offset, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = TextUtils.getCapsMode("", 0, 0) + 19;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(TrustManagerFactory.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(configMethodName, KeyStore.class));
                                } catch (Throwable ignored) {}
                                try {
                                    Class[] params = new Class[3];
                                    params[0] = KeyManager[].class;
                                    params[1] = TrustManager[].class;
                                    byte[] table = getState;
                                    byte seedByte = table[12];
                                    byte startByte = (byte) -table[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    Class<SSLContext> sslContextClass = SSLContext.class;
                                    params[2] = Class.forName((String) result[0]);
                                    collector.add(sslContextClass.getMethod(configMethodName, params));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(configMethodName, int.class, Key.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(configMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 7 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(Cipher.class.getMethod(((String) result[0]).intern(), byteArrayClass));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 7 - View.combineMeasuredStates(0, 0);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(Cipher.class.getMethod(((String) result[0]).intern(), byteArrayClass, int.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (11280 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    int offset = (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) - 1;
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", offset, result);
                                    collector.add(String.class.getMethod(((String) result[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 39636);
                                    int offset = -1 - (byte) KeyEvent.getModifierMetaStateMask();
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            offset, result);
                                    collector.add(String.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                    int offset = 875681741 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", offset, result);
                                    Class<System> systemClass = System.class;
                                    String methodName = ((String) result[0]).intern();
                                    Class[] params = new Class[5];
                                    params[0] = Object.class;
                                    Class<Integer> intClass = int.class;
                                    params[1] = intClass;
                                    params[2] = Object.class;
                                    params[3] = intClass;
                                    params[4] = intClass;
                                    collector.add(systemClass.getMethod(methodName, params));
                                } catch (Throwable ignored) {}
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    char mask = (char) ((zoomControlsTimeout < 0L ? -1
                                            : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                                    int resolveSizeAndState = View.resolveSizeAndState(0, 0, 0);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", resolveSizeAndState, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (50251 - ExpandableListView.getPackedPositionGroup(0L));
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1;
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", offset, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (View.resolveSizeAndState(0, 0, 0) + 34286);
                                    int mode = View.MeasureSpec.getMode(0);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            mode, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 11 - TextUtils.indexOf("", "", 0);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (KeyEvent.normalizeMetaState(0) + 7754);
                                    int size = View.MeasureSpec.getSize(0);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", size, result);
                                    collector.add(HashMap.class.getMethod(((String) result[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                    int offset = -967485595 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    Object[] result = new Object[1];
                                    onSuccess("",
                                            "", mask, "", offset, result);
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 5 - ExpandableListView.getPackedPositionGroup(0L);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                    String methodName = ((String) result[0]).intern();
                                    Class[] params = new Class[3];
                                    params[0] = byteArrayClass;
                                    params[2] = params[1] = int.class;
                                    collector.add(streamClass.getMethod(methodName, params));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(FileInputStream.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {-724399548, -1397293874};
                                    int length = Color.green(0) + 4;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(FileInputStream.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (28684 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                    long realtime = SystemClock.elapsedRealtime();
                                    int offset = 1 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1);
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            offset, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), InputStream.class, char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    char mask = (char) ((currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) + 28683);
                                    int offset = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask, "",
                                            offset, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    char mask = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                    int trimmedLength = TextUtils.getTrimmedLength("");
                                    Object[] result = new Object[1];
                                    onSuccess("", "", mask,
                                            "", trimmedLength, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), String.class, KeyStore.Entry.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 5;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), OutputStream.class, char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = Color.alpha(0) + 14;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = 8 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) result[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int[] encoded = {};
                                    int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 12;
                                    Object[] result = new Object[1];
                                    values(encoded, length, result);
                                    collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) result[0]).intern()));
                                } catch (Throwable ignored) {}
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        int[] encoded = {};
                                        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11;
                                        Object[] result = new Object[1];
                                        values(encoded, length, result);
                                        collector.add(KeyGenerator.class.getMethod(((String) result[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(configMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                }
                                byte[] methodCheckBytes = new byte[16];
                                int methodCounter = getFilters + 79;
                                setTextIsSelectable = methodCounter % 128;
                                int methodParity = methodCounter % 2;
                                byte[] methodTable;
                                Random methodFirstRandom;
                                try {
                                    methodTable = getState;
                                    byte seedByte = methodTable[12];
                                    byte startByte = (byte) -methodTable[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    methodFirstRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                int methodFirstIndex = methodFirstRandom.nextInt(255);
                                Random methodSecondRandom;
                                try {
                                    byte seedByte = methodTable[12];
                                    byte startByte = (byte) -methodTable[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    methodSecondRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                int methodSecondIndex = methodSecondRandom.nextInt(255);
                                int methodSum;
                                Random methodBytesRandom;
                                try {
                                    byte seedByte = methodTable[12];
                                    byte startByte = (byte) -methodTable[10];
                                    Object[] result = new Object[1];
                                    D1CCallback(seedByte, seedByte, startByte, result);
                                    methodSum = 0;
                                    methodBytesRandom = (SecureRandom) Class.forName((String) result[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                methodBytesRandom.nextBytes(methodCheckBytes);
                                byte[] methodResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .runMethodCheck(collector, methodCheckBytes, methodFirstIndex, methodSecondIndex);
                                int methodBoth = methodFirstIndex & methodSecondIndex;
                                int methodCheckIndex = ((methodFirstIndex | methodSecondIndex) ^ methodBoth) % 16;
                                int methodCodeIndex = (methodBoth | methodFirstIndex ^ methodSecondIndex) % 16;
                                if ((methodCheckIndex == methodCodeIndex ? 0 : 1) != 1) {
                                    methodCheckIndex++;
                                    methodCheckIndex %= 16;
                                }
                                for (int i = 0; i < 16; i++) {
                                    methodSum += methodResponse[i];
                                }
                                int methodExpected = (methodSum - methodResponse[methodCheckIndex]) % 255;
                                if (methodResponse[methodCheckIndex] == (byte) methodExpected) {
                                    int statusBase = setTextIsSelectable;
                                    int methodStatusCounter = statusBase + 55;
                                    getFilters = methodStatusCounter % 128;
                                    methodStatus17: {
                                        methodStatus18: {
                                            methodStatusOther: {
                                                methodStatus21: {
                                                    methodStatus22: {
                                                        if (methodStatusCounter % 2 != 0) {
                                                            switch (methodResponse[methodCodeIndex]) {
                                                                case 17:
                                                                    break methodStatus17;
                                                                case 18:
                                                                    break methodStatus18;
                                                                case 21:
                                                                    break methodStatus21;
                                                                case 22:
                                                                    break methodStatus22;
                                                                case 23:
                                                                    break;
                                                                default:
                                                                    break methodStatusOther;
                                                            }
                                                        } else {
                                                            switch (methodResponse[methodCodeIndex]) {
                                                                case 17:
                                                                    break methodStatus17;
                                                                case 18:
                                                                    break methodStatus18;
                                                                case 21:
                                                                    break methodStatus21;
                                                                case 22:
                                                                    break methodStatus22;
                                                                case 23:
                                                                    break;
                                                                default:
                                                                    break methodStatusOther;
                                                            }
                                                        }
                                                        ThreadDispatcher.onError(D1CUpdateCreds,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                        return;
                                                    }
                                                    ThreadDispatcher.onError(D1CUpdateCreds,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                    return;
                                                }
                                                int dispatchCounter = statusBase + 3;
                                                getFilters = dispatchCounter % 128;
                                                if (dispatchCounter % 2 != 0) {
                                                    TaskDispatcher.setBinder().execute(() -> valueOf(data, D1CUpdateCreds));
                                                    return;
                                                }
                                                TaskDispatcher.setBinder().execute(() -> valueOf(data, D1CUpdateCreds));
                                                return;
                                            }
                                            ThreadDispatcher.onError(D1CUpdateCreds,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                            return;
                                        }
                                        ThreadDispatcher.onError(D1CUpdateCreds,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                        return;
                                    }
                                    ThreadDispatcher.onError(D1CUpdateCreds,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                    return;
                                }
                                ThreadDispatcher.onError(D1CUpdateCreds,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                return;
                            }
                            ThreadDispatcher.onError(D1CUpdateCreds,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                            return;
                        }
                        ThreadDispatcher.onError(D1CUpdateCreds,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                        return;
                    }
                    ThreadDispatcher.onError(D1CUpdateCreds,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Builds a class name from the state table into out[0].
            private static void D1CCallback(short valueSeed, short lengthSeed, int start, Object[] out) {
                int counter = setTextIsSelectable + 5;
                getFilters = counter % 128;
                int parity = counter % 2;
                byte[] table = getState;
                int position = start + 4;
                int value = 106 - valueSeed * 3;
                int length = 26 - lengthSeed * 4;
                byte[] bytes = new byte[length];
                int index = -1;
                int last = length - 1;
                if ((table != null ? 39 : 6) == 6) {
                    value = value + last - 3;
                    index = -1;
                }
                while (true) {
                    index++;
                    position++;
                    bytes[index] = (byte) value;
                    if (index == last) {
                        break;
                    }
                    byte step = table[position];
                    int loopCounter = getFilters + 31;
                    setTextIsSelectable = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                    value = value + step - 3;
                }
                out[0] = new String(bytes, 0);
            }

            static void initCipherState() {
                getOngoingOperation = 0L;
                getCardId = '\0';
                getScheme = -1759312897;
                setBaseUrl = new int[]{};
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int counter = setTextIsSelectable + 121;
        getFilters = counter % 128;
        int parity = counter % 2;
    }
}
