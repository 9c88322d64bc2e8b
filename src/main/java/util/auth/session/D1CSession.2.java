package util.auth.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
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
import util.cache.ApiException2;
import util.cache.SecureDatabase;
import util.secure.keystore.DefaultCrypter;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.http.session.AuthCodeRequest;
import util.http.session.VirtualCardData;
import util.codec5.SecureBytes;
import util.codec5.Wiper;
import util.net.http.HttpTransport;
import util.auth.net.TransportException;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.auth.token.TokenStore;
import util.common.sdk.errors.SdkException;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;

public class D1CSession {

    private final String authorize;

    private final String login;

    public static final byte[] DECODE_SEED;

    private static int sequence = 1;

    private static int sequenceIndex;


    @WorkerThread
    public final void logout(@NonNull Context context, @NonNull final D1CCallback<Void> callback) {
        try {
            synchronized (this) {
                int nameStart = -92 - ExpandableListView.getPackedPositionChild(0L);
                short nameStep = (short) (67 - (KeyEvent.getMaxKeyCode() >> 16));
                int nameBase = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 1786988469;
                int position = 0;
                byte nameFlag = (byte) View.MeasureSpec.getMode(0);
                int nameKey = -570176479 - AndroidCharacter.getMirror('0');
                Object[] nameOut = new Object[1];
                unscrambleString(nameStart, nameStep, nameBase, nameFlag, nameKey, nameOut);
                String methodName = ((String) nameOut[0]).intern();
                byte algorithmSeed = (byte) (29 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                float maxVolume = AudioTrack.getMaxVolume();
                int algorithmCount = 12 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                Object[] algorithmOut = new Object[1];
                decodeString(algorithmSeed, "", algorithmCount, algorithmOut);
                String algorithm = ((String) algorithmOut[0]).intern();

                // Generate new nonce
                final byte[] nonce = new byte[16];
                byte[] seeds;
                Random random;
                try {
                    seeds = DECODE_SEED;
                    byte first = seeds[10];
                    byte second = seeds[12];
                    Object[] out = new Object[1];
                    decodeClassName(first, second, second, out);
                    random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int rand1 = random.nextInt(0xFF);
                Random random1;
                try {
                    byte first = seeds[10];
                    byte second = seeds[12];
                    Object[] out = new Object[1];
                    decodeClassName(first, second, second, out);
                    random1 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int rand2 = random1.nextInt(0xFF);
                Random random2;
                try {
                    byte first = seeds[10];
                    byte second = seeds[12];
                    Object[] out = new Object[1];
                    decodeClassName(first, second, second, out);
                    random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                            .newInstance(null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                random2.nextBytes(nonce);

                byte[] result = EngineFactory.getEngine(D1Core.getApplicationContext()).verifyEnvironment(nonce, rand1, rand2);

                // Derive the checksum position and the status position from the two random values
                int a1 = rand1 | rand2;
                int a2 = rand1 & rand2;
                int a3 = rand1 ^ rand2;

                int index1 = (a1 ^ a2) % 0x10;
                int index2 = (a2 | a3) % 0x10;

                if (index1 == index2) {
                    index1 = (index1 + 1) % 0x10;
                }

                int sum = 0;

                for (int i = 0; i < 16; i++) {
                    sum += result[i];
                }

                // To validate the response is correct one
                int check = (sum - result[index1]) % 0xFF;

                if (result[index1] != (byte) check) {
                    // nonce verification failed
                    int code = ErrorInfo.CODE;
                    ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECKSUM_MISMATCH;
                    ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                    return;
                }

                switch (result[index2]) {
                    case 19: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.DEVICE_CHECK_19;
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        return;
                    }
                    case 20: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.DEVICE_CHECK_20;
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        return;
                    }
                    case 21: {
                        // Classes and security-sensitive methods handed to the integrity engine
                        final MethodCollector collector = new MethodCollector<>();

                        collector.add(D1CSession.class);
                        collector.add(AuthCodeRequest.class);
                        collector.add(HttpTransport.class);
                        collector.add(PinningTrustManager.class);
                        collector.add(CertificatePinner.class);
                        collector.add(SecureDatabase.class);
                        collector.add(DefaultCrypter.class);

                        try {
                            byte seed = (byte) (118 - TextUtils.indexOf("", "", 0, 0));
                            int count = 19 - (ViewConfiguration.getScrollBarSize() >> 8);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    String.class, Certificate.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (TextUtils.indexOf("", "", 0) + 98);
                            int count = (ViewConfiguration.getLongPressTimeout() >> 16) + 19;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(TrustManagerFactory.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(TrustManagerFactory.class.getMethod(methodName, KeyStore.class));
                        } catch (Throwable t) {
                        }

                        try {
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = KeyManager[].class;
                            parameterTypes[1] = TrustManager[].class;
                            byte first = DECODE_SEED[10];
                            byte second = DECODE_SEED[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            parameterTypes[2] = Class.forName((String) out[0]);
                            collector.add(SSLContext.class.getMethod(methodName, parameterTypes));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(SSLContext.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(Cipher.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(Cipher.class.getMethod(methodName, int.class, Key.class));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(Cipher.class.getMethod(methodName, int.class, Key.class,
                                    AlgorithmParameterSpec.class));
                        } catch (Throwable t) {
                        }

                        try {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            byte seed = (byte) (106 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            int count = View.MeasureSpec.getSize(0) + 7;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byte[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (106 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            int count = 7 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(),
                                    byte[].class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = TextUtils.indexOf("", '0', 0) - 88;
                            short step = (short) (41 - ExpandableListView.getPackedPositionGroup(0L));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int base = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1786988467;
                            byte flag = (byte) (48 - AndroidCharacter.getMirror('0'));
                            int key = -570176531 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = android.os.Process.getGidForName("") - 90;
                            short step = (short) (-4 - TextUtils.indexOf("", "", 0));
                            int base = -1786988461 - TextUtils.getCapsMode("", 0, 0);
                            byte flag = (byte) (ViewConfiguration.getLongPressTimeout() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int key = -570176515
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(String.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -86 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            short step = (short) (82 - (ViewConfiguration.getEdgeSlop() >> 16));
                            int base = TextUtils.lastIndexOf("", '0', 0, 0) - 1786988457;
                            float minVolume = AudioTrack.getMinVolume();
                            byte flag = (byte) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            int key = KeyEvent.keyCodeFromString("") - 570176535;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(System.class.getMethod(((String) out[0]).intern(),
                                    Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = Color.argb(0, 0, 0, 0) - 87;
                            short step = (short) (-8 - TextUtils.getCapsMode("", 0, 0));
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            int base = -1786988449
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            byte flag = (byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            int key = -570176532 - MotionEvent.axisFromString("");
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 72);
                            float minVolume = AudioTrack.getMinVolume();
                            int count = 6 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            float length = PointF.length(0.0F, 0.0F);
                            byte seed = (byte) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 70);
                            int count = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = ImageFormat.getBitsPerPixel(0) - 83;
                            short step = (short) ((ViewConfiguration.getTapTimeout() >> 16) - 95);
                            int base = -1786988444 - TextUtils.lastIndexOf("", '0', 0, 0);
                            byte flag = (byte) View.MeasureSpec.getSize(0);
                            int key = (ViewConfiguration.getEdgeSlop() >> 16) - 570176533;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -89 - View.getDefaultSize(0, 0);
                            short step = (short) ((byte) KeyEvent.getModifierMetaStateMask() - 126);
                            int base = TextUtils.indexOf("", '0') - 1786988432;
                            byte flag = (byte) (-1 - TextUtils.indexOf("", '0', 0));
                            int key = ImageFormat.getBitsPerPixel(0) - 570176517;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (28 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int count = 11 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -90 - KeyEvent.getDeadChar(0, 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            short step = (short) ((currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1) + 24);
                            int base = -1786988429 - TextUtils.lastIndexOf("", '0');
                            byte flag = (byte) TextUtils.indexOf("", "", 0, 0);
                            int key = (ViewConfiguration.getJumpTapTimeout() >> 16) - 570176513;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern(),
                                    byte[].class, int.class, int.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 49);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int count = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -91 - ExpandableListView.getPackedPositionGroup(0L);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            short step = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 73);
                            int base = Color.blue(0) - 1786988424;
                            byte flag = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
                            int key = View.MeasureSpec.getMode(0) - 570176518;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            collector.add(KeyStore.class.getMethod(algorithm, String.class));
                        } catch (Throwable t) {
                        }

                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            byte seed = (byte) (116
                                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                            float length = PointF.length(0.0F, 0.0F);
                            int count = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    InputStream.class, char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (Color.green(0) + 116);
                            int count = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 4;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    KeyStore.LoadStoreParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = (KeyEvent.getMaxKeyCode() >> 16) - 87;
                            short step = (short) (-78 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            int base = -1786988421 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            byte flag = (byte) View.resolveSizeAndState(0, 0, 0);
                            int key = (android.os.Process.myPid() >> 22) - 570176517;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (74 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            int count = 5 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    OutputStream.class, char[].class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -81 - (ViewConfiguration.getTouchSlop() >> 8);
                            short step = (short) (-104 - (byte) KeyEvent.getModifierMetaStateMask());
                            int base = -1786988415 - (byte) KeyEvent.getModifierMetaStateMask();
                            byte flag = (byte) (-1 - ImageFormat.getBitsPerPixel(0));
                            int key = -570176530 - TextUtils.indexOf("", '0');
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        try {
                            byte seed = (byte) (Color.argb(0, 0, 0, 0) + 39);
                            int count = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 8;
                            Object[] out = new Object[1];
                            decodeString(seed, "", count, out);
                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern(),
                                    String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable t) {
                        }

                        try {
                            int start = -84 - (byte) KeyEvent.getModifierMetaStateMask();
                            short step = (short) ((ViewConfiguration.getEdgeSlop() >> 16) - 78);
                            float volume = AudioTrack.getMaxVolume();
                            int base = (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1) - 1786988402;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            byte flag = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int key = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                    - 570176530;
                            Object[] out = new Object[1];
                            unscrambleString(start, step, base, flag, key, out);
                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable t) {
                        }

                        if (Build.VERSION.SDK_INT >= 23) {
                            sequenceIndex = (sequence + 91) % 128;
                            try {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int start = -83 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                short step = (short) (-95 - (ViewConfiguration.getEdgeSlop() >> 16));
                                int base = -1786988390 - Color.blue(0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                byte flag = (byte) (1
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                int key = -570176481 - AndroidCharacter.getMirror('0');
                                Object[] out = new Object[1];
                                unscrambleString(start, step, base, flag, key, out);
                                collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable t) {
                            }

                            try {
                                collector.add(KeyGenerator.class.getMethod(methodName, AlgorithmParameterSpec.class));
                            } catch (Throwable t) {
                            }

                            try {
                                collector.add(KeyGenerator.class.getMethod(algorithm, String.class));
                            } catch (Throwable t) {
                            }
                        }

                        final byte[] nonce_1 = new byte[16];
                        sequenceIndex = (sequence + 87) % 128;
                        Random random3;
                        try {
                            seeds = DECODE_SEED;
                            byte first = seeds[10];
                            byte second = seeds[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            random3 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int rand1_1 = random3.nextInt(0xFF);
                        sequenceIndex = (sequence + 9) % 128;
                        Random random4;
                        try {
                            byte first = seeds[10];
                            byte second = seeds[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            random4 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int rand2_1 = random4.nextInt(0xFF);
                        Random random5;
                        try {
                            byte first = seeds[10];
                            byte second = seeds[12];
                            Object[] out = new Object[1];
                            decodeClassName(first, second, second, out);
                            random5 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        random5.nextBytes(nonce_1);

                        byte[] result_1 = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .verifyMethods(collector, nonce_1, rand1_1, rand2_1);

                        int a1_1 = rand1_1 | rand2_1;
                        int a2_1 = rand1_1 & rand2_1;
                        int a3_1 = rand1_1 ^ rand2_1;

                        int index1_1 = (a1_1 ^ a2_1) % 0x10;
                        int index2_1 = (a2_1 | a3_1) % 0x10;

                        if ((index1_1 == index2_1)) {
                            index1_1 = (index1_1 + 1) % 0x10;
                        }

                        int sum_1 = 0;

                        while (position < 16) {
                            int counter = sequence + 29;
                            sequenceIndex = counter % 128;
                            if (counter % 2 != 0) {
                                sum_1 >>>= result_1[position];
                                position += 126;
                                continue;
                            }
                            sum_1 += result_1[position];
                            position++;
                        }

                        // To validate the response is correct one
                        int check_1 = (sum_1 - result_1[index1_1]) % 0xFF;
                        if (result_1[index1_1] != (byte) check_1) {
                            // nonce verification failed
                            int code = ErrorInfo.CODE;
                            ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECKSUM_MISMATCH;
                            ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                            return;
                        }

                        switch (result_1[index2_1]) {
                            case 17: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.METHOD_CHECK_17;
                                ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            case 18: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.METHOD_CHECK_18;
                                ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            case 21: {
                                // Actual logout call
                                SdkException error;
                                try (TokenStore store = openStorage(context)) {
                                    byte[] token = null;
                                    VirtualCardData credentials = null;
                                    try {
                                        token = store.retryUpdatePushToken();

                                        if (token == null) {
                                            ThreadDispatcher.onError(callback, D1CException.with(
                                                    D1CException.ErrorCode.ERROR_NOT_LOGGED_IN, null));
                                            return;
                                        }

                                        if (shouldSendLogout(context)) {
                                            credentials = new VirtualCardData(token, this.authorize);
                                            newRequest(login, credentials).getCardAuthCode();
                                        }

                                        ThreadDispatcher.onSuccess(callback, null);
                                    } finally {
                                        SecureBytes.wipe(token);
                                        Wiper.clear(credentials);
                                        cleanUp(store);
                                    }
                                    sequenceIndex = (sequence + 43) % 128;
                                    return;
                                } catch (TransportException e) {
                                    error = e;
                                } catch (ApiException2 e) {
                                    error = e;
                                } catch (ErrorInfo e) {
                                    error = e;
                                }
                                ThreadDispatcher.onError(callback, D1CException.from(error));
                                return;
                            }
                            case 22: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECK_FAILED_22;
                                ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            case 23: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.METHOD_CHECK_23;
                                ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                            default: {
                                int code = ErrorInfo.CODE;
                                ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.UNEXPECTED_STATUS;
                                ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                                return;
                            }
                        }
                    }
                    case 22: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.CHECK_FAILED_22;
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        sequenceIndex = (sequence + 85) % 128;
                        return;
                    }
                    default: {
                        int code = ErrorInfo.CODE;
                        ErrorInfo.ErrorCode errorCode = ErrorInfo.ErrorCode.UNEXPECTED_STATUS;
                        ThreadDispatcher.onError(callback, D1CException.from(new ErrorInfo(errorCode)));
                        break;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
