package util.d1c.secure;

import android.annotation.SuppressLint;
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
import com.galtador.gemalto.d1.core.D1CUiCallbacks;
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
import util.tls.codec.CharConstants;
import util.tls.codec.TextLock;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.d1c.module.ModuleManager;
import util.d1c.net.NetworkService;
import util.d1c.verify.IntegrityReporter;
import util.d1c.verify.IntegrityVerifier;
import util.wallet.d1.client.Config2;
import util.wallet.d1.client.D1Client;
import util.async.TaskDispatcher;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int counter = 1;
    static int phase;
    @NonNull
    private final D1Client client;

    public final void runSecuredRequest(@NonNull String identifier, @NonNull D1CCallback<Void> resultCallback) {
        char nameKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
        int nameOffset = View.MeasureSpec.getSize(0) - 719209775;
        Object[] nameOut;
        Object[] nameResult = nameOut = new Object[1];
        decodeString(nameKey, "", "",
                "",
                nameOffset, nameOut);
        sendRequest(((String) nameResult[0]).intern(), new ForwardingCallback<Void>(resultCallback) {
            public static byte[] limits;
            public static int userDetails;
            public static char key1;
            public static char key2;
            public static char key3;
            private static int mode;
            public static int holderOffset;
            public static int phoneOffset;
            public static short[] shorts;
            public static char key4;
            public static final byte[] period;
            public static final int detailCount;
            private static int cursor;

            static {
                cursor = 1;
                initTables();
                period = new byte[]{};
                detailCount = 29;
                int next = mode + 69;
                cursor = next % 128;
                if ((next % 2 == 0 ? 8 : 54) != 54) {
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }

            // Decodes a string from the delta-encoded tables, walking them backwards from the start index.
            private static void decodeDelta(int base, int lengthOffset, short shift, byte mask, int start, Object[] out) {
                String result;
                synchronized (CharConstants.lock) {
                    StringBuilder builder = new StringBuilder();
                    int offset = userDetails;
                    int length = lengthOffset + offset;
                    int fromTable;
                    if (length == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = limits;
                        if (bytes != null) {
                            length = (byte) (bytes[phoneOffset + start] + offset);
                        } else {
                            length = (short) (shorts[phoneOffset + start] + offset);
                        }
                    }
                    if (length > 0) {
                        CharConstants.index = start + length - 2 + phoneOffset + (fromTable != 0 ? 1 : 0);
                        builder.append(CharConstants.current = (char) (base + holderOffset));
                        CharConstants.previous = CharConstants.current;
                        CharConstants.count = 1;
                        while (CharConstants.count < length) {
                            byte[] bytes = limits;
                            if (bytes != null) {
                                byte value = bytes[CharConstants.index--];
                                CharConstants.current = (char) (CharConstants.previous + ((byte) (value + shift) ^ mask));
                            } else {
                                short value = shorts[CharConstants.index--];
                                CharConstants.current = (char) (CharConstants.previous + ((short) (value + shift) ^ mask));
                            }
                            builder.append(CharConstants.current);
                            CharConstants.previous = CharConstants.current;
                            CharConstants.count++;
                        }
                    }
                    result = builder.toString();
                }
                out[0] = result;
            }

            // Decodes a TEA-encrypted string, two chars per block.
            private static void decodeTea(String input, int length, Object[] out) {
                char[] chars = (char[]) (input != null ? input.toCharArray() : input);
                String result;
                synchronized (TextLock.lock) {
                    char[] output = new char[chars.length];
                    TextLock.position = 0;
                    char[] pair = new char[2];
                    while (true) {
                        int index = TextLock.position;
                        if (index >= chars.length) {
                            break;
                        }
                        pair[0] = chars[index];
                        index++;
                        pair[1] = chars[index];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++) {
                            pair[1] -= pair[0] + sum ^ (pair[0] << 4) + key3 ^ (pair[0] >>> 5) + key4;
                            pair[0] -= pair[1] + sum ^ (pair[1] << 4) + key2 ^ (pair[1] >>> 5) + key1;
                            sum -= 40503;
                        }
                        int position = TextLock.position;
                        output[position] = pair[0];
                        output[position + 1] = pair[1];
                        TextLock.position = position + 2;
                    }
                    result = new String(output, 0, length);
                }
                out[0] = result;
            }

            private void dispatchRequest(String response, String requestIdentifier, D1CCallback callback) {
                int next = cursor + 1;
                mode = next % 128;
                if (next % 2 != 0) {}
                CardSettingsFetcher.this.performRequest(response, requestIdentifier, callback);
                int after = cursor + 105;
                mode = after % 128;
                int parity = after % 2;
            }

            @Override
            protected final void onError(@NonNull String response) {
                try {
                    Class byteArrayType = byte[].class;
                    int next = cursor + 53;
                    mode = next % 128;
                    int parity = next % 2;
                    int firstBase = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 61842369;
                    int sumIndex = 0;
                    int firstLength = -29 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    short firstShift = (short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                    byte firstMask = (byte) (-15 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                    float maxVolumeAgain = AudioTrack.getMaxVolume();
                    int firstStart = (maxVolumeAgain > 0.0F ? 1 : maxVolumeAgain == 0.0F ? 0 : -1) - 635140175;
                    int nonZero = 1;
                    Object[] firstOut;
                    decodeDelta(firstBase, firstLength, firstShift, firstMask, firstStart, firstOut = new Object[1]);
                    String firstMethodName = ((String) firstOut[0]).intern();
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    int secondBase = -61842371 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int secondLength = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) - 29;
                    short secondShift = (short) (KeyEvent.getMaxKeyCode() >> 16);
                    byte secondMask = (byte) (-16777102 - Color.rgb(0, 0, 0));
                    int secondStart = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 635140185;
                    Object[] secondOut = new Object[1];
                    decodeDelta(secondBase, secondLength, secondShift, secondMask, secondStart, secondOut);
                    String secondMethodName = ((String) secondOut[0]).intern();
                    byte[] seed = new byte[16];
                    int seedNext = mode + 45;
                    cursor = seedNext % 128;
                    int seedParity = seedNext % 2;
                    byte[] table;
                    Random firstRandom;
                    try {
                        table = period;
                        byte code = (byte) table[12];
                        byte codeCopy = (byte) code;
                        Object[] classOut = new Object[1];
                        decodeBytes(code, codeCopy, (byte) codeCopy, classOut);
                        firstRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int first = firstRandom.nextInt(255);
                    Random secondRandom;
                    try {
                        byte code = (byte) table[12];
                        byte codeCopy = (byte) code;
                        Object[] classOut = new Object[1];
                        decodeBytes(code, codeCopy, (byte) codeCopy, classOut);
                        secondRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int second = secondRandom.nextInt(255);
                    Random seedRandom;
                    try {
                        byte code = (byte) table[12];
                        byte codeCopy = (byte) code;
                        Object[] classOut = new Object[1];
                        decodeBytes(code, codeCopy, (byte) codeCopy, classOut);
                        seedRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    seedRandom.nextBytes(seed);
                    byte[] status = EngineFactory.getEngine(D1Core.getApplicationContext()).check(seed, first, second);
                    // Both indexes into the result block are derived from the two random values.
                    int both = first & second;
                    int checksumIndex = ((first | second) ^ both) % 16;
                    int resultIndex = (first ^ second | both) % 16;
                    if (checksumIndex == resultIndex) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int position = 0;
                    int sum = 0;
                    while (true) {
                        if ((position < 16 ? 69 : 1) != 69) {
                            int expected = (sum - status[checksumIndex]) % 255;
                            if (status[checksumIndex] == (byte) expected) {
                                int statusNext = cursor + 33;
                                mode = statusNext % 128;
                                status19: {
                                    status20: {
                                        status21: {
                                            status22: {
                                                if (statusNext % 2 != 0) {
                                                    switch (status[resultIndex]) {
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
                                                    switch (status[resultIndex]) {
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
                                                ThreadDispatcher.onError(resultCallback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                                return;
                                            }
                                            ThreadDispatcher.onError(resultCallback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_22)));
                                            return;
                                        }
                                        // Collects the methods whose integrity the engine verifies next.
                                        MethodCollector collector = new MethodCollector<>();
                                        collector.add(CardSettingsFetcher.class);
                                        collector.add(ModuleManager.class);
                                        collector.add(NetworkService.class);
                                        collector.add(IntegrityVerifier.class);
                                        collector.add(IntegrityReporter.class);
                                        try {
                                            int base = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 61842359;
                                            int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 29;
                                            short shift = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            byte mask = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) - 87);
                                            int start = (ViewConfiguration.getEdgeSlop() >> 16) - 635140204;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    Certificate.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            int length = 19 - (packedGroup < 0L ? -1
                                                    : packedGroup == 0L ? 0 : 1);
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(secondMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(firstMethodName, KeyStore.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = KeyManager[].class;
                                            parameterTypes[1] = TrustManager[].class;
                                            byte code = (byte) period[12];
                                            byte codeCopy = (byte) code;
                                            Object[] out = new Object[1];
                                            decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                            Class<SSLContext> contextType = SSLContext.class;
                                            parameterTypes[2] = Class.forName((String) out[0]);
                                            collector.add(contextType.getMethod(firstMethodName, parameterTypes));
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
                                            int base = -61842375 - TextUtils.indexOf("", '0', 0);
                                            int length = -29 - TextUtils.indexOf("", "", 0, 0);
                                            short shift = (short) View.combineMeasuredStates(0, 0);
                                            byte mask = (byte) (TextUtils.indexOf("", "") + 124);
                                            int start = (KeyEvent.getMaxKeyCode() >> 16) - 635140170;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float complexValue = TypedValue.complexToFloat(0);
                                            int base = -61842374
                                                    - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                                            int length = -29 - TextUtils.getTrimmedLength("");
                                            short shift = (short) View.resolveSizeAndState(0, 0, 0);
                                            long elapsed = SystemClock.elapsedRealtime();
                                            byte mask = (byte) (125
                                                    - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
                                            int start = Color.rgb(0, 0, 0) - 618362954;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = (ViewConfiguration.getTouchSlop() >> 8) - 61842373;
                                            int length = -29 - Gravity.getAbsoluteGravity(0, 0);
                                            short shift = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                            byte mask = (byte) (-25 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                            int start = (KeyEvent.getMaxKeyCode() >> 16) - 635140163;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                                            int length = 5 - (elapsedNanos < 0L ? -1
                                                    : elapsedNanos == 0L ? 0 : 1);
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            double quarterDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            int length = (quarterDegrees > 0.0 ? 1
                                                    : quarterDegrees == 0.0 ? 0 : -1) + 9;
                                            Object[] out = new Object[1];
                                            decodeTea("", length,
                                                    out);
                                            Class<System> systemType = System.class;
                                            String methodName = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[5];
                                            parameterTypes[0] = Object.class;
                                            Class<Integer> intType = int.class;
                                            parameterTypes[1] = intType;
                                            parameterTypes[2] = Object.class;
                                            parameterTypes[3] = intType;
                                            parameterTypes[4] = intType;
                                            collector.add(systemType.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = (byte) KeyEvent.getModifierMetaStateMask() - 61842372;
                                            int length = (byte) KeyEvent.getModifierMetaStateMask() - 28;
                                            short shift = (short) Color.alpha(0);
                                            byte mask = (byte) (127
                                                    - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                            int start = (ViewConfiguration.getFadingEdgeLength() >> 16) - 635140157;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = TextUtils.indexOf("", '0', 0) + 7;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = TextUtils.getOffsetAfter("", 0) - 61842359;
                                            int length = TextUtils.getCapsMode("", 0, 0) - 29;
                                            short shift = (short) Color.green(0);
                                            long elapsed = SystemClock.elapsedRealtime();
                                            byte mask = (byte) (-72
                                                    - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
                                            int start = -635140149 - KeyEvent.normalizeMetaState(0);
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 11 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            float volume = AudioTrack.getMaxVolume();
                                            int base = -61842359 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
                                            float complexValue = TypedValue.complexToFloat(0);
                                            int length = -29
                                                    - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                                            short shift = (short) (android.os.Process.myPid() >> 22);
                                            byte mask = (byte) (TextUtils.getTrimmedLength("") - 125);
                                            int start = -635140146 - TextUtils.lastIndexOf("", '0');
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 11 - TextUtils.indexOf("", "", 0);
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = -61842355 - TextUtils.getOffsetBefore("", 0);
                                            long elapsed = SystemClock.elapsedRealtime();
                                            int length = -28 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
                                            short shift = (short) ExpandableListView.getPackedPositionGroup(0L);
                                            byte mask = (byte) (45 - (ViewConfiguration.getTouchSlop() >> 8));
                                            int start = TextUtils.getTrimmedLength("") - 635140139;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                            String methodName = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = byteArrayType;
                                            parameterTypes[2] = parameterTypes[1] = int.class;
                                            collector.add(streamType.getMethod(methodName, parameterTypes));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 4 - TextUtils.lastIndexOf("", '0', 0);
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int base = Drawable.resolveOpacity(0, 0) - 61842360;
                                            long uptime = SystemClock.uptimeMillis();
                                            int length = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 30;
                                            short shift = (short) TextUtils.getCapsMode("", 0, 0);
                                            byte mask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 87);
                                            int start = TextUtils.indexOf("", '0', 0, 0) - 635140133;
                                            Object[] out = new Object[1];
                                            decodeDelta(base, length, shift, mask, start, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyStore.class.getMethod(secondMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 4 - View.MeasureSpec.getMode(0);
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), InputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = TextUtils.lastIndexOf("", '0') + 5;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(),
                                                    KeyStore.LoadStoreParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 8;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = 5 - KeyEvent.keyCodeFromString("");
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), OutputStream.class,
                                                    char[].class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = View.MeasureSpec.getMode(0) + 14;
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8;
                                            Object[] out = new Object[1];
                                            decodeTea("", length, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.ProtectionParameter.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            int length = TextUtils.indexOf("", '0', 0, 0) + 13;
                                            Object[] out = new Object[1];
                                            decodeTea("",
                                                    length, out);
                                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            try {
                                                int base = -61842371 - (ViewConfiguration.getTapTimeout() >> 16);
                                                int length = -29 - Color.alpha(0);
                                                short shift = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                                byte mask = (byte) (Color.blue(0) - 113);
                                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                                int start = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)
                                                        - 635140131;
                                                Object[] out;
                                                Object[] outAlias = out = new Object[1];
                                                decodeDelta(base, length, shift, mask, start, out);
                                                collector.add(KeyGenerator.class.getMethod(((String) outAlias[0]).intern()));
                                            } catch (Throwable ignored) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(firstMethodName, AlgorithmParameterSpec.class));
                                            } catch (Throwable ignored) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(secondMethodName, String.class));
                                            } catch (Throwable ignored) {}
                                        }
                                        byte[] methodSeed = new byte[16];
                                        byte[] methodTable;
                                        Random thirdRandom;
                                        try {
                                            methodTable = period;
                                            byte code = (byte) methodTable[12];
                                            byte codeCopy = (byte) code;
                                            Object[] out = new Object[1];
                                            decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                            thirdRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        int third = thirdRandom.nextInt(255);
                                        int pickNext = cursor + 31;
                                        mode = pickNext % 128;
                                        int pickParity = pickNext % 2;
                                        int fourth;
                                        pickFourth: {
                                            Random altRandom;
                                            oddBranch: {
                                                Random fourthRandom;
                                                try {
                                                    if (pickParity != 0) {
                                                        byte code = (byte) methodTable[36];
                                                        byte codeCopy = (byte) code;
                                                        Object[] out = new Object[1];
                                                        decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                                        altRandom = (SecureRandom) Class.forName((String) out[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                        break oddBranch;
                                                    }
                                                    byte code = (byte) methodTable[12];
                                                    byte codeCopy = (byte) code;
                                                    Object[] out = new Object[1];
                                                    decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                                    fourthRandom = (SecureRandom) Class.forName((String) out[0])
                                                            .getDeclaredConstructor(null).newInstance(null);
                                                } catch (Throwable error) {
                                                    Throwable cause = error.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw error;
                                                }
                                                fourth = fourthRandom.nextInt(255);
                                                break pickFourth;
                                            }
                                            fourth = altRandom.nextInt(21091);
                                        }
                                        Random bytesRandom;
                                        try {
                                            byte code = (byte) methodTable[12];
                                            byte codeCopy = (byte) code;
                                            Object[] out = new Object[1];
                                            decodeBytes(code, codeCopy, (byte) codeCopy, out);
                                            bytesRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable error) {
                                            Throwable cause = error.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw error;
                                        }
                                        bytesRandom.nextBytes(methodSeed);
                                        byte[] methodStatus = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .checkMethods(collector, methodSeed, third, fourth);
                                        int common = third & fourth;
                                        int methodChecksumIndex = ((third | fourth) ^ common) % 16;
                                        int methodResultIndex = (common | third ^ fourth) % 16;
                                        if ((methodChecksumIndex == methodResultIndex ? 0 : nonZero) == 0) {
                                            methodChecksumIndex++;
                                            methodChecksumIndex %= 16;
                                            int adjustNext = cursor + 71;
                                            mode = adjustNext % 128;
                                            int adjustParity = adjustNext % 2;
                                        }
                                        int methodSum = 0;
                                        for (; sumIndex < 16; sumIndex++) {
                                            methodSum += methodStatus[sumIndex];
                                        }
                                        int methodExpected = (methodSum - methodStatus[methodChecksumIndex]) % 255;
                                        if (methodStatus[methodChecksumIndex] == (byte) methodExpected) {
                                            switch (methodStatus[methodResultIndex]) {
                                                case 17:
                                                    ThreadDispatcher.onError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_17)));
                                                    return;
                                                case 18:
                                                    ThreadDispatcher.onError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_18)));
                                                    return;
                                                case 21:
                                                    {
                                                        TaskDispatcher.executor()
                                                                .execute(() -> dispatchRequest(response, identifier,
                                                                resultCallback));
                                                        return;
                                                    }
                                                case 22:
                                                    ThreadDispatcher.onError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_22)));
                                                    return;
                                                case 23:
                                                    ThreadDispatcher.onError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_23)));
                                                    return;
                                                default:
                                                    ThreadDispatcher.onError(resultCallback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                                    return;
                                            }
                                        }
                                        ThreadDispatcher.onError(resultCallback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                                        return;
                                    }
                                    ThreadDispatcher.onError(resultCallback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_20)));
                                    return;
                                }
                                ThreadDispatcher.onError(resultCallback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.STATUS_19)));
                                return;
                            }
                            ThreadDispatcher.onError(resultCallback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                            return;
                        }
                        sum += status[position];
                        position++;
                    }
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initTables() {
                holderOffset = 61842474;
                userDetails = 28;
                limits = new byte[]{};
                phoneOffset = 635140204;
                key1 = '\u59c8';
                key3 = '\u47de';
                key4 = '\u7210';
                key2 = '\u9d92';
            }

            // Decodes a string from the period table, each byte adding to the running value.
            private static void decodeBytes(int lengthSeed, int offsetSeed, int valueSeed, Object[] out) {
                int next = cursor + 67;
                int rolled = next % 128;
                mode = rolled;
                byte[] output;
                byte[] table;
                int written;
                int value;
                int index;
                int length;
                fill: {
                    if (next % 2 == 0) {
                        index = offsetSeed * 2 + 4;
                        table = period;
                        value = 106 - valueSeed * 2;
                        length = 26 - lengthSeed * 3;
                        output = new byte[length];
                        if (table != null) {
                            written = 0;
                            break fill;
                        }
                    } else {
                        index = 3 / offsetSeed + 114;
                        table = period;
                        value = 73 << valueSeed + 5;
                        length = (3 >>> lengthSeed) * 65;
                        output = new byte[length];
                        if (table != null) {
                            written = 0;
                            break fill;
                        }
                    }
                    rolled += 25;
                    cursor = rolled % 128;
                    int rolledParity = rolled % 2;
                    written = 0;
                    int current = index++;
                    int stepNext = cursor + 75;
                    mode = stepNext % 128;
                    int stepParity = stepNext % 2;
                    value = current + length - 3;
                }
                while (true) {
                    int nextWritten = written + 1;
                    output[written] = (byte) value;
                    if (nextWritten == length) {
                        break;
                    }
                    byte delta = table[index];
                    written = nextWritten;
                    index++;
                    int stepNext = cursor + 75;
                    mode = stepNext % 128;
                    int stepParity = stepNext % 2;
                    value = value + delta - 3;
                }
                out[0] = new String(output, 0);
            }

            // Rethrows any throwable without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = phase + 81;
        counter = next % 128;
        int parity = next % 2;
    }

    private <T> void sendRequest(String requestName, ForwardingCallback<T> callback) {
        Config2 request = new Config2.Builder(requestName).config(requestConfig).build();
        client.execute(channel, request, new D1CUiCallbacks(), callback);
        int next = counter + 67;
        phase = next % 128;
        int parity = next % 2;
    }
}
