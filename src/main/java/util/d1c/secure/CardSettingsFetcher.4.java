package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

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
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.auth.client.D1CClient;
import util.d1c.codec.PairCipherState;
import util.d1c.codec.XorCipherState;
import util.d1c.core.CoreService;
import util.y.j.ErrorInfo;
import util.executor.ThreadDispatcher;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.wallet.provision.CardErrorCode;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int branchCounter = 1;
    static int branchState;

    /**
     * Runs the device and method integrity checks before the request is made; results and errors go to the callback.
     */
    @WorkerThread
    public final void fetchSettings(@NonNull String secureBundle, @NonNull D1CCallback<CardErrorCode> callback) {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char key = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 60220);
        float complexToFloat = TypedValue.complexToFloat(0);
        int flag = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
        Object[] out = new Object[1];
        decryptString(key, "", "",
                "",
                flag, out);
        onError(((String) out[0]).intern(), new D1CClient.ForwardingCallback<CardErrorCode>(callback) {
            public static long xorKey;
            public static char[] xorTable;
            public static char gridSize;
            public static char[] pairTable;
            private static int innerBranchCounter = 1;
            public static final byte[] byteTable;
            public static final int byteTableSeed;
            private static int innerBranchState;

            static {
                initTables();
                byteTable = new byte[]{};
                byteTableSeed = 86;
                int next = innerBranchCounter + 93;
                innerBranchState = next % 128;
                int parity = next % 2;
            }

            // Decodes a string with the pair-substitution table.
            private static void decodePairs(byte shift, String encoded, int length, Object[] out) {
                char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (PairCipherState.lock) {
                    char[] table = pairTable;
                    char size = gridSize;
                    char[] decoded = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        decoded[pairedLength] = (char) (source[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairCipherState.index = 0;
                        while (true) {
                            int index = PairCipherState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairCipherState.first = source[index];
                            PairCipherState.second = source[PairCipherState.index + 1];
                            if (PairCipherState.first == PairCipherState.second) {
                                decoded[PairCipherState.index] = (char) (PairCipherState.first - shift);
                                decoded[PairCipherState.index + 1] = (char) (PairCipherState.second - shift);
                            } else {
                                PairCipherState.firstRow = PairCipherState.first / size;
                                PairCipherState.firstColumn = PairCipherState.first % size;
                                PairCipherState.secondRow = PairCipherState.second / size;
                                PairCipherState.secondColumn = PairCipherState.second % size;
                                if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                                    PairCipherState.firstRow = (PairCipherState.firstRow + size - 1) % size;
                                    PairCipherState.secondRow = (PairCipherState.secondRow + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    decoded[current] = table[firstCell];
                                    decoded[current + 1] = table[secondCell];
                                } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                                    PairCipherState.firstColumn = (PairCipherState.firstColumn + size - 1) % size;
                                    PairCipherState.secondColumn = (PairCipherState.secondColumn + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    decoded[current] = table[firstCell];
                                    decoded[current + 1] = table[secondCell];
                                } else {
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.secondColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.firstColumn;
                                    int current = PairCipherState.index;
                                    decoded[current] = table[firstCell];
                                    decoded[current + 1] = table[secondCell];
                                }
                            }
                            PairCipherState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        decoded[i] ^= 0x359a;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            // Decodes a string with the XOR table.
            private static void decodeXor(int length, int offset, char key, Object[] out) {
                String result;
                synchronized (XorCipherState.lock) {
                    char[] decoded = new char[length];
                    XorCipherState.index = 0;
                    while (true) {
                        int index = XorCipherState.index;
                        if (index >= length) {
                            break;
                        }
                        decoded[index] = (char) (int) (xorTable[offset + index] ^ index * xorKey ^ key);
                        index++;
                        XorCipherState.index = index;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            private void proceed(String url, String secureBundle, D1CCallback callback) {
                int next = innerBranchCounter + 47;
                innerBranchState = next % 128;
                if (next % 2 != 0) {}
                CardSettingsFetcher.access$3700(CardSettingsFetcher.this, url, secureBundle, callback);
            }

            @Override
            protected final void onError(@NonNull String url) {
                try {
                    Class byteArrayClass = byte[].class;
                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    byte firstShift = (byte) (28
                            - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1));
                    int firstLength = 3 - android.os.Process.getGidForName("");
                    Object[] firstHolder = new Object[1];
                    decodePairs(firstShift, "", firstLength, firstHolder);
                    String firstMethodName = ((String) firstHolder[0]).intern();
                    int secondLength = 11 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int secondOffset = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 19;
                    char secondKeyChar = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 30011);
                    Object[] secondHolder = new Object[1];
                    decodeXor(secondLength, secondOffset, secondKeyChar, secondHolder);
                    String secondMethodName = ((String) secondHolder[0]).intern();
                    byte[] deviceChallenge = new byte[16];
                    int next = innerBranchCounter + 9;
                    innerBranchState = next % 128;
                    int parity = next % 2;
                    Random firstRandom;
                    try {
                        if (parity != 0) {
                            byte tableByte = byteTable[2];
                            Object[] className = new Object[1];
                            decodeBytes(tableByte, tableByte, tableByte, className);
                            firstRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } else {
                            byte tableByte = byteTable[12];
                            Object[] className = new Object[1];
                            decodeBytes(tableByte, tableByte, tableByte, className);
                            firstRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        }
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int firstKey = firstRandom.nextInt(parity != 0 ? 252 : 255);
                    next = innerBranchCounter + 75;
                    innerBranchState = next % 128;
                    parity = next % 2;
                    byte[] table;
                    Random keyRandom;
                    try {
                        table = byteTable;
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByte, tableByte, className);
                        keyRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int secondKey = keyRandom.nextInt(255);
                    Random maskRandom;
                    try {
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeBytes(tableByte, tableByte, tableByte, className);
                        maskRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    maskRandom.nextBytes(deviceChallenge);
                    byte[] deviceResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                            .runDeviceCheck(deviceChallenge, firstKey, secondKey);
                    int common = firstKey & secondKey;
                    int checksumIndex = ((firstKey | secondKey) ^ common) % 16;
                    int statusIndex = (secondKey ^ firstKey | common) % 16;
                    if (checksumIndex == statusIndex) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int position = 0; position < 16; position++) {
                        sum += deviceResult[position];
                    }
                    int expected = (sum - deviceResult[checksumIndex]) % 255;
                    if (deviceResult[checksumIndex] != (byte) expected) {
                        ThreadDispatcher.onError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                        return;
                    }
                    next = innerBranchState + 33;
                    innerBranchCounter = next % 128;
                    parity = next % 2;
                    switch (deviceResult[statusIndex]) {
                        case 19:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.DEVICE_CHECK_FAILED)));
                            return;
                        case 20:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.DEVICE_CHECK_BLOCKED)));
                            return;
                        case 21:
                            {
                                // Classes and methods whose integrity the engine checks; lookups that fail are skipped.
                                MethodCollector collector = new MethodCollector<>();
                                collector.add(CardSettingsFetcher.class);
                                collector.add(CoreService.class);
                                collector.add(HttpTransport.class);
                                collector.add(PinningTrustManager.class);
                                collector.add(CertificatePinner.class);
                                try {
                                    double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int nameLength = (quartSecDegrees > 0.0 ? 1
                                            : quartSecDegrees == 0.0 ? 0 : -1) + 19;
                                    int nameOffset = Color.green(0);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    char nameKey = (char) ((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 12109);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class,
                                            Certificate.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 121);
                                    int nameLength = 18 - android.os.Process.getGidForName("");
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift,
                                            "",
                                            nameLength, name);
                                    collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(firstMethodName, KeyStore.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte tableByte = byteTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    Class[] parameterTypes = {KeyManager[].class, TrustManager[].class,
                                            Class.forName((String) className[0])};
                                    collector.add(SSLContext.class.getMethod(firstMethodName, parameterTypes));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(SSLContext.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(Cipher.class
                                            .getMethod(firstMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {}
                                try {
                                    float complexToFloatValue = TypedValue.complexToFloat(0);
                                    int nameLength = 7
                                            - (complexToFloatValue > 0.0F ? 1 : complexToFloatValue == 0.0F ? 0 : -1);
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int nameOffset = (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)
                                            + 29;
                                    char nameKey = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 6918);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                                } catch (Throwable ignored) {}
                                try {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int nameLength = 8 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    int nameOffset = 29 - ExpandableListView.getPackedPositionChild(0L);
                                    char nameKey = (char) (6918 - (ViewConfiguration.getTapTimeout() >> 16));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = 6 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    int nameOffset = ExpandableListView.getPackedPositionType(0L) + 37;
                                    char nameKey = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = Color.green(0) + 4;
                                    int nameOffset = 43 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    char nameKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(String.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int nameLength = 10 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    int nameOffset = 48 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1);
                                    char nameKey = (char) (-16777216 - Color.rgb(0, 0, 0));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    Class[] parameterTypes = {Object.class, int.class, Object.class, int.class, int.class};
                                    collector.add(System.class.getMethod(((String) name[0]).intern(), parameterTypes));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (15 - View.resolveSize(0, 0));
                                    int nameLength = 8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength,
                                            name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 35);
                                    int nameLength = 6 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (27 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    int nameLength = 4 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    float complexToFloatValue = TypedValue.complexToFloat(0);
                                    int nameLength = 11
                                            - (complexToFloatValue > 0.0F ? 1 : complexToFloatValue == 0.0F ? 0 : -1);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int nameOffset = 57 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    char nameKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = 6 - TextUtils.indexOf("", "", 0, 0);
                                    int nameOffset = 67 - KeyEvent.keyCodeFromString("");
                                    char nameKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 8659);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (MotionEvent.axisFromString("") + 72);
                                    int nameLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 11;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift,
                                            "", nameLength,
                                            name);
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int nameLength = (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1)
                                            + 4;
                                    int nameOffset = 73 - TextUtils.getTrimmedLength("");
                                    char nameKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    Class[] parameterTypes = {byteArrayClass, int.class, int.class};
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(), parameterTypes));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (82 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    int nameLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 5;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 34);
                                    int nameLength = 4 - TextUtils.getCapsMode("", 0, 0);
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength, name);
                                    collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    collector.add(KeyStore.class.getMethod(secondMethodName, String.class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = ExpandableListView.getPackedPositionChild(0L) + 5;
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int nameOffset = 79
                                            - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
                                    char nameKey = (char) (45976 - (ViewConfiguration.getTouchSlop() >> 8));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), InputStream.class,
                                            char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = TextUtils.getCapsMode("", 0, 0) + 4;
                                    int nameOffset = 78 - Gravity.getAbsoluteGravity(0, 0);
                                    char nameKey = (char) (45976 - (ViewConfiguration.getTouchSlop() >> 8));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(),
                                            KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    byte nameShift = (byte) (TextUtils.indexOf("", '0', 0, 0) + 27);
                                    int nameLength = (ViewConfiguration.getTapTimeout() >> 16) + 8;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "", nameLength,
                                            name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int nameLength = 6 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    int nameOffset = 83 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1);
                                    char nameKey = (char) (22189 - (byte) KeyEvent.getModifierMetaStateMask());
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), OutputStream.class,
                                            char[].class));
                                } catch (Throwable ignored) {}
                                try {
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    byte nameShift = (byte) ((threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1) + 61);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int nameLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 13;
                                    Object[] name = new Object[1];
                                    decodePairs(nameShift, "",
                                            nameLength, name);
                                    collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                try {
                                    int nameLength = AndroidCharacter.getMirror('0') - 40;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int nameOffset = (globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1) + 86;
                                    long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    char nameKey = (char) ((keyTimeout < 0L ? -1
                                            : keyTimeout == 0L ? 0 : 1) - 1);
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {}
                                try {
                                    float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int nameLength = 12 - (complexFraction > 0.0F ? 1
                                            : complexFraction == 0.0F ? 0 : -1);
                                    int nameOffset = Drawable.resolveOpacity(0, 0) + 95;
                                    char nameKey = (char) (6489 - ImageFormat.getBitsPerPixel(0));
                                    Object[] name = new Object[1];
                                    decodeXor(nameLength, nameOffset, nameKey, name);
                                    collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {}
                                if (Build.VERSION.SDK_INT >= 23) {
                                    next = innerBranchCounter + 105;
                                    innerBranchState = next % 128;
                                    parity = next % 2;
                                    try {
                                        int nameLength = 11 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                        int nameOffset = 107 - (android.os.Process.myPid() >> 22);
                                        char nameKey = (char) (36733
                                                - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                        Object[] name = new Object[1];
                                        decodeXor(nameLength, nameOffset, nameKey, name);
                                        collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(firstMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(secondMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                }
                                byte[] methodChallenge = new byte[16];
                                next = innerBranchState + 33;
                                innerBranchCounter = next % 128;
                                parity = next % 2;
                                byte[] methodTable;
                                Random thirdRandom;
                                try {
                                    methodTable = byteTable;
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    thirdRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                int thirdKey = thirdRandom.nextInt(255);
                                Random fourthRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    fourthRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                int fourthKey = fourthRandom.nextInt(255);
                                next = innerBranchCounter + 33;
                                innerBranchState = next % 128;
                                parity = next % 2;
                                Random methodMaskRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeBytes(tableByte, tableByte, tableByte, className);
                                    methodMaskRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                methodMaskRandom.nextBytes(methodChallenge);
                                byte[] methodResult = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .runMethodCheck(collector, methodChallenge, thirdKey, fourthKey);
                                int methodCommon = thirdKey & fourthKey;
                                int methodChecksumIndex = ((thirdKey | fourthKey) ^ methodCommon) % 16;
                                int methodStatusIndex = (methodCommon | thirdKey ^ fourthKey) % 16;
                                if (methodChecksumIndex == methodStatusIndex) {
                                    methodChecksumIndex++;
                                    methodChecksumIndex %= 16;
                                }
                                int methodSum = 0;
                                for (int methodPosition = 0; methodPosition < 16; methodPosition++) {
                                    next = innerBranchCounter + 67;
                                    innerBranchState = next % 128;
                                    parity = next % 2;
                                    methodSum += methodResult[methodPosition];
                                }
                                int methodExpected = (methodSum - methodResult[methodChecksumIndex]) % 255;
                                if (methodResult[methodChecksumIndex] == (byte) methodExpected) {
                                    next = innerBranchState + 89;
                                    innerBranchCounter = next % 128;
                                    parity = next % 2;
                                    switch (methodResult[methodStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_FAILED)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_BLOCKED)));
                                            return;
                                        case 21:
                                            ThreadDispatcher.getInstance().getExecutor()
                                                    .execute(() -> proceed(url, secureBundle, callback));
                                            return;
                                        case 22:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_CHECK_REJECTED)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_REJECTED)));
                                            return;
                                        default:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_UNEXPECTED)));
                                            return;
                                    }
                                }
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                                return;
                            }
                        case 22:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_CHECK_REJECTED)));
                            return;
                        default:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_UNEXPECTED)));
                            return;
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            static void initTables() {
                xorKey = -7661771153739287432L;
                xorTable = new char[]{};
                pairTable = new char[]{};
                gridSize = '\u0006';
            }

            // Decodes a string from the byte table.
            private static void decodeBytes(int seed, byte lengthSeed, int offsetSeed, Object[] out) {
                int next = innerBranchCounter + 39;
                int state = next % 128;
                innerBranchState = state;
                int position;
                byte[] table;
                byte[] decoded;
                int last;
                int index;
                int value;
                prepared: {
                    if (next % 2 != 0) {
                        value = 5 / seed * 110;
                        position = (3 << offsetSeed) + 59;
                        table = byteTable;
                        int size = 5 / lengthSeed + 71;
                        decoded = new byte[size];
                        last = size + 69;
                        if (table != null) {
                            index = 0;
                            break prepared;
                        }
                    } else {
                        value = 106 - seed * 3;
                        position = offsetSeed * 3 + 4;
                        table = byteTable;
                        int size = lengthSeed * 4 + 26;
                        decoded = new byte[size];
                        last = size - 1;
                        if (table != null) {
                            index = 0;
                            break prepared;
                        }
                    }
                    state += 37;
                    innerBranchCounter = state % 128;
                    int parity = state % 2;
                    index = 0;
                    value = last + value - 3;
                    position++;
                }
                while (true) {
                    decoded[index] = (byte) value;
                    int nextIndex = index + 1;
                    if (index == last) {
                        break;
                    }
                    byte step = table[position];
                    index = nextIndex;
                    value = value + step - 3;
                    position++;
                }
                out[0] = new String(decoded, 0);
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = branchState + 73;
        branchCounter = next % 128;
        int parity = next % 2;
    }
}
