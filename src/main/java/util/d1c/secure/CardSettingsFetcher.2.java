package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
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
import util.wallet.provision.SecureBundle;
import util.d1c.codec.DecodeState;
import util.auth.client.D1CClient;
import util.payment.CardDataFetcher;
import util.net.http.HttpTransport;
import util.async.TaskDispatcher;
import util.crypto.engine.MethodCollector;
import util.crypto.engine.EngineFactory;
import util.pinning.PinningTrustManager;
import util.pinning.CertificatePinner;
import util.d1c.callback.CallbackNotifier;
import util.y.j.ErrorInfo;
import util.tls.codec.CharConstants;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int guardCounter;
    static int guardState = 1;

    /**
     * Runs the integrity checks and then fetches the data for the given card.
     */
    public final void fetchCardSettings(@NonNull String cardIDToken, @NonNull D1CCallback<SecureBundle> callback) {
        int key = ExpandableListView.getPackedPositionGroup(0L) + 30;
        int keyLength = 95 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        char seedChar = (char) (Color.rgb(0, 0, 0) + 16777216);
        Object[] decodedName = new Object[1];
        decodeString(key, keyLength, seedChar, decodedName);
        onError(((String) decodedName[0]).intern(), new ForwardingCallback<SecureBundle>(callback) {
            public static int charOffset;
            public static int indexOffset;
            public static boolean useCharInput;
            public static boolean useByteInput;
            public static final int tableTag;
            public static int charShift;
            public static int lengthOffset;
            public static char[] charTable;
            public static byte[] lookupBytes;
            public static final byte[] tokenTable;
            public static short[] lookupShorts;
            private static int flowState = 1;
            private static int flowCounter;

            static {
                initConstants();
                tokenTable = new byte[]{};
                tableTag = 210;
                int step = flowState + 29;
                flowCounter = step % 128;
                int parity = step % 2;
            }

            // Decodes a string from the character table, reading the input from its end.
            private static void decodeChars(int[] codes, String chars, int offset, String bytes, Object[] result)
                    throws UnsupportedEncodingException {
                byte[] byteInput = bytes != null ? bytes.getBytes("") : null;
                char[] charInput = chars != null ? chars.toCharArray() : null;
                String decoded;
                synchronized (DecodeState.lock) {
                    char[] table = charTable;
                    int shift = charShift;
                    if (useByteInput) {
                        char[] out = new char[DecodeState.length = byteInput.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            int position = DecodeState.index;
                            out[position] = (char) (table[byteInput[DecodeState.length - 1 - position] + offset] - shift);
                            DecodeState.index = position + 1;
                        }
                        decoded = new String(out);
                    } else if (useCharInput) {
                        char[] out = new char[DecodeState.length = charInput.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            int position = DecodeState.index;
                            out[position] = (char) (table[charInput[DecodeState.length - 1 - position] - offset] - shift);
                            DecodeState.index = position + 1;
                        }
                        decoded = new String(out);
                    } else {
                        char[] out = new char[DecodeState.length = codes.length];
                        DecodeState.index = 0;
                        while (DecodeState.index < DecodeState.length) {
                            int position = DecodeState.index;
                            out[position] = (char) (table[codes[DecodeState.length - 1 - position] - offset] - shift);
                            DecodeState.index = position + 1;
                        }
                        decoded = new String(out);
                    }
                }
                result[0] = decoded;
            }

            // Builds a string where each character is the previous one plus a masked table value.
            private static void buildString(int first, int length, short shift, byte mask, int start, Object[] result) {
                String built;
                synchronized (CharConstants.lock) {
                    StringBuilder builder = new StringBuilder();
                    int lengthBase = lengthOffset;
                    int size = length + lengthBase;
                    boolean lengthFromTable = size == -1;
                    if (lengthFromTable) {
                        byte[] bytes = lookupBytes;
                        if (bytes != null) {
                            size = (byte) (bytes[indexOffset + start] + lengthBase);
                        } else {
                            size = (short) (lookupShorts[indexOffset + start] + lengthBase);
                        }
                    }
                    if (size > 0) {
                        CharConstants.index = start + size - 2 + indexOffset + (lengthFromTable ? 1 : 0);
                        builder.append(CharConstants.current = (char) (first + charOffset));
                        CharConstants.previous = CharConstants.current;
                        CharConstants.count = 1;
                        while (CharConstants.count < size) {
                            byte[] bytes = lookupBytes;
                            if (bytes != null) {
                                byte value = bytes[CharConstants.index--];
                                CharConstants.current = (char) (CharConstants.previous + ((byte) (value + shift) ^ mask));
                            } else {
                                short value = lookupShorts[CharConstants.index--];
                                CharConstants.current = (char) (CharConstants.previous + ((short) (value + shift) ^ mask));
                            }
                            builder.append(CharConstants.current);
                            CharConstants.previous = CharConstants.current;
                            CharConstants.count++;
                        }
                    }
                    built = builder.toString();
                }
                result[0] = built;
            }

            private void retryFetch(final String suffix, final String cardIDToken, final D1CCallback callback) {
                int step = flowCounter + 103;
                flowState = step % 128;
                int parity = step % 2;
                CardSettingsFetcher.this.fetchSettings(suffix, cardIDToken, callback);
                int nextStep = flowState + 85;
                flowCounter = nextStep % 128;
                int nextParity = nextStep % 2;
            }

            @Override
            protected final void onError(@NonNull final String suffix) {
                try {
                    Class byteArrayType = byte[].class;
                    int nameFirst = View.resolveSizeAndState(0, 0, 0) + 2048241289;
                    int nameLength = -42 - AndroidCharacter.getMirror('0');
                    short nameShift = (short) Color.red(0);
                    byte nameMask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                    int nameStart = MotionEvent.axisFromString("") - 710135295;
                    Object[] setupName = new Object[1];
                    buildString(nameFirst, nameLength, nameShift, nameMask, nameStart, setupName);
                    String setupMethodName = ((String) setupName[0]).intern();
                    int tableOffset = (ViewConfiguration.getTouchSlop() >> 8) + 127;
                    Object[] factoryName = new Object[1];
                    decodeChars(null, null, tableOffset, "", factoryName);
                    String factoryMethodName = ((String) factoryName[0]).intern();
                    byte[] seed = new byte[16];
                    byte[] table;
                    Random random;
                    try {
                        table = tokenTable;
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeTokens(tableByte, tableByte, tableByte, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int firstValue = random.nextInt(255);
                    Random secondRandom;
                    try {
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeTokens(tableByte, tableByte, tableByte, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int secondValue = secondRandom.nextInt(255);
                    Random seedRandom;
                    try {
                        byte tableByte = table[12];
                        Object[] className = new Object[1];
                        decodeTokens(tableByte, tableByte, tableByte, className);
                        seedRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    seedRandom.nextBytes(seed);
                    byte[] report = EngineFactory.getInstance(D1Core.getApplicationContext())
                            .createReport(seed, firstValue, secondValue);
                    int common = firstValue & secondValue;
                    int checksumIndex = ((firstValue | secondValue) ^ common) % 16;
                    int resultIndex = (firstValue ^ secondValue | common) % 16;
                    if (checksumIndex == resultIndex) {
                        int step = flowCounter + 85;
                        flowState = step % 128;
                        if (step % 2 != 0) {
                            checksumIndex++;
                            checksumIndex %= 16;
                        } else {
                            checksumIndex = checksumIndex * 1 % 103;
                        }
                    }
                    int index = 0;
                    int sum = 0;
                    while (index < 16) {
                        int step = flowCounter + 9;
                        flowState = step % 128;
                        if (step % 2 == 0) {
                            sum -= report[index];
                            index += 33;
                            continue;
                        }
                        sum += report[index];
                        index++;
                    }
                    int checksum = (sum - report[checksumIndex]) % 255;
                    if (report[checksumIndex] == (byte) checksum) {
                        switch (report[resultIndex]) {
                            case 19:
                                CallbackNotifier.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_19)));
                                return;
                            case 20:
                                CallbackNotifier.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_20)));
                                return;
                            case 21: {
                                // Classes and methods handed to the engine for the second check.
                                MethodCollector methodCollector = new MethodCollector<>();
                                methodCollector.add(CardSettingsFetcher.class);
                                methodCollector.add(CardDataFetcher.class);
                                methodCollector.add(HttpTransport.class);
                                methodCollector.add(PinningTrustManager.class);
                                methodCollector.add(CertificatePinner.class);
                                try {
                                    int first = (ViewConfiguration.getJumpTapTimeout() >> 16) + 2048241299;
                                    int length = -91 - android.os.Process.getGidForName("");
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    short shift = (short) (1
                                            - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    byte mask = (byte) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                    int start = -710135315 - ExpandableListView.getPackedPositionGroup(0L);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - (android.os.Process.myTid() >> 22);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Class[] types = new Class[3];
                                    types[0] = KeyManager[].class;
                                    types[1] = TrustManager[].class;
                                    byte tableByte = tokenTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    types[2] = Class.forName((String) className[0]);
                                    methodCollector.add(SSLContext.class.getMethod(setupMethodName, types));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(Cipher.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                                    int step = flowCounter + 77;
                                    flowState = step % 128;
                                    int parity = step % 2;
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(Cipher.class
                                            .getMethod(setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = android.os.Process.getGidForName("") + 2048241285;
                                    int length = TextUtils.indexOf("", "", 0, 0) - 90;
                                    short shift = (short) (TextUtils.indexOf("", '0') + 1);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    byte mask = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int start = -710135291
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayType));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = KeyEvent.keyCodeFromString("") + 2048241284;
                                    int length = -90 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    short shift = (short) (ViewConfiguration.getEdgeSlop() >> 16);
                                    byte mask = (byte) KeyEvent.normalizeMetaState(0);
                                    int start = KeyEvent.keyCodeFromString("") - 710135292;
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(Cipher.class
                                            .getMethod(((String) name[0]).intern(), byteArrayType, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - Drawable.resolveOpacity(0, 0);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(String.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - (ViewConfiguration.getScrollBarSize() >> 8);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(System.class.getMethod(((String) name[0]).intern(),
                                            Object.class, int.class, Object.class, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = (ViewConfiguration.getWindowTouchSlop() >> 8) + 2048241291;
                                    int length = KeyEvent.getDeadChar(0, 0) - 90;
                                    short shift = (short) (KeyEvent.getMaxKeyCode() >> 16);
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    byte mask = (byte) (1
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                    int start = -710135285 - TextUtils.getCapsMode("", 0, 0);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2048241299;
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int length = -90 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    short shift = (short) (1
                                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    byte mask = (byte) (KeyEvent.getMaxKeyCode() >> 16);
                                    int start = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 710135279;
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = TextUtils.getOffsetBefore("", 0) + 2048241283;
                                    int length = Color.argb(0, 0, 0, 0) - 90;
                                    long threadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    short shift = (short) ((threadTimeMillis < -1L ? -1
                                            : threadTimeMillis == -1L ? 0 : 1) - 1);
                                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    byte mask = (byte) ((childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 1);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    int start = -710135274
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = 2048241298 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    int length = (ViewConfiguration.getLongPressTimeout() >> 16) - 90;
                                    short shift = (short) (ViewConfiguration.getEdgeSlop() >> 16);
                                    byte mask = (byte) (android.os.Process.myTid() >> 22);
                                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int start = -710135265 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int first = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                            + 2048241299;
                                    int length = View.MeasureSpec.makeMeasureSpec(0, 0) - 90;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    short shift = (short) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                    byte mask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                    int start = -710135258 - TextUtils.indexOf("", "");
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = 2048241351 - AndroidCharacter.getMirror('0');
                                    int length = -91 - TextUtils.indexOf("", '0', 0);
                                    short shift = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    byte mask = (byte) (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
                                    int start = -710135247 - (ViewConfiguration.getTouchSlop() >> 8);
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                                            byteArrayType, int.class, int.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = TextUtils.getTrimmedLength("") + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = Gravity.getAbsoluteGravity(0, 0) + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    methodCollector.add(KeyStore.class.getMethod(factoryMethodName, String.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = ImageFormat.getBitsPerPixel(0) + 128;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 126 - TextUtils.indexOf("", '0', 0, 0);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), KeyStore.LoadStoreParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = Drawable.resolveOpacity(0, 0) + 2048241299;
                                    int length = -90 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    short shift = (short) TextUtils.getTrimmedLength("");
                                    byte mask = (byte) (-16777216 - Color.rgb(0, 0, 0));
                                    int start = -710135242 - TextUtils.getTrimmedLength("");
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    int first = 2048241299 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
                                    int length = TextUtils.indexOf("", "") - 90;
                                    short shift = (short) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    byte mask = (byte) View.MeasureSpec.getMode(0);
                                    int start = -710135235 - MotionEvent.axisFromString("");
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class
                                            .getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int first = 2048241287 - Color.blue(0);
                                    int length = TextUtils.indexOf("", '0', 0) - 89;
                                    short shift = (short) Drawable.resolveOpacity(0, 0);
                                    byte mask = (byte) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                    int start = -710135230 - TextUtils.indexOf("", '0');
                                    Object[] name = new Object[1];
                                    buildString(first, length, shift, mask, start, name);
                                    methodCollector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = 127 - TextUtils.indexOf("", "", 0);
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class,
                                            KeyStore.ProtectionParameter.class));
                                } catch (Throwable ignored) {
                                }
                                try {
                                    int offset = TextUtils.indexOf("", "") + 127;
                                    Object[] name = new Object[1];
                                    decodeChars(null, null, offset, "", name);
                                    methodCollector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                                } catch (Throwable ignored) {
                                }
                                if (Build.VERSION.SDK_INT >= 23) {
                                    try {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        int first = 2048241288
                                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                        int length = -90 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                        short shift = (short) (android.os.Process.myPid() >> 22);
                                        byte mask = (byte) KeyEvent.getDeadChar(0, 0);
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        int start = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 710135215;
                                        Object[] name = new Object[1];
                                        buildString(first, length, shift, mask, start, name);
                                        methodCollector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        methodCollector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        methodCollector.add(KeyGenerator.class.getMethod(factoryMethodName, String.class));
                                    } catch (Throwable ignored) {
                                    }
                                }
                                byte[] methodSeed = new byte[16];
                                byte[] methodTable;
                                Random methodRandom;
                                try {
                                    methodTable = tokenTable;
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    methodRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int thirdValue = methodRandom.nextInt(255);
                                Random methodSecondRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    methodSecondRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                int fourthValue = methodSecondRandom.nextInt(255);
                                Random methodSeedRandom;
                                try {
                                    byte tableByte = methodTable[12];
                                    Object[] className = new Object[1];
                                    decodeTokens(tableByte, tableByte, tableByte, className);
                                    methodSeedRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                methodSeedRandom.nextBytes(methodSeed);
                                byte[] methodReport = EngineFactory.getInstance(D1Core.getApplicationContext())
                                        .createMethodReport(methodCollector, methodSeed, thirdValue, fourthValue);
                                int methodCommon = thirdValue & fourthValue;
                                int methodChecksumIndex = ((thirdValue | fourthValue) ^ methodCommon) % 16;
                                int methodResultIndex = (methodCommon | thirdValue ^ fourthValue) % 16;
                                if (methodChecksumIndex == methodResultIndex) {
                                    methodChecksumIndex++;
                                    methodChecksumIndex %= 16;
                                }
                                int methodIndex = 0;
                                int methodSum = 0;
                                while (methodIndex < 16) {
                                    int step = flowCounter + 63;
                                    flowState = step % 128;
                                    if (step % 2 != 0) {
                                        methodSum += methodReport[methodIndex];
                                        methodIndex++;
                                        continue;
                                    }
                                    methodSum += methodReport[methodIndex];
                                    methodIndex += 105;
                                }
                                int methodChecksum = (methodSum - methodReport[methodChecksumIndex]) % 255;
                                if (methodReport[methodChecksumIndex] != (byte) methodChecksum) {
                                    CallbackNotifier.onError(callback,
                                            D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH)));
                                    return;
                                }
                                int counter = flowCounter;
                                int routeStep = counter + 109;
                                flowState = routeStep % 128;
                                switch (methodReport[methodResultIndex]) {
                                    case 17:
                                        CallbackNotifier.onError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_17)));
                                        return;
                                    case 18:
                                        CallbackNotifier.onError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_18)));
                                        return;
                                    case 21:
                                        counter += 107;
                                        flowState = counter % 128;
                                        int routeParity = counter % 2;
                                        TaskDispatcher.getExecutor().execute(() -> retryFetch(suffix, cardIDToken, callback));
                                        return;
                                    case 22:
                                        CallbackNotifier.onError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_22)));
                                        return;
                                    case 23:
                                        CallbackNotifier.onError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_23)));
                                        return;
                                    default:
                                        CallbackNotifier.onError(callback,
                                                D1CException.from(new ErrorInfo(ErrorInfo.Reason.UNEXPECTED_RESULT)));
                                        return;
                                }
                            }
                            case 22:
                                CallbackNotifier.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECK_CODE_22)));
                                return;
                            default:
                                CallbackNotifier.onError(callback,
                                        D1CException.from(new ErrorInfo(ErrorInfo.Reason.UNEXPECTED_RESULT)));
                                return;
                        }
                    }
                    CallbackNotifier.onError(callback,
                            D1CException.from(new ErrorInfo(ErrorInfo.Reason.CHECKSUM_MISMATCH)));
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Decodes a class name from the token table into objects[0].
            private static void decodeTokens(int opt1, short opt2, short opt3, Object[] objects) {
                int value = 106 - opt2 * 4;
                int size = opt3 * 4 + 26;
                byte[] table = tokenTable;
                int position = 4 - opt1 * 2;
                byte[] out = new byte[size];
                int last = size - 1;
                int index;
                if (table != null) {
                    index = 0;
                } else {
                    int step = flowState + 121;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {
                        throw new NullPointerException();
                    }
                    index = 0;
                    value = last + -value - 3;
                    position++;
                }
                while (true) {
                    out[index] = (byte) value;
                    int next = index + 1;
                    if (index == last) {
                        break;
                    }
                    byte delta = table[position];
                    int step = flowState + 105;
                    flowCounter = step % 128;
                    int parity = step % 2;
                    index = next;
                    value = value + -delta - 3;
                    position++;
                }
                objects[0] = new String(out, 0);
            }

            static void initConstants() {
                charOffset = -2048241184;
                lengthOffset = 89;
                lookupBytes = new byte[]{};
                indexOffset = 710135315;
                charTable = new char[]{};
                useByteInput = true;
                useCharInput = true;
                charShift = 26;
            }

            // Throws any throwable without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int step = guardCounter + 23;
        guardState = step % 128;
        int parity = step % 2;
    }

}
