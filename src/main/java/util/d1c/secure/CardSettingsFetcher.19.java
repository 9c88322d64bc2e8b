package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import util.d1c.card.CardService;
import util.d1c.codec.BlockCipherState;
import util.d1c.codec.ShuffleCipherState;
import util.auth.client.D1CClient;
import util.d1c.dispatch.Dispatcher;
import util.d1c.error.D1CError;
import util.d1c.network.NetworkClient;
import util.d1c.verify.VerifyClient;
import util.d1c.verify.VerifyStore;
import util.security.check.SecurityChecker;
import util.security.check.TargetList;
import util.wallet.provision.WalletConfigHolder;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int flowCounter = 1;
    static int flowState;

    /**
     * Runs the device and runtime checks and, when they pass, performs the update
     * on the background executor; any failed check is reported to the callback.
     */
    @WorkerThread
    public final void requestUpdate(@NonNull String cardId, @NonNull WalletConfigHolder config,
            @NonNull D1CCallback<Void> callback) {
        char nameKey = (char) (60221 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
        int nameLength = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
        Object[] out;
        Object[] decoded = out = new Object[1];
        decodeString(nameKey, "", "", "",
                nameLength, out);
        withSession(((String) decoded[0]).intern(), new D1CClient.SessionCallback<Void>(callback) {
            private static int callbackState;
            public static char shuffleMaskChar;
            public static long shuffleMaskLong;
            public static int shuffleMaskInt;
            public static char teaKey2;
            public static char teaKey0;
            public static char teaKey1;
            public static char teaKey3;
            public static final byte[] classNameTable;
            public static final int classNameTableLength;
            private static int callbackCounter;

            static {
                callbackCounter = 1;
                initDecoderKeys();
                classNameTable = new byte[]{};
                classNameTableLength = 244;
                int next = callbackState + 91;
                callbackCounter = next % 128;
                int parity = next % 2;
            }

            // Decodes a string with the shuffled key schedule kept in ShuffleCipherState.
            private static void decodeShuffled(String seedText, String keyText, char keyXor, int seedOffset,
                    String cipherText, Object[] out) {
                char[] cipher = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
                char[] key = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
                char[] seed = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
                String decoded;
                synchronized (ShuffleCipherState.lock) {
                    char[] keyCopy = (char[]) key.clone();
                    char[] seedCopy = (char[]) seed.clone();
                    keyCopy[0] = (char) (keyXor ^ keyCopy[0]);
                    seedCopy[2] += (char) seedOffset;
                    int length = cipher.length;
                    char[] plain = new char[length];
                    ShuffleCipherState.index = 0;
                    while (true) {
                        int index = ShuffleCipherState.index;
                        if (index >= length) {
                            break;
                        }
                        int second = (index + 2) % 4;
                        int third = (index + 3) % 4;
                        char mixed = ShuffleCipherState.current = (char) ((keyCopy[index % 4] * 32718 + seedCopy[second]) % 65535);
                        seedCopy[third] = (char) ((keyCopy[third] * 32718 + seedCopy[second]) / 65535);
                        keyCopy[third] = mixed;
                        int position = ShuffleCipherState.index;
                        plain[position] = (char) (int) (cipher[position] ^ keyCopy[third] ^ shuffleMaskLong ^ shuffleMaskInt
                                ^ shuffleMaskChar);
                        ShuffleCipherState.index = position + 1;
                    }
                    decoded = new String(plain);
                }
                out[0] = decoded;
            }

            private void runOperation(String sessionId, String id, WalletConfigHolder settings,
                    D1CCallback operationCallback) {
                int next = callbackCounter + 83;
                callbackState = next % 128;
                int parity = next % 2;
                CardSettingsFetcher.this.performUpdate(sessionId, id, settings, operationCallback);
                int after = callbackCounter + 11;
                callbackState = after % 128;
                int afterParity = after % 2;
            }

            @Override
            protected final void onSessionReady(@NonNull String sessionId) {
                try {
                    Class byteArrayType = byte[].class;
                    int next = callbackCounter + 93;
                    callbackState = next % 128;
                    int parity = next % 2;
                    int sumIndex = 0;
                    String shortMethodName;
                    String longMethodName;
                    byte[] nonce;
                    if (parity != 0) {
                        float complexToFraction = TypedValue.complexToFraction(1, 2.0F, 1.0F);
                        int shortLength = 5 % (complexToFraction > 1.0F ? 1 : complexToFraction == 1.0F ? 0 : -1);
                        Object[] shortName = new Object[1];
                        decodeTea("", shortLength, shortName);
                        shortMethodName = ((String) shortName[0]).intern();
                        int longLength = 111 / (android.os.Process.myTid() << 78);
                        Object[] longName = new Object[1];
                        decodeTea("", longLength, longName);
                        longMethodName = ((String) longName[0]).intern();
                        nonce = new byte[112];
                    } else {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int shortLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4;
                        Object[] shortName = new Object[1];
                        decodeTea("", shortLength, shortName);
                        shortMethodName = ((String) shortName[0]).intern();
                        int longLength = (android.os.Process.myTid() >> 22) + 11;
                        Object[] longName = new Object[1];
                        decodeTea("", longLength, longName);
                        longMethodName = ((String) longName[0]).intern();
                        nonce = new byte[16];
                    }
                    byte[] table;
                    Random firstRandom;
                    try {
                        table = classNameTable;
                        byte lengthSeed = (byte) table[12];
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] className = new Object[1];
                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                        firstRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstSalt = firstRandom.nextInt(255);
                    Random secondRandom;
                    try {
                        byte lengthSeed = (byte) table[12];
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] className = new Object[1];
                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondSalt = secondRandom.nextInt(255);
                    Random nonceRandom;
                    try {
                        byte lengthSeed = (byte) table[12];
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] className = new Object[1];
                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                        nonceRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    nonceRandom.nextBytes(nonce);
                    byte[] deviceResult = SecurityChecker.getInstance(D1Core.getApplicationContext())
                            .checkDevice(nonce, firstSalt, secondSalt);
                    // The salts pick a checksum byte and a verdict byte out of the first 16 result bytes.
                    int common = firstSalt & secondSalt;
                    int checksumIndex = ((firstSalt | secondSalt) ^ common) % 16;
                    int verdictIndex = (common | firstSalt ^ secondSalt) % 16;
                    if ((checksumIndex == verdictIndex ? 43 : 2) == 43) {
                        checksumIndex++;
                        checksumIndex %= 16;
                    }
                    int position = 0;
                    int sum = 0;
                    while (position < 16) {
                        int step = callbackState + 65;
                        callbackCounter = step % 128;
                        if ((step % 2 == 0 ? 0 : 1) != 0) {
                            sum += deviceResult[position];
                            position++;
                            continue;
                        }
                        sum /= deviceResult[position];
                        position += 121;
                    }
                    int expected = (sum - deviceResult[checksumIndex]) % 255;
                    if (deviceResult[checksumIndex] == (byte) expected) {
                        int verdictNext = callbackCounter + 45;
                        callbackState = verdictNext % 128;
                        int verdictParity = verdictNext % 2;
                        switch (deviceResult[verdictIndex]) {
                            case 19:
                                Dispatcher.postError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.DEVICE_COMPROMISED)));
                                return;
                            case 20:
                                Dispatcher.postError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.DEVICE_UNSUPPORTED)));
                                return;
                            case 21:
                                {
                                    // Classes and platform methods whose integrity is checked next.
                                    TargetList targets = new TargetList<>();
                                    targets.add(CardSettingsFetcher.class);
                                    targets.add(CardService.class);
                                    targets.add(NetworkClient.class);
                                    targets.add(VerifyClient.class);
                                    targets.add(VerifyStore.class);
                                    try {
                                        int nameLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
                                        Object[] name = new Object[1];
                                        decodeTea("",
                                                nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (Color.rgb(0, 0, 0) + 16828330);
                                        int nameSeed = 928703574 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "",
                                                name);
                                        targets.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(shortMethodName, KeyStore.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte lengthSeed = (byte) classNameTable[12];
                                        byte offsetSeed = (byte) lengthSeed;
                                        Object[] className = new Object[1];
                                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                        Class<SSLContext> sslContextType = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) className[0]);
                                        targets.add(sslContextType.getMethod(shortMethodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(SSLContext.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(shortMethodName, int.class, Key.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(Cipher.class
                                                .getMethod(shortMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = TextUtils.lastIndexOf("", '0') + 8;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayType));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = 7 - ExpandableListView.getPackedPositionType(0L);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayType, int.class));
                                    } catch (Throwable ignored) {}
                                    stringCheck: {
                                        try {
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            int nameLength = 7 - (globalActionKeyTimeout < 0L ? -1
                                                    : globalActionKeyTimeout == 0L ? 0 : 1);
                                            Object[] name = new Object[1];
                                            decodeTea("", nameLength, name);
                                            targets.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                        } catch (Throwable ignored) {
                                            break stringCheck;
                                        }
                                        int stringNext = callbackState + 79;
                                        callbackCounter = stringNext % 128;
                                        int stringParity = stringNext % 2;
                                    }
                                    try {
                                        char nameKey = (char) (64274 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                        int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, combineMeasuredStates,
                                                "", name);
                                        targets.add(String.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) Color.green(0);
                                        int nameSeed = Color.rgb(0, 0, 0) - 1558870934;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        Class<System> systemType = System.class;
                                        String methodName = ((String) name[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[1] = intType;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = intType;
                                        targets.add(systemType.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int nameLength = 9 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = 6 - KeyEvent.normalizeMetaState(0);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (6399 - View.getDefaultSize(0, 0));
                                        int nameSeed = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        int nameSeed = View.resolveSizeAndState(0, 0, 0) - 867498600;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "",
                                                name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (3873 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                        int nameSeed = android.os.Process.getThreadPriority(0) + 20 >> 6;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        targets.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = Gravity.getAbsoluteGravity(0, 0) + 11;
                                        Object[] name = new Object[1];
                                        decodeTea("",
                                                nameLength, name);
                                        targets.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = KeyEvent.keyCodeFromString("") + 5;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                        String methodName = ((String) name[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayType;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        targets.add(streamType.getMethod(methodName, parameterTypes));
                                    } catch (Throwable ignored) {}
                                    try {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int nameLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 4;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (55956 - (ViewConfiguration.getEdgeSlop() >> 16));
                                        int keyCodeFromString = KeyEvent.keyCodeFromString("");
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, keyCodeFromString,
                                                "", name);
                                        targets.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        targets.add(KeyStore.class.getMethod(longMethodName, String.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = TextUtils.indexOf("", "") + 4;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = Color.alpha(0) + 8;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (23147 - ExpandableListView.getPackedPositionType(0L));
                                        int nameSeed = 1328057934 - View.MeasureSpec.getSize(0);
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "", name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = Color.green(0) + 14;
                                        Object[] name = new Object[1];
                                        decodeTea("",
                                                nameLength, name);
                                        targets.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    try {
                                        int nameLength = (android.os.Process.myPid() >> 22) + 8;
                                        Object[] name = new Object[1];
                                        decodeTea("", nameLength, name);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) name[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable ignored) {}
                                    try {
                                        char nameKey = (char) (TextUtils.lastIndexOf("", '0') + 1);
                                        int nameSeed = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                                        Object[] name = new Object[1];
                                        decodeShuffled("", "", nameKey, nameSeed,
                                                "",
                                                name);
                                        targets.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        int sdkNext = callbackState + 89;
                                        callbackCounter = sdkNext % 128;
                                        int sdkParity = sdkNext % 2;
                                        try {
                                            char nameKey = (char) TextUtils.getCapsMode("", 0, 0);
                                            int nameSeed = 382564286 - Color.red(0);
                                            Object[] name;
                                            Object[] nameResult = name = new Object[1];
                                            decodeShuffled("", "", nameKey, nameSeed,
                                                    "",
                                                    name);
                                            targets.add(KeyGenerator.class.getMethod(((String) nameResult[0]).intern()));
                                        } catch (Throwable ignored) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(shortMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable ignored) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(longMethodName, String.class));
                                        } catch (Throwable ignored) {}
                                    }
                                    byte[] classNonce = new byte[16];
                                    int saltNext = callbackCounter + 29;
                                    callbackState = saltNext % 128;
                                    int saltParity = saltNext % 2;
                                    int thirdSalt;
                                    saltChosen: {
                                        Random wideRandom;
                                        wideSalt: {
                                            Random narrowRandom;
                                            try {
                                                if (saltParity != 0) {
                                                    byte lengthSeed = (byte) classNameTable[56];
                                                    byte offsetSeed = (byte) lengthSeed;
                                                    Object[] className = new Object[1];
                                                    decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                                    wideRandom = (SecureRandom) Class.forName((String) className[0])
                                                            .getDeclaredConstructor(null).newInstance(null);
                                                    break wideSalt;
                                                }
                                                byte lengthSeed = (byte) classNameTable[12];
                                                byte offsetSeed = (byte) lengthSeed;
                                                Object[] className = new Object[1];
                                                decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                                narrowRandom = (SecureRandom) Class.forName((String) className[0])
                                                        .getDeclaredConstructor(null).newInstance(null);
                                            } catch (Throwable error) {
                                                Throwable cause = error.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw error;
                                            }
                                            thirdSalt = narrowRandom.nextInt(255);
                                            break saltChosen;
                                        }
                                        thirdSalt = wideRandom.nextInt(10098);
                                    }
                                    int tableNext = callbackState + 31;
                                    callbackCounter = tableNext % 128;
                                    int tableParity = tableNext % 2;
                                    byte[] classTable;
                                    Random fourthRandom;
                                    try {
                                        classTable = classNameTable;
                                        byte lengthSeed = (byte) classTable[12];
                                        byte offsetSeed = (byte) lengthSeed;
                                        Object[] className = new Object[1];
                                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                        fourthRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int fourthSalt = fourthRandom.nextInt(255);
                                    int nonceNext = callbackCounter + 19;
                                    callbackState = nonceNext % 128;
                                    int nonceParity = nonceNext % 2;
                                    Random classNonceRandom;
                                    try {
                                        byte lengthSeed = (byte) classTable[12];
                                        byte offsetSeed = (byte) lengthSeed;
                                        Object[] className = new Object[1];
                                        decodeClassName(lengthSeed, offsetSeed, (byte) offsetSeed, className);
                                        classNonceRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    classNonceRandom.nextBytes(classNonce);
                                    byte[] classResult = SecurityChecker.getInstance(D1Core.getApplicationContext())
                                            .checkTargets(targets, classNonce, thirdSalt, fourthSalt);
                                    int classCommon = thirdSalt & fourthSalt;
                                    int classChecksumIndex = ((thirdSalt | fourthSalt) ^ classCommon) % 16;
                                    int classVerdictIndex = (thirdSalt ^ fourthSalt | classCommon) % 16;
                                    if (classChecksumIndex == classVerdictIndex) {
                                        classChecksumIndex++;
                                        classChecksumIndex %= 16;
                                    }
                                    int classSum = 0;
                                    for (; (sumIndex < 16 ? 18 : 78) != 78; sumIndex++) {
                                        classSum += classResult[sumIndex];
                                    }
                                    int classExpected = (classSum - classResult[classChecksumIndex]) % 255;
                                    if ((classResult[classChecksumIndex] == (byte) classExpected ? 50 : 77) != 50) {
                                        Dispatcher.postError(callback,
                                                D1CException.from(new D1CError(D1CError.Code.CHECK_CORRUPTED)));
                                        return;
                                    }
                                    switch (classResult[classVerdictIndex]) {
                                        case 17:
                                            Dispatcher.postError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.RUNTIME_COMPROMISED)));
                                            return;
                                        case 18:
                                            Dispatcher.postError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.RUNTIME_UNSUPPORTED)));
                                            return;
                                        case 21:
                                            {
                                                int runNext = callbackCounter + 3;
                                                callbackState = runNext % 128;
                                                int runParity = runNext % 2;
                                                Dispatcher.getInstance().getExecutor()
                                                        .execute(() -> runOperation(sessionId, cardId,
                                                        config, callback));
                                                return;
                                            }
                                        case 22:
                                            Dispatcher.postError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.ENVIRONMENT_UNSAFE)));
                                            return;
                                        case 23:
                                            Dispatcher.postError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.RUNTIME_BLOCKED)));
                                            return;
                                        default:
                                            Dispatcher.postError(callback,
                                                    D1CException.from(new D1CError(D1CError.Code.CHECK_FAILED)));
                                            return;
                                    }
                                }
                            case 22:
                                Dispatcher.postError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.ENVIRONMENT_UNSAFE)));
                                return;
                            default:
                                Dispatcher.postError(callback,
                                        D1CException.from(new D1CError(D1CError.Code.CHECK_FAILED)));
                                return;
                        }
                    }
                    Dispatcher.postError(callback,
                            D1CException.from(new D1CError(D1CError.Code.CHECK_CORRUPTED)));
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Decodes a string with a 16-round TEA-style block cipher, two chars per block.
            private static void decodeTea(String cipherText, int length, Object[] out) {
                char[] cipher = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
                String decoded;
                synchronized (BlockCipherState.lock) {
                    char[] plain = new char[cipher.length];
                    BlockCipherState.index = 0;
                    char[] block = new char[2];
                    while (true) {
                        int index = BlockCipherState.index;
                        if (index >= cipher.length) {
                            break;
                        }
                        block[0] = cipher[index];
                        index++;
                        block[1] = cipher[index];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++) {
                            block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey2
                                    ^ (block[0] >>> 5) + teaKey3;
                            block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey0
                                    ^ (block[1] >>> 5) + teaKey1;
                            sum -= 40503;
                        }
                        int position = BlockCipherState.index;
                        plain[position] = block[0];
                        plain[position + 1] = block[1];
                        BlockCipherState.index = position + 2;
                    }
                    decoded = new String(plain, 0, length);
                }
                out[0] = decoded;
            }

            // Builds a class name from the running differences stored in classNameTable.
            private static void decodeClassName(short lengthSeed, byte offsetSeed, short valueSeed, Object[] out) {
                int next = callbackCounter + 125;
                int state = next % 128;
                callbackState = state;
                int branch = next % 2 == 0 ? 72 : 19;
                int position = -1;
                int value;
                byte[] table;
                int offset;
                byte[] bytes;
                int last;
                setup: {
                    if (branch != 19) {
                        int size = lengthSeed * 3 + 26;
                        value = 106 - valueSeed * 2;
                        table = classNameTable;
                        offset = 3 - offsetSeed * 2;
                        bytes = new byte[size];
                        last = size - 1;
                        if ((table != null ? 1 : 0) == 1) {
                            break setup;
                        }
                    } else {
                        int size = 5 - lengthSeed + 98;
                        value = 124 - (3 - valueSeed);
                        table = classNameTable;
                        offset = 4 >>> (3 >>> offsetSeed);
                        bytes = new byte[size];
                        last = size + 92;
                        if (table != null) {
                            break setup;
                        }
                    }
                    state += 89;
                    callbackCounter = state % 128;
                    int parity = state % 2;
                    value = value + -offset - 3;
                }
                while (true) {
                    position++;
                    bytes[position] = (byte) value;
                    if (position == last) {
                        break;
                    }
                    offset++;
                    value = value + -table[offset] - 3;
                }
                out[0] = new String(bytes, 0);
            }

            static void initDecoderKeys() {
                teaKey1 = '\u1516';
                teaKey2 = '\u2eff';
                teaKey3 = '\u8448';
                teaKey0 = '\u0a91';
                shuffleMaskLong = 0L;
                shuffleMaskChar = '\u9e62';
                shuffleMaskInt = 0;
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int next = flowState + 109;
        flowCounter = next % 128;
        int parity = next % 2;
    }
}
