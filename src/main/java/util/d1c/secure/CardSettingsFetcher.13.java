package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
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

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import util.auth.client.D1CClient;
import util.d1c.codec.DeltaDecoderState;
import util.d1c.codec.PairDecoderState;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.d1c.http.RequestException;
import util.d1c.request.CardRequest;
import util.card.summary.CardInfoLabels;
import util.card.summary.CardSummary;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.integrity.core.CheckList;
import util.integrity.core.IntegrityEngine;
import util.secure.widget.ChainLink;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int flowIndex = 1;
    static int flowValue;
    @NonNull
    private final String geography;

    @WorkerThread
    public final void updateCardSettings(@NonNull String message, @NonNull ChainLink chainLink,
            @NonNull D1CCallback<Void> resultHandler) {
        char key = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 60221);
        int length = -16777216 - Color.rgb(0, 0, 0);
        Object[] decoded = new Object[1];
        decodeString(key, "", "",
                "",
                length, decoded);
        onError(((String) decoded[0]).intern(), new ForwardingCallback<Void>(resultHandler) {
            public static char gridSize;
            public static int firstCharBase;
            public static short[] deltaShorts;
            public static int tableOffsetBase;
            public static char[] gridChars;
            public static int lengthBase;
            public static byte[] deltaBytes;
            private static int callbackFlowIndex = 1;
            public static final byte[] nameBytes;
            public static final int schemeCode;
            private static int callbackFlowValue;

            static {
                initTables();
                nameBytes = new byte[]{};
                schemeCode = 208;
                int step = callbackFlowIndex + 83;
                callbackFlowValue = step % 128;
                if ((step % 2 != 0 ? 0 : 1) == 0) {
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }

            private void onSuccess(@NonNull String cardSettings, @NonNull String secureCardHashId,
                    @NonNull ChainLink doneHandler, @NonNull D1CCallback<Void> resultHand) {
                int step = callbackFlowIndex + 31;
                callbackFlowValue = step % 128;
                int parity = step % 2;
                CardSettingsFetcher.this.fetchCardSettings(cardSettings, secureCardHashId, doneHandler, resultHand);
                int doneStep = callbackFlowValue + 63;
                callbackFlowIndex = doneStep % 128;
                int doneParity = doneStep % 2;
            }

            @Override
            protected final void onError(@NonNull String cardSettings) {
                try {
                    Class<?> byteArrayClass = byte[].class;
                    int flowStep = callbackFlowValue + 67;
                    callbackFlowIndex = flowStep % 128;
                    int flowParity = flowStep % 2;
                    byte pairShift = (byte) (2 - TextUtils.indexOf("", "", 0, 0));
                    int pairLength = Color.argb(0, 0, 0, 0) + 4;
                    Object[] pairedName = new Object[1];
                    decodePairs(pairShift, "", pairLength, pairedName);
                    String pairedMethodName = ((String) pairedName[0]).intern();
                    int deltaStart = KeyEvent.normalizeMetaState(0) - 880517898;
                    int deltaBase = -1436775456 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    short deltaAddend = (short) (98 - Color.green(0));
                    int deltaLength = (KeyEvent.getMaxKeyCode() >> 16) - 40;
                    byte deltaMask = (byte) (View.resolveSize(0, 0) + 78);
                    Object[] deltaName = new Object[1];
                    decodeDeltas(deltaStart, deltaBase, deltaAddend, deltaLength, deltaMask, deltaName);
                    String deltaMethodName = ((String) deltaName[0]).intern();
                    byte[] salt = new byte[16];
                    SecureRandom secureRandom;
                    try {
                        byte nameKey = nameBytes[12];
                        Object[] className = new Object[1];
                        decodeName(nameKey, nameKey, nameKey, className);
                        secureRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                    int rawA = secureRandom.nextInt(255);
                    int randomStep = callbackFlowIndex + 33;
                    callbackFlowValue = randomStep % 128;
                    int randomParity = randomStep % 2;
                    try {
                        byte nameKey = nameBytes[12];
                        Object[] className = new Object[1];
                        decodeName(nameKey, nameKey, nameKey, className);
                        secureRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                    int rawB = secureRandom.nextInt(255);
                    try {
                        byte nameKey = nameBytes[12];
                        Object[] className = new Object[1];
                        decodeName(nameKey, nameKey, nameKey, className);
                        secureRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        } else {
                            throw e;
                        }
                    }
                    secureRandom.nextBytes(salt);
                    // Each check returns 16 bytes: one holds a checksum of the others, another the status.
                    byte[] blob = IntegrityEngine.getInstance(D1Core.getApplicationContext()).checkEnvironment(salt, rawA, rawB);
                    int mask = rawA & rawB;
                    int offsetA = ((rawA | rawB) ^ mask) % 16;
                    int offsetB = (rawA ^ rawB | mask) % 16;
                    if (offsetA == offsetB) {
                        offsetA++;
                        offsetA %= 16;
                    }
                    int checksum = 0;
                    for (int i = 0; i < 16; i++) {
                        checksum += blob[i];
                    }
                    int expected = (checksum - blob[offsetA]) % 255;

                    boolean valid = blob[offsetA] == (byte) expected;
                    if (!valid) {
                        ThreadDispatcher.onError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                        return;
                    }

                    switch (blob[offsetB]) {
                        case 19 -> ThreadDispatcher.onError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_REJECTED)));
                        case 20 -> ThreadDispatcher.onError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_BLOCKED)));
                        case 21 -> {
                            // Methods whose integrity is verified before the request goes out.
                            CheckList checkList = new CheckList<>();
                            checkList.add(CardSettingsFetcher.class);
                            checkList.add(CardRequest.class);
                            checkList.add(HttpTransport.class);
                            checkList.add(PinningTrustManager.class);
                            checkList.add(CertificatePinner.class);
                            try {
                                byte shift = (byte) (98 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                int length = TextUtils.indexOf("", '0') + 20;
                                Object[] name = new Object[1];
                                decodePairs(shift,
                                        "",
                                        length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = (ViewConfiguration.getTouchSlop() >> 8) - 880517916;
                                int firstChar = -1436775457 - TextUtils.indexOf("", '0', 0, 0);
                                short addend = (short) (TextUtils.indexOf("", "", 0, 0) + 120);
                                int lengthOffset = -32 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                byte xorMask = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 7);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(TrustManagerFactory.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(TrustManagerFactory.class.getMethod(pairedMethodName, KeyStore.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                checkList.add(SSLContext.class.getMethod(pairedMethodName, KeyManager[].class,
                                        TrustManager[].class, Class.forName((String) className[0])));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(SSLContext.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(Cipher.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(Cipher.class.getMethod(pairedMethodName, int.class, Key.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(Cipher.class.getMethod(pairedMethodName, int.class, Key.class,
                                        AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = AndroidCharacter.getMirror('0') - 880517936;
                                int firstChar = -1436775459 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                short addend = (short) (23 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int lengthOffset = -43 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                byte xorMask = (byte) -ImageFormat.getBitsPerPixel(0);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517888 - (ViewConfiguration.getTouchSlop() >> 8);
                                int firstChar = -1436775459 - Color.argb(0, 0, 0, 0);
                                short addend = (short) (Color.green(0) + 23);
                                int lengthOffset = -44 - TextUtils.indexOf("", "", 0, 0);
                                byte xorMask = (byte) -TextUtils.lastIndexOf("", '0');
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (9 - TextUtils.getOffsetBefore("", 0));
                                int length = AndroidCharacter.getMirror('0') - 42;
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517834 - AndroidCharacter.getMirror('0');
                                int firstChar = -1436775443 - Color.alpha(0);
                                short addend = (short) (Color.argb(0, 0, 0, 0) - 6);
                                int lengthOffset = -47 - (ViewConfiguration.getTapTimeout() >> 16);
                                byte xorMask = (byte) (-81 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(String.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517879 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int firstChar = -1436775463 - TextUtils.lastIndexOf("", '0', 0, 0);
                                short addend = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 119);
                                int lengthOffset = -42 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                byte xorMask = (byte) (Color.rgb(0, 0, 0) + 16777204);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(System.class.getMethod(((String) name[0]).intern(), Object.class,
                                        int.class, Object.class, int.class, int.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int tableOffset = -880517870 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                int firstChar = Color.rgb(0, 0, 0) - 1419998242;
                                short addend = (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 112);
                                int lengthOffset = -43 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                byte xorMask = (byte) (32 - android.os.Process.getGidForName(""));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 880517864;
                                int firstChar = -1436775452 - View.resolveSizeAndState(0, 0, 0);
                                short addend = (short) (-77 - TextUtils.indexOf("", '0', 0));
                                int lengthOffset = View.combineMeasuredStates(0, 0) - 45;
                                byte xorMask = (byte) (-87 - View.getDefaultSize(0, 0));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (37 - (ViewConfiguration.getScrollBarSize() >> 8));
                                int length = 4 - View.MeasureSpec.getMode(0);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (21 - TextUtils.indexOf("", ""));
                                int length = Gravity.getAbsoluteGravity(0, 0) + 11;
                                Object[] name = new Object[1];
                                decodePairs(shift, "",
                                        length, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = TextUtils.indexOf("", '0', 0) - 880517858;
                                int firstChar = View.MeasureSpec.getMode(0) - 1436775445;
                                short addend = (short) (View.combineMeasuredStates(0, 0) - 16);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int lengthOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 46;
                                byte xorMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 67);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (Color.alpha(0) + 5);
                                int length = 11 - Drawable.resolveOpacity(0, 0);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517854 - Gravity.getAbsoluteGravity(0, 0);
                                int firstChar = -1436775440 - Color.red(0);
                                short addend = (short) (View.MeasureSpec.makeMeasureSpec(0, 0) - 55);
                                int lengthOffset = Color.rgb(0, 0, 0) + 16777170;
                                byte xorMask = (byte) (38 - TextUtils.getTrimmedLength(""));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                        byteArrayClass, int.class, int.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 880517850;
                                int firstChar = Color.rgb(0, 0, 0) - 1419998244;
                                short addend = (short) (View.MeasureSpec.getSize(0) + 86);
                                int lengthOffset = View.resolveSizeAndState(0, 0, 0) - 46;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                byte xorMask = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 76);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = Color.red(0) - 880517846;
                                int firstChar = TextUtils.getOffsetBefore("", 0) - 1436775445;
                                short addend = (short) (-43 - (ViewConfiguration.getTouchSlop() >> 8));
                                int lengthOffset = (ViewConfiguration.getScrollBarSize() >> 8) - 47;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                byte xorMask = (byte) (-99
                                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                checkList.add(KeyStore.class.getMethod(deltaMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = -880517843 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                int firstChar = View.MeasureSpec.getSize(0) - 1436775451;
                                short addend = (short) (83 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                int lengthOffset = Color.alpha(0) - 47;
                                byte xorMask = (byte) (21 - (ViewConfiguration.getTouchSlop() >> 8));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int tableOffset = -880517842 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                int firstChar = Color.blue(0) - 1436775451;
                                short addend = (short) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 83);
                                int lengthOffset = -47 - TextUtils.indexOf("", "", 0);
                                byte xorMask = (byte) (21 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), KeyStore.LoadStoreParameter.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 124);
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int length = 8
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), String.class, KeyStore.Entry.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                byte shift = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 66);
                                int length = 5 - Gravity.getAbsoluteGravity(0, 0);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                byte shift = (byte) (119 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                int length = 13 - ExpandableListView.getPackedPositionChild(0L);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length,
                                        name);
                                checkList.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                byte shift = (byte) ((packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1) + 105);
                                int length = 8 - (ViewConfiguration.getScrollBarSize() >> 8);
                                Object[] name = new Object[1];
                                decodePairs(shift, "", length, name);
                                checkList.add(KeyStore.class
                                        .getMethod(((String) name[0]).intern(), String.class,
                                        KeyStore.ProtectionParameter.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                int tableOffset = View.MeasureSpec.makeMeasureSpec(0, 0) - 880517840;
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int firstChar = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 1436775456;
                                short addend = (short) (TextUtils.getOffsetBefore("", 0) - 100);
                                int lengthOffset = TextUtils.getCapsMode("", 0, 0) - 39;
                                float minVolume = AudioTrack.getMinVolume();
                                byte xorMask = (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 17);
                                Object[] name = new Object[1];
                                decodeDeltas(tableOffset, firstChar, addend, lengthOffset, xorMask, name);
                                checkList.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            if (Build.VERSION.SDK_INT >= 23) {
                                try {
                                    byte shift = (byte) (TextUtils.lastIndexOf("", '0') + 25);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int length = 11
                                            - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                    Object[] name = new Object[1];
                                    decodePairs(shift,
                                            "",
                                            length, name);
                                    checkList.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    checkList.add(KeyGenerator.class.getMethod(pairedMethodName, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    checkList.add(KeyGenerator.class.getMethod(deltaMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                            }
                            byte[] hmacKeyBlob = new byte[16];
                            int methodStep = callbackFlowValue + 75;
                            callbackFlowIndex = methodStep % 128;
                            int methodParity = methodStep % 2;
                            SecureRandom methodRandom;
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                methodRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                } else {
                                    throw e;
                                }
                            }
                            int hmacRawA = methodRandom.nextInt(255);
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                methodRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                } else {
                                    throw e;
                                }
                            }
                            int hmacRawB = methodRandom.nextInt(255);
                            try {
                                byte nameKey = nameBytes[12];
                                Object[] className = new Object[1];
                                decodeName(nameKey, nameKey, nameKey, className);
                                methodRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                } else {
                                    throw e;
                                }
                            }
                            methodRandom.nextBytes(hmacKeyBlob);
                            byte[] hmacKeyMaterial = IntegrityEngine.getInstance(D1Core.getApplicationContext())
                                    .checkMethods(checkList, hmacKeyBlob, hmacRawA, hmacRawB);

                            int hmacMask = hmacRawA & hmacRawB;
                            int hmacOffA = ((hmacRawA | hmacRawB) ^ hmacMask) % 16;
                            int hmacOffB = (hmacMask | hmacRawA ^ hmacRawB) % 16;
                            if (hmacOffA == hmacOffB) {
                                hmacOffA++;
                                hmacOffA %= 16;
                            }
                            int hmacSum = 0;
                            for (int i = 0; i < 16; i++) {
                                hmacSum += hmacKeyMaterial[i];
                            }
                            int hmacExpected = (hmacSum - hmacKeyMaterial[hmacOffA]) % 255;

                            boolean hmacValid = hmacKeyMaterial[hmacOffA] == (byte) hmacExpected;
                            if (!hmacValid) {
                                ThreadDispatcher.onError(resultHandler,
                                        D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH)));
                                return;
                            }

                            int resultStep = callbackFlowIndex + 65;
                            callbackFlowValue = resultStep % 128;
                            if (resultStep % 2 == 0) {
                                switch (hmacKeyMaterial[hmacOffB]) {
                                    case 17 -> ThreadDispatcher.onError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_REJECTED)));
                                    case 18 -> ThreadDispatcher.onError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_BLOCKED)));
                                    case 21 -> ThreadDispatcher.getInstance().getWorkerExecutor()
                                            .execute(() -> onSuccess(cardSettings, message, chainLink, resultHandler));
                                    case 22 -> ThreadDispatcher.onError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED)));
                                    case 23 -> ThreadDispatcher.onError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_ABORTED)));
                                    default -> ThreadDispatcher.onError(resultHandler,
                                            D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                                }
                                return;
                            }
                            byte status = hmacKeyMaterial[hmacOffB];
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        case 22 -> ThreadDispatcher.onError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED)));
                        default -> ThreadDispatcher.onError(resultHandler,
                                D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS)));
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // Decodes a string from character pairs looked up in the grid table, then XORs every char.
            private static void decodePairs(byte shift, String encoded, int length, Object[] out) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                String result;
                synchronized (PairDecoderState.lock) {
                    char[] table = gridChars;
                    char size = gridSize;
                    char[] decoded = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        decoded[pairedLength] = (char) (chars[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairDecoderState.index = 0;
                        while (true) {
                            int index = PairDecoderState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairDecoderState.first = chars[index];
                            PairDecoderState.second = chars[PairDecoderState.index + 1];
                            if (PairDecoderState.first == PairDecoderState.second) {
                                decoded[PairDecoderState.index] = (char) (PairDecoderState.first - shift);
                                decoded[PairDecoderState.index + 1] = (char) (PairDecoderState.second - shift);
                            } else {
                                PairDecoderState.firstRow = PairDecoderState.first / size;
                                PairDecoderState.firstColumn = PairDecoderState.first % size;
                                PairDecoderState.secondRow = PairDecoderState.second / size;
                                PairDecoderState.secondColumn = PairDecoderState.second % size;
                                if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                                    PairDecoderState.firstRow = (PairDecoderState.firstRow + size - 1) % size;
                                    PairDecoderState.secondRow = (PairDecoderState.secondRow + size - 1) % size;
                                    int firstIndex = PairDecoderState.firstRow * size + PairDecoderState.firstColumn;
                                    int secondIndex = PairDecoderState.secondRow * size + PairDecoderState.secondColumn;
                                    int position = PairDecoderState.index;
                                    decoded[position] = table[firstIndex];
                                    decoded[position + 1] = table[secondIndex];
                                } else if (PairDecoderState.firstRow == PairDecoderState.secondRow) {
                                    PairDecoderState.firstColumn = (PairDecoderState.firstColumn + size - 1) % size;
                                    PairDecoderState.secondColumn = (PairDecoderState.secondColumn + size - 1) % size;
                                    int firstIndex = PairDecoderState.firstRow * size + PairDecoderState.firstColumn;
                                    int secondIndex = PairDecoderState.secondRow * size + PairDecoderState.secondColumn;
                                    int position = PairDecoderState.index;
                                    decoded[position] = table[firstIndex];
                                    decoded[position + 1] = table[secondIndex];
                                } else {
                                    int firstIndex = PairDecoderState.firstRow * size + PairDecoderState.secondColumn;
                                    int secondIndex = PairDecoderState.secondRow * size + PairDecoderState.firstColumn;
                                    int position = PairDecoderState.index;
                                    decoded[position] = table[firstIndex];
                                    decoded[position + 1] = table[secondIndex];
                                }
                            }
                            PairDecoderState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        decoded[i] ^= 0x359a;
                    }
                    result = new String(decoded);
                }
                out[0] = result;
            }

            // Decodes a string by adding table deltas, one char after another, onto a start char.
            private static void decodeDeltas(int tableOffset, int firstChar, short addend, int lengthOffset,
                    byte xorMask, Object[] out) {
                String result;
                synchronized (DeltaDecoderState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int base = lengthBase;
                    int length = lengthOffset + base;
                    int fromTable;
                    if (length == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = deltaBytes;
                        if (bytes != null) {
                            length = (byte) (bytes[tableOffsetBase + tableOffset] + base);
                        } else {
                            length = (short) (deltaShorts[tableOffsetBase + tableOffset] + base);
                        }
                    }
                    if (length > 0) {
                        DeltaDecoderState.index = tableOffset + length - 2 + tableOffsetBase + (fromTable != 0 ? 1 : 0);
                        builder.append(DeltaDecoderState.current = (char) (firstChar + firstCharBase));
                        DeltaDecoderState.previous = DeltaDecoderState.current;
                        DeltaDecoderState.count = 1;
                        while (DeltaDecoderState.count < length) {
                            byte[] bytes = deltaBytes;
                            if (bytes != null) {
                                byte value = bytes[DeltaDecoderState.index--];
                                DeltaDecoderState.current = (char) (DeltaDecoderState.previous + ((byte) (value + addend) ^ xorMask));
                            } else {
                                short value = deltaShorts[DeltaDecoderState.index--];
                                DeltaDecoderState.current = (char) (DeltaDecoderState.previous + ((short) (value + addend) ^ xorMask));
                            }
                            builder.append(DeltaDecoderState.current);
                            DeltaDecoderState.previous = DeltaDecoderState.current;
                            DeltaDecoderState.count++;
                        }
                    }
                    result = builder.toString();
                }
                out[0] = result;
            }

            // Decodes a class name from nameBytes.
            private static void decodeName(byte indexKey, short lengthKey, int valueKey, Object[] out) {
                int step = callbackFlowIndex + 31;
                callbackFlowValue = step % 128;
                int parity = step % 2;
                byte[] table = nameBytes;
                int index = 4 - indexKey * 2;
                int length = 26 - lengthKey * 2;
                int value = 106 - valueKey * 3;
                byte[] bytes = new byte[length];
                int position = -1;
                int last = length - 1;
                if ((table != null ? 55 : 94) != 55) {
                    value = last + index - 3;
                    index++;
                    position = -1;
                }
                while (true) {
                    position++;
                    bytes[position] = (byte) value;
                    if (position == last) {
                        break;
                    }
                    byte delta = table[index];
                    int loopStep = callbackFlowValue + 11;
                    callbackFlowIndex = loopStep % 128;
                    int loopParity = loopStep % 2;
                    value = value + delta - 3;
                    index++;
                }
                out[0] = new String(bytes, 0);
            }

            static void initTables() {
                gridChars = new char[]{};
                gridSize = '\u0005';
                firstCharBase = 1436775559;
                lengthBase = 51;
                deltaBytes = new byte[]{};
                tableOffsetBase = 880517916;
            }

            // Rethrows a checked throwable without declaring it.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int step = flowValue + 69;
        flowIndex = step % 128;
        int parity = step % 2;
    }

    private void submitCardSettings(@NonNull String appVersion, @NonNull String sessionToken, @NonNull D1CCallback<Void> appToken) {
        try {
            CardInfoLabels cardInfoLabels = new CardInfoLabels(appVersion, issuerRelativeUrl, geography, sessionToken);
            CardSummary cardSummary = new CardSummary(this.requestClient, cardInfoLabels);
            cardSummary.send();
            appToken.onSuccess(null);
        } catch (RequestException e) {
            reportError(e, appToken);
            return;
        }
        int step = flowIndex + 25;
        flowValue = step % 128;
        int parity = step % 2;
    }
}
