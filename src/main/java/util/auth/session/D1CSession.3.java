package util.auth.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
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
import util.cache.SecureDatabase;
import util.wallet.error.WalletException;
import util.http.session.CardSecrets;
import util.http.session.CardSessionClient;
import util.http.session.SecretPayload;
import util.secure.keystore.DefaultCrypter;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.codec5.Wiper;
import util.net.http.CardException2;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.messages.PushTokenClient;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;

public class D1CSession {
    private static int setTextIsSelectable = 1;
    public static final byte[] D1CAuthn;
    private static int getFilters;
    private final String login;
    private final String authorize;

    // Runs four engine checks in a row; only when all of them pass are the card details fetched.
    @WorkerThread
    public final void onError(@NonNull Context context, @NonNull byte[] bs, @NonNull D1CCallback<Void> callback) {
        try {
            Class byteArrayType = byte[].class;
            synchronized (this) {
                int counter = setTextIsSelectable + 109;
                getFilters = counter % 128;
                int sharedStart = -91 - ExpandableListView.getPackedPositionType(0L);
                short sharedStep = (short) (67 - View.MeasureSpec.getMode(0));
                int sharedSeed = -1786988469 + Gravity.getAbsoluteGravity(0, 0);
                byte sharedFlag = (byte) ExpandableListView.getPackedPositionType(0L);
                int sharedEnd = -570176527 + (android.os.Process.myTid() >> 22);
                Object[] decodedName = new Object[1];
                onError(sharedStart, sharedStep, sharedSeed, sharedFlag, sharedEnd, decodedName);
                String objectArgMethodName = ((String) decodedName[0]).intern();
                byte sharedKey = (byte) (28 - TextUtils.lastIndexOf("", '0', 0, 0));
                int sharedLength = TextUtils.indexOf("", '0') + 12;
                Object[] decodedName2 = new Object[1];
                onError(sharedKey, "", sharedLength, decodedName2);
                String stringArgMethodName = ((String) decodedName2[0]).intern();

                byte[] runtimeChallenge = new byte[16];
                byte[] runtimeAuthn;
                Random runtimeRandom1;
                try {
                    runtimeAuthn = D1CAuthn;
                    Object[] decoded = new Object[1];
                    D1CCallback(runtimeAuthn[10], runtimeAuthn[12], runtimeAuthn[12], decoded);
                    runtimeRandom1 = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int runtimeSeed1 = runtimeRandom1.nextInt(255);
                Random runtimeRandom2;
                try {
                    Object[] decoded = new Object[1];
                    D1CCallback(runtimeAuthn[10], runtimeAuthn[12], runtimeAuthn[12], decoded);
                    runtimeRandom2 = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int runtimeSeed2 = runtimeRandom2.nextInt(255);
                Random runtimeBytesRandom;
                try {
                    Object[] decoded = new Object[1];
                    D1CCallback(runtimeAuthn[10], runtimeAuthn[12], runtimeAuthn[12], decoded);
                    runtimeBytesRandom = (SecureRandom) Class.forName((String) decoded[0]).getDeclaredConstructor()
                            .newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                runtimeBytesRandom.nextBytes(runtimeChallenge);
                byte[] runtimeResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                        .checkRuntime(runtimeChallenge, runtimeSeed1, runtimeSeed2);
                // The response holds a checksum byte and a status byte at positions derived from the two seeds.
                int runtimeCommon = runtimeSeed1 & runtimeSeed2;
                int runtimeChecksumIndex = ((runtimeSeed1 | runtimeSeed2) ^ runtimeCommon) % 16;
                int runtimeStatusIndex = (runtimeSeed1 ^ runtimeSeed2 | runtimeCommon) % 16;
                if (runtimeChecksumIndex == runtimeStatusIndex) {
                    runtimeChecksumIndex++;
                    runtimeChecksumIndex %= 16;
                }
                int runtimeSum = 0;
                for (int i = 0; i < 16; i++) {
                    runtimeSum += runtimeResponse[i];
                }
                int runtimeExpected = (runtimeSum - runtimeResponse[runtimeChecksumIndex]) % 255;
                if (runtimeResponse[runtimeChecksumIndex] == (byte) runtimeExpected) {
                    switch (runtimeResponse[runtimeStatusIndex]) {
                        case 19:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                return;
                            }
                        case 20:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                return;
                            }
                        case 21:
                            {
                                // Classes and reflected methods handed to the second check.
                                MethodCollector collected = new MethodCollector<>();
                                collected.add(D1CSession.class);
                                collected.add(CardSessionClient.class);
                                collected.add(HttpTransport.class);
                                collected.add(PinningTrustManager.class);
                                collected.add(CertificatePinner.class);
                                collected.add(SecureDatabase.class);
                                collected.add(DefaultCrypter.class);
                                try {
                                    byte key = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 118);
                                    int length = (android.os.Process.myTid() >> 22) + 19;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class
                                            .getMethod(((String) decoded[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (ExpandableListView.getPackedPositionChild(0L) + 99);
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int length = 19 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(TrustManagerFactory.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(TrustManagerFactory.class.getMethod(objectArgMethodName, KeyStore.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Class[] parameterTypes = new Class[3];
                                    parameterTypes[0] = KeyManager[].class;
                                    parameterTypes[1] = TrustManager[].class;
                                    byte[] lookupAuthn = D1CAuthn;
                                    Object[] decoded = new Object[1];
                                    D1CCallback(lookupAuthn[10], lookupAuthn[12], lookupAuthn[12], decoded);
                                    parameterTypes[2] = Class.forName((String) decoded[0]);
                                    collected.add(SSLContext.class.getMethod(objectArgMethodName, parameterTypes));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(Cipher.class.getMethod(objectArgMethodName, int.class, Key.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(Cipher.class.getMethod(objectArgMethodName, int.class, Key.class,
                                            AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (TextUtils.indexOf("", '0') + 107);
                                    int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayType));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (106 - ExpandableListView.getPackedPositionGroup(0L));
                                    long nanos = SystemClock.elapsedRealtimeNanos();
                                    int length = 8 - (nanos < 0L ? -1 : nanos == 0L ? 0 : 1);
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(Cipher.class.getMethod(((String) decoded[0]).intern(), byteArrayType,
                                            int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = -89 - View.MeasureSpec.getMode(0);
                                    short step = (short) (41 - KeyEvent.getDeadChar(0, 0));
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int seed = -1786988466 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    byte flag = (byte) (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int end = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 570176531;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(String.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = (ViewConfiguration.getEdgeSlop() >> 16) - 91;
                                    short step = (short) ((ViewConfiguration.getJumpTapTimeout() >> 16) - 4);
                                    int seed = AndroidCharacter.getMirror('0') - 1786988509;
                                    byte flag = (byte) ExpandableListView.getPackedPositionType(0L);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int end = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 570176517;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(String.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 86;
                                    short step = (short) (81 - TextUtils.lastIndexOf("", '0', 0));
                                    int seed = -1786988459 - TextUtils.indexOf("", '0', 0, 0);
                                    byte flag = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    int end = -570176535 - TextUtils.indexOf("", "", 0, 0);
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(System.class.getMethod(((String) decoded[0]).intern(), Object.class,
                                            int.class, Object.class, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = AndroidCharacter.getMirror('0') - 135;
                                    long uptime = SystemClock.uptimeMillis();
                                    short step = (short) (-7 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                                    int seed = (ViewConfiguration.getLongPressTimeout() >> 16) - 1786988450;
                                    byte flag = (byte) ExpandableListView.getPackedPositionGroup(0L);
                                    long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int end = -570176530 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1);
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    byte key = (byte) (73 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
                                    int length = TextUtils.indexOf("", '0', 0, 0) + 7;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (70 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = TextUtils.indexOf("", '0', 0, 0) - 83;
                                    short step = (short) (-96 - TextUtils.lastIndexOf("", '0', 0, 0));
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int seed = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 1786988443;
                                    byte flag = (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    int end = Drawable.resolveOpacity(0, 0) - 570176533;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = ExpandableListView.getPackedPositionGroup(0L) - 89;
                                    short step = (short) (-128 - TextUtils.indexOf("", '0'));
                                    int seed = Drawable.resolveOpacity(0, 0) - 1786988433;
                                    byte flag = (byte) (TextUtils.indexOf("", '0', 0) + 1);
                                    int end = -570176519 - TextUtils.lastIndexOf("", '0', 0, 0);
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(HashMap.class.getMethod(((String) decoded[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 28);
                                    int length = (KeyEvent.getMaxKeyCode() >> 16) + 11;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = -90 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    short step = (short) (ExpandableListView.getPackedPositionChild(0L) + 26);
                                    int seed = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1786988428;
                                    byte flag = (byte) Color.blue(0);
                                    int end = View.MeasureSpec.makeMeasureSpec(0, 0) - 570176513;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(ByteArrayOutputStream.class.getMethod(((String) decoded[0]).intern(),
                                            byteArrayType, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (View.MeasureSpec.getMode(0) + 49);
                                    int length = TextUtils.getOffsetAfter("", 0) + 5;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int start = TextUtils.indexOf("", "") - 91;
                                    short step = (short) (74 - KeyEvent.keyCodeFromString(""));
                                    int seed = -1786988424 - KeyEvent.keyCodeFromString("");
                                    byte flag = (byte) (ViewConfiguration.getTouchSlop() >> 8);
                                    int end = Color.argb(0, 0, 0, 0) - 570176518;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(FileInputStream.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    collected.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    byte key = (byte) (116 - ExpandableListView.getPackedPositionType(0L));
                                    int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 4;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            InputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    byte key = (byte) ((quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1) + 116);
                                    int length = 4 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int start = -87 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1);
                                    short step = (short) (-79 - android.os.Process.getGidForName(""));
                                    int seed = KeyEvent.getDeadChar(0, 0) - 1786988421;
                                    double quartSec2 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    byte flag = (byte) (quartSec2 > 0.0 ? 1 : quartSec2 == 0.0 ? 0 : -1);
                                    int end = TextUtils.lastIndexOf("", '0') - 570176516;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    byte key = (byte) (75 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                    int length = android.os.Process.getGidForName("") + 6;
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(),
                                            OutputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float minVolume = AudioTrack.getMinVolume();
                                    int start = -81 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    short step = (short) (ExpandableListView.getPackedPositionType(0L) - 103);
                                    int seed = -1786988414 - Color.alpha(0);
                                    byte flag = (byte) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    long realtime = SystemClock.elapsedRealtime();
                                    int end = (realtime < 0L ? -1 : realtime == 0L ? 0 : 1) - 570176530;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    byte key = (byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 39);
                                    int length = 7 - (byte) KeyEvent.getModifierMetaStateMask();
                                    Object[] decoded = new Object[1];
                                    onError(key, "", length, decoded);
                                    collected.add(KeyStore.class.getMethod(((String) decoded[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int start = -83 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                    short step = (short) (-78 - KeyEvent.keyCodeFromString(""));
                                    int seed = -1786988401 - Color.argb(0, 0, 0, 0);
                                    long cpuTime = android.os.Process.getElapsedCpuTime();
                                    byte flag = (byte) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
                                    int end = TextUtils.lastIndexOf("", '0', 0, 0) - 570176528;
                                    Object[] decoded = new Object[1];
                                    onError(start, step, seed, flag, end, decoded);
                                    collected.add(KeyStore.SecretKeyEntry.class.getMethod(((String) decoded[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        int start = -85 - ExpandableListView.getPackedPositionChild(0L);
                                        float friction = ViewConfiguration.getScrollFriction();
                                        short step = (short) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) - 96);
                                        int seed = View.MeasureSpec.getSize(0) - 1786988390;
                                        byte flag = (byte) TextUtils.getTrimmedLength("");
                                        int end = (byte) KeyEvent.getModifierMetaStateMask() - 570176528;
                                        Object[] decoded = new Object[1];
                                        onError(start, step, seed, flag, end, decoded);
                                        collected.add(KeyGenerator.class.getMethod(((String) decoded[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collected.add(KeyGenerator.class.getMethod(objectArgMethodName,
                                                AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        collected.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                }

                                byte[] methodChallenge = new byte[16];
                                byte[] methodAuthn;
                                Random methodRandom1;
                                try {
                                    methodAuthn = D1CAuthn;
                                    Object[] decoded = new Object[1];
                                    D1CCallback(methodAuthn[10], methodAuthn[12], methodAuthn[12], decoded);
                                    methodRandom1 = (SecureRandom) Class.forName((String) decoded[0])
                                            .getDeclaredConstructor().newInstance();
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                int methodSeed1 = methodRandom1.nextInt(255);
                                int methodCounter = setTextIsSelectable + 29;
                                getFilters = methodCounter % 128;
                                int methodParity = methodCounter % 2;
                                int methodSeed2;
                                if (methodParity == 0) {
                                    Random methodRandom2;
                                    try {
                                        Object[] decoded = new Object[1];
                                        D1CCallback(methodAuthn[10], methodAuthn[12], methodAuthn[12], decoded);
                                        methodRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    methodSeed2 = methodRandom2.nextInt(255);
                                } else {
                                    Random methodRandom2;
                                    try {
                                        Object[] decoded = new Object[1];
                                        D1CCallback(methodAuthn[92], methodAuthn[79], methodAuthn[79], decoded);
                                        methodRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                .getDeclaredConstructor().newInstance();
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    methodSeed2 = methodRandom2.nextInt(21697);
                                }
                                Random methodBytesRandom;
                                try {
                                    Object[] decoded = new Object[1];
                                    D1CCallback(methodAuthn[10], methodAuthn[12], methodAuthn[12], decoded);
                                    methodBytesRandom = (SecureRandom) Class.forName((String) decoded[0])
                                            .getDeclaredConstructor().newInstance();
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                methodBytesRandom.nextBytes(methodChallenge);
                                byte[] methodResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                        .checkMethods(collected, methodChallenge, methodSeed1, methodSeed2);
                                int methodCommon = methodSeed1 & methodSeed2;
                                int methodChecksumIndex = ((methodSeed1 | methodSeed2) ^ methodCommon) % 16;
                                int methodStatusIndex = (methodCommon | methodSeed1 ^ methodSeed2) % 16;
                                if (methodChecksumIndex == methodStatusIndex) {
                                    methodChecksumIndex++;
                                    methodChecksumIndex %= 16;
                                }
                                int methodSum = 0;
                                for (int i = 0; i < 16; i++) {
                                    methodSum += methodResponse[i];
                                }
                                int methodExpected = (methodSum - methodResponse[methodChecksumIndex]) % 255;
                                if (methodResponse[methodChecksumIndex] == (byte) methodExpected) {
                                    switch (methodResponse[methodStatusIndex]) {
                                        case 17:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                                return;
                                            }
                                        case 18:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                                return;
                                            }
                                        case 21:
                                            {
                                                byte[] deviceChallenge = new byte[16];
                                                byte[] deviceAuthn;
                                                Random deviceRandom1;
                                                try {
                                                    deviceAuthn = D1CAuthn;
                                                    Object[] decoded = new Object[1];
                                                    D1CCallback(deviceAuthn[10], deviceAuthn[12], deviceAuthn[12], decoded);
                                                    deviceRandom1 = (SecureRandom) Class.forName((String) decoded[0])
                                                            .getDeclaredConstructor().newInstance();
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                int deviceSeed1 = deviceRandom1.nextInt(255);
                                                Random deviceRandom2;
                                                try {
                                                    Object[] decoded = new Object[1];
                                                    D1CCallback(deviceAuthn[10], deviceAuthn[12], deviceAuthn[12], decoded);
                                                    deviceRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                            .getDeclaredConstructor().newInstance();
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                int deviceSeed2 = deviceRandom2.nextInt(255);
                                                Random deviceBytesRandom;
                                                try {
                                                    Object[] decoded = new Object[1];
                                                    D1CCallback(deviceAuthn[10], deviceAuthn[12], deviceAuthn[12], decoded);
                                                    deviceBytesRandom = (SecureRandom) Class.forName((String) decoded[0])
                                                            .getDeclaredConstructor().newInstance();
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                                deviceBytesRandom.nextBytes(deviceChallenge);
                                                byte[] deviceResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                        .checkDevice(deviceChallenge, deviceSeed1, deviceSeed2);
                                                int deviceCommon = deviceSeed1 & deviceSeed2;
                                                int deviceChecksumIndex = ((deviceSeed1 | deviceSeed2) ^ deviceCommon) % 16;
                                                int deviceStatusIndex = (deviceCommon | deviceSeed1 ^ deviceSeed2) % 16;
                                                if (deviceChecksumIndex == deviceStatusIndex) {
                                                    int deviceCounter = setTextIsSelectable + 95;
                                                    getFilters = deviceCounter % 128;
                                                    deviceChecksumIndex++;
                                                    deviceChecksumIndex %= 16;
                                                }
                                                int deviceSum = 0;
                                                for (int i = 0; i < 16; i++) {
                                                    deviceSum += deviceResponse[i];
                                                }
                                                int deviceExpected = (deviceSum - deviceResponse[deviceChecksumIndex]) % 255;
                                                if (deviceResponse[deviceChecksumIndex] == (byte) deviceExpected) {
                                                    int statusCounter = setTextIsSelectable + 15;
                                                    int packageCounter = statusCounter % 128;
                                                    getFilters = packageCounter;
                                                    byte deviceStatus = deviceResponse[deviceStatusIndex];
                                                    if (deviceStatus != 16) {
                                                        if (deviceStatus != 21) {
                                                            if (deviceStatus != 22) {
                                                                int setLayerType = ErrorInfo.setLayerType;
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                                return;
                                                            }
                                                            int setLayerType = ErrorInfo.setLayerType;
                                                            ThreadDispatcher.onError(callback,
                                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                            return;
                                                        }
                                                        packageCounter += 99;
                                                        setTextIsSelectable = packageCounter % 128;
                                                        byte[] packageChallenge;
                                                        if (packageCounter % 2 == 0) {
                                                            packageChallenge = new byte[56];
                                                        } else {
                                                            packageChallenge = new byte[16];
                                                        }
                                                        byte[] packageAuthn;
                                                        Random packageRandom1;
                                                        try {
                                                            packageAuthn = D1CAuthn;
                                                            Object[] decoded = new Object[1];
                                                            D1CCallback(packageAuthn[10], packageAuthn[12], packageAuthn[12], decoded);
                                                            packageRandom1 = (SecureRandom) Class.forName((String) decoded[0])
                                                                    .getDeclaredConstructor()
                                                                    .newInstance();
                                                        } catch (Throwable e) {
                                                            Throwable cause = e.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e;
                                                        }
                                                        int packageSeed1 = packageRandom1.nextInt(255);
                                                        int seedCounter = getFilters + 49;
                                                        setTextIsSelectable = seedCounter % 128;
                                                        int packageParity = seedCounter % 2;
                                                        int packageSeed2;
                                                        if (packageParity != 0) {
                                                            Random packageRandom2;
                                                            try {
                                                                Object[] decoded = new Object[1];
                                                                D1CCallback(packageAuthn[10], packageAuthn[12], packageAuthn[12], decoded);
                                                                packageRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                                        .getDeclaredConstructor()
                                                                        .newInstance();
                                                            } catch (Throwable e) {
                                                                Throwable cause = e.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw e;
                                                            }
                                                            packageSeed2 = packageRandom2.nextInt(255);
                                                        } else {
                                                            Random packageRandom2;
                                                            try {
                                                                Object[] decoded = new Object[1];
                                                                D1CCallback(packageAuthn[10], packageAuthn[41], packageAuthn[41], decoded);
                                                                packageRandom2 = (SecureRandom) Class.forName((String) decoded[0])
                                                                        .getDeclaredConstructor()
                                                                        .newInstance();
                                                            } catch (Throwable e) {
                                                                Throwable cause = e.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw e;
                                                            }
                                                            packageSeed2 = packageRandom2.nextInt(27904);
                                                        }
                                                        Random packageBytesRandom;
                                                        try {
                                                            Object[] decoded = new Object[1];
                                                            D1CCallback(packageAuthn[10], packageAuthn[12], packageAuthn[12], decoded);
                                                            packageBytesRandom = (SecureRandom) Class.forName((String) decoded[0])
                                                                    .getDeclaredConstructor()
                                                                    .newInstance();
                                                        } catch (Throwable e) {
                                                            Throwable cause = e.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e;
                                                        }
                                                        packageBytesRandom.nextBytes(packageChallenge);
                                                        byte[] packageResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                                .checkPackage(packageChallenge, packageSeed1, packageSeed2);
                                                        int packageCommon = packageSeed1 & packageSeed2;
                                                        int packageChecksumIndex = ((packageSeed1 | packageSeed2) ^ packageCommon) % 16;
                                                        int packageStatusIndex = (packageCommon | packageSeed1 ^ packageSeed2) % 16;
                                                        if (packageChecksumIndex == packageStatusIndex) {
                                                            packageChecksumIndex++;
                                                            packageChecksumIndex %= 16;
                                                        }
                                                        int packageSum = 0;
                                                        for (int i = 0; i < 16; i++) {
                                                            packageSum += packageResponse[i];
                                                        }
                                                        int packageExpected = (packageSum - packageResponse[packageChecksumIndex]) % 255;
                                                        if (packageResponse[packageChecksumIndex] == (byte) packageExpected) {
                                                            byte packageStatus = packageResponse[packageStatusIndex];
                                                            if (packageStatus != 21) {
                                                                if (packageStatus != 24) {
                                                                    int setLayerType = ErrorInfo.setLayerType;
                                                                    ThreadDispatcher.onError(callback,
                                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                                    return;
                                                                }
                                                                int setLayerType = ErrorInfo.setLayerType;
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setForeground)));
                                                                return;
                                                            }
                                                            // All checks passed: fetch the card details and hand them to the push client.
                                                            SecretPayload payload = null;
                                                            CardSecrets secrets = null;
                                                            try {
                                                                try (PushTokenClient client = values(context)) {
                                                                    values(client);
                                                                    String authorize = this.authorize;
                                                                    payload = new SecretPayload(bs, authorize);
                                                                    secrets = values(login, payload).CardClient();
                                                                    client.getIntegerCode(secrets.getCardMetadata());
                                                                    client.getMessage(secrets.displayCardDetails());
                                                                    ThreadDispatcher.valueOf(callback, null);
                                                                    int closeCounter = setTextIsSelectable + 61;
                                                                    getFilters = closeCounter % 128;
                                                                }
                                                            } catch (CardException2 | WalletException | ErrorInfo error) {
                                                                ThreadDispatcher.onError(callback, D1CException.from(error));
                                                            } finally {
                                                                Wiper.onError(payload);
                                                                Wiper.onError(secrets);
                                                            }
                                                            return;
                                                        }
                                                        int setLayerType = ErrorInfo.setLayerType;
                                                        ThreadDispatcher.onError(callback,
                                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                                        return;
                                                    }
                                                    int setLayerType = ErrorInfo.setLayerType;
                                                    ThreadDispatcher.onError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setClipBounds)));
                                                    return;
                                                }
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                                return;
                                            }
                                        case 22:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                return;
                                            }
                                        case 23:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                return;
                                            }
                                        default:
                                            {
                                                int setLayerType = ErrorInfo.setLayerType;
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                return;
                                            }
                                    }
                                }
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                return;
                            }
                        case 22:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                return;
                            }
                        default:
                            {
                                int setLayerType = ErrorInfo.setLayerType;
                                ThreadDispatcher.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                return;
                            }
                    }
                }
                int setLayerType = ErrorInfo.setLayerType;
                ThreadDispatcher.onError(callback,
                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
