package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.auth.client.D1CClient;
import util.d1c.codec.PairCodecState;
import util.d1c.codec.XorCodecState;
import util.y.j.ErrorInfo;
import util.executor.ThreadDispatcher;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.card.summary.TransactionParser;
import util.wallet.provision.concurrent.CallbackExecutor;
import util.wallet.provision.TransactionData;

/**
 * Client entry point that runs the crypto engine's integrity checks before
 * loading the requested data.
 */
@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int branchCounter = 1;
    static int branchState;

    public final void getCardSettings(@NonNull String walletId, @NonNull D1CCallback<TransactionData> callback) {
        char key = (char) (2543 - Color.blue(0));
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int seed = -565646837 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        decodeString(key, "", "",
                "", seed, decoded);
        onError(((String) decoded[0]).intern(), new ForwardingCallback<TransactionData>(callback) {
            public static long xorKey;
            public static char[] pairTable;
            public static char[] xorTable;
            public static char pairTableSize;
            private static int branchCounter = 1;
            public static final byte[] encodedTable;
            public static final int encodedTableTag;
            private static int branchState;

            static {
                initTables();
                encodedTable = new byte[]{};
                encodedTableTag = 72;
                int counter = branchCounter + 1;
                branchState = counter % 128;
                int parity = counter % 2;
            }

            // Decodes a string by XOR-ing a slice of xorTable with a running key.
            private static void decodeXor(char key, int length, int offset, Object[] out) {
                String decoded;
                synchronized (XorCodecState.lock) {
                    char[] output = new char[length];
                    XorCodecState.index = 0;
                    while (true) {
                        int index = XorCodecState.index;
                        if (index >= length) {
                            break;
                        }
                        output[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey
                                ^ key);
                        index++;
                        XorCodecState.index = index;
                    }
                    decoded = new String(output);
                }
                out[0] = decoded;
            }

            // Decodes a string pair by pair through the square table pairTable.
            private static void decodePairs(int length, byte shift, String source, Object[] out) {
                char[] input = (char[]) (source != null ? source.toCharArray() : source);
                String decoded;
                synchronized (PairCodecState.lock) {
                    char[] table = pairTable;
                    char size = pairTableSize;
                    char[] output = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        output[pairedLength] = (char) (input[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairCodecState.index = 0;
                        while (true) {
                            int index = PairCodecState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairCodecState.first = input[index];
                            PairCodecState.second = input[PairCodecState.index + 1];
                            if (PairCodecState.first == PairCodecState.second) {
                                output[PairCodecState.index] = (char) (PairCodecState.first - shift);
                                output[PairCodecState.index + 1] = (char) (PairCodecState.second - shift);
                            } else {
                                PairCodecState.firstRow = PairCodecState.first / size;
                                PairCodecState.firstColumn = PairCodecState.first % size;
                                PairCodecState.secondRow = PairCodecState.second / size;
                                PairCodecState.secondColumn = PairCodecState.second % size;
                                if (PairCodecState.firstColumn == PairCodecState.secondColumn) {
                                    PairCodecState.firstRow = (PairCodecState.firstRow + size - 1) % size;
                                    PairCodecState.secondRow = (PairCodecState.secondRow + size - 1) % size;
                                    int firstCell = PairCodecState.firstRow * size + PairCodecState.firstColumn;
                                    int secondCell = PairCodecState.secondRow * size + PairCodecState.secondColumn;
                                    int position = PairCodecState.index;
                                    output[position] = table[firstCell];
                                    output[position + 1] = table[secondCell];
                                } else if (PairCodecState.firstRow == PairCodecState.secondRow) {
                                    PairCodecState.firstColumn = (PairCodecState.firstColumn + size - 1) % size;
                                    PairCodecState.secondColumn = (PairCodecState.secondColumn + size - 1) % size;
                                    int firstCell = PairCodecState.firstRow * size + PairCodecState.firstColumn;
                                    int secondCell = PairCodecState.secondRow * size + PairCodecState.secondColumn;
                                    int position = PairCodecState.index;
                                    output[position] = table[firstCell];
                                    output[position + 1] = table[secondCell];
                                } else {
                                    int firstCell = PairCodecState.firstRow * size + PairCodecState.secondColumn;
                                    int secondCell = PairCodecState.secondRow * size + PairCodecState.firstColumn;
                                    int position = PairCodecState.index;
                                    output[position] = table[firstCell];
                                    output[position + 1] = table[secondCell];
                                }
                            }
                            PairCodecState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        output[i] ^= 0x359a;
                    }
                    decoded = new String(output);
                }
                out[0] = decoded;
            }

            private void fetch(String sessionToken, String id, D1CCallback resultCallback) {
                int counter = branchCounter + 5;
                branchState = counter % 128;
                int parity = counter % 2;
                CardSettingsFetcher.this.getCardSettingsImpl(sessionToken, id, resultCallback);
                int afterCounter = branchState + 89;
                branchCounter = afterCounter % 128;
                int afterParity = afterCounter % 2;
            }

            @Override
            protected final void onError(@NonNull String sessionToken) {
                try {
                    Class byteArrayClass = byte[].class;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    char configKey = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    int configLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 4;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int configOffset = 31 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    Object[] configName = new Object[1];
                    decodeXor(configKey, configLength, configOffset, configName);
                    int sumIndex = 0;
                    String configMethodName = ((String) configName[0]).intern();
                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    char factoryKey = (char) (58302
                            - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1));
                    int factoryLength = TextUtils.indexOf("", '0', 0) + 12;
                    int factoryOffset = TextUtils.indexOf("", "", 0, 0) + 19;
                    Object[] factoryName = new Object[1];
                    decodeXor(factoryKey, factoryLength, factoryOffset, factoryName);
                    String factoryMethodName = ((String) factoryName[0]).intern();
                    byte[] seed = new byte[16];
                    int counter = branchCounter + 53;
                    branchState = counter % 128;
                    int parity = counter % 2;
                    byte[] table;
                    Random random;
                    try {
                        table = encodedTable;
                        byte tableByte = (byte) table[12];
                        byte tableByteCopy = (byte) tableByte;
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstValue = random.nextInt(255);
                    Random secondRandom;
                    try {
                        byte tableByte = (byte) table[12];
                        byte tableByteCopy = (byte) tableByte;
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondValue = secondRandom.nextInt(255);
                    Random thirdRandom;
                    try {
                        byte tableByte = (byte) table[12];
                        byte tableByteCopy = (byte) tableByte;
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                        thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    thirdRandom.nextBytes(seed);
                    byte[] verdict = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(seed, firstValue, secondValue);
                    // The engine's answer carries a checksum byte and a result byte at positions derived from the two values.
                    int common = firstValue & secondValue;
                    int checkIndex = ((firstValue | secondValue) ^ common) % 16;
                    int resultIndex = (firstValue ^ secondValue | common) % 16;
                    if (checkIndex == resultIndex) {
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int position = 0;
                    int sum = 0;
                    while (true) {
                        if ((position < 16 ? 76 : 8) != 76) {
                            int expected = (sum - verdict[checkIndex]) % 255;
                            if ((verdict[checkIndex] == (byte) expected ? 1 : 0) != 1) {
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_RESOLUTION_STACK)));
                                return;
                            }
                            switch (verdict[resultIndex]) {
                                case 19:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.BACKGROUND_DRAWABLE)));
                                    return;
                                case 20:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SURFACE_TEXTURE)));
                                    return;
                                case 21:
                                    {
                                        int caseCounter = branchState + 1;
                                        branchCounter = caseCounter % 128;
                                        int caseParity = caseCounter % 2;
                                        // Classes and methods handed to the engine for its second check.
                                        MethodCollector collector = new MethodCollector<>();
                                        collector.add(CardSettingsFetcher.class);
                                        collector.add(TransactionParser.class);
                                        collector.add(JSONObject.class);
                                        collector.add(JSONArray.class);
                                        collector.add(JSONException.class);
                                        collector.add(HttpTransport.class);
                                        collector.add(PinningTrustManager.class);
                                        collector.add(CertificatePinner.class);
                                        try {
                                            int length = 19 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                            byte key = (byte) (TextUtils.getOffsetAfter("", 0) + 98);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key,
                                                    "",
                                                    name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), String.class,
                                                    Certificate.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                            int length = Gravity.getAbsoluteGravity(0, 0) + 19;
                                            int offset = -1 - TextUtils.indexOf("", '0', 0, 0);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(configMethodName, KeyStore.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = KeyManager[].class;
                                            parameterTypes[1] = TrustManager[].class;
                                            byte tableByte = (byte) encodedTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] name = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, name);
                                            Class<SSLContext> sslContextClass = SSLContext.class;
                                            parameterTypes[2] = Class.forName((String) name[0]);
                                            collector.add(sslContextClass.getMethod(configMethodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(configMethodName, int.class, Key.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(Cipher.class
                                                    .getMethod(configMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 7 - (ViewConfiguration.getTapTimeout() >> 16);
                                            byte key = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 96);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 7 - Color.alpha(0);
                                            byte key = (byte) (TextUtils.getTrimmedLength("") + 96);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 6 - (ViewConfiguration.getTouchSlop() >> 8);
                                            byte key = (byte) (87 - (ViewConfiguration.getEdgeSlop() >> 16));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) TextUtils.getCapsMode("", 0, 0);
                                            int length = Gravity.getAbsoluteGravity(0, 0) + 4;
                                            int offset = TextUtils.indexOf("", "") + 34;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(String.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                                    + 65400);
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 9;
                                            int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 38;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            Class<System> systemClass = System.class;
                                            String methodName = ((String) name[0]).intern();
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
                                            int length = ExpandableListView.getPackedPositionGroup(0L) + 8;
                                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            byte key = (byte) ((packedPositionForGroup < 0L ? -1
                                                    : packedPositionForGroup == 0L ? 0 : 1) + 6);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (android.os.Process.myPid() >> 22) + 6;
                                            byte key = (byte) (86 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int length = 4 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                            byte key = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 51);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) View.MeasureSpec.getMode(0);
                                            int length = KeyEvent.keyCodeFromString("") + 11;
                                            int offset = 46 - TextUtils.lastIndexOf("", '0');
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (ImageFormat.getBitsPerPixel(0) + 13418);
                                            int length = 5 - TextUtils.indexOf("", '0', 0, 0);
                                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                            int offset = 58 - (complexToFraction > 0.0F ? 1
                                                    : complexToFraction == 0.0F ? 0 : -1);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            int length = (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 10;
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            byte key = (byte) (80 - (zoomControlsTimeout < 0L ? -1
                                                    : zoomControlsTimeout == 0L ? 0 : 1));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key,
                                                    "",
                                                    name);
                                            collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 5 - Color.argb(0, 0, 0, 0);
                                            byte key = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 74);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                            String methodName = ((String) name[0]).intern();
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = byteArrayClass;
                                            parameterTypes[2] = parameterTypes[1] = int.class;
                                            collector.add(streamClass.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (TextUtils.indexOf("", '0') + 1);
                                            int length = 5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                            int offset = (android.os.Process.myTid() >> 22) + 64;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 4 - TextUtils.indexOf("", "", 0);
                                            byte key = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 125);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyStore.class.getMethod(factoryMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 299);
                                            int length = TextUtils.indexOf("", '0', 0) + 5;
                                            int offset = TextUtils.lastIndexOf("", '0') + 70;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), InputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (299 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                            int length = 4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            int offset = 69 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(),
                                                    KeyStore.LoadStoreParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 8 - ExpandableListView.getPackedPositionType(0L);
                                            byte key = (byte) (126 - (ViewConfiguration.getTapTimeout() >> 16));
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), String.class,
                                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5;
                                            byte key = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 66);
                                            Object[] name = new Object[1];
                                            decodePairs(length, key, "", name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), OutputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long cpuTime = android.os.Process.getElapsedCpuTime();
                                            char key = (char) (1
                                                    - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
                                            float minVolume = AudioTrack.getMinVolume();
                                            int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 14;
                                            int offset = 73 - (ViewConfiguration.getEdgeSlop() >> 16);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) (44079 - Gravity.getAbsoluteGravity(0, 0));
                                            int length = 8 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                            int offset = 87 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) name[0]).intern(), String.class,
                                                    KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            char key = (char) TextUtils.getTrimmedLength("");
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int length = 12 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                            int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 95;
                                            Object[] name = new Object[1];
                                            decodeXor(key, length, offset, name);
                                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        keyGeneratorChecks: {
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                try {
                                                    char key = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                                                    int length = 11 - TextUtils.indexOf("", "", 0);
                                                    int offset = 107 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                                    Object[] name = new Object[1];
                                                    decodeXor(key, length, offset, name);
                                                    collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                                } catch (Throwable ignored) {}
                                                try {
                                                    collector.add(KeyGenerator.class.getMethod(configMethodName, AlgorithmParameterSpec.class));
                                                } catch (Throwable ignored) {}
                                                try {
                                                    collector.add(KeyGenerator.class.getMethod(factoryMethodName, String.class));
                                                } catch (Throwable ignored) {
                                                    break keyGeneratorChecks;
                                                }
                                                int sdkCounter = branchCounter + 81;
                                                branchState = sdkCounter % 128;
                                                int sdkParity = sdkCounter % 2;
                                            }
                                        }
                                        byte[] collectorSeed = new byte[16];
                                        byte[] collectorTable;
                                        Random collectorRandom;
                                        try {
                                            collectorTable = encodedTable;
                                            byte tableByte = (byte) collectorTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] className = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                                            collectorRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        int collectorFirstValue = collectorRandom.nextInt(255);
                                        Random collectorSecondRandom;
                                        try {
                                            byte tableByte = (byte) collectorTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] className = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                                            collectorSecondRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        int collectorSecondValue = collectorSecondRandom.nextInt(255);
                                        Random collectorThirdRandom;
                                        try {
                                            byte tableByte = (byte) collectorTable[12];
                                            byte tableByteCopy = (byte) tableByte;
                                            Object[] className = new Object[1];
                                            decodeBytes(tableByte, tableByteCopy, (byte) tableByteCopy, className);
                                            collectorThirdRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        collectorThirdRandom.nextBytes(collectorSeed);
                                        byte[] collectorVerdict = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .transformWith(collector, collectorSeed, collectorFirstValue, collectorSecondValue);
                                        int collectorCommon = collectorFirstValue & collectorSecondValue;
                                        int collectorCheckIndex = ((collectorFirstValue | collectorSecondValue) ^ collectorCommon) % 16;
                                        int collectorResultIndex = (collectorCommon | collectorFirstValue ^ collectorSecondValue) % 16;
                                        if (collectorCheckIndex == collectorResultIndex) {
                                            collectorCheckIndex++;
                                            collectorCheckIndex %= 16;
                                        }
                                        int collectorSum = 0;
                                        for (; sumIndex < 16; sumIndex++) {
                                            collectorSum += collectorVerdict[sumIndex];
                                        }
                                        int collectorExpected = (collectorSum - collectorVerdict[collectorCheckIndex]) % 255;
                                        if ((collectorVerdict[collectorCheckIndex] == (byte) collectorExpected ? 65 : 49) != 65) {
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_RESOLUTION_STACK)));
                                            return;
                                        }
                                        switch (collectorVerdict[collectorResultIndex]) {
                                            case 17:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURE)));
                                                return;
                                            case 18:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHILD_SURFACE_PACKAGE)));
                                                return;
                                            case 21:
                                                {
                                                    CallbackExecutor.getExecutor()
                                                            .execute(() -> fetch(sessionToken, walletId, callback));
                                                    return;
                                                }
                                            case 22:
                                                {
                                                    ThreadDispatcher.onError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.LAYER_PAINT)));
                                                    int failCounter = branchCounter + 33;
                                                    branchState = failCounter % 128;
                                                    if ((failCounter % 2 != 0 ? 14 : 49) == 49) {
                                                        return;
                                                    }
                                                    try {
                                                        throw null;
                                                    } catch (Throwable error) {
                                                        throw error;
                                                    }
                                                }
                                            case 23:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.TRANSFORM)));
                                                return;
                                            default:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_SOURCE_RESOURCE_MAP)));
                                                return;
                                        }
                                    }
                                case 22:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.LAYER_PAINT)));
                                    return;
                                default:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ATTRIBUTE_SOURCE_RESOURCE_MAP)));
                                    return;
                            }
                        }
                        int loopCounter = branchState + 37;
                        branchCounter = loopCounter % 128;
                        if ((loopCounter % 2 == 0 ? 0 : 1) != 0) {
                            sum += verdict[position];
                            position++;
                        } else {
                            sum >>>= verdict[position];
                            position += 115;
                        }
                        sumIndex = 0;
                    }
                } catch (Throwable error) {
                    throw sneakyThrow(error);
                }
            }

            static void initTables() {
                pairTable = new char[]{};
                pairTableSize = '\u0005';
                xorKey = -7963658358716162143L;
                xorTable = new char[]{};
            }

            // Decodes a byte string whose bytes are built from running deltas read out of encodedTable.
            private static void decodeBytes(short offsetSeed, int lengthSeed, short valueSeed, Object[] out) {
                int counter = branchCounter + 67;
                branchState = counter % 128;
                int value;
                byte[] result;
                int index;
                byte[] table;
                int tablePosition;
                int lastIndex;
                prepare: {
                    if ((counter % 2 == 0 ? 73 : 66) != 73) {
                        table = encodedTable;
                        value = 3 - valueSeed + 50;
                        tablePosition = (5 >> offsetSeed) + 64;
                        int length = 50 >> 4 - lengthSeed;
                        result = new byte[length];
                        lastIndex = length + 121;
                        if ((table != null ? 1 : 0) != 0) {
                            index = 0;
                            break prepare;
                        }
                    } else {
                        table = encodedTable;
                        value = valueSeed * 2 + 106;
                        tablePosition = offsetSeed * 2 + 4;
                        int length = 26 - lengthSeed * 4;
                        result = new byte[length];
                        lastIndex = length - 1;
                        if (table != null) {
                            index = 0;
                            break prepare;
                        }
                    }
                    index = 0;
                    int next = lastIndex + tablePosition;
                    tablePosition++;
                    value = next - 3;
                }
                while (true) {
                    result[index] = (byte) value;
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                    byte delta = table[tablePosition];
                    int stepCounter = branchCounter + 59;
                    branchState = stepCounter % 128;
                    int stepParity = stepCounter % 2;
                    tablePosition++;
                    value = value + delta - 3;
                }
                out[0] = new String(result, 0);
            }

            // Rethrows a checked throwable without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int counter = branchState + 97;
        branchCounter = counter % 128;
        int parity = counter % 2;
    }
}
