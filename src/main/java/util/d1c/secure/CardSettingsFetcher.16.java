package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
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
import util.cache.XorByteStore;
import util.d1c.callback.Callbacks;
import util.auth.client.D1CClient;
import util.tls.codec.StateConstants;
import util.tls.codec.SyncLock;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.payment.CardRequest;
import util.async.TaskDispatcher;
import util.wallet.provision.SecureTokenData;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int setTextIsSelectable = 1;
    static int getFilters;
    @NonNull
    private final String getGeography;

    public final void onError(boolean useCache, @NonNull String p1, @NonNull String p2, @NonNull String p3,
            final @NonNull D1CCallback<SecureTokenData> callback) {
        byte[] response;
        String url = CardRequest.onError(this.getGeography, p1, p2, p3);
        if (useCache) {
            int code = setTextIsSelectable + 51;
            getFilters = code % 128;
            if (code % 2 == 0) {
                response = XorByteStore.getMessage(url);
            } else {
                try {
                    XorByteStore.getMessage(url);
                    throw null;
                } catch (final Throwable th) {
                    throw th;
                }
            }
        } else {
            response = null;
        }
        if (!(response != null ? false : true)) {
            int code2 = getFilters + 69;
            setTextIsSelectable = code2 % 128;
            int code3 = code2 % 2;
            try {
                callback.onSuccess(CardRequest.valueOf(response, p2));
                int code4 = setTextIsSelectable + 61;
                getFilters = code4 % 128;
                int code5 = code4 % 2;
            } catch (CardException2 e) {
                callback.onError(D1CException.from(e));
            }
        } else {
            char seed = (char) (2543 - Gravity.getAbsoluteGravity(0, 0));
            float complexToFloat = TypedValue.complexToFloat(0);
            int key = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 565646838;
            Object[] out = new Object[1];
            values(seed, "", "", "", key, out);
            onError(((String) out[0]).intern(), new D1CClient.ForwardingCallback<SecureTokenData>(callback) {
                public static boolean useCharsShift;
                public static long keyLong;
                public static boolean useBytesShift;
                public static char[] alphabetA;
                private static int counterA = 1;
                public static char[] alphabetB;
                public static int offset;
                public static final byte[] keyBytes;
                public static final int D1PayConstant;
                private static int counterB;

                // Reads the source from its end and maps each code through alphabetA.
                private static void getMessage(int[] codes, String chars, int shift, String bytes, Object[] out)
                        throws UnsupportedEncodingException {
                    byte[] byteData = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
                    char[] charData = (char[]) (chars != null ? chars.toCharArray() : chars);
                    String result;
                    synchronized (StateConstants.setText) {
                        char[] alphabet = alphabetA;
                        int base = offset;
                        char[] decoded;
                        if (useBytesShift) {
                            decoded = new char[StateConstants.getCode = byteData.length];
                            StateConstants.values = 0;
                            while (StateConstants.values < StateConstants.getCode) {
                                decoded[StateConstants.values] = (char) (alphabet[byteData[(StateConstants.getCode - 1) - StateConstants.values] + shift] - base);
                                StateConstants.values++;
                            }
                        } else if (useCharsShift) {
                            decoded = new char[StateConstants.getCode = charData.length];
                            StateConstants.values = 0;
                            while (StateConstants.values < StateConstants.getCode) {
                                decoded[StateConstants.values] = (char) (alphabet[charData[(StateConstants.getCode - 1) - StateConstants.values] - shift] - base);
                                StateConstants.values++;
                            }
                        } else {
                            decoded = new char[StateConstants.getCode = codes.length];
                            StateConstants.values = 0;
                            while (StateConstants.values < StateConstants.getCode) {
                                decoded[StateConstants.values] = (char) (alphabet[codes[(StateConstants.getCode - 1) - StateConstants.values] - shift] - base);
                                StateConstants.values++;
                            }
                        }
                        result = new String(decoded);
                    }
                    out[0] = result;
                }

                private static void xorDecode(int start, int length, char key, Object[] out) {
                    String result;
                    synchronized (SyncLock.setApplicationContext) {
                        char[] decoded = new char[length];
                        for (SyncLock.getCode = 0; SyncLock.getCode < length; SyncLock.getCode++) {
                            decoded[SyncLock.getCode] = (char) (int) (alphabetB[start + SyncLock.getCode] ^ SyncLock.getCode * keyLong ^ key);
                        }
                        result = new String(decoded);
                    }
                    out[0] = result;
                }

                @Override
                protected final void onError(@NonNull String value) {
                    try {
                        Class byteArrayClass = byte[].class;
                        int step = counterB + 3;
                        counterA = step % 128;
                        int parity = step % 2;
                        int headStart = (ViewConfiguration.getWindowTouchSlop() >> 8) + 19;
                        int headLength = 4 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        int zero = 0;
                        char headKey = (char) Color.blue(0);
                        Object[] headOut = new Object[1];
                        xorDecode(headStart, headLength, headKey, headOut);
                        String typedArgMethodName = ((String) headOut[0]).intern();
                        int stringArgShift = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        Object[] stringArgOut = new Object[1];
                        getMessage(null, null, stringArgShift, "", stringArgOut);
                        String stringArgMethodName = ((String) stringArgOut[0]).intern();
                        byte[] challenge = new byte[16];
                        byte[] table;
                        Random seedSource;
                        try {
                            table = keyBytes;
                            byte first = (byte) table[12];
                            byte second = (byte) -table[10];
                            Object[] classOut = new Object[1];
                            decodeBytes(first, (byte) first, second, classOut);
                            seedSource = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor().newInstance();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int firstSeed = seedSource.nextInt(255);
                        Random secondSeedSource;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) -table[10];
                            Object[] classOut = new Object[1];
                            decodeBytes(first, (byte) first, second, classOut);
                            secondSeedSource = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor().newInstance();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int secondSeed = secondSeedSource.nextInt(255);
                        Random challengeSource;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) -table[10];
                            Object[] classOut = new Object[1];
                            decodeBytes(first, (byte) first, second, classOut);
                            challengeSource = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor().newInstance();
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        challengeSource.nextBytes(challenge);
                        byte[] challengeResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .computeChallenge(challenge, firstSeed, secondSeed);
                        // The byte at checkIndex must match the sum of the other bytes; the byte at codeIndex carries the result.
                        int shared = firstSeed & secondSeed;
                        int checkIndex = ((firstSeed | secondSeed) ^ shared) % 16;
                        int codeIndex = (firstSeed ^ secondSeed | shared) % 16;
                        if (checkIndex == codeIndex) {
                            step = counterA + 61;
                            counterB = step % 128;
                            parity = step % 2;
                            checkIndex++;
                            checkIndex %= 16;
                        }
                        step = counterB + 59;
                        counterA = step % 128;
                        parity = step % 2;
                        int sum = 0;
                        for (int i = 0; i < 16; i++) {
                            sum += challengeResponse[i];
                        }
                        int expected = (sum - challengeResponse[checkIndex]) % 255;
                        if (challengeResponse[checkIndex] == (byte) expected) {
                            step = counterA + 69;
                            counterB = step % 128;
                            parity = step % 2;
                            switch (challengeResponse[codeIndex]) {
                                case 19:
                                    Callbacks.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                    return;
                                case 20:
                                    Callbacks.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                    return;
                                case 21: {
                                    // Classes and methods handed to the engine for verification.
                                    MethodCollector collector = new MethodCollector<>();
                                    collector.add(CardSettingsFetcher.class);
                                    collector.add(CardRequest.class);
                                    collector.add(HttpTransport.class);
                                    collector.add(PinningTrustManager.class);
                                    collector.add(CertificatePinner.class);
                                    try {
                                        int start = android.os.Process.getThreadPriority(0) + 20 >> 6;
                                        int length = KeyEvent.normalizeMetaState(0) + 19;
                                        char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = ExpandableListView.getPackedPositionChild(0L) + 128;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(TrustManagerFactory.class.getMethod(typedArgMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        byte[] classTable = keyBytes;
                                        byte first = (byte) classTable[12];
                                        byte second = (byte) -classTable[10];
                                        Object[] classOut = new Object[1];
                                        decodeBytes(first, (byte) first, second, classOut);
                                        collector.add(SSLContext.class.getMethod(typedArgMethodName, KeyManager[].class,
                                                TrustManager[].class, Class.forName((String) classOut[0])));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(Cipher.class.getMethod(typedArgMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(Cipher.class.getMethod(typedArgMethodName, int.class, Key.class,
                                                AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 126 - ExpandableListView.getPackedPositionChild(0L);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - Color.argb(0, 0, 0, 0);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int shift = 128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = TextUtils.indexOf("", "", 0) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(String.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = Color.red(0) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(System.class.getMethod(((String) out[0]).intern(), Object.class,
                                                int.class, Object.class, int.class, int.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = View.getDefaultSize(0, 0) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        int start = (packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 23;
                                        int length = 6 - Color.red(0);
                                        char key = (char) TextUtils.getCapsMode("", 0, 0);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = Color.blue(0) + 29;
                                        int length = 11 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        char key = (char) (61285 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = AndroidCharacter.getMirror('0') + 79;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = 39 - MotionEvent.axisFromString("");
                                        int length = Color.alpha(0) + 5;
                                        char key = (char) TextUtils.indexOf("", "", 0, 0);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(),
                                                byteArrayClass, int.class, int.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = (ViewConfiguration.getScrollBarSize() >> 8) + 45;
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int length = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 4;
                                        char key = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = TextUtils.indexOf("", "", 0, 0) + 50;
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 3;
                                        float complexToFloatValue = TypedValue.complexToFloat(0);
                                        char key = (char) (complexToFloatValue > 0.0F ? 1 : complexToFloatValue == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = 53 - (byte) KeyEvent.getModifierMetaStateMask();
                                        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 4;
                                        char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 14857);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int start = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 53;
                                        int length = 4 - (android.os.Process.myPid() >> 22);
                                        char key = (char) (14855 - TextUtils.indexOf("", '0', 0, 0));
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = 127 - KeyEvent.getDeadChar(0, 0);
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = 57 - android.os.Process.getGidForName("");
                                        int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 5;
                                        char key = (char) (22516 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        int shift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int shift = (ViewConfiguration.getTapTimeout() >> 16) + 127;
                                        Object[] out = new Object[1];
                                        getMessage(null, null, shift, "", out);
                                        collector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        int start = View.MeasureSpec.makeMeasureSpec(0, 0) + 63;
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int length = (globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1) + 11;
                                        char key = (char) (ExpandableListView.getPackedPositionGroup(0L) + 43996);
                                        Object[] out = new Object[1];
                                        xorDecode(start, length, key, out);
                                        collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int shift = TextUtils.indexOf("", "", 0, 0) + 127;
                                            Object[] out = new Object[1];
                                            getMessage(null, null, shift, "", out);
                                            collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable ignored) {
                                        }
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(typedArgMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {
                                        }
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    byte[] secondChallenge = new byte[16];
                                    int next = counterA + 87;
                                    int nextCounter = counterB = next % 128;
                                    parity = next % 2;
                                    step = nextCounter + 1;
                                    counterA = step % 128;
                                    parity = step % 2;
                                    byte[] secondTable;
                                    Random thirdSeedSource;
                                    try {
                                        secondTable = keyBytes;
                                        byte first = (byte) secondTable[12];
                                        byte second = (byte) -secondTable[10];
                                        Object[] classOut = new Object[1];
                                        decodeBytes(first, (byte) first, second, classOut);
                                        thirdSeedSource = (SecureRandom) Class.forName((String) classOut[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int thirdSeed = thirdSeedSource.nextInt(255);
                                    step = counterA + 89;
                                    counterB = step % 128;
                                    int branch = step % 2;
                                    Random fourthSeedSource;
                                    try {
                                        if (branch != 0) {
                                            byte first = (byte) secondTable[105];
                                            byte second = (byte) -secondTable[53];
                                            Object[] classOut = new Object[1];
                                            decodeBytes(first, (byte) first, second, classOut);
                                            fourthSeedSource = (SecureRandom) Class.forName((String) classOut[0])
                                                    .getDeclaredConstructor().newInstance();
                                        } else {
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) -secondTable[10];
                                            Object[] classOut = new Object[1];
                                            decodeBytes(first, (byte) first, second, classOut);
                                            fourthSeedSource = (SecureRandom) Class.forName((String) classOut[0])
                                                    .getDeclaredConstructor().newInstance();
                                        }
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int fourthSeed;
                                    if (branch != 0) {
                                        fourthSeed = fourthSeedSource.nextInt(4834);
                                    } else {
                                        fourthSeed = fourthSeedSource.nextInt(255);
                                    }
                                    Random secondChallengeSource;
                                    try {
                                        byte first = (byte) secondTable[12];
                                        byte second = (byte) -secondTable[10];
                                        Object[] classOut = new Object[1];
                                        decodeBytes(first, (byte) first, second, classOut);
                                        secondChallengeSource = (SecureRandom) Class.forName((String) classOut[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    secondChallengeSource.nextBytes(secondChallenge);
                                    byte[] verification = EngineFactory.getEngine(D1Core.getApplicationContext())
                                            .verifyMethods(collector, secondChallenge, thirdSeed, fourthSeed);
                                    int sharedBits = thirdSeed & fourthSeed;
                                    int verifyCheckIndex = ((thirdSeed | fourthSeed) ^ sharedBits) % 16;
                                    int verifyCodeIndex = (fourthSeed ^ thirdSeed | sharedBits) % 16;
                                    if (verifyCheckIndex == verifyCodeIndex) {
                                        step = counterB + 79;
                                        counterA = step % 128;
                                        parity = step % 2;
                                        verifyCheckIndex++;
                                        verifyCheckIndex %= 16;
                                    }
                                    int verifySum = 0;
                                    for (int i = 0; i < 16; i++) {
                                        verifySum += verification[i];
                                    }
                                    int verifyExpected = (verifySum - verification[verifyCheckIndex]) % 255;
                                    if ((verification[verifyCheckIndex] != (byte) verifyExpected ? 1 : zero) != 1) {
                                        switch (verification[verifyCodeIndex]) {
                                            case 17:
                                                Callbacks.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                                return;
                                            case 18:
                                                Callbacks.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                                return;
                                            case 21:
                                                TaskDispatcher.setBinder()
                                                        .execute(() -> retryOnError(value, p1, p2, p3, callback));
                                                return;
                                            case 22:
                                                Callbacks.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                return;
                                            case 23:
                                                Callbacks.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                return;
                                            default:
                                                Callbacks.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                return;
                                        }
                                    }
                                    Callbacks.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                    return;
                                }
                                case 22:
                                    Callbacks.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                    return;
                                default:
                                    Callbacks.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                    return;
                            }
                        }
                        Callbacks.onError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                static {
                    initAlphabets();
                    keyBytes = new byte[]{};
                    D1PayConstant = 166;
                    int step = counterA + 99;
                    counterB = step % 128;
                    int parity = step % 2;
                }

                private void retryOnError(String value, String p1, String p2, String p3, D1CCallback callback) {
                    int step = counterB + 87;
                    counterA = step % 128;
                    int parity = step % 2;
                    CardSettingsFetcher.this.fetchCardSettings(value, p1, p2, p3, callback);
                    step = counterB + 29;
                    counterA = step % 128;
                    parity = step % 2;
                }

                static void initAlphabets() {
                    keyLong = -8263848290465092122L;
                    alphabetB = new char[]{};
                    alphabetA = new char[]{};
                    useBytesShift = true;
                    useCharsShift = true;
                    offset = 252;
                }

                // Builds a string whose bytes follow running sums over keyBytes.
                private static void decodeBytes(short lengthSeed, int valueSeed, int indexSeed, Object[] out) {
                    int index = indexSeed + 4;
                    int value = 106 - valueSeed * 2;
                    int length = 26 - lengthSeed * 3;
                    byte[] source = keyBytes;
                    byte[] data = new byte[length];
                    int last = length - 1;
                    int position;
                    if (source != null) {
                        position = 0;
                    } else {
                        int step = counterB + 47;
                        counterA = step % 128;
                        int parity = step % 2;
                        position = 0;
                        value = value + index - 3;
                    }
                    while (true) {
                        index++;
                        data[position] = (byte) value;
                        if (position == last) {
                            break;
                        }
                        position++;
                        byte delta = source[index];
                        int step = counterB + 125;
                        counterA = step % 128;
                        int parity = step % 2;
                        value = value + delta - 3;
                    }
                    out[0] = new String(data, 0);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
    }
}
