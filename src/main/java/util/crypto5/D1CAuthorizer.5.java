package util.crypto5;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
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

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
import util.async.TaskDispatcher;
import util.auth.client.D1CClient;
import util.codec3.TransactionDecoder;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.core.text.PairDecoderState;
import util.core.text.StreamDecoderState;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;

public class D1CAuthorizer extends D1CClient {
    private static int setTextIsSelectable = 1;
    private static int getFilters;

    public final void valueOf(@NonNull final D1CCallback<Void> callback) {
        int counter = getFilters + 111;
        setTextIsSelectable = counter % 128;
        int parity = counter % 2;
        if ((!A2AuthorizeRequest$1() ? 64 : 94) != 64) {
            int length = TextUtils.indexOf("", '0') + 23;
            Object[] result = new Object[1];
            onSuccess("",
                    length, result);
            onError(((String) result[0]).intern(), new D1CClient.ForwardingCallback<Void>(callback) {
                public static int setCallback;
                public static char setCaptionEnabled;
                public static byte[] setInteractiveAppNotificationEnabled;
                public static int setStreamVolume;
                public static short[] setTeletextAppEnabled;
                private static int setTextIsSelectable = 1;
                public static char[] setZOrderMediaOverlay;
                public static int setZOrderOnTop;
                public static final byte[] setProximityCorrectionEnabled;
                public static final int setPopupOffset;
                private static int getFilters;

                static {
                    D1CException$ErrorCode();
                    setProximityCorrectionEnabled = new byte[]{};
                    setPopupOffset = 253;
                    int step = setTextIsSelectable + 125;
                    getFilters = step % 128;
                    int parity = step % 2;
                }

                private void valueOf(String message, D1CCallback target) {
                    int step = getFilters + 99;
                    setTextIsSelectable = step % 128;
                    int parity = step % 2;
                    D1CAuthorizer.access$3800(D1CAuthorizer.this, message, target);
                    int nextStep = getFilters + 49;
                    setTextIsSelectable = nextStep % 128;
                    int nextParity = nextStep % 2;
                }

                @Override
                protected final void onError(@NonNull String message) {
                    try {
                        Class byteArrayType = byte[].class;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        byte key = (byte) (121 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                        int length = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
                        Object[] result = new Object[1];
                        valueOf("", key, length, result);
                        String keyedMethodName = ((String) result[0]).intern();
                        int base = AndroidCharacter.getMirror('0') + 1578325913;
                        int lengthOffset = -105 - (ViewConfiguration.getTapTimeout() >> 16);
                        short shift = (short) (ExpandableListView.getPackedPositionGroup(0L) - 57);
                        byte mask = (byte) Drawable.resolveOpacity(0, 0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int offset = -1228736760 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        Object[] nameResult = new Object[1];
                        valueOf(base, lengthOffset, shift, mask, offset, nameResult);
                        String stringMethodName = ((String) nameResult[0]).intern();
                        byte[] challenge = new byte[16];
                        byte[] table;
                        Random random;
                        try {
                            table = setProximityCorrectionEnabled;
                            byte first = (byte) table[12];
                            byte second = (byte) first;
                            Object[] out = new Object[1];
                            D1CCallback(first, second, (byte) second, out);
                            random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int firstSeed = random.nextInt(255);
                        Random secondRandom;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) first;
                            Object[] out = new Object[1];
                            D1CCallback(first, second, (byte) second, out);
                            secondRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int secondSeed = secondRandom.nextInt(255);
                        Random thirdRandom;
                        try {
                            byte first = (byte) table[12];
                            byte second = (byte) first;
                            Object[] out = new Object[1];
                            D1CCallback(first, second, (byte) second, out);
                            thirdRandom = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        thirdRandom.nextBytes(challenge);
                        byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .computeResponse(challenge, firstSeed, secondSeed);
                        int overlap = firstSeed & secondSeed;
                        int checkIndex = ((firstSeed | secondSeed) ^ overlap) % 16;
                        int codeIndex = (firstSeed ^ secondSeed | overlap) % 16;
                        if ((checkIndex == codeIndex ? 28 : 51) != 51) {
                            checkIndex++;
                            checkIndex %= 16;
                        }
                        int sum = 0;
                        for (int position = 0; position < 16; position++) {
                            int step = setTextIsSelectable + 59;
                            getFilters = step % 128;
                            int stepParity = step % 2;
                            sum += response[position];
                        }
                        // The response counts only if its check byte matches the sum of the other bytes.
                        int expected = (sum - response[checkIndex]) % 255;
                        if (response[checkIndex] == (byte) expected) {
                            switch (response[codeIndex]) {
                                case 19:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                                    return;
                                case 20:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                                    return;
                                case 21:
                                    {
                                        // Collect the classes and security methods to be checked by the engine.
                                        MethodCollector collector = new MethodCollector<>();
                                        collector.add(D1CAuthorizer.class);
                                        collector.add(TransactionDecoder.class);
                                        collector.add(HttpTransport.class);
                                        collector.add(PinningTrustManager.class);
                                        collector.add(CertificatePinner.class);
                                        try {
                                            byte charKey = (byte) (ExpandableListView.getPackedPositionType(0L) + 15);
                                            int charCount = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19;
                                            Object[] out = new Object[1];
                                            valueOf("",
                                                    charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    Certificate.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (View.combineMeasuredStates(0, 0) + 115);
                                            int charCount = ImageFormat.getBitsPerPixel(0) + 20;
                                            Object[] out = new Object[1];
                                            valueOf("",
                                                    charKey, charCount, out);
                                            collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        trustLookup: {
                                            try {
                                                collector.add(TrustManagerFactory.class.getMethod(stringMethodName, String.class));
                                            } catch (Throwable thrown) {
                                                break trustLookup;
                                            }
                                            int step = getFilters + 49;
                                            setTextIsSelectable = step % 128;
                                            int stepParity = step % 2;
                                        }
                                        try {
                                            collector.add(TrustManagerFactory.class.getMethod(keyedMethodName, KeyStore.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = KeyManager[].class;
                                            parameterTypes[1] = TrustManager[].class;
                                            byte first = (byte) setProximityCorrectionEnabled[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            Class<SSLContext> sslType = SSLContext.class;
                                            parameterTypes[2] = Class.forName((String) out[0]);
                                            collector.add(sslType.getMethod(keyedMethodName, parameterTypes));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(SSLContext.class.getMethod(stringMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(stringMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(Cipher.class.getMethod(keyedMethodName, int.class, Key.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(Cipher.class
                                                    .getMethod(keyedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (106 - Color.blue(0));
                                            int charCount = 7 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24)
                                                    + 106);
                                            int charCount = 7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            float complexToFloat = TypedValue.complexToFloat(0);
                                            int seed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                                    + 1578325959;
                                            int count = -110 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                            short delta = (short) (-16777335 - Color.rgb(0, 0, 0));
                                            byte flip = (byte) Color.argb(0, 0, 0, 0);
                                            int start = -1228736752 - TextUtils.indexOf("", '0', 0);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            float friction = ViewConfiguration.getScrollFriction();
                                            int seed = 1578325975
                                                    - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1);
                                            int count = -112 - TextUtils.getOffsetAfter("", 0);
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            short delta = (short) ((packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1) - 86);
                                            byte flip = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
                                            int start = -1228736746 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(String.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 64);
                                            int charCount = TextUtils.indexOf("", "") + 9;
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            Class<System> systemType = System.class;
                                            String decoded = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[5];
                                            parameterTypes[0] = Object.class;
                                            Class<Integer> intType = int.class;
                                            parameterTypes[1] = intType;
                                            parameterTypes[2] = Object.class;
                                            parameterTypes[3] = intType;
                                            parameterTypes[4] = intType;
                                            collector.add(systemType.getMethod(decoded, parameterTypes));
                                        } catch (Throwable thrown) {}
                                        try {
                                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0,
                                                    0);
                                            int seed = (packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1) + 1578325960;
                                            int count = -108 - TextUtils.getOffsetBefore("", 0);
                                            short delta = (short) ((android.os.Process.myPid() >> 22) + 88);
                                            byte flip = (byte) View.MeasureSpec.getMode(0);
                                            int start = -1228736744 - ImageFormat.getBitsPerPixel(0);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (6 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                            int charCount = 5 - MotionEvent.axisFromString("");
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325973 - Color.alpha(0);
                                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                            int count = -111 - (globalActionKeyTimeout < 0L ? -1
                                                    : globalActionKeyTimeout == 0L ? 0 : 1);
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            short delta = (short) ((currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) - 25);
                                            byte flip = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                                            int start = TextUtils.indexOf("", '0') - 1228736735;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = View.MeasureSpec.makeMeasureSpec(0, 0) + 1578325957;
                                            int count = ExpandableListView.getPackedPositionGroup(0L) - 105;
                                            short delta = (short) (Color.alpha(0) - 96);
                                            byte flip = (byte) (ViewConfiguration.getPressedStateDuration() >> 16);
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            int start = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1228736734;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (TextUtils.getTrimmedLength("") + 85);
                                            int charCount = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 53);
                                            int charCount = 10 - TextUtils.indexOf("", '0', 0, 0);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount,
                                                    out);
                                            collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = TextUtils.getTrimmedLength("") + 1578325977;
                                            float minVolume = AudioTrack.getMinVolume();
                                            int count = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 111;
                                            short delta = (short) (Color.rgb(0, 0, 0) + 16777188);
                                            byte flip = (byte) (-1 - TextUtils.lastIndexOf("", '0', 0));
                                            int start = -1228736724 - TextUtils.lastIndexOf("", '0', 0, 0);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
                                            String decoded = ((String) out[0]).intern();
                                            Class[] parameterTypes = new Class[3];
                                            parameterTypes[0] = byteArrayType;
                                            parameterTypes[2] = parameterTypes[1] = int.class;
                                            collector.add(streamType.getMethod(decoded, parameterTypes));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (TextUtils.indexOf("", "") + 54);
                                            int charCount = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 5;
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                            int seed = (packedPositionForGroup < 0L ? -1
                                                    : packedPositionForGroup == 0L ? 0 : 1) + 1578325972;
                                            int count = -112 - KeyEvent.getDeadChar(0, 0);
                                            short delta = (short) (TextUtils.lastIndexOf("", '0', 0) - 96);
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            byte flip = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
                                            int start = -1228736719 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            collector.add(KeyStore.class.getMethod(stringMethodName, String.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (19 - TextUtils.lastIndexOf("", '0', 0));
                                            int charCount = 4 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), InputStream.class,
                                                    char[].class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (20 - KeyEvent.normalizeMetaState(0));
                                            int charCount = 4 - Color.red(0);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(),
                                                    KeyStore.LoadStoreParameter.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325973 - TextUtils.indexOf("", "", 0);
                                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int count = -107 - (zoomTimeout < 0L ? -1
                                                    : zoomTimeout == 0L ? 0 : 1);
                                            short delta = (short) (android.os.Process.getGidForName("") + 92);
                                            byte flip = (byte) Color.green(0);
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            int start = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1228736717;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            byte charKey = (byte) ((zoomTimeout < 0L ? -1
                                                    : zoomTimeout == 0L ? 0 : 1) + 20);
                                            int charCount = 5 - TextUtils.indexOf("", "", 0);
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), OutputStream.class,
                                                    char[].class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            byte charKey = (byte) (2 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                            int charCount = (ViewConfiguration.getEdgeSlop() >> 16) + 14;
                                            Object[] out = new Object[1];
                                            valueOf("", charKey, charCount,
                                                    out);
                                            collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325960 - TextUtils.indexOf("", '0', 0);
                                            int count = -108 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                            short delta = (short) (Drawable.resolveOpacity(0, 0) - 67);
                                            byte flip = (byte) (ViewConfiguration.getLongPressTimeout() >> 16);
                                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                            int start = (currentThreadTimeMillis < -1L ? -1
                                                    : currentThreadTimeMillis == -1L ? 0 : 1) - 1228736710;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(KeyStore.class
                                                    .getMethod(((String) out[0]).intern(), String.class,
                                                    KeyStore.ProtectionParameter.class));
                                        } catch (Throwable thrown) {}
                                        try {
                                            int seed = 1578325961 - ExpandableListView.getPackedPositionType(0L);
                                            int count = View.MeasureSpec.getSize(0) - 104;
                                            short delta = (short) (-113 - TextUtils.getTrimmedLength(""));
                                            byte flip = (byte) (android.os.Process.myTid() >> 22);
                                            int start = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)
                                                    - 1228736702;
                                            Object[] out = new Object[1];
                                            valueOf(seed, count, delta, flip, start, out);
                                            collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable thrown) {}
                                        if ((Build.VERSION.SDK_INT >= 23 ? 0 : 1) == 0) {
                                            int step = setTextIsSelectable + 57;
                                            getFilters = step % 128;
                                            int stepParity = step % 2;
                                            try {
                                                Method method;
                                                if (stepParity != 0) {
                                                    byte charKey = (byte) (1 / ExpandableListView.getPackedPositionGroup(0L));
                                                    int charCount = (android.os.Process.myTid() >> 69) + 117;
                                                    Object[] out = new Object[1];
                                                    valueOf("", charKey, charCount, out);
                                                    method = KeyGenerator.class
                                                            .getMethod(((String) out[0]).intern(), new Class[1]);
                                                } else {
                                                    byte charKey = (byte) (ExpandableListView.getPackedPositionGroup(0L) + 16);
                                                    int charCount = (android.os.Process.myTid() >> 22) + 11;
                                                    Object[] out = new Object[1];
                                                    valueOf("", charKey, charCount, out);
                                                    method = KeyGenerator.class.getMethod(((String) out[0]).intern());
                                                }
                                                collector.add(method);
                                            } catch (Throwable thrown) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(keyedMethodName, AlgorithmParameterSpec.class));
                                            } catch (Throwable thrown) {}
                                            try {
                                                collector.add(KeyGenerator.class.getMethod(stringMethodName, String.class));
                                            } catch (Throwable thrown) {}
                                        }
                                        byte[] secondChallenge = new byte[16];
                                        byte[] secondTable;
                                        Random fourthRandom;
                                        try {
                                            secondTable = setProximityCorrectionEnabled;
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            fourthRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        int thirdSeed = fourthRandom.nextInt(255);
                                        Random fifthRandom;
                                        try {
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            fifthRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        int fourthSeed = fifthRandom.nextInt(255);
                                        int total;
                                        Random sixthRandom;
                                        try {
                                            byte first = (byte) secondTable[12];
                                            byte second = (byte) first;
                                            Object[] out = new Object[1];
                                            D1CCallback(first, second, (byte) second, out);
                                            total = 0;
                                            sixthRandom = (SecureRandom) Class.forName((String) out[0])
                                                    .getDeclaredConstructor(null).newInstance(null);
                                        } catch (Throwable thrown) {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        }
                                        sixthRandom.nextBytes(secondChallenge);
                                        byte[] secondResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
                                                .computeMethodResponse(collector, secondChallenge, thirdSeed, fourthSeed);
                                        int secondOverlap = thirdSeed & fourthSeed;
                                        int secondCheckIndex = ((thirdSeed | fourthSeed) ^ secondOverlap) % 16;
                                        int secondCodeIndex = (thirdSeed ^ fourthSeed | secondOverlap) % 16;
                                        if ((secondCheckIndex == secondCodeIndex ? 32 : 17) == 32) {
                                            int step = getFilters + 85;
                                            setTextIsSelectable = step % 128;
                                            if ((step % 2 == 0 ? 58 : 24) != 24) {
                                                secondCheckIndex = (secondCheckIndex >> 1) - 27;
                                            } else {
                                                secondCheckIndex++;
                                                secondCheckIndex %= 16;
                                            }
                                        }
                                        for (int position = 0; position < 16; position++) {
                                            total += secondResponse[position];
                                        }
                                        int secondExpected = (total - secondResponse[secondCheckIndex]) % 255;
                                        if (secondResponse[secondCheckIndex] == (byte) secondExpected) {
                                            int branchStep = getFilters + 83;
                                            setTextIsSelectable = branchStep % 128;
                                            secureCase: {
                                                childSurfaceCase: {
                                                    defaultCase: {
                                                        runCase: {
                                                            layerPaintCase: {
                                                                if (branchStep % 2 == 0) {
                                                                    switch (secondResponse[secondCodeIndex]) {
                                                                        case 17:
                                                                            break secureCase;
                                                                        case 18:
                                                                            break childSurfaceCase;
                                                                        case 21:
                                                                            break runCase;
                                                                        case 22:
                                                                            break layerPaintCase;
                                                                        case 23:
                                                                            break;
                                                                        default:
                                                                            break defaultCase;
                                                                    }
                                                                } else {
                                                                    switch (secondResponse[secondCodeIndex]) {
                                                                        case 17:
                                                                            break secureCase;
                                                                        case 18:
                                                                            break childSurfaceCase;
                                                                        case 21:
                                                                            break runCase;
                                                                        case 22:
                                                                            break layerPaintCase;
                                                                        case 23:
                                                                            break;
                                                                        default:
                                                                            break defaultCase;
                                                                    }
                                                                }
                                                                ThreadDispatcher.onError(callback,
                                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                                                                return;
                                                            }
                                                            ThreadDispatcher.onError(callback,
                                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                                            return;
                                                        }
                                                        TaskDispatcher.setBinder()
                                                                .execute(() -> valueOf(message, callback));
                                                        return;
                                                    }
                                                    ThreadDispatcher.onError(callback,
                                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                                    return;
                                                }
                                                ThreadDispatcher.onError(callback,
                                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                                                return;
                                            }
                                            ThreadDispatcher.onError(callback,
                                                    D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                                            return;
                                        }
                                        ThreadDispatcher.onError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                                        return;
                                    }
                                case 22:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                                    return;
                                default:
                                    ThreadDispatcher.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                                    return;
                            }
                        }
                        ThreadDispatcher.onError(callback,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                    } catch (Throwable undeclared) {
                        throw rethrow$(undeclared);
                    }
                }

                // Decodes character pairs through the substitution table, then unmasks each character.
                private static void valueOf(String encoded, byte key, int length, Object[] out) {
                    char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                    String decoded;
                    synchronized (PairDecoderState.getRawMessage) {
                        char[] table = setZOrderMediaOverlay;
                        char width = setCaptionEnabled;
                        char[] output = new char[length];
                        int pairLength;
                        if (length % 2 != 0) {
                            pairLength = length - 1;
                            output[pairLength] = (char) (chars[pairLength] - key);
                        } else {
                            pairLength = length;
                        }
                        if (pairLength > 1) {
                            PairDecoderState.getCode = 0;
                            while (true) {
                                int index = PairDecoderState.getCode;
                                if (index >= pairLength) {
                                    break;
                                }
                                PairDecoderState.getVersion = chars[index];
                                PairDecoderState.addTextChangedListener = chars[PairDecoderState.getCode + 1];
                                if (PairDecoderState.getVersion == PairDecoderState.addTextChangedListener) {
                                    output[PairDecoderState.getCode] = (char) (PairDecoderState.getVersion - key);
                                    output[PairDecoderState.getCode + 1] = (char) (PairDecoderState.addTextChangedListener - key);
                                } else {
                                    PairDecoderState.onError = PairDecoderState.getVersion / width;
                                    PairDecoderState.firstColumn = PairDecoderState.getVersion % width;
                                    PairDecoderState.D1Core = PairDecoderState.addTextChangedListener / width;
                                    PairDecoderState.secondColumn = PairDecoderState.addTextChangedListener % width;
                                    if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                                        PairDecoderState.onError = (PairDecoderState.onError + width - 1)
                                                % width;
                                        PairDecoderState.D1Core = (PairDecoderState.D1Core + width - 1)
                                                % width;
                                        int first = PairDecoderState.onError * width + PairDecoderState.firstColumn;
                                        int second = PairDecoderState.D1Core * width + PairDecoderState.secondColumn;
                                        int position = PairDecoderState.getCode;
                                        output[position] = table[first];
                                        output[position + 1] = table[second];
                                    } else if (PairDecoderState.onError == PairDecoderState.D1Core) {
                                        PairDecoderState.firstColumn = (PairDecoderState.firstColumn + width - 1) % width;
                                        PairDecoderState.secondColumn = (PairDecoderState.secondColumn + width - 1) % width;
                                        int first = PairDecoderState.onError * width + PairDecoderState.firstColumn;
                                        int second = PairDecoderState.D1Core * width + PairDecoderState.secondColumn;
                                        int position = PairDecoderState.getCode;
                                        output[position] = table[first];
                                        output[position + 1] = table[second];
                                    } else {
                                        int first = PairDecoderState.onError * width + PairDecoderState.secondColumn;
                                        int second = PairDecoderState.D1Core * width + PairDecoderState.firstColumn;
                                        int position = PairDecoderState.getCode;
                                        output[position] = table[first];
                                        output[position + 1] = table[second];
                                    }
                                }
                                PairDecoderState.getCode += 2;
                            }
                        }
                        for (int position = 0; position < length; position++) {
                            output[position] ^= 0x359a;
                        }
                        decoded = new String(output);
                    }
                    out[0] = decoded;
                }

                // Builds a string from running deltas read backwards from the byte or short table.
                private static void valueOf(int base, int lengthOffset, short shift, byte mask, int offset, Object[] out) {
                    String decoded;
                    synchronized (StreamDecoderState.D1CErrorCode) {
                        StringBuilder builder = new StringBuilder();
                        int adjust = setZOrderOnTop;
                        int count = lengthOffset + adjust;
                        int indirect;
                        if (count == -1) {
                            indirect = 1;
                        } else {
                            indirect = 0;
                        }
                        if (indirect != 0) {
                            byte[] bytes = setInteractiveAppNotificationEnabled;
                            if (bytes != null) {
                                count = (byte) (bytes[setStreamVolume + offset]
                                        + adjust);
                            } else {
                                count = (short) (setTeletextAppEnabled[setStreamVolume + offset] + adjust);
                            }
                        }
                        if (count > 0) {
                            StreamDecoderState.getCode = offset + count - 2 + setStreamVolume + (indirect != 0 ? 1 : 0);
                            builder.append(StreamDecoderState.getVersion = (char) (base + setCallback));
                            StreamDecoderState.D1CWipeable = StreamDecoderState.getVersion;
                            StreamDecoderState.D1Core = 1;
                            while (StreamDecoderState.D1Core < count) {
                                byte[] bytes = setInteractiveAppNotificationEnabled;
                                if (bytes != null) {
                                    byte value = bytes[StreamDecoderState.getCode--];
                                    StreamDecoderState.getVersion = (char) (StreamDecoderState.D1CWipeable + ((byte) (value + shift) ^ mask));
                                } else {
                                    short value = setTeletextAppEnabled[StreamDecoderState.getCode--];
                                    StreamDecoderState.getVersion = (char) (StreamDecoderState.D1CWipeable + ((short) (value + shift) ^ mask));
                                }
                                builder.append(StreamDecoderState.getVersion);
                                StreamDecoderState.D1CWipeable = StreamDecoderState.getVersion;
                                StreamDecoderState.D1Core++;
                            }
                        }
                        decoded = builder.toString();
                    }
                    out[0] = decoded;
                }

                // Builds a class name from running sums over the byte table.
                private static void D1CCallback(byte first, int start, byte size, Object[] out) {
                    int counter = setTextIsSelectable + 51;
                    getFilters = counter % 128;
                    int parity = counter % 2;
                    int initial = -1;
                    byte[] bytes;
                    done: {
                        int current;
                        int increment;
                        int index;
                        byte[] table;
                        Object[] target;
                        int last;
                        int tableIndex;
                        fill: {
                            if (parity == 0) {
                                current = 4 - start * 2;
                                table = setProximityCorrectionEnabled;
                                increment = first * 3 + 106;
                                int length = 26 - size * 4;
                                bytes = new byte[length];
                                last = length - 1;
                                if ((table != null ? 1 : 0) != 1) {
                                    index = -1;
                                    target = out;
                                    tableIndex = current;
                                    break fill;
                                }
                            } else {
                                current = start + 5 + 2;
                                table = setProximityCorrectionEnabled;
                                increment = (3 >>> first) + 67;
                                int length = 2 % (size + 2);
                                bytes = new byte[length];
                                last = length + 21;
                                if ((table != null ? 0 : 1) != 0) {
                                    index = -1;
                                    target = out;
                                    tableIndex = current;
                                    break fill;
                                }
                            }
                            index = initial + 1;
                            bytes[index] = (byte) increment;
                            if (index == last) {
                                break done;
                            }
                            byte next = table[current];
                            tableIndex = current;
                            current = increment;
                            increment = next;
                            target = out;
                        }
                        while (true) {
                            current = current + increment - 3;
                            tableIndex++;
                            int step = getFilters + 71;
                            setTextIsSelectable = step % 128;
                            int stepParity = step % 2;
                            out = target;
                            index++;
                            bytes[index] = (byte) current;
                            if (index == last) {
                                break;
                            }
                            increment = table[tableIndex];
                            target = out;
                        }
                    }
                    out[0] = new String(bytes, 0);
                }

                static void D1CException$ErrorCode() {
                    setZOrderMediaOverlay = new char[]{};
                    setCaptionEnabled = '\u0006';
                    setCallback = -1578325858;
                    setZOrderOnTop = 116;
                    setInteractiveAppNotificationEnabled = new byte[]{};
                    setStreamVolume = 1228736761;
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return;
        }
        int exitStep = setTextIsSelectable + 17;
        getFilters = exitStep % 128;
        int exitParity = exitStep % 2;
        callback.onSuccess(null);
    }
}
