package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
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
import util.crypto.engine.MethodCollector;
import util.crypto.engine.TslCodec;
import util.auth.client.D1CClient;
import util.tls.codec.ShuffleTables;
import util.tls.codec.TextLock;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.payment.CardLoader;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.async.TaskDispatcher;

/**
 * Checks the status reported by the security engine before forwarding a request.
 */
@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient
{
    static int flowCounter = 1;
    static int flowState;

    public final void requestAfterChecks(@NonNull String input, @NonNull D1CCallback<String> resultCallback)
    {
        char keyChar = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 41159);
        int seed = 1441783691 - TextUtils.indexOf("", "");
        Object[] decoded = new Object[1];
        decodeString(keyChar, "", "",
                "",
                seed, decoded);
        resolveValue(((String) decoded[0]).intern(), new D1CClient.ForwardingCallback<String>(resultCallback)
        {
            public static long xorKey;
            public static char teaKey3;
            public static char teaKey1;
            public static char teaKey0;
            public static char teaKey2;
            private static int localFlowCounter = 1;
            public static final byte[] encodedTable;
            public static final int tableMarker;
            private static int localFlowState;

            static
            {
                initKeys();
                encodedTable = new byte[]{};
                tableMarker = 27;
                int next = localFlowCounter + 117;
                localFlowState = next % 128;
                int parity = next % 2;
            }

            // Decodes a string with the shared XOR tables.
            private static void decodeXor(String encoded, int seed, Object[] out)
            {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (ShuffleTables.lock)
                {
                    char[] buffer = ShuffleTables.prepare(xorKey, chars, seed);
                    ShuffleTables.index = 4;
                    while (true)
                    {
                        int position = ShuffleTables.index;
                        if (position >= buffer.length)
                        {
                            break;
                        }
                        position -= 4;
                        ShuffleTables.offset = position;
                        int current = ShuffleTables.index;
                        buffer[current] = (char) (int) (buffer[current] ^ buffer[current % 4] ^ ShuffleTables.offset * xorKey);
                        ShuffleTables.index++;
                    }
                    result = new String(buffer, 4, buffer.length - 4);
                }
                out[0] = result;
            }

            // Decodes a string with a 16-round TEA-style block cipher.
            private static void decodeTea(String encoded, int length, Object[] out)
            {
                char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                String result;
                synchronized (TextLock.lock)
                {
                    char[] plain = new char[chars.length];
                    TextLock.index = 0;
                    char[] block = new char[2];
                    while (true)
                    {
                        int position = TextLock.index;
                        if (position >= chars.length)
                        {
                            break;
                        }
                        block[0] = chars[position];
                        position++;
                        block[1] = chars[position];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++)
                        {
                            block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey2 ^ (block[0] >>> 5) + teaKey3;
                            block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey0 ^ (block[1] >>> 5) + teaKey1;
                            sum -= 40503;
                        }
                        int target = TextLock.index;
                        plain[target] = block[0];
                        plain[target + 1] = block[1];
                        TextLock.index = target + 2;
                    }
                    result = new String(plain, 0, length);
                }
                out[0] = result;
            }

            private void forward(String resolvedValue, String request, D1CCallback target)
            {
                int next = localFlowState + 87;
                localFlowCounter = next % 128;
                if (next % 2 == 0)
                {
                }
                CardSettingsFetcher.this.sendRequest(resolvedValue, request, target);
                int after = localFlowState + 123;
                localFlowCounter = after % 128;
                int parity = after % 2;
            }

            @Override
            protected final void onResult(@NonNull String resolved)
            {
                try
                {
                    Class byteArrayClass = byte[].class;
                    int resolveSize = View.resolveSize(0, 0);
                    Object[] firstDecoded = new Object[1];
                    decodeXor("", resolveSize, firstDecoded);
                    String firstMethodName = ((String) firstDecoded[0]).intern();
                    int teaLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 11;
                    Object[] secondDecoded = new Object[1];
                    decodeTea("", teaLength, secondDecoded);
                    String secondMethodName = ((String) secondDecoded[0]).intern();
                    byte[] salt = new byte[16];
                    byte[] table;
                    Random random;
                    try
                    {
                        table = encodedTable;
                        byte tableIndex = table[12];
                        Object[] className = new Object[1];
                        decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                        random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    int salt1 = random.nextInt(255);
                    Random secondRandom;
                    try
                    {
                        byte tableIndex = table[12];
                        Object[] className = new Object[1];
                        decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                        secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    int salt2 = secondRandom.nextInt(255);
                    Random thirdRandom;
                    try
                    {
                        byte tableIndex = table[12];
                        Object[] className = new Object[1];
                        decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                        thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                .newInstance(null);
                    }
                    catch (Throwable error)
                    {
                        Throwable cause = error.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw error;
                    }
                    thirdRandom.nextBytes(salt);
                    byte[] derivedKey = TslCodec.getEngine(D1Core.getApplicationContext()).derive(salt, salt1, salt2);

                    // One byte carries a checksum of the others, another the status.
                    int index = salt1 & salt2;
                    int saltVal1 = ((salt1 | salt2) ^ index) % 16;
                    int saltVal2 = ((salt1 ^ salt2) | (salt1 & salt2)) % 16;
                    if (saltVal1 == saltVal2)
                    {
                        int next = localFlowState + 43;
                        localFlowCounter = next % 128;
                        if (next % 2 == 0)
                        {
                            saltVal1--;
                            saltVal1 *= 109;
                        }
                        else
                        {
                            saltVal1 = (saltVal1 + 1) % 16;
                        }
                    }
                    int mSum = 0;
                    for (int i = 0; i < 16; i++)
                    {
                        mSum += derivedKey[i];
                    }
                    int check = ((mSum - derivedKey[saltVal1]) % 255);
                    boolean isValid = (derivedKey[saltVal1] == (byte) check);
                    if (!isValid)
                    {
                        ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_CORRUPTED)));
                        return;
                    }
                    switch (derivedKey[saltVal2])
                    {
                        case 19:
                            ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_19)));
                            return;

                        case 20:
                            ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_20)));
                            return;

                        case 21:
                        {
                            // Second check, run against the classes and methods gathered here.
                            MethodCollector collector = new MethodCollector<>();
                            collector.add(CardSettingsFetcher.class);
                            collector.add(CardLoader.class);
                            collector.add(HttpTransport.class);
                            collector.add(PinningTrustManager.class);
                            collector.add(CertificatePinner.class);

                            try
                            {
                                int seedValue = TextUtils.indexOf("", "");
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -1 - ImageFormat.getBitsPerPixel(0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(TrustManagerFactory.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            trustInit:
                            {
                                try
                                {
                                    collector.add(TrustManagerFactory.class.getMethod(firstMethodName, KeyStore.class));
                                }
                                catch (Throwable ignored)
                                {
                                    break trustInit;
                                }
                                int next = localFlowCounter + 23;
                                localFlowState = next % 128;
                                int parity = next % 2;
                            }

                            try
                            {
                                Class[] parameterTypes = new Class[3];
                                parameterTypes[0] = KeyManager[].class;
                                parameterTypes[1] = TrustManager[].class;
                                byte tableIndex = encodedTable[12];
                                Object[] className = new Object[1];
                                decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                parameterTypes[2] = Class.forName((String) className[0]);
                                collector.add(SSLContext.class.getMethod(firstMethodName, parameterTypes));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(SSLContext.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(Cipher.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(Cipher.class.getMethod(firstMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = KeyEvent.normalizeMetaState(0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = Color.alpha(0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -16777216 - Color.rgb(0, 0, 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                int seedValue = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1;
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(String.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -1 - ExpandableListView.getPackedPositionChild(0L);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(System.class.getMethod(((String) name[0]).intern(),
                                        Object.class,
                                        int.class,
                                        Object.class,
                                        int.class,
                                        int.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = 8 - TextUtils.indexOf("", "", 0, 0);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = Color.blue(0) + 6;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = 4 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int seedValue = 1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                int seedValue = 1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = MotionEvent.axisFromString("") + 12;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = Gravity.getAbsoluteGravity(0, 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(), byteArrayClass, int.class, int.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 5;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                float minVolume = AudioTrack.getMinVolume();
                                int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 4;
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                collector.add(KeyStore.class.getMethod(secondMethodName, String.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int seedValue = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), InputStream.class, char[].class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = ViewConfiguration.getDoubleTapTimeout() >> 16;
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), KeyStore.LoadStoreParameter.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                float maxVolume = AudioTrack.getMaxVolume();
                                int length = 9 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int length = 5 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                Object[] name = new Object[1];
                                decodeTea("", length, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), OutputStream.class, char[].class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = TextUtils.getOffsetBefore("", 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = TextUtils.indexOf("", "", 0, 0);
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                            }
                            catch (Throwable ignored) { }

                            try
                            {
                                int seedValue = -1 - MotionEvent.axisFromString("");
                                Object[] name = new Object[1];
                                decodeXor("", seedValue, name);
                                collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                            }
                            catch (Throwable ignored) { }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                try
                                {
                                    int seedValue = TextUtils.getOffsetBefore("", 0);
                                    Object[] name = new Object[1];
                                    decodeXor("", seedValue, name);
                                    collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                                }
                                catch (Throwable ignored) { }

                                try
                                {
                                    collector.add(KeyGenerator.class.getMethod(firstMethodName, AlgorithmParameterSpec.class));
                                }
                                catch (Throwable ignored) { }

                                try
                                {
                                    collector.add(KeyGenerator.class.getMethod(secondMethodName, String.class));
                                }
                                catch (Throwable ignored) { }
                            }

                            byte[] randomKey = new byte[16];
                            int next = localFlowCounter + 3;
                            localFlowState = next % 128;
                            int parity = next % 2;
                            byte[] secondTable;
                            Random fourthRandom;
                            try
                            {
                                secondTable = encodedTable;
                                byte tableIndex = secondTable[12];
                                Object[] className = new Object[1];
                                decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                fourthRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            }
                            catch (Throwable error)
                            {
                                Throwable cause = error.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw error;
                            }
                            int nextSalt1 = fourthRandom.nextInt(255);
                            int branch = localFlowState + 9;
                            localFlowCounter = branch % 128;
                            int branchTag = branch % 2 == 0 ? 99 : 49;
                            Random fifthRandom;
                            try
                            {
                                if (branchTag != 99)
                                {
                                    byte tableIndex = secondTable[12];
                                    Object[] className = new Object[1];
                                    decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                    fifthRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                }
                                else
                                {
                                    byte tableIndex = secondTable[50];
                                    Object[] className = new Object[1];
                                    decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                    fifthRandom = (SecureRandom) Class.forName((String) className[0])
                                            .getDeclaredConstructor(null).newInstance(null);
                                }
                            }
                            catch (Throwable error)
                            {
                                Throwable cause = error.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw error;
                            }
                            int nextSalt2 = branchTag != 99 ? fifthRandom.nextInt(255) : fifthRandom.nextInt(23763);
                            Random sixthRandom;
                            try
                            {
                                byte tableIndex = secondTable[12];
                                Object[] className = new Object[1];
                                decodeFromTable(tableIndex, tableIndex, tableIndex, className);
                                sixthRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor(null)
                                        .newInstance(null);
                            }
                            catch (Throwable error)
                            {
                                Throwable cause = error.getCause();
                                if (cause != null)
                                {
                                    throw cause;
                                }
                                throw error;
                            }
                            sixthRandom.nextBytes(randomKey);
                            byte[] nextDerivedKey = TslCodec.getEngine(D1Core.getApplicationContext()).deriveWith(collector, randomKey, nextSalt1, nextSalt2);

                            int nextIndex = nextSalt1 & nextSalt2;
                            int nextSaltVal1 = ((nextSalt1 | nextSalt2) ^ nextIndex) % 16;
                            int nextSaltVal2 = ((nextSalt1 ^ nextSalt2) | (nextSalt1 & nextSalt2)) % 16;
                            if (nextSaltVal1 == nextSaltVal2)
                            {
                                nextSaltVal1 = (nextSaltVal1 + 1) % 16;
                            }
                            int nextSum = 0;
                            for (int i = 0; i < 16; i++)
                            {
                                nextSum += nextDerivedKey[i];
                            }
                            int nextCheck = ((nextSum - nextDerivedKey[nextSaltVal1]) % 255);
                            boolean nextIsValid = (nextDerivedKey[nextSaltVal1] == (byte) nextCheck);
                            if (nextIsValid)
                            {
                                int resultBranch = localFlowState + 17;
                                localFlowCounter = resultBranch % 128;
                                switch (nextDerivedKey[nextSaltVal2])
                                {
                                    case 17:
                                        ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_17)));
                                        return;

                                    case 18:
                                        ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_18)));
                                        return;

                                    case 21:
                                        TaskDispatcher.getExecutor().execute(() -> forward(resolved, input, resultCallback));
                                        return;

                                    case 22:
                                        ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_22)));
                                        return;

                                    case 23:
                                        ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_23)));
                                        return;

                                    default:
                                        ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_UNEXPECTED)));
                                        return;
                                }
                            }
                            ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_CORRUPTED)));
                            return;
                        }

                        case 22:
                            ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_22)));
                            return;

                        default:
                            ThreadDispatcher.onError(resultCallback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.SECURITY_STATUS_UNEXPECTED)));
                            return;
                    }
                }
                catch (Throwable undeclared)
                {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initKeys()
            {
                xorKey = -2380171713234887010L;
                teaKey1 = '\uc4bc';
                teaKey2 = '\u5bd7';
                teaKey3 = '\u40ae';
                teaKey0 = '\u2dd8';
            }

            // Builds a string from running deltas stored in the encoded table.
            private static void decodeFromTable(byte start, short length, byte offset, Object[] out)
            {
                int counter = localFlowCounter;
                int next = counter + 97;
                localFlowState = next % 128;
                int parity = next % 2;
                int position = 3 - offset * 4;
                int size = 26 - length * 2;
                byte[] table = encodedTable;
                int current = start * 4 + 106;
                byte[] bytes = new byte[size];
                int last = size - 1;
                int written;
                if (table != null)
                {
                    written = 0;
                }
                else
                {
                    counter += 29;
                    localFlowState = counter % 128;
                    int counterParity = counter % 2;
                    written = 0;
                    current = current + position - 3;
                }
                while (true)
                {
                    position++;
                    bytes[written] = (byte) current;
                    if (written != last)
                    {
                        byte delta = table[position];
                        written++;
                        current = current + delta - 3;
                        continue;
                    }
                    String result = new String(bytes, 0);
                    int check = localFlowState + 59;
                    localFlowCounter = check % 128;
                    if ((check % 2 != 0 ? 15 : 92) != 92)
                    {
                        out[0] = result;
                        return;
                    }
                    throw null;
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
            {
                throw (T) thrown;
            }
        });
        int next = flowState + 119;
        flowCounter = next % 128;
        int parity = next % 2;
    }
}
