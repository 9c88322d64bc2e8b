package util.auth.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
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

import util.secure.keystore.DefaultCrypter;
import util.auth.db.DatabaseException;
import util.cache.SecureDatabase;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.http.session.CardKeyPair;
import util.http.session.CardRequest;
import util.auth.http.EnrollmentResult;
import util.http.session.PinSecret;
import util.http.session.ProvisioningRequest;
import util.http.session.SecretRecord;
import util.codec5.SecureBytes;
import util.codec5.Wiper;
import util.net.http.HttpTransport;
import util.auth.net.ServiceException;
import util.messages.PushTokenClient;
import util.messages.SecureMessageStore;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.q.a.a.s;
import util.wallet.d1.client.Config2;

public class D1CSession {
    private static int sequence = 1;
    public static final byte[] ENCODED_TABLE;
    private static int counter;
    private final String login;
    private final String authorize;

    @WorkerThread
    public final void requestToken(@NonNull Context context, @NonNull Config2 config, @NonNull D1CCallback<byte[]> callback) {
        try {
            Class<byte[]> byteArrayClass = byte[].class;
            synchronized (this) {
                Object[] out = new Object[1];
                decodeName(-91 - View.MeasureSpec.getMode(0), (short) (KeyEvent.normalizeMetaState(0) + 67),
                        View.getDefaultSize(0, 0) - 1786988469, (byte) ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getEdgeSlop() >> 16) - 570176527, out);
                String keyMethodName = ((String) out[0]).intern();
                byte textKey = (byte) (View.resolveSize(0, 0) + 29);
                float complexToFloat = TypedValue.complexToFloat(0);
                int textLength = 11 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] out2 = new Object[1];
                decodeText(textKey, "", textLength, out2);
                String lookupMethodName = ((String) out2[0]).intern();
                byte[] seed = new byte[16];
                int step = counter + 43;
                sequence = step % 128;
                int first;
                if (step % 2 != 0) {
                    Random random;
                    try {
                        byte[] table = ENCODED_TABLE;
                        Object[] className = new Object[1];
                        decodeClass(table[10], table[12], table[12], className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                .newInstance();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    first = random.nextInt(255);
                } else {
                    Random random;
                    try {
                        byte[] table = ENCODED_TABLE;
                        Object[] className = new Object[1];
                        decodeClass(table[103], table[21], table[21], className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                .newInstance();
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    first = random.nextInt(24368);
                }
                step = counter + 85;
                sequence = step % 128;
                byte[] table = ENCODED_TABLE;
                Random random;
                try {
                    Object[] className = new Object[1];
                    decodeClass(table[10], table[12], table[12], className);
                    random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int second = random.nextInt(255);
                Random seedRandom;
                try {
                    Object[] className = new Object[1];
                    decodeClass(table[10], table[12], table[12], className);
                    seedRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                seedRandom.nextBytes(seed);
                byte[] status = EngineFactory.getEngine(D1Core.getApplicationContext()).verify(seed, first, second);
                // The status block carries a checksum byte and a result code at positions derived from the nonces.
                int common = first & second;
                int checkIndex = ((first | second) ^ common) % 16;
                int codeIndex = (first ^ second | common) % 16;
                if (checkIndex == codeIndex) {
                    checkIndex++;
                    checkIndex %= 16;
                }
                int sum = 0;
                for (int i = 0; i < 16; i++) {
                    sum += status[i];
                }
                int check = (sum - status[checkIndex]) % 255;
                if (status[checkIndex] != (byte) check) {
                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_INVALID_DATA)));
                    return;
                }
                switch (status[codeIndex]) {
                    case 19:
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_UNKNOWN_USER)));
                        return;
                    case 20:
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_INVALID_STATE)));
                        return;
                    case 21: {
                        // Classes and reflected methods handed to the engine's check; lookups that fail are skipped.
                        MethodCollector collector = new MethodCollector<>();
                        collector.add(D1CSession.class);
                        collector.add(ProvisioningRequest.class);
                        collector.add(CardRequest.class);
                        collector.add(HttpTransport.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner.class);
                        collector.add(SecureDatabase.class);
                        collector.add(SecureMessageStore.class);
                        collector.add(DefaultCrypter.class);
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (117 - TextUtils.lastIndexOf("", '0', 0, 0)), "",
                                    18 - MotionEvent.axisFromString(""), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                    Certificate.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (98 - TextUtils.indexOf("", "")), "",
                                    ImageFormat.getBitsPerPixel(0) + 20, name);
                            collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(TrustManagerFactory.class.getMethod(keyMethodName, KeyStore.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] className = new Object[1];
                            decodeClass(table[10], table[12], table[12], className);
                            collector.add(SSLContext.class.getMethod(keyMethodName, KeyManager[].class,
                                    TrustManager[].class, Class.forName((String) className[0])));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(SSLContext.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(Cipher.class.getMethod(keyMethodName, int.class, Key.class,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (106 - View.MeasureSpec.getSize(0)), "",
                                    55 - AndroidCharacter.getMirror('0'), name);
                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (106 - (ViewConfiguration.getWindowTouchSlop() >> 8)), "",
                                    8 - Long.signum(SystemClock.elapsedRealtimeNanos()), name);
                            collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass,
                                    int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(Color.argb(0, 0, 0, 0) - 89, (short) (Color.green(0) + 41),
                                    -1786988466 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    (byte) (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    KeyEvent.getDeadChar(0, 0) - 570176531, name);
                            collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Object[] name = new Object[1];
                            decodeName(ImageFormat.getBitsPerPixel(0) - 90, (short) (TextUtils.getCapsMode("", 0, 0) - 4),
                                    Color.alpha(0) - 1786988461, (byte) Color.blue(0),
                                    -570176516 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    name);
                            collector.add(String.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(-86 - View.MeasureSpec.getSize(0),
                                    (short) ((ViewConfiguration.getTouchSlop() >> 8) + 82),
                                    -1786988458 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)),
                                    (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    KeyEvent.keyCodeFromString("") - 570176535, name);
                            collector.add(System.class.getMethod(((String) name[0]).intern(), Object.class, int.class,
                                    Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(Color.rgb(0, 0, 0) + 16777129, (short) (Gravity.getAbsoluteGravity(0, 0) - 8),
                                    MotionEvent.axisFromString("") - 1786988449, (byte) View.getDefaultSize(0, 0),
                                    Long.signum(android.os.Process.getElapsedCpuTime()) - 570176532, name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (72 - Long.signum(ExpandableListView.getPackedPositionForGroup(0))), "",
                                    6 - (ViewConfiguration.getScrollDefaultDelay() >> 16), name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (ImageFormat.getBitsPerPixel(0) + 71), "",
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4, name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(TextUtils.indexOf("", '0', 0, 0) - 83, (short) (KeyEvent.normalizeMetaState(0) - 95),
                                    android.os.Process.getGidForName("") - 1786988442,
                                    (byte) TextUtils.getTrimmedLength(""),
                                    TextUtils.lastIndexOf("", '0', 0) - 570176532, name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Object[] name = new Object[1];
                            decodeName(-89 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    (short) (TextUtils.indexOf("", '0') - 126),
                                    ImageFormat.getBitsPerPixel(0) - 1786988432, (byte) View.resolveSize(0, 0),
                                    -570176518 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), name);
                            collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28), "",
                                    TextUtils.getTrimmedLength("") + 11, name);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                            int found = counter + 39;
                            sequence = found % 128;
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(-90 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    (short) ((byte) KeyEvent.getModifierMetaStateMask() + 26),
                                    -1786988428 - View.MeasureSpec.getMode(0), (byte) (TextUtils.indexOf("", '0') + 1),
                                    -570176513 - (android.os.Process.myTid() >> 22), name);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                    byteArrayClass, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float complexToFloat1 = TypedValue.complexToFloat(0);
                            Object[] name = new Object[1];
                            decodeText((byte) (49 - (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1)), "",
                                    View.MeasureSpec.getSize(0) + 5, name);
                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            Object[] name = new Object[1];
                            decodeName(Long.signum(android.os.Process.getElapsedCpuTime()) - 92,
                                    (short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 73),
                                    -1786988424 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (byte) View.combineMeasuredStates(0, 0),
                                    Long.signum(SystemClock.uptimeMillis()) - 570176519, name);
                            collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            collector.add(KeyStore.class.getMethod(lookupMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (116 - (ViewConfiguration.getJumpTapTimeout() >> 16)), "",
                                    4 - ExpandableListView.getPackedPositionType(0L), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), InputStream.class,
                                    char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (Drawable.resolveOpacity(0, 0) + 116), "",
                                    4 - TextUtils.getOffsetBefore("", 0), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                                    KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(KeyEvent.getDeadChar(0, 0) - 87,
                                    (short) (ExpandableListView.getPackedPositionChild(0L) - 77),
                                    -1786988421 - View.getDefaultSize(0, 0),
                                    (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    Color.argb(0, 0, 0, 0) - 570176517, name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (74 - (ViewConfiguration.getScrollBarSize() >> 8)), "",
                                    5 - (KeyEvent.getMaxKeyCode() >> 16), name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), OutputStream.class,
                                    char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(Color.argb(0, 0, 0, 0) - 81,
                                    (short) (-103 - (android.os.Process.getThreadPriority(0) + 20 >> 6)),
                                    (ViewConfiguration.getTouchSlop() >> 8) - 1786988414,
                                    (byte) (Long.signum(SystemClock.uptimeMillis()) - 1),
                                    Long.signum(ViewConfiguration.getZoomControlsTimeout()) - 570176530, name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeText((byte) (38 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))), "",
                                    View.getDefaultSize(0, 0) + 8, name);
                            collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                    KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Object[] name = new Object[1];
                            decodeName(KeyEvent.normalizeMetaState(0) - 83,
                                    (short) (-78 - View.MeasureSpec.makeMeasureSpec(0, 0)),
                                    -1786988401 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                    Color.rgb(0, 0, 0) - 553399313, name);
                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            int sdkStep = counter + 41;
                            sequence = sdkStep % 128;
                            try {
                                Object[] name = new Object[1];
                                decodeName((ViewConfiguration.getTapTimeout() >> 16) - 84,
                                        (short) (-96 - android.os.Process.getGidForName("")),
                                        (ViewConfiguration.getTapTimeout() >> 16) - 1786988390,
                                        (byte) (1 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())),
                                        -570176529 - (android.os.Process.myTid() >> 22), name);
                                collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                collector.add(KeyGenerator.class.getMethod(keyMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                collector.add(KeyGenerator.class.getMethod(lookupMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                        }
                        byte[] methodSeed = new byte[16];
                        byte[] methodTable = ENCODED_TABLE;
                        Random random2;
                        try {
                            Object[] className = new Object[1];
                            decodeClass(methodTable[10], methodTable[12], methodTable[12], className);
                            random2 = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int third = random2.nextInt(255);
                        Random random3;
                        try {
                            Object[] className = new Object[1];
                            decodeClass(methodTable[10], methodTable[12], methodTable[12], className);
                            random3 = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        int fourth = random3.nextInt(255);
                        Random random4;
                        try {
                            Object[] className = new Object[1];
                            decodeClass(methodTable[10], methodTable[12], methodTable[12], className);
                            random4 = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
                                    .newInstance();
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        random4.nextBytes(methodSeed);
                        byte[] methodStatus = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .verifyMethods(collector, methodSeed, third, fourth);
                        int common2 = third & fourth;
                        int checkIndex2 = ((third | fourth) ^ common2) % 16;
                        int codeIndex2 = (common2 | third ^ fourth) % 16;
                        if (checkIndex2 == codeIndex2) {
                            checkIndex2++;
                            checkIndex2 %= 16;
                        }
                        int index = 0;
                        int sum2 = 0;
                        while (index < 16) {
                            int loopStep = sequence + 99;
                            counter = loopStep % 128;
                            if (loopStep % 2 != 0) {
                                sum2 %= methodStatus[index];
                                index += 34;
                                continue;
                            }
                            sum2 += methodStatus[index];
                            index++;
                        }
                        int check2 = (sum2 - methodStatus[checkIndex2]) % 255;
                        if (methodStatus[checkIndex2] == (byte) check2) {
                            switch (methodStatus[codeIndex2]) {
                                case 17:
                                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_SECURITY)));
                                    return;
                                case 18:
                                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BACKEND)));
                                    return;
                                case 21: {
                                    byte[] token = null;
                                    EnrollmentResult result = null;
                                    SecretRecord secretRecord = null;
                                    byte[] cardId = null;
                                    byte[][] metadata = null;
                                    try {
                                        try (PushTokenClient store = openStore(context)) {
                                            cardId = store.getCardId();
                                            if (cardId == null) {
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                                int missingStep = sequence + 11;
                                                counter = missingStep % 128;
                                                return;
                                            }
                                            tokenHelper();
                                            if (AuthnTokenHelper.isValid(cardId)) {
                                                metadata = SecureMessageStore.loadMetadata();
                                            } else {
                                                byte[] credential = store.getCredential();
                                                if (credential == null) {
                                                    ThreadDispatcher.onError(callback,
                                                            D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                                    return;
                                                }
                                                CardRequest cardRequest = signIn(login, new PinSecret(credential, this.authorize));
                                                try {
                                                    resetStore(store);
                                                    CardKeyPair cardPushDetails = cardRequest.getCardPushDetails();
                                                    cardId = cardPushDetails.getCardId();
                                                    store.setCardActivationMethod(cardPushDetails.getCardActivationMethod());
                                                    store.setCardId(cardPushDetails.getCardId());
                                                } catch (ServiceException loginError) {
                                                    ThreadDispatcher.onError(callback,
                                                            D1CException.with(D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                                    return;
                                                }
                                                metadata = SecureMessageStore.loadMetadata();
                                            }
                                            token = AuthnTokenHelper.findToken(metadata, config.getPrimaryValue(),
                                                    config.getSecondaryValue());
                                            if (token == null) {
                                                // No stored token: enroll with the service and keep the new one.
                                                secretRecord = new SecretRecord(cardId, config.getPrimaryValue(),
                                                        config.getSecondaryValue(), config.getIssuerId());
                                                result = enroll(login, secretRecord).getResult();
                                                token = result.getSecureToken();
                                                SecureMessageStore.saveToken(token);
                                            }
                                            ThreadDispatcher.onSuccess(callback, token.clone());
                                        }
                                    } catch (ServiceException serviceError) {
                                        int statusCode = serviceError.getStatus().getIntegerCode();
                                        D1CException.ErrorCode code;
                                        if (statusCode == 401) {
                                            code = D1CException.ErrorCode.ERROR_NOT_LOGGED_IN;
                                        } else if (statusCode == 403) {
                                            code = D1CException.ErrorCode.ERROR_NOT_AUTHORIZED;
                                        } else {
                                            ThreadDispatcher.onError(callback, D1CException.from(serviceError));
                                            return;
                                        }
                                        try {
                                            TapAndPayResponse response = new util.q.a.a.e()
                                                    .TapAndPay(serviceError.getRawMessage(), TapAndPayResponse.class);
                                            ThreadDispatcher.onError(callback, new D1CException(code, response.getTenantId));
                                        } catch (s parseError) {
                                            ThreadDispatcher.onError(callback, new D1CException(code));
                                        }
                                    } catch (DatabaseException storeError) {
                                        ThreadDispatcher.onError(callback, D1CException.from(storeError));
                                    } catch (ErrorInfo errorInfo) {
                                        ThreadDispatcher.onError(callback, D1CException.from(errorInfo));
                                    } finally {
                                        SecureBytes.wipe(cardId);
                                        SecureBytes.wipeAll(metadata);
                                        SecureBytes.wipe(token);
                                        Wiper.clear(secretRecord);
                                        Wiper.clear(result);
                                    }
                                    return;
                                }
                                case 22:
                                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BAD_PARAMETERS)));
                                    return;
                                case 23:
                                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_NOT_INITIALIZED)));
                                    return;
                                default:
                                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_LEGACY)));
                                    return;
                            }
                        }
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_INVALID_DATA)));
                        return;
                    }
                    case 22:
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_BAD_PARAMETERS)));
                        return;
                    default:
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ERROR_LEGACY)));
                        break;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
