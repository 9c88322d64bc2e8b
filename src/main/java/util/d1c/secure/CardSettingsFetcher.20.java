package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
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
import util.auth.client.D1CClient;
import util.tls.codec.ErrorConstants;
import util.tls.codec.TextConstants;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.d1c.model.ModelComponent;
import util.d1c.service.ServiceComponent;
import util.d1c.vault.VaultComponent;
import util.d1c.vault.VaultHelper;
import util.wallet.provision.ProvisionRequest;
import util.async.TaskDispatcher;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int flowSeed = 1;
    static int flowState;

    public final void onError(@NonNull String url, @NonNull ProvisionRequest provisionRequest,
            @NonNull D1CCallback<Void> callback) {
        char key = (char) View.resolveSizeAndState(0, 0, 0);
        int seed = -719209775 - Color.green(0);
        Object[] out;
        Object[] result = out = new Object[1];
        values(key, "", "",
                "",
                seed, out);
        onError(((String) result[0]).intern(), new ForwardingCallback<Void>(callback) {
            public static long controlMask;
            public static char[] charTable;
            public static int controlShift;
            private static int flowSeed = 1;
            public static char charMask;
            public static final byte[] byteTable;
            public static final int TABLE_MARKER;
            private static int flowState;

            static {
                initTables();
                byteTable = new byte[]{};
                TABLE_MARKER = 209;
                int next = flowSeed + 87;
                flowState = next % 128;
                int parity = next % 2;
            }

            // Decodes an obfuscated string from the char table into out[0].
            private static void decodeBits(String text, boolean reverse, int[] params, Object[] out)
                    throws UnsupportedEncodingException {
                byte[] bits = text != null ? text.getBytes("") : null;
                String decoded;
                synchronized (ErrorConstants.lock) {
                    int offset = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] table = charTable;
                    char[] chars = new char[length];
                    System.arraycopy(table, offset, chars, 0, length);
                    if (bits != null) {
                        char[] mixed = new char[length];
                        ErrorConstants.absoluteLatitude = 0;
                        char previous = '\0';
                        while (true) {
                            int index = ErrorConstants.absoluteLatitude;
                            if (index >= length) {
                                break;
                            }
                            if (bits[index] == 1) {
                                mixed[index] = (char) ((chars[index] << 1) + 1 - previous);
                            } else {
                                mixed[index] = (char) ((chars[index] << 1) - previous);
                            }
                            previous = mixed[index];
                            index++;
                            ErrorConstants.absoluteLatitude = index;
                        }
                        chars = mixed;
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
                        ErrorConstants.absoluteLatitude = 0;
                        while (true) {
                            int index = ErrorConstants.absoluteLatitude;
                            if (index >= length) {
                                break;
                            }
                            reversed[index] = chars[length - index - 1];
                            index++;
                            ErrorConstants.absoluteLatitude = index;
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        ErrorConstants.absoluteLatitude = 0;
                        while (true) {
                            int index = ErrorConstants.absoluteLatitude;
                            if (index >= length) {
                                break;
                            }
                            chars[index] -= params[2];
                            index++;
                            ErrorConstants.absoluteLatitude = index;
                        }
                    }
                    decoded = new String(chars);
                }
                out[0] = decoded;
            }

            // Decodes an obfuscated string with a keyed generator into out[0].
            private static void values(int offset, String key, String data, String state, char salt, Object[] out) {
                char[] stateChars = state != null ? state.toCharArray() : null;
                char[] dataChars = data != null ? data.toCharArray() : null;
                char[] keyChars = key != null ? key.toCharArray() : null;
                String decoded;
                synchronized (TextConstants.lock) {
                    char[] keyState = (char[]) keyChars.clone();
                    char[] mixState = (char[]) stateChars.clone();
                    keyState[0] = (char) (salt ^ keyState[0]);
                    mixState[2] += (char) offset;
                    int length = dataChars.length;
                    char[] decodedChars = new char[length];
                    TextConstants.index = 0;
                    while (true) {
                        int position = TextConstants.index;
                        if (position >= length) {
                            break;
                        }
                        int mixIndex = (position + 2) % 4;
                        int keyIndex = (position + 3) % 4;
                        char next = TextConstants.lastChar = (char) ((keyState[position % 4] * 32718 + mixState[mixIndex]) % 65535);
                        mixState[keyIndex] = (char) ((keyState[keyIndex] * 32718 + mixState[mixIndex]) / 65535);
                        keyState[keyIndex] = next;
                        int current = TextConstants.index;
                        decodedChars[current] = (char) (int) (dataChars[current] ^ keyState[keyIndex] ^ controlMask ^ controlShift ^ charMask);
                        TextConstants.index = current + 1;
                    }
                    decoded = new String(decodedChars);
                }
                out[0] = decoded;
            }

            @Override
            protected final void onError(@NonNull String received) {
                try {
                    Class byteArrayType = byte[].class;
                    int next = flowSeed + 83;
                    flowState = next % 128;
                    int parity = next % 2;
                    int keyOffset = -1 - MotionEvent.axisFromString("");
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    char keySalt = (char) (38865 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    Object[] keyOut;
                    Object[] keyResult = keyOut = new Object[1];
                    values(keyOffset, "", "", "", keySalt, keyOut);
                    int byteIndex = 0;
                    String keyMethodName = ((String) keyResult[0]).intern();
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int lookupOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1195486774;
                    char lookupSalt = (char) (-1 - TextUtils.indexOf("", '0', 0));
                    Object[] lookupOut = new Object[1];
                    values(lookupOffset, "",
                            "", "", lookupSalt, lookupOut);
                    String lookupMethodName = ((String) lookupOut[0]).intern();
                    byte[] nonce = new byte[16];
                    byte[] table;
                    Random random;
                    try {
                        table = byteTable;
                        byte first = (byte) table[12];
                        byte second = (byte) first;
                        Object[] classOut = new Object[1];
                        onSuccess(first, second, (byte) second, classOut);
                        random = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int firstBound = random.nextInt(255);
                    int flowNext = flowSeed + 113;
                    flowState = flowNext % 128;
                    int flowParity = flowNext % 2;
                    int secondBound;
                    bounded: {
                        Random altRandom;
                        alternate: {
                            Random mainRandom;
                            try {
                                if (flowParity != 0) {
                                    byte first = (byte) table[90];
                                    byte second = (byte) first;
                                    Object[] classOut = new Object[1];
                                    onSuccess(first, second, (byte) second, classOut);
                                    altRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                    break alternate;
                                }
                                byte first = (byte) table[12];
                                byte second = (byte) first;
                                Object[] classOut = new Object[1];
                                onSuccess(first, second, (byte) second, classOut);
                                mainRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            secondBound = mainRandom.nextInt(255);
                            break bounded;
                        }
                        secondBound = altRandom.nextInt(29273);
                    }
                    Random fillRandom;
                    try {
                        byte first = (byte) table[12];
                        byte second = (byte) first;
                        Object[] classOut = new Object[1];
                        onSuccess(first, second, (byte) second, classOut);
                        fillRandom = (SecureRandom) Class.forName((String) classOut[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    fillRandom.nextBytes(nonce);
                    byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(nonce, firstBound, secondBound);
                    // The response carries a checksum byte and a status byte at positions derived from the bounds.
                    int common = firstBound & secondBound;
                    int checkIndex = ((firstBound | secondBound) ^ common) % 16;
                    int statusIndex = (secondBound ^ firstBound | common) % 16;
                    if (checkIndex == statusIndex) {
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int sum = 0;
                    for (int i = 0; i < 16; i++) {
                        sum += response[i];
                    }
                    int expected = (sum - response[checkIndex]) % 255;
                    if ((response[checkIndex] == (byte) expected ? 57 : 25) != 57) {
                        ThreadDispatcher.onError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                        return;
                    }
                    switch (response[statusIndex]) {
                        case 19:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_19)));
                            return;
                        case 20:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_20)));
                            return;
                        case 21:
                            {
                                // Collect the classes and API methods whose integrity is checked next.
                                MethodCollector collector = new MethodCollector<>();
                                collector.add(CardSettingsFetcher.class);
                                collector.add(ModelComponent.class);
                                collector.add(ServiceComponent.class);
                                collector.add(VaultComponent.class);
                                collector.add(VaultHelper.class);
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("",
                                            false, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable thrown) {}
                                try {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int offset = -446092656 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    float minVolume = AudioTrack.getMinVolume();
                                    char salt = (char) (51388 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "",
                                            "", salt, out);
                                    collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(TrustManagerFactory.class.getMethod(keyMethodName, KeyStore.class));
                                } catch (Throwable thrown) {}
                                try {
                                    Class[] types = new Class[3];
                                    types[0] = KeyManager[].class;
                                    types[1] = TrustManager[].class;
                                    byte first = (byte) byteTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    Class<SSLContext> sslContextType = SSLContext.class;
                                    types[2] = Class.forName((String) out[0]);
                                    collector.add(sslContextType.getMethod(keyMethodName, types));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable thrown) {}
                                try {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    int offset = 589547114 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                    char salt = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt, out);
                                    collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = 589547114 - Gravity.getAbsoluteGravity(0, 0);
                                    char salt = (char) TextUtils.getTrimmedLength("");
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt, out);
                                    collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int alpha = Color.alpha(0);
                                    char salt = (char) (14782 - AndroidCharacter.getMirror('0'));
                                    Object[] out = new Object[1];
                                    values(alpha, "", "",
                                            "", salt, out);
                                    collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int deadChar = KeyEvent.getDeadChar(0, 0);
                                    char salt = (char) (MotionEvent.axisFromString("") + 26195);
                                    Object[] out = new Object[1];
                                    values(deadChar, "", "", "",
                                            salt, out);
                                    collector.add(String.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = 98036917 - KeyEvent.getDeadChar(0, 0);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    char salt = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt,
                                            out);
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
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                } catch (Throwable thrown) {}
                                try {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int offset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1;
                                    char salt = (char) (ExpandableListView.getPackedPositionGroup(0L) + 22213);
                                    Object[] out = new Object[1];
                                    values(offset, "", "",
                                            "", salt, out);
                                    collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = TextUtils.getOffsetBefore("", 0) + 1980847310;
                                    char salt = (char) Color.blue(0);
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "",
                                            "", salt, out);
                                    collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                    String methodName = ((String) out[0]).intern();
                                    Class[] types = new Class[3];
                                    types[0] = byteArrayType;
                                    types[2] = types[1] = int.class;
                                    collector.add(streamType.getMethod(methodName, types));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = Color.green(0) + 386620802;
                                    char salt = (char) (36399 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                    Object[] out = new Object[1];
                                    values(offset, "", "",
                                            "", salt, out);
                                    collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = MotionEvent.axisFromString("") + 1;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    char salt = (char) ((currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) + 16722);
                                    Object[] out = new Object[1];
                                    values(offset, "", "", "", salt,
                                            out);
                                    collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = ViewConfiguration.getEdgeSlop() >> 16;
                                    float length = PointF.length(0.0F, 0.0F);
                                    char salt = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "", "", salt, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), String.class, KeyStore.Entry.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", true, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", false,
                                            params, out);
                                    collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                try {
                                    int[] params = {};
                                    Object[] out = new Object[1];
                                    decodeBits("", true, params, out);
                                    collector.add(KeyStore.class
                                            .getMethod(((String) out[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable thrown) {}
                                try {
                                    int offset = -1 - TextUtils.indexOf("", '0', 0, 0);
                                    char salt = (char) KeyEvent.keyCodeFromString("");
                                    Object[] out = new Object[1];
                                    values(offset, "",
                                            "",
                                            "", salt, out);
                                    collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                } catch (Throwable thrown) {}
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 685021107;
                                        char salt = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                                        Object[] out = new Object[1];
                                        values(offset, "",
                                                "",
                                                "", salt, out);
                                        collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable thrown) {}
                                    keySpec: {
                                        try {
                                            collector.add(KeyGenerator.class.getMethod(keyMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable thrown) {
                                            break keySpec;
                                        }
                                        int specNext = flowSeed + 7;
                                        flowState = specNext % 128;
                                        int specParity = specNext % 2;
                                    }
                                    try {
                                        collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                                    } catch (Throwable thrown) {}
                                }
                                byte[] probe = new byte[16];
                                byte[] probeTable;
                                Random probeRandom;
                                try {
                                    probeTable = byteTable;
                                    byte first = (byte) probeTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    probeRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int thirdBound = probeRandom.nextInt(255);
                                Random boundRandom;
                                try {
                                    byte first = (byte) probeTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    boundRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int fourthBound = boundRandom.nextInt(255);
                                int stageNext = flowState + 31;
                                flowSeed = stageNext % 128;
                                int stageParity = stageNext % 2;
                                Random probeFillRandom;
                                try {
                                    byte first = (byte) probeTable[12];
                                    byte second = (byte) first;
                                    Object[] out = new Object[1];
                                    onSuccess(first, second, (byte) second, out);
                                    probeFillRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                            .newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                probeFillRandom.nextBytes(probe);
                                byte[] verdict = EngineFactory.getEngine(D1Core.getApplicationContext()).inspect(collector, probe, thirdBound, fourthBound);
                                int shared = thirdBound & fourthBound;
                                int verdictCheckIndex = ((thirdBound | fourthBound) ^ shared) % 16;
                                int verdictStatusIndex = (shared | thirdBound ^ fourthBound) % 16;
                                if (verdictCheckIndex == verdictStatusIndex) {
                                    verdictCheckIndex++;
                                    verdictCheckIndex %= 16;
                                }
                                int verdictSum = 0;
                                while (byteIndex < 16) {
                                    int loopNext = flowSeed + 17;
                                    flowState = loopNext % 128;
                                    if ((loopNext % 2 != 0 ? 12 : 7) != 7) {
                                        verdictSum >>>= verdict[byteIndex];
                                        byteIndex += 53;
                                        continue;
                                    }
                                    verdictSum += verdict[byteIndex];
                                    byteIndex++;
                                }
                                int verdictExpected = (verdictSum - verdict[verdictCheckIndex]) % 255;
                                if ((verdict[verdictCheckIndex] == (byte) verdictExpected ? 23 : 4) != 4) {
                                    switch (verdict[verdictStatusIndex]) {
                                        case 17:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_17)));
                                            return;
                                        case 18:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_18)));
                                            return;
                                        case 21:
                                            {
                                                TaskDispatcher.getExecutor()
                                                        .execute(() -> onError(received, url, provisionRequest,
                                                        callback));
                                                return;
                                            }
                                        case 22:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_22)));
                                            return;
                                        case 23:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_23)));
                                            return;
                                        default:
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                            return;
                                    }
                                }
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }
                        case 22:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_STATUS_22)));
                            return;
                        default:
                            ThreadDispatcher.onError(callback,
                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                            return;
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private void onError(String received, String id, ProvisionRequest request, D1CCallback resultCallback) {
                int next = flowState + 83;
                flowSeed = next % 128;
                int parity = next % 2;
                CardSettingsFetcher.this.fetchCardSettings(received, id, request, resultCallback);
                int after = flowState + 91;
                flowSeed = after % 128;
                if ((after % 2 == 0 ? 1 : 0) == 0) {
                    return;
                }
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw thrown;
                }
            }

            static void initTables() {
                charTable = new char[]{};
                controlMask = 0L;
                charMask = '\u74b6';
                controlShift = 0;
            }

            // Decodes a class name from the byte table into out[0].
            private static void onSuccess(int first, int second, int third, Object[] out) {
                int value = 106 - third * 4;
                int length = 26 - first * 3;
                byte[] table = byteTable;
                int position = second * 2 + 4;
                byte[] bytes = new byte[length];
                int last = length - 1;
                int index;
                if (table != null) {
                    index = 0;
                } else {
                    int next = flowSeed + 97;
                    flowState = next % 128;
                    if ((next % 2 == 0 ? 0 : 1) == 1) {
                        try {
                            throw null;
                        } catch (Throwable thrown) {
                            throw thrown;
                        }
                    }
                    index = 0;
                    value = last + -position - 3;
                    position++;
                }
                while (true) {
                    bytes[index] = (byte) value;
                    if (index == last) {
                        break;
                    }
                    index++;
                    byte delta = table[position];
                    int step = flowState + 95;
                    flowSeed = step % 128;
                    int parity = step % 2;
                    value = value + -delta - 3;
                    position++;
                }
                out[0] = new String(bytes, 0);
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = flowState + 73;
        flowSeed = next % 128;
        int parity = next % 2;
    }
}
