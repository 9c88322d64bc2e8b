package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import util.d1c.callback.CallbackDispatcher;
import util.d1c.card.CardOperations;
import util.auth.client.D1CClient;
import util.d1c.codec.DeltaCipherState;
import util.d1c.codec.PairCipherState;
import util.d1c.error.SecurityCheckException;
import util.d1c.session.SessionOperations;
import util.d1c.vault.VaultReader;
import util.d1c.vault.VaultWriter;
import util.integrity.core.CheckTargets;
import util.integrity.core.IntegrityChecker;
import util.wallet.concurrent.WalletExecutors;
import util.card.summary.CardSettingsResult;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
    static int sSequence = 1;
    static int sFilterState;

    public final void onError(@NonNull String cardId, @Nullable String optionalId,
            @Nullable String optionalData, @NonNull D1CCallback<CardSettingsResult> resultCallback) {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char key = (char) (41160 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        float pointLength = PointF.length(0.0F, 0.0F);
        int namePosition = 1441783691 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] decoded = new Object[1];
        values(key, "", "",
                "",
                namePosition, decoded);
        onError(((String) decoded[0]).intern(), new D1CClient.SecureCallback<CardSettingsResult>(resultCallback) {
            public static char gridSize;
            public static int lengthOffset;
            public static short[] shortTable;
            public static char[] charTable;
            public static int tableOffset;
            public static int charOffset;
            public static byte[] byteTable;
            private static int flowCounter = 1;
            public static final byte[] nameTable;
            public static final int formatVersion;
            private static int flowState;

            static {
                initTables();
                nameTable = new byte[]{};
                formatVersion = 4;
                int step = flowCounter + 73;
                flowState = step % 128;
                int parity = step % 2;
            }

            // Decodes a string by swapping character pairs within the character grid.
            private static void valueOf(String encoded, byte shift, int length, Object[] out) {
                char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (PairCipherState.lock) {
                    char[] table = charTable;
                    char size = gridSize;
                    char[] output = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        output[pairedLength] = (char) (input[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    if (pairedLength > 1) {
                        PairCipherState.index = 0;
                        while (true) {
                            int index = PairCipherState.index;
                            if (index >= pairedLength) {
                                break;
                            }
                            PairCipherState.first = input[index];
                            PairCipherState.second = input[PairCipherState.index + 1];
                            if (PairCipherState.first == PairCipherState.second) {
                                output[PairCipherState.index] = (char) (PairCipherState.first - shift);
                                output[PairCipherState.index + 1] = (char) (PairCipherState.second - shift);
                            } else {
                                PairCipherState.firstRow = PairCipherState.first / size;
                                PairCipherState.firstColumn = PairCipherState.first % size;
                                PairCipherState.secondRow = PairCipherState.second / size;
                                PairCipherState.secondColumn = PairCipherState.second % size;
                                if (PairCipherState.firstColumn == PairCipherState.secondColumn) {
                                    PairCipherState.firstRow = (PairCipherState.firstRow + size - 1) % size;
                                    PairCipherState.secondRow = (PairCipherState.secondRow + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    output[current] = table[firstCell];
                                    output[current + 1] = table[secondCell];
                                } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                                    PairCipherState.firstColumn = (PairCipherState.firstColumn + size - 1) % size;
                                    PairCipherState.secondColumn = (PairCipherState.secondColumn + size - 1) % size;
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.firstColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.secondColumn;
                                    int current = PairCipherState.index;
                                    output[current] = table[firstCell];
                                    output[current + 1] = table[secondCell];
                                } else {
                                    int firstCell = PairCipherState.firstRow * size + PairCipherState.secondColumn;
                                    int secondCell = PairCipherState.secondRow * size + PairCipherState.firstColumn;
                                    int current = PairCipherState.index;
                                    output[current] = table[firstCell];
                                    output[current + 1] = table[secondCell];
                                }
                            }
                            PairCipherState.index += 2;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        output[i] ^= 0x359a;
                    }
                    result = new String(output);
                }
                out[0] = result;
            }

            // Runs the device check and the security API check before the request continues.
            @Override
            protected final void onError(@NonNull String token) {
                try {
                    Class byteArrayClass = byte[].class;
                    int step = flowCounter + 107;
                    flowState = step % 128;
                    int parity = step % 2;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int commonSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1322875687;
                    int commonLengthCode = ExpandableListView.getPackedPositionChild(0L) - 60;
                    short commonAddend = (short) ((byte) KeyEvent.getModifierMetaStateMask() - 1);
                    byte commonMask = (byte) (ViewConfiguration.getScrollBarSize() >> 8);
                    int commonPosition = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 50420122;
                    Object[] commonDecoded = new Object[1];
                    valueOf(commonSeed, commonLengthCode, commonAddend, commonMask, commonPosition, commonDecoded);
                    int checksumIndex = 0;
                    String commonMethodName = ((String) commonDecoded[0]).intern();
                    long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                    byte stringArgShift = (byte) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 4);
                    int stringArgLength = 11 - Drawable.resolveOpacity(0, 0);
                    Object[] stringArgDecoded = new Object[1];
                    valueOf("", stringArgShift, stringArgLength, stringArgDecoded);
                    String stringArgMethodName = ((String) stringArgDecoded[0]).intern();
                    byte[] challenge = new byte[16];
                    byte[] table;
                    Random firstSaltRandom;
                    try {
                        table = nameTable;
                        byte nameStart = (byte) table[12];
                        byte nameOffset = (byte) -table[10];
                        Object[] className = new Object[1];
                        onError(nameStart, (byte) nameStart, nameOffset, className);
                        firstSaltRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int firstSalt = firstSaltRandom.nextInt(255);
                    Random secondSaltRandom;
                    try {
                        byte nameStart = (byte) table[12];
                        byte nameOffset = (byte) -table[10];
                        Object[] className = new Object[1];
                        onError(nameStart, (byte) nameStart, nameOffset, className);
                        secondSaltRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondSalt = secondSaltRandom.nextInt(255);
                    Random challengeRandom;
                    try {
                        byte nameStart = (byte) table[12];
                        byte nameOffset = (byte) -table[10];
                        Object[] className = new Object[1];
                        onError(nameStart, (byte) nameStart, nameOffset, className);
                        challengeRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    challengeRandom.nextBytes(challenge);
                    byte[] deviceResult = IntegrityChecker.getInstance(D1Core.getApplicationContext())
                            .checkDevice(challenge, firstSalt, secondSalt);
                    int common = firstSalt & secondSalt;
                    int checkIndex = ((firstSalt | secondSalt) ^ common) % 16;
                    int statusIndex = (firstSalt ^ secondSalt | common) % 16;
                    if (checkIndex == statusIndex) {
                        int skipStep = flowCounter + 117;
                        flowState = skipStep % 128;
                        int skipParity = skipStep % 2;
                        checkIndex++;
                        checkIndex %= 16;
                    }
                    int sumIndex = 0;
                    int sum = 0;
                    while (sumIndex < 16) {
                        int loopStep = flowState + 81;
                        flowCounter = loopStep % 128;
                        if ((loopStep % 2 == 0 ? 1 : 0) != 1) {
                            sum += deviceResult[sumIndex];
                            sumIndex++;
                            continue;
                        }
                        sum >>= deviceResult[sumIndex];
                        sumIndex += 31;
                    }
                    int expected = (sum - deviceResult[checkIndex]) % 255;
                    if (deviceResult[checkIndex] == (byte) expected) {
                        switch (deviceResult[statusIndex]) {
                            case 19:
                                {
                                    CallbackDispatcher.onError(resultCallback,
                                            D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.DEVICE_CHECK_FAILED)));
                                    int doneStep = flowState + 115;
                                    flowCounter = doneStep % 128;
                                    int doneParity = doneStep % 2;
                                    return;
                                }
                            case 20:
                                CallbackDispatcher.onError(resultCallback,
                                        D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.DEVICE_CHECK_BLOCKED)));
                                return;
                            case 21:
                                {
                                    // Collects the security API methods whose integrity is checked next.
                                    CheckTargets targets = new CheckTargets<>();
                                    targets.add(CardSettingsFetcher.class);
                                    targets.add(CardOperations.class);
                                    targets.add(SessionOperations.class);
                                    targets.add(VaultReader.class);
                                    targets.add(VaultWriter.class);
                                    try {
                                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                        byte shift = (byte) ((packedPositionForGroup < 0L ? -1
                                                : packedPositionForGroup == 0L ? 0 : 1) + 97);
                                        int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19;
                                        Object[] out = new Object[1];
                                        valueOf("",
                                                shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                                    } catch (Throwable error) {}
                                    try {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        byte shift = (byte) ((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 72);
                                        int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19;
                                        Object[] out = new Object[1];
                                        valueOf("",
                                                shift, length, out);
                                        targets.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(TrustManagerFactory.class.getMethod(commonMethodName, KeyStore.class));
                                    } catch (Throwable error) {}
                                    try {
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = KeyManager[].class;
                                        parameterTypes[1] = TrustManager[].class;
                                        byte[] contextTable = nameTable;
                                        byte nameStart = (byte) contextTable[12];
                                        byte nameOffset = (byte) -contextTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        Class<SSLContext> contextClass = SSLContext.class;
                                        parameterTypes[2] = Class.forName((String) className[0]);
                                        targets.add(contextClass.getMethod(commonMethodName, parameterTypes));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(Cipher.class.getMethod(commonMethodName, int.class, Key.class));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(Cipher.class
                                                .getMethod(commonMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875682 - MotionEvent.axisFromString("");
                                        int lengthCode = TextUtils.lastIndexOf("", '0') - 57;
                                        short addend = (short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 41);
                                        byte mask = (byte) (KeyEvent.getMaxKeyCode() >> 16);
                                        int position = 50420125 - Drawable.resolveOpacity(0, 0);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875683 - Drawable.resolveOpacity(0, 0);
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        int lengthCode = (currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) - 59;
                                        short addend = (short) (Color.argb(0, 0, 0, 0) + 41);
                                        byte mask = (byte) View.MeasureSpec.getMode(0);
                                        int position = 50420125 - View.MeasureSpec.getMode(0);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass, int.class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875684 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int lengthCode = -58 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                        short addend = (short) (View.MeasureSpec.getSize(0) + 88);
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        byte mask = (byte) (1
                                                - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int position = (globalActionKeyTimeout2 < 0L ? -1
                                                : globalActionKeyTimeout2 == 0L ? 0 : 1) + 50420130;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (119 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                        int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 4;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(String.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = android.os.Process.getGidForName("") + 1322875681;
                                        int lengthCode = -56 - (KeyEvent.getMaxKeyCode() >> 16);
                                        short addend = (short) (Color.alpha(0) + 58);
                                        byte mask = (byte) KeyEvent.getDeadChar(0, 0);
                                        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int position = (globalActionKeyTimeout2 < 0L ? -1
                                                : globalActionKeyTimeout2 == 0L ? 0 : 1) + 50420135;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        Class<System> systemClass = System.class;
                                        String name = ((String) out[0]).intern();
                                        Class[] parameterTypes = new Class[5];
                                        parameterTypes[0] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[1] = intClass;
                                        parameterTypes[2] = Object.class;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = intClass;
                                        targets.add(systemClass.getMethod(name, parameterTypes));
                                    } catch (Throwable error) {}
                                    try {
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        byte shift = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)
                                                + 110);
                                        int length = TextUtils.getOffsetBefore("", 0) + 8;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (TextUtils.indexOf("", "") + 73);
                                        int length = 6 - (android.os.Process.myTid() >> 22);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875698 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                        int lengthCode = -62 - TextUtils.indexOf("", '0', 0);
                                        short addend = (short) (-122 - TextUtils.lastIndexOf("", '0'));
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        byte mask = (byte) (complexToFraction > 0.0F ? 1
                                                : complexToFraction == 0.0F ? 0 : -1);
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        int position = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 50420143;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = ExpandableListView.getPackedPositionType(0L) + 1322875682;
                                        int lengthCode = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 54;
                                        short addend = (short) (117 - TextUtils.getTrimmedLength(""));
                                        byte mask = (byte) Color.red(0);
                                        int position = TextUtils.indexOf("", '0') + 50420148;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875697 - View.MeasureSpec.getSize(0);
                                        int lengthCode = (android.os.Process.myPid() >> 22) - 59;
                                        short addend = (short) ((ViewConfiguration.getTouchSlop() >> 8) - 107);
                                        byte mask = (byte) TextUtils.indexOf("", "", 0);
                                        float minVolume = AudioTrack.getMinVolume();
                                        int position = 50420157 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                                    } catch (Throwable error) {}
                                    try {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int seed = 1322875699
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                        int lengthCode = View.resolveSizeAndState(0, 0, 0) - 54;
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        short addend = (short) ((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 86);
                                        byte mask = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        int position = Color.argb(0, 0, 0, 0) + 50420162;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 45);
                                        int length = 5 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        Class<ByteArrayOutputStream> streamClass = ByteArrayOutputStream.class;
                                        String name = ((String) out[0]).intern();
                                        Class[] parameterTypes = new Class[3];
                                        parameterTypes[0] = byteArrayClass;
                                        parameterTypes[2] = parameterTypes[1] = int.class;
                                        targets.add(streamClass.getMethod(name, parameterTypes));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875682 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                        int lengthCode = (ViewConfiguration.getEdgeSlop() >> 16) - 60;
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        short addend = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                                + 70);
                                        byte mask = (byte) (ViewConfiguration.getTouchSlop() >> 8);
                                        int position = 50420172 - Gravity.getAbsoluteGravity(0, 0);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        int seed = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                + 1322875696;
                                        int lengthCode = -62 - ImageFormat.getBitsPerPixel(0);
                                        long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
                                        short addend = (short) ((elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1)
                                                - 61);
                                        byte mask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
                                        int position = View.MeasureSpec.getMode(0) + 50420176;
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        targets.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                                    } catch (Throwable error) {}
                                    try {
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        byte shift = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 125);
                                        int length = 4 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 126);
                                        int length = (ViewConfiguration.getTouchSlop() >> 8) + 4;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(),
                                                KeyStore.LoadStoreParameter.class));
                                    } catch (Throwable error) {}
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        byte shift = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 105);
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        int length = 8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (106 - (android.os.Process.myTid() >> 22));
                                        int length = -16777211 - Color.rgb(0, 0, 0);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                                    } catch (Throwable error) {}
                                    try {
                                        int seed = 1322875686 - (ViewConfiguration.getTouchSlop() >> 8);
                                        int lengthCode = KeyEvent.keyCodeFromString("") - 51;
                                        short addend = (short) (ImageFormat.getBitsPerPixel(0) - 70);
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        byte mask = (byte) ((zoomControlsTimeout < 0L ? -1
                                                : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int position = 50420180 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf(seed, lengthCode, addend, mask, position, out);
                                        targets.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (Gravity.getAbsoluteGravity(0, 0) + 35);
                                        int length = View.getDefaultSize(0, 0) + 8;
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.class
                                                .getMethod(((String) out[0]).intern(), String.class,
                                                KeyStore.ProtectionParameter.class));
                                    } catch (Throwable error) {}
                                    try {
                                        byte shift = (byte) (25 - (ViewConfiguration.getEdgeSlop() >> 16));
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int length = 12
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                        Object[] out = new Object[1];
                                        valueOf("", shift, length, out);
                                        targets.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                                    } catch (Throwable error) {}
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        try {
                                            int seed = View.getDefaultSize(0, 0) + 1322875686;
                                            int lengthCode = -16777270 - Color.rgb(0, 0, 0);
                                            short addend = (short) (KeyEvent.normalizeMetaState(0) + 33);
                                            byte mask = (byte) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            int position = (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 50420192;
                                            Object[] out = new Object[1];
                                            valueOf(seed, lengthCode, addend, mask, position, out);
                                            targets.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                                        } catch (Throwable error) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(commonMethodName, AlgorithmParameterSpec.class));
                                        } catch (Throwable error) {}
                                        try {
                                            targets.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                                        } catch (Throwable error) {}
                                    }
                                    byte[] hookChallenge = new byte[16];
                                    int hookStep = flowState + 35;
                                    flowCounter = hookStep % 128;
                                    int hookParity = hookStep % 2;
                                    byte[] hookTable;
                                    Random hookFirstSaltRandom;
                                    try {
                                        hookTable = nameTable;
                                        byte nameStart = (byte) hookTable[12];
                                        byte nameOffset = (byte) -hookTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        hookFirstSaltRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int hookFirstSalt = hookFirstSaltRandom.nextInt(255);
                                    Random hookSecondSaltRandom;
                                    try {
                                        byte nameStart = (byte) hookTable[12];
                                        byte nameOffset = (byte) -hookTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        hookSecondSaltRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    int hookSecondSalt = hookSecondSaltRandom.nextInt(255);
                                    Random hookChallengeRandom;
                                    try {
                                        byte nameStart = (byte) hookTable[12];
                                        byte nameOffset = (byte) -hookTable[10];
                                        Object[] className = new Object[1];
                                        onError(nameStart, (byte) nameStart, nameOffset, className);
                                        hookChallengeRandom = (SecureRandom) Class.forName((String) className[0])
                                                .getDeclaredConstructor(null).newInstance(null);
                                    } catch (Throwable error) {
                                        Throwable cause = error.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw error;
                                    }
                                    hookChallengeRandom.nextBytes(hookChallenge);
                                    byte[] hookResult = IntegrityChecker.getInstance(D1Core.getApplicationContext())
                                            .checkMethods(targets, hookChallenge, hookFirstSalt, hookSecondSalt);
                                    int hookCommon = hookFirstSalt & hookSecondSalt;
                                    int hookCheckIndex = ((hookFirstSalt | hookSecondSalt) ^ hookCommon) % 16;
                                    int hookStatusIndex = (hookCommon | hookFirstSalt ^ hookSecondSalt) % 16;
                                    if (hookCheckIndex == hookStatusIndex) {
                                        hookCheckIndex++;
                                        hookCheckIndex %= 16;
                                    }
                                    int hookSum = 0;
                                    for (; checksumIndex < 16; checksumIndex++) {
                                        int sumStep = flowCounter + 115;
                                        flowState = sumStep % 128;
                                        int sumParity = sumStep % 2;
                                        hookSum += hookResult[checksumIndex];
                                    }
                                    int hookExpected = (hookSum - hookResult[hookCheckIndex]) % 255;
                                    if ((hookResult[hookCheckIndex] == (byte) hookExpected ? 40 : 11) != 40) {
                                        CallbackDispatcher.onError(resultCallback,
                                                D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESPONSE_INVALID)));
                                        return;
                                    }
                                    switch (hookResult[hookStatusIndex]) {
                                        case 17:
                                            CallbackDispatcher.onError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.HOOK_CHECK_FAILED)));
                                            return;
                                        case 18:
                                            CallbackDispatcher.onError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.HOOK_CHECK_BLOCKED)));
                                            return;
                                        case 21:
                                            {
                                                int resumeStep = flowState + 101;
                                                flowCounter = resumeStep % 128;
                                                int resumeParity = resumeStep % 2;
                                                WalletExecutors.background()
                                                        .execute(() -> onError(token, cardId, optionalId,
                                                        optionalData, resultCallback));
                                                return;
                                            }
                                        case 22:
                                            CallbackDispatcher.onError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_REJECTED)));
                                            return;
                                        case 23:
                                            CallbackDispatcher.onError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.HOOK_CHECK_ABORTED)));
                                            return;
                                        default:
                                            CallbackDispatcher.onError(resultCallback,
                                                    D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESULT_UNEXPECTED)));
                                            return;
                                    }
                                }
                            case 22:
                                CallbackDispatcher.onError(resultCallback,
                                        D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_REJECTED)));
                                return;
                            default:
                                CallbackDispatcher.onError(resultCallback,
                                        D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESULT_UNEXPECTED)));
                                return;
                        }
                    }
                    CallbackDispatcher.onError(resultCallback,
                            D1CException.from(new SecurityCheckException(SecurityCheckException.Reason.CHECK_RESPONSE_INVALID)));
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            // Decodes a string as running character deltas from the byte or short table.
            private static void valueOf(int seed, int lengthCode, short addend, byte mask, int position, Object[] out) {
                String result;
                synchronized (DeltaCipherState.lock) {
                    StringBuilder builder = new StringBuilder();
                    int offset = lengthOffset;
                    int charCount = lengthCode + offset;
                    int fromTable;
                    if (charCount == -1) {
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        byte[] bytes = byteTable;
                        if (bytes != null) {
                            charCount = (byte) (bytes[tableOffset + position] + offset);
                        } else {
                            charCount = (short) (shortTable[tableOffset + position] + offset);
                        }
                    }
                    if (charCount > 0) {
                        DeltaCipherState.index = position + charCount - 2 + tableOffset + (fromTable != 0 ? 1 : 0);
                        builder.append(DeltaCipherState.current = (char) (seed + charOffset));
                        DeltaCipherState.previous = DeltaCipherState.current;
                        DeltaCipherState.count = 1;
                        while (DeltaCipherState.count < charCount) {
                            byte[] bytes = byteTable;
                            if (bytes != null) {
                                byte value = bytes[DeltaCipherState.index--];
                                DeltaCipherState.current = (char) (DeltaCipherState.previous + ((byte) (value + addend) ^ mask));
                            } else {
                                short value = shortTable[DeltaCipherState.index--];
                                DeltaCipherState.current = (char) (DeltaCipherState.previous + ((short) (value + addend) ^ mask));
                            }
                            builder.append(DeltaCipherState.current);
                            DeltaCipherState.previous = DeltaCipherState.current;
                            DeltaCipherState.count++;
                        }
                    }
                    result = builder.toString();
                }
                out[0] = result;
            }

            private void onError(String requestToken, String requestCardId, String requestId, String requestData,
                    D1CCallback requestCallback) {
                int step = flowCounter + 27;
                flowState = step % 128;
                if ((step % 2 != 0 ? 1 : 0) != 0) {
                    CardSettingsFetcher.this.fetchWithToken(requestToken, requestCardId, requestId, requestData,
                            requestCallback);
                } else {
                    CardSettingsFetcher.this.fetchWithToken(requestToken, requestCardId, requestId, requestData,
                            requestCallback);
                }
                int doneStep = flowState + 43;
                flowCounter = doneStep % 128;
                int doneParity = doneStep % 2;
            }

            static void initTables() {
                charTable = new char[]{};
                gridSize = '\u0006';
                charOffset = -1322875583;
                lengthOffset = 65;
                byteTable = new byte[]{};
                tableOffset = -50420122;
            }

            // Decodes a class name from the name table.
            private static void onError(short first, short second, short third, Object[] out) {
                int step = flowCounter + 103;
                int state = step % 128;
                flowState = state;
                int length;
                byte[] result;
                byte[] table;
                int index;
                int position;
                int value;
                setup: {
                    if ((step % 2 == 0 ? 0 : 1) != 1) {
                        length = 26 - second * 3;
                        table = nameTable;
                        value = 106 - first * 3;
                        position = third + 4;
                        result = new byte[length];
                        if ((table != null ? 1 : 0) != 0) {
                            index = 0;
                            break setup;
                        }
                        index = 0;
                    } else {
                        length = 38 << 4 - second;
                        table = nameTable;
                        value = 44 / (3 / first);
                        position = third + 34;
                        result = new byte[length];
                        if (table != null) {
                            index = 1;
                            break setup;
                        }
                        index = 1;
                    }
                    state += 67;
                    flowCounter = state % 128;
                    int parity = state % 2;
                    value = position + value - 3;
                }
                while (true) {
                    int next = index + 1;
                    result[index] = (byte) value;
                    position++;
                    if (next == length) {
                        break;
                    }
                    byte delta = table[position];
                    index = next;
                    value = value + delta - 3;
                }
                out[0] = new String(result, 0);
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        int doneStep = sSequence + 95;
        sFilterState = doneStep % 128;
        int doneParity = doneStep % 2;
    }
}
