package util.crypto5;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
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

import util.wallet.d1.client.D1Client;
import util.async.TaskDispatcher;
import util.auth.client.D1CClient;
import util.d1.codec.BlockDecoderState;
import util.d1.codec.CharDecoderState;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.d1.store.PushTokenStore;
import util.executor.ThreadDispatcher;
import util.codec3.WalletDecoder;
import util.crypto.engine.EngineFactory;
import util.guard.check.SecurityCheck;

public class D1CAuthorizer extends D1CClient {

    private static int branchState = 1;
    private static int branchSeed;

    @Nullable
    public D1Client d1ErrorMessage;
    @Nullable
    public String cloudErrorCode;
    private final PushTokenStore tokenStore = PushTokenStore.getInstance();

    /**
     * Initialize the remote push messaging.
     *
     * @param fcmToken      firebase client token/id
     * @param previousToken the token to compare the new one against
     * @param callback      receives the result
     */
    public final void initialize(@NonNull String fcmToken, @Nullable String previousToken,
            @NonNull D1CCallback<Void> callback) {
        succeed: {
            try {
                tokenStore.setPushToken(fcmToken);
                if (TextUtils.isEmpty(cloudErrorCode) || TextUtils.isEmpty(build) || d1ErrorMessage == null) {
                    onSuccess(true);
                    callback.onSuccess(null);
                    return;
                }
                if (!isRegistered()) {
                    break succeed;
                }
            } catch (D1CException e) {
                callback.onError(e);
                return;
            }
            int step = branchSeed + 61;
            branchState = step % 128;
            int parity = step % 2;
            requestSent: {
                try {
                    if (false) {
                        throw (D1CException) null;
                    }
                    if (parity != 0) {
                        if (!TextUtils.equals(fcmToken, previousToken)) {
                            float length = PointF.length(0.0F, 0.0F);
                            int decodeKey = 22 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                            Object[] decoded = new Object[1];
                            decodeString("", decodeKey, decoded);
                            onError(((String) decoded[0]).intern(), new D1CClient.ForwardingCallback<Void>(callback) {
                                public static boolean decodeFromChars;
                                public static int charOffset;
                                public static int[] keySchedule;
                                public static boolean decodeFromBytes;
                                public static char[] charTable;
                                private static int branchState = 1;
                                public static final byte[] nameData;
                                public static final int dataSeed;
                                private static int branchSeed;

                                static {
                                    initTables();
                                    nameData = new byte[]{};
                                    dataSeed = 78;
                                    int step = branchState + 27;
                                    branchSeed = step % 128;
                                }

                                private static void decodeTable(int[] ints, String text, int tableKey, String data,
                                        Object[] out) throws UnsupportedEncodingException {
                                    byte[] bytes = data != null ? data.getBytes("") : null;
                                    char[] chars = text != null ? text.toCharArray() : null;
                                    String result;
                                    synchronized (CharDecoderState.lock) {
                                        char[] table = charTable;
                                        int offset = charOffset;
                                        if (decodeFromBytes) {
                                            char[] decoded = new char[CharDecoderState.length = bytes.length];
                                            CharDecoderState.index = 0;
                                            while (CharDecoderState.index < CharDecoderState.length) {
                                                int position = CharDecoderState.index;
                                                int last = CharDecoderState.length - 1;
                                                int current = CharDecoderState.index;
                                                decoded[position] = (char) (table[bytes[last - current] + tableKey]
                                                        - offset);
                                                CharDecoderState.index = current + 1;
                                            }
                                            result = new String(decoded);
                                        } else if (decodeFromChars) {
                                            char[] decoded = new char[CharDecoderState.length = chars.length];
                                            CharDecoderState.index = 0;
                                            while (CharDecoderState.index < CharDecoderState.length) {
                                                int position = CharDecoderState.index;
                                                int last = CharDecoderState.length - 1;
                                                int current = CharDecoderState.index;
                                                decoded[position] = (char) (table[chars[last - current] - tableKey]
                                                        - offset);
                                                CharDecoderState.index = current + 1;
                                            }
                                            result = new String(decoded);
                                        } else {
                                            char[] decoded = new char[CharDecoderState.length = ints.length];
                                            CharDecoderState.index = 0;
                                            while (CharDecoderState.index < CharDecoderState.length) {
                                                int position = CharDecoderState.index;
                                                int last = CharDecoderState.length - 1;
                                                int current = CharDecoderState.index;
                                                decoded[position] = (char) (table[ints[last - current] - tableKey]
                                                        - offset);
                                                CharDecoderState.index = current + 1;
                                            }
                                            result = new String(decoded);
                                        }
                                    }
                                    out[0] = result;
                                }

                                private static void decodeBlocks(int[] data, int length, Object[] out) {
                                    String result;
                                    synchronized (BlockDecoderState.lock) {
                                        char[] block = new char[4];
                                        char[] chars = new char[data.length << 1];
                                        int[] keys = keySchedule.clone();
                                        BlockDecoderState.index = 0;
                                        while (true) {
                                            int index = BlockDecoderState.index;
                                            if (index >= data.length) {
                                                break;
                                            }
                                            block[0] = (char) (data[index] >> 16);
                                            block[1] = (char) data[index];
                                            block[2] = (char) (data[index + 1] >> 16);
                                            index++;
                                            block[3] = (char) data[index];
                                            BlockDecoderState.left = (block[0] << 16) + block[1];
                                            BlockDecoderState.right = (block[2] << 16) + block[3];
                                            BlockDecoderState.prepareKeys(keys);
                                            // 16 Feistel rounds over the two halves
                                            for (int round = 0; round < 16; round++) {
                                                BlockDecoderState.right = BlockDecoderState.round(
                                                        BlockDecoderState.left ^= keys[round])
                                                        ^ BlockDecoderState.right;
                                                int left = BlockDecoderState.left;
                                                BlockDecoderState.left = BlockDecoderState.right;
                                                BlockDecoderState.right = left;
                                            }
                                            int left = BlockDecoderState.left;
                                            BlockDecoderState.left = BlockDecoderState.right;
                                            BlockDecoderState.right = left;
                                            BlockDecoderState.right = left ^ keys[16];
                                            BlockDecoderState.left ^= keys[17];
                                            int newLeft = BlockDecoderState.left;
                                            block[0] = (char) (newLeft >>> 16);
                                            block[1] = (char) newLeft;
                                            int newRight = BlockDecoderState.right;
                                            block[2] = (char) (newRight >>> 16);
                                            block[3] = (char) newRight;
                                            BlockDecoderState.prepareKeys(keys);
                                            int position = BlockDecoderState.index;
                                            chars[position << 1] = block[0];
                                            chars[(position << 1) + 1] = block[1];
                                            chars[(position << 1) + 2] = block[2];
                                            chars[(position << 1) + 3] = block[3];
                                            BlockDecoderState.index = position + 2;
                                        }
                                        result = new String(chars, 0, length);
                                    }
                                    out[0] = result;
                                }

                                private void with(String result, String pushToken, D1CCallback callback) {
                                    int step = branchState + 13;
                                    branchSeed = step % 128;
                                    D1CAuthorizer.this.completeTokenUpdate(result, pushToken, callback);
                                }

                                @Override
                                protected final void onError(@NonNull String result) {
                                    try {
                                        Class byteArrayClass = byte[].class;
                                        int sharedNameKey = 126 - TextUtils.lastIndexOf("", '0', 0);
                                        Object[] sharedNameOut = new Object[1];
                                        decodeTable(null, null, sharedNameKey, "", sharedNameOut);
                                        String sharedMethodName = ((String) sharedNameOut[0]).intern();
                                        int stringNameKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
                                        Object[] stringNameOut = new Object[1];
                                        decodeTable(null, null, stringNameKey,
                                                "",
                                                stringNameOut);
                                        String stringMethodName = ((String) stringNameOut[0]).intern();
                                        byte[] challenge = new byte[16];
                                        byte[] data;
                                        Random firstRandom;
                                        try {
                                            data = nameData;
                                            byte nameKey = data[12];
                                            Object[] className = new Object[1];
                                            decodeBytes(nameKey, nameKey, nameKey, className);
                                            firstRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        int seed1 = firstRandom.nextInt(255);
                                        Random secondRandom;
                                        try {
                                            byte nameKey = data[12];
                                            Object[] className = new Object[1];
                                            decodeBytes(nameKey, nameKey, nameKey, className);
                                            secondRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        int seed2 = secondRandom.nextInt(255);
                                        Random bytesRandom;
                                        try {
                                            byte nameKey = data[12];
                                            Object[] className = new Object[1];
                                            decodeBytes(nameKey, nameKey, nameKey, className);
                                            bytesRandom = (SecureRandom) Class.forName((String) className[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        bytesRandom.nextBytes(challenge);
                                        byte[] status = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .checkDevice(challenge, seed1, seed2);
                                        // The seeds pick which byte carries the checksum and which the result
                                        int common = seed1 & seed2;
                                        int checksumIndex = ((seed1 | seed2) ^ common) % 16;
                                        int resultIndex = (seed1 ^ seed2 | common) % 16;
                                        if (checksumIndex == resultIndex) {
                                            checksumIndex++;
                                            checksumIndex %= 16;
                                        }
                                        int index = 0;
                                        int sum = 0;
                                        while (index < 16) {
                                            int step = branchState + 21;
                                            branchSeed = step % 128;
                                            if (step % 2 != 0) {
                                                sum -= status[index];
                                                index += 68;
                                                continue;
                                            }
                                            sum += status[index];
                                            index++;
                                        }
                                        int expected = (sum - status[checksumIndex]) % 255;
                                        if (status[checksumIndex] != (byte) expected) {
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                                            return;
                                        }
                                        switch (status[resultIndex]) {
                                            case 19:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_19)));
                                                return;
                                            case 20:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_20)));
                                                return;
                                            case 21:
                                                {
                                                    // Collect the classes and methods whose integrity is checked next
                                                    SecurityCheck checker = new SecurityCheck<>();
                                                    checker.add(D1CAuthorizer.class);
                                                    checker.add(WalletDecoder.class);
                                                    checker.add(HttpTransport.class);
                                                    checker.add(PinningTrustManager.class);
                                                    checker.add(CertificatePinner.class);
                                                    try {
                                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                                        int nameKey = (scrollFriction > 0.0F ? 1
                                                                : scrollFriction == 0.0F ? 0 : -1) + 126;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(), String.class,
                                                                Certificate.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                        int nameKey = (currentThreadTimeMillis < -1L ? -1
                                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 126;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(TrustManagerFactory.class
                                                                .getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(TrustManagerFactory.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(TrustManagerFactory.class.getMethod(sharedMethodName, KeyStore.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        Class[] parameterTypes = new Class[3];
                                                        parameterTypes[0] = KeyManager[].class;
                                                        parameterTypes[1] = TrustManager[].class;
                                                        byte nameKey = nameData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        parameterTypes[2] = Class.forName((String) className[0]);
                                                        checker.add(SSLContext.class.getMethod(sharedMethodName, parameterTypes));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(SSLContext.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(Cipher.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(Cipher.class.getMethod(sharedMethodName, int.class, Key.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(Cipher.class
                                                                .getMethod(sharedMethodName, int.class, Key.class,
                                                                AlgorithmParameterSpec.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = TextUtils.getOffsetBefore("", 0) + 7;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        long uptimeMillis = SystemClock.uptimeMillis();
                                                        int nameLength = 8
                                                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(Cipher.class
                                                                .getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        float minVolume = AudioTrack.getMinVolume();
                                                        int nameLength = 6
                                                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(String.class
                                                                .getMethod(((String) name[0]).intern(), Object.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {462387745, 1355069003};
                                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                                        int nameLength = 4 - (packedPositionForGroup < 0L ? -1
                                                                : packedPositionForGroup == 0L ? 0 : 1);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(String.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F,
                                                                0.0F);
                                                        int nameLength = (complexToFraction > 0.0F ? 1
                                                                : complexToFraction == 0.0F ? 0 : -1) + 9;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        String methodName = ((String) name[0]).intern();
                                                        Class[] parameterTypes = new Class[5];
                                                        parameterTypes[0] = Object.class;
                                                        parameterTypes[1] = int.class;
                                                        parameterTypes[2] = Object.class;
                                                        parameterTypes[3] = int.class;
                                                        parameterTypes[4] = int.class;
                                                        checker.add(System.class.getMethod(methodName, parameterTypes));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = 127 - KeyEvent.normalizeMetaState(0);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "", name);
                                                        checker.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        float maxVolume = AudioTrack.getMaxVolume();
                                                        int nameKey = 128
                                                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "", name);
                                                        checker.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = Drawable.resolveOpacity(0, 0) + 127;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey, "", name);
                                                        checker.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = 11 - View.combineMeasuredStates(0, 0);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(HashMap.class
                                                                .getMethod(((String) name[0]).intern(), Object.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "", name);
                                                        checker.add(HashMap.class
                                                                .getMethod(((String) name[0]).intern(), Object.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = View.resolveSize(0, 0) + 11;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(ByteArrayOutputStream.class
                                                                .getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                        int nameKey = (globalActionKeyTimeout < 0L ? -1
                                                                : globalActionKeyTimeout == 0L ? 0 : 1) + 126;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey, "",
                                                                name);
                                                        String methodName = ((String) name[0]).intern();
                                                        Class[] parameterTypes = new Class[3];
                                                        parameterTypes[0] = byteArrayClass;
                                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                                        checker.add(ByteArrayOutputStream.class.getMethod(methodName, parameterTypes));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = Color.argb(0, 0, 0, 0) + 5;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = AndroidCharacter.getMirror('0') + 79;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey, "", name);
                                                        checker.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        checker.add(KeyStore.class.getMethod(stringMethodName, String.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {-95763501, -989049263};
                                                        int nameLength = AndroidCharacter.getMirror('0') - 44;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(),
                                                                InputStream.class, char[].class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {-95763501, -989049263};
                                                        int nameLength = 4
                                                                - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(),
                                                                KeyStore.LoadStoreParameter.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = android.os.Process.getGidForName("") + 9;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(), String.class,
                                                                KeyStore.Entry.class,
                                                                KeyStore.ProtectionParameter.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = View.MeasureSpec.getSize(0) + 5;
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(),
                                                                OutputStream.class, char[].class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = 127 - View.combineMeasuredStates(0, 0);
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int[] encoded = {};
                                                        int nameLength = -16777208 - Color.rgb(0, 0, 0);
                                                        Object[] name = new Object[1];
                                                        decodeBlocks(encoded, nameLength, name);
                                                        checker.add(KeyStore.class
                                                                .getMethod(((String) name[0]).intern(), String.class,
                                                                KeyStore.ProtectionParameter.class));
                                                    } catch (Throwable ignored) {}
                                                    try {
                                                        int nameKey = TextUtils.indexOf("", '0') + 128;
                                                        Object[] name = new Object[1];
                                                        decodeTable(null, null, nameKey,
                                                                "",
                                                                name);
                                                        checker.add(KeyStore.SecretKeyEntry.class
                                                                .getMethod(((String) name[0]).intern()));
                                                    } catch (Throwable ignored) {}
                                                    if (Build.VERSION.SDK_INT >= 23) {
                                                        int sdkStep = branchSeed + 81;
                                                        branchState = sdkStep % 128;
                                                        int sdkParity = sdkStep % 2;
                                                        try {
                                                            Method method;
                                                            if (sdkParity == 0) {
                                                                int nameKey = 39 % TextUtils.getOffsetBefore("", 0);
                                                                Object[] name = new Object[1];
                                                                decodeTable(null, null, nameKey,
                                                                        "",
                                                                        name);
                                                                method = KeyGenerator.class
                                                                        .getMethod(((String) name[0]).intern());
                                                            } else {
                                                                int nameKey = 127 - TextUtils.getOffsetBefore("", 0);
                                                                Object[] name = new Object[1];
                                                                decodeTable(null, null, nameKey,
                                                                        "",
                                                                        name);
                                                                method = KeyGenerator.class
                                                                        .getMethod(((String) name[0]).intern());
                                                            }
                                                            checker.add(method);
                                                        } catch (Throwable ignored) {}
                                                        try {
                                                            checker.add(KeyGenerator.class
                                                                    .getMethod(sharedMethodName, AlgorithmParameterSpec.class));
                                                        } catch (Throwable ignored) {}
                                                        try {
                                                            checker.add(KeyGenerator.class.getMethod(stringMethodName, String.class));
                                                        } catch (Throwable ignored) {}
                                                    }
                                                    byte[] memberChallenge = new byte[16];
                                                    byte[] memberData;
                                                    Random thirdRandom;
                                                    try {
                                                        memberData = nameData;
                                                        byte nameKey = memberData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        thirdRandom = (SecureRandom) Class.forName((String) className[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    int seed3 = thirdRandom.nextInt(255);
                                                    Random fourthRandom;
                                                    try {
                                                        byte nameKey = memberData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        fourthRandom = (SecureRandom) Class.forName((String) className[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    int seed4 = fourthRandom.nextInt(255);
                                                    int memberIndex;
                                                    Random memberBytesRandom;
                                                    try {
                                                        byte nameKey = memberData[12];
                                                        Object[] className = new Object[1];
                                                        decodeBytes(nameKey, nameKey, nameKey, className);
                                                        memberIndex = 0;
                                                        memberBytesRandom = (SecureRandom) Class.forName((String) className[0])
                                                                .getDeclaredConstructor(null).newInstance(null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    memberBytesRandom.nextBytes(memberChallenge);
                                                    byte[] memberStatus = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                            .checkMembers(checker, memberChallenge, seed3, seed4);
                                                    int memberCommon = seed3 & seed4;
                                                    int memberChecksumIndex = ((seed3 | seed4) ^ memberCommon) % 16;
                                                    int memberResultIndex = (seed3 ^ seed4 | memberCommon) % 16;
                                                    if (memberChecksumIndex == memberResultIndex) {
                                                        memberChecksumIndex++;
                                                        memberChecksumIndex %= 16;
                                                    }
                                                    int memberSum = 0;
                                                    while (memberIndex < 16) {
                                                        memberSum += memberStatus[memberIndex];
                                                        memberIndex++;
                                                        int loopStep = branchState + 85;
                                                        branchSeed = loopStep % 128;
                                                    }
                                                    int memberExpected = (memberSum - memberStatus[memberChecksumIndex]) % 255;
                                                    if (memberStatus[memberChecksumIndex] == (byte) memberExpected) {
                                                        switch (memberStatus[memberResultIndex]) {
                                                            case 17:
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_17)));
                                                                return;
                                                            case 18:
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_18)));
                                                                return;
                                                            case 21:
                                                                TaskDispatcher.getExecutor()
                                                                        .execute(() -> with(result, fcmToken, callback));
                                                                return;
                                                            case 22:
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_22)));
                                                                return;
                                                            case 23:
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_23)));
                                                                return;
                                                            default:
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_INVALID)));
                                                                return;
                                                        }
                                                    }
                                                    ThreadDispatcher.onError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_CORRUPTED)));
                                                    return;
                                                }
                                            case 22:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_22)));
                                                return;
                                            default:
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_RESULT_INVALID)));
                                                return;
                                        }
                                    } catch (Throwable undeclared) {
                                        throw sneakyThrow(undeclared);
                                    }
                                }

                                @Override
                                protected final boolean handleError(@NonNull D1CException exception) {
                                    int step = branchSeed + 39;
                                    branchState = step % 128;
                                    // A missing login is not an error here: the push token is already stored
                                    if (exception.getErrorCode() == D1CException.ErrorCode.ERROR_NOT_LOGGED_IN) {
                                        int successStep = branchSeed + 69;
                                        branchState = successStep % 128;
                                        D1CAuthorizer.this.onSuccess(true);
                                        callback.onSuccess(null);
                                        int doneStep = branchState + 17;
                                        branchSeed = doneStep % 128;
                                    } else {
                                        callback.onError(exception);
                                    }
                                    return true;
                                }

                                private static void decodeBytes(byte valueKey, short positionKey, int sizeKey,
                                        Object[] out) {
                                    int length = 26 - sizeKey * 3;
                                    int value = 106 - valueKey * 4;
                                    int position = 3 - positionKey * 3;
                                    byte[] data = nameData;
                                    byte[] bytes = new byte[length];
                                    int last = length - 1;
                                    int written;
                                    if (data != null) {
                                        written = -1;
                                    } else {
                                        int step = branchState + 15;
                                        branchSeed = step % 128;
                                        if (step % 2 != 0) {
                                            try {
                                                throw null;
                                            } catch (Throwable e) {
                                                throw e;
                                            }
                                        }
                                        written = -1;
                                        value = last + -position - 3;
                                    }
                                    while (true) {
                                        written++;
                                        bytes[written] = (byte) value;
                                        if (written == last) {
                                            break;
                                        }
                                        position++;
                                        byte next = data[position];
                                        int step = branchState + 49;
                                        branchSeed = step % 128;
                                        value = value + -next - 3;
                                    }
                                    out[0] = new String(bytes, 0);
                                }

                                static void initTables() {
                                    charTable = new char[]{};
                                    decodeFromBytes = true;
                                    decodeFromChars = true;
                                    charOffset = 25;
                                    keySchedule = new int[]{};
                                }

                                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                    throw (T) thrown;
                                }
                            });
                            break requestSent;
                        }
                        break succeed;
                    }
                    TextUtils.equals(fcmToken, previousToken);
                } catch (D1CException e) {
                    callback.onError(e);
                    return;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int doneStep = branchSeed + 85;
            branchState = doneStep % 128;
            return;
        }
        try {
            if (false) {
                throw (D1CException) null;
            }
            callback.onSuccess(null);
        } catch (D1CException e) {
            callback.onError(e);
            return;
        }
        int doneStep = branchState + 51;
        branchSeed = doneStep % 128;
    }
}
