package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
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
import util.wallet.provision.PayRequest;
import util.async.TaskDispatcher;
import util.tls.codec.ShuffleTables;
import util.tls.codec.TextLock;
import util.auth.client.D1CClient;
import util.card.summary.CardSummary;
import util.net.http.HttpTransport;
import util.pinning.PinningTrustManager;
import util.pinning.CertificatePinner;
import util.y.j.ErrorInfo;
import util.executor.ThreadDispatcher;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int flowSeed = 1;
    static int flowState;

    public final void fetchPayRequest(@NonNull String cardSummary, @NonNull D1CCallback<PayRequest> callback) {
        char keyChar = (char) (2543 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        int keyOffset = TextUtils.getOffsetBefore("", 0) - 565646838;
        Object[] decoded;
        Object[] requestName = decoded = new Object[1];
        decodeString(keyChar, "", "",
                "", keyOffset, decoded);
        startRequest(((String) requestName[0]).intern(), new D1CClient.ForwardingCallback<PayRequest>(callback) {
            public static char[] shuffleTable;
            public static long xorKey;
            private static int flowSeed = 1;
            public static final byte[] nameBytes;
            public static final int seedConstant;
            private static int flowState;

            static {
                initTables();
                nameBytes = new byte[]{};
                seedConstant = 168;
                int next = flowSeed + 97;
                flowState = next % 128;
                int parity = next % 2;
            }

            // Decodes a string by XOR with the shared key, skipping the four leading chars.
            private static void decodeKeyed(String encoded, int variant, Object[] out) {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (TextLock.lock) {
                    char[] buffer = TextLock.unpack(xorKey, chars, variant);
                    TextLock.index = 4;
                    while (true) {
                        int position = TextLock.index;
                        if (position >= buffer.length) {
                            break;
                        }
                        position -= 4;
                        TextLock.offset = position;
                        int current = TextLock.index;
                        buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ TextLock.offset * xorKey);
                        TextLock.index++;
                    }
                    result = new String(buffer, 4, buffer.length - 4);
                }
                out[0] = result;
            }

            // Decodes a slice of the shuffle table: unmask, rotate, optionally reverse, then shift.
            private static void decodeShuffled(boolean reverse, int[] params, String mask, Object[] out) throws UnsupportedEncodingException {
                byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
                String result;
                synchronized (ShuffleTables.lock) {
                    int start = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = shuffleTable;
                    char[] chars = new char[length];
                    System.arraycopy(table, start, chars, 0, length);
                    if (maskBytes != null) {
                        char[] unmasked = new char[length];
                        ShuffleTables.index = 0;
                        char previous = '\0';
                        while (true) {
                            int index = ShuffleTables.index;
                            if (index >= length) {
                                break;
                            }
                            if (maskBytes[index] == 1) {
                                unmasked[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                unmasked[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = unmasked[index];
                            index++;
                            ShuffleTables.index = index;
                        }
                        chars = unmasked;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int rest = length - rotation;
                        System.arraycopy(copy, 0, chars, rest, rotation);
                        System.arraycopy(copy, rotation, chars, 0, rest);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShuffleTables.index = 0;
                        while (true) {
                            int index = ShuffleTables.index;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            ShuffleTables.index = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        ShuffleTables.index = 0;
                        while (true) {
                            int index = ShuffleTables.index;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= params[2];
                            index++;
                            ShuffleTables.index = index;
                        }
                    }
                    result = new String(chars);
                }
                out[0] = result;
            }

            private void proceed(String version, String cardSummary, D1CCallback callback) {
                int next = flowState + 3;
                flowSeed = next % 128;
                int parity = next % 2;
                CardSettingsFetcher.continueRequest(CardSettingsFetcher.this, version, cardSummary, callback);
                int after = flowSeed + 125;
                flowState = after % 128;
                int afterParity = after % 2;
            }

            @Override
            protected final void onResult(@NonNull String version) {
                try {
                    Class byteArrayType = byte[].class;
                    int[] params = {};
                    Object[] setupOut = new Object[1];
                    decodeShuffled(true, params, "", setupOut);
                    String setupMethodName = ((String) setupOut[0]).intern();
                    int[] lookupParams = {};
                    Object[] lookupOut = new Object[1];
                    decodeShuffled(false, lookupParams, "", lookupOut);
                    String lookupMethodName = ((String) lookupOut[0]).intern();
                    byte[] challenge = new byte[16];
                    byte[] nameData;
                    Random firstRandom;
                    try {
                        nameData = nameBytes;
                        byte first = (byte) nameData[12];
                        byte second = (byte) -nameData[10];
                        byte third = (byte) nameData[12];
                        Object[] out = new Object[1];
                        decodeBytes(first, second, third, out);
                        firstRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int firstIndexSeed = firstRandom.nextInt(255);
                    int step = flowSeed + 45;
                    flowState = step % 128;
                    int stepParity = step % 2;
                    Random secondRandom;
                    try {
                        byte first = (byte) nameData[12];
                        byte second = (byte) -nameData[10];
                        byte third = (byte) nameData[12];
                        Object[] out = new Object[1];
                        decodeBytes(first, second, third, out);
                        secondRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    int secondIndexSeed = secondRandom.nextInt(255);
                    int nextStep = flowSeed + 49;
                    flowState = nextStep % 128;
                    int nextStepParity = nextStep % 2;
                    Random fillRandom;
                    try {
                        byte first = (byte) nameData[12];
                        byte second = (byte) -nameData[10];
                        byte third = (byte) nameData[12];
                        Object[] out = new Object[1];
                        decodeBytes(first, second, third, out);
                        fillRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    fillRandom.nextBytes(challenge);
                    byte[] verdict = EngineFactory.getEngine(D1Core.getApplicationContext()).verify(challenge, firstIndexSeed, secondIndexSeed);
                    // The two seeds pick the checksum byte and the verdict byte of the 16-byte answer.
                    int common = firstIndexSeed & secondIndexSeed;
                    int checksumIndex = ((firstIndexSeed | secondIndexSeed) ^ common) % 16;
                    int verdictIndex = (firstIndexSeed ^ secondIndexSeed | common) % 16;
                    if (checksumIndex == verdictIndex) {
                        int collision = flowSeed + 49;
                        flowState = collision % 128;
                        int collisionParity = collision % 2;
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int sum = 0;
                    for (int index = 0; (index < 16 ? 1 : 0) != 0; index++) {
                        sum += verdict[index];
                    }
                    int expected = (sum - verdict[checksumIndex]) % 255;
                    if (verdict[checksumIndex] == (byte) expected) {
                        int branch = flowState + 19;
                        flowSeed = branch % 128;
                        int branchParity = branch % 2;
                        switch (verdict[verdictIndex]) {
                            case 19:
                                ThreadDispatcher.postError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_19)));
                                return;
                            case 20:
                                ThreadDispatcher.postError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_20)));
                                return;
                            case 21:
                                {
                                    // Collects the classes and API members whose integrity is checked next.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(CardSettingsFetcher.class);
                                    collector.add(CardSummary.class);
                                    collector.add(HttpTransport.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner.class);
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams,
                                                "",
                                                out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] types = new Class[3];
                                        types[0] = KeyManager[].class;
                                        types[1] = TrustManager[].class;
                                        byte[] data = nameBytes;
                                        byte first = (byte) data[12];
                                        byte second = (byte) -data[10];
                                        byte third = (byte) data[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        Class<SSLContext> sslContextType = SSLContext.class;
                                        types[2] = Class.forName((String) out[0]);
                                        collector.add(sslContextType.getMethod(setupMethodName, types));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(Cipher.class
                                                .getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = TextUtils.getCapsMode("", 0, 0) + 1;
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                    } catch (Throwable ignored) {}
                                    register: {
                                        try {
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int variant = zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1;
                                            Object[] out = new Object[1];
                                            decodeKeyed("",
                                                    variant, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                        } catch (Throwable ignored) {
                                            break register;
                                        }
                                        int registered = flowSeed + 95;
                                        flowState = registered % 128;
                                        int registeredParity = registered % 2;
                                    }
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(true, memberParams, "", out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - TextUtils.indexOf("", "", 0);
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        Class<System> systemType = System.class;
                                        String methodName = ((String) out[0]).intern();
                                        Class[] types = new Class[5];
                                        types[0] = Object.class;
                                        Class<Integer> intType = int.class;
                                        types[1] = intType;
                                        types[2] = Object.class;
                                        types[3] = intType;
                                        types[4] = intType;
                                        collector.add(systemType.getMethod(methodName, types));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(true, memberParams, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = Color.green(0) + 1;
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant,
                                                out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "",
                                                out);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(true, memberParams, "", out);
                                        Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                        String methodName = ((String) out[0]).intern();
                                        Class[] types = new Class[3];
                                        types[0] = byteArrayType;
                                        types[2] = types[1] = int.class;
                                        collector.add(streamType.getMethod(methodName, types));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - TextUtils.indexOf("", "");
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        int variant = 1 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - ExpandableListView.getPackedPositionGroup(0L);
                                        Object[] out = new Object[1];
                                        decodeKeyed("", variant, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int[] memberParams = {};
                                        Object[] out = new Object[1];
                                        decodeShuffled(false, memberParams, "", out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int variant = 1 - TextUtils.indexOf("", "");
                                        Object[] out = new Object[1];
                                        decodeKeyed("",
                                                variant, out);
                                        collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int[] memberParams = {};
                                            Object[] out = new Object[1];
                                            decodeShuffled(false, memberParams, "",
                                                    out);
                                            collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] memberChallenge = new byte[16];
                                    byte[] memberNameData;
                                    Random thirdRandom;
                                    try {
                                        memberNameData = nameBytes;
                                        byte first = (byte) memberNameData[12];
                                        byte second = (byte) -memberNameData[10];
                                        byte third = (byte) memberNameData[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        thirdRandom = (SecureRandom) Class.forName((String) out[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int thirdIndexSeed = thirdRandom.nextInt(255);
                                    Random fourthRandom;
                                    try {
                                        byte first = (byte) memberNameData[12];
                                        byte second = (byte) -memberNameData[10];
                                        byte third = (byte) memberNameData[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        fourthRandom = (SecureRandom) Class.forName((String) out[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    int fourthIndexSeed = fourthRandom.nextInt(255);
                                    int memberStep = flowSeed + 119;
                                    int memberState = flowState = memberStep % 128;
                                    int memberStepParity = memberStep % 2;
                                    int memberNextStep = memberState + 85;
                                    flowSeed = memberNextStep % 128;
                                    int memberNextParity = memberNextStep % 2;
                                    Random memberFillRandom;
                                    try {
                                        byte first = (byte) memberNameData[12];
                                        byte second = (byte) -memberNameData[10];
                                        byte third = (byte) memberNameData[12];
                                        Object[] out = new Object[1];
                                        decodeBytes(first, second, third, out);
                                        memberFillRandom = (SecureRandom) Class.forName((String) out[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable failure) {
                                        Throwable cause = failure.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw failure;
                                    }
                                    memberFillRandom.nextBytes(memberChallenge);
                                    byte[] memberVerdict = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .verifyMembers(collector, memberChallenge, thirdIndexSeed, fourthIndexSeed);
                                    int memberCommon = thirdIndexSeed & fourthIndexSeed;
                                    int memberChecksumIndex = ((thirdIndexSeed | fourthIndexSeed) ^ memberCommon) % 16;
                                    int memberVerdictIndex = (thirdIndexSeed ^ fourthIndexSeed | memberCommon) % 16;
                                    if ((memberChecksumIndex == memberVerdictIndex ? 44 : 4) == 44) {
                                        int collision = flowState + 95;
                                        flowSeed = collision % 128;
                                        if ((collision % 2 == 0 ? 1 : 0) != 1) {
                                            memberChecksumIndex++;
                                            memberChecksumIndex %= 16;
                                        } else {
                                            memberChecksumIndex = memberChecksumIndex % 0 >>> 7;
                                        }
                                    }
                                    int position = 0;
                                    int memberSum = 0;
                                    while (true) {
                                        if ((position < 16 ? 50 : 63) != 50) {
                                            int memberExpected = (memberSum - memberVerdict[memberChecksumIndex]) % 255;
                                            if ((memberVerdict[memberChecksumIndex] == (byte) memberExpected ? 1 : 0) != 1) {
                                                ThreadDispatcher.postError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_CORRUPTED)));
                                                return;
                                            }
                                            switch (memberVerdict[memberVerdictIndex]) {
                                                case 17:
                                                    ThreadDispatcher.postError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_17)));
                                                    return;
                                                case 18:
                                                    ThreadDispatcher.postError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_18)));
                                                    return;
                                                case 21:
                                                    {
                                                        TaskDispatcher.getExecutor()
                                                                .execute(() -> proceed(version, cardSummary, callback));
                                                        return;
                                                    }
                                                case 22:
                                                    ThreadDispatcher.postError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_22)));
                                                    return;
                                                case 23:
                                                    ThreadDispatcher.postError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_23)));
                                                    return;
                                                default:
                                                    ThreadDispatcher.postError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_UNEXPECTED)));
                                                    return;
                                            }
                                        }
                                        memberSum += memberVerdict[position];
                                        position++;
                                    }
                                }
                            case 22:
                                ThreadDispatcher.postError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_22)));
                                return;
                            default:
                                ThreadDispatcher.postError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_UNEXPECTED)));
                                return;
                        }
                    }
                    ThreadDispatcher.postError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.VERDICT_CORRUPTED)));
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
            }

            static void initTables() {
                shuffleTable = new char[]{};
                xorKey = -7472983943414810949L;
            }

            // Builds a string from running byte deltas taken from nameBytes.
            private static void decodeBytes(byte lengthSeed, short offset, byte valueSeed, Object[] out) {
                int seed = flowSeed;
                int next = seed + 121;
                flowState = next % 128;
                int value;
                byte[] data;
                int position;
                byte[] bytes;
                int last;
                int index;
                decode: {
                    if ((next % 2 == 0 ? 82 : 31) != 82) {
                        value = 14 >> 4 / valueSeed;
                        int size = 3 / lengthSeed + 61;
                        data = nameBytes;
                        position = offset + 110;
                        bytes = new byte[size];
                        last = size + 95;
                        if ((data != null ? 1 : 0) == 1) {
                            index = 0;
                            break decode;
                        }
                    } else {
                        value = 106 - valueSeed * 4;
                        int size = lengthSeed * 2 + 26;
                        data = nameBytes;
                        position = offset + 4;
                        bytes = new byte[size];
                        last = size - 1;
                        if (data != null) {
                            index = 0;
                            break decode;
                        }
                    }
                    seed += 123;
                    flowState = seed % 128;
                    int parity = seed % 2;
                    index = 0;
                    value = value + last - 3;
                }
                while (true) {
                    bytes[index] = (byte) value;
                    position++;
                    int nextIndex = index + 1;
                    if (index == last) {
                        break;
                    }
                    byte delta = data[position];
                    index = nextIndex;
                    value = value + delta - 3;
                }
                out[0] = new String(bytes, 0);
            }

            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = flowSeed + 45;
        flowState = next % 128;
        int parity = next % 2;
    }
}
