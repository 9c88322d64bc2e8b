/*
 * Loads and holds cryptographic configuration. When the class loads, a static initializer decodes
 * hidden text from a packed char table and builds three named permissions and four DomainParams
 * sets, each made of three hex integers and a hex seed. It then derives one PrivateKeyParams from
 * each set and registers both arrays under ConfigKind names, in a shared synchronized map and in a
 * per-thread map. Apart from that, orDefaultRandom and defaultRandom hand out one lazily built,
 * cached SecureRandom whose class is named by decoded text. Two small counters are advanced by
 * most methods, and their parity picks branches in several of them.
 */
package util.security.config;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.Permission;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.tls.codec.SlotConstants;
import util.tls.codec.SyncLock;
import util.codec2.StringCodec;
import util.crypto3.DomainParams;
import util.crypto3.KeyBlob;
import util.crypto3.PrivateKeyParams;
import util.crypto3.Token2;
import util.message.keys.LicenseData;

public final class SecureConfigLoader
{
    /**
     * Built once in the static initializer, each from a name decoded with decryptInto.
     */
    private static final Permission authPermission;
    private static final Permission renderPermission;
    private static final Permission thresholdPermission;
    /**
     * Registry that belongs to the thread that calls register. It is filled by rememberForThread,
     * keyed by ConfigKind name.
     */
    private static final ThreadLocal<Map<String, Object[]>> threadMaps;
    /**
     * Registry shared by all threads, keyed by ConfigKind name. It is wrapped with
     * Collections.synchronizedMap so single puts and gets do not race.
     */
    private static final Map<String, Object[]> resourceMap;
    /**
     * Monitor that guards every read and write of cachedRandom in defaultRandom.
     */
    private static final Object lock;
    /**
     * Stays null until the first defaultRandom call. After that, the first instance stored here is
     * the one every later call returns.
     */
    private static SecureRandom cachedRandom;
    /**
     * Packed source text for decryptInto, filled by loadStreams. Every offset plus length passed
     * to decryptInto must stay within its 2617 chars.
     */
    public static char[] charStream;
    /**
     * Per-index mask for decryptInto. Character i is XOR-ed with the low 16 bits of i times this
     * value.
     */
    public static long xorKey;
    public static int fallbackIndex;
    /**
     * Source of the deltas read by decodeText and of the seed byte read by defaultRandom. It is
     * replaced by resetInvoker.
     */
    public static byte[] invokerBytes = null;
    /**
     * Both counters are always stored modulo 128, so they stay in 0..127. Methods add constants to
     * them and test the parity of the sum.
     */
    private static int stateCounter = 1;
    private static int guardCounter;
    
    public static SecureRandom orDefaultRandom(final SecureRandom secureRandom) {
        final int n = SecureConfigLoader.stateCounter + 63;
        int counter = n % 128;
        SecureConfigLoader.guardCounter = counter;
        // Both parity branches reduce to the same test. A null argument falls through to
        // defaultRandom, and a non-null argument is returned as given.
        if (n % 2 != 0 ? (secureRandom == null ? 36 : 63) != 63 : (secureRandom == null ? 0 : 1) != 1) {
            return defaultRandom();
        }
        counter += 93;
        SecureConfigLoader.stateCounter = counter % 128;
        final int parity = counter % 2;
        return secureRandom;
    }
    
    /**
     * Picks a key size in bits from a prime's bit length. For example, 1024 or less gives 160,
     * 2048 gives 224, 3072 gives 256 and 8192 gives 512.
     */
    private static int keySizeFor(final int bitLength) {
        int counter = SecureConfigLoader.guardCounter;
        final int next = counter + 25;
        SecureConfigLoader.stateCounter = next % 128;
        final int parity = next % 2;
        int keySize = 160;
        // Any bit length of 1024 or less skips all branches and keeps the default of 160.
        if (bitLength > 1024) {
            final int next2 = counter + 115;
            SecureConfigLoader.stateCounter = next2 % 128;
            final int parity2 = next2 % 2;
            final int zero = 0;
            // The test is true only when bitLength exceeds 2048. Values from 1025 to 2048 go to
            // the else branch and get 224.
            if ((bitLength <= 2048 ? 1 : 0) != 1) {
                if (bitLength <= 3072) {
                    keySize = 256;
                } else if ((bitLength <= 7680 ? 0 : 1) != 0) {
                    keySize = 512;
                    counter += 5;
                    SecureConfigLoader.stateCounter = counter % 128;
                    final int parity3 = counter % 2;
                } else {
                    counter += 125;
                    SecureConfigLoader.stateCounter = counter % 128;
                    keySize = (counter % 2 == 0 ? 1 : zero) != 1 ? 384 : 24009;
                }
            } else {
                keySize = 224;
            }
        }
        return keySize;
    }
    
    /**
     * Copies the prime, cofactor and subgroup order out of the domain set and sizes the key with
     * keySizeFor from the prime's bit length. It passes 0 and null for the two middle arguments,
     * and wraps the token's key bytes and tag in a new KeyBlob.
     */
    private static PrivateKeyParams makePrivateParams(final DomainParams domainParams) {
        final int keySizeFor = keySizeFor(domainParams.getPrime().bitLength());
        final PrivateKeyParams privateKeyParams = new PrivateKeyParams(domainParams.getPrime(), domainParams.getCofactor(),
                domainParams.getSubgroupOrder(), keySizeFor, 0, null,
                new KeyBlob(domainParams.getToken().getKeyBytes(), domainParams.getToken().getTag()));
        final int next = SecureConfigLoader.guardCounter + 59;
        SecureConfigLoader.stateCounter = next % 128;
        final int parity = next % 2;
        return privateKeyParams;
    }
    
    /**
     * Stores an array of configuration objects under the kind's name, in both the per-thread and
     * the shared registry. The same array object goes into both maps.
     */
    private static <T> void register(final ConfigKind configKind, final T... array) {
        final int next = SecureConfigLoader.guardCounter + 71;
        SecureConfigLoader.stateCounter = next % 128;
        final int parity = next % 2;
        // Only the first element's class is checked against the kind's type, so later elements are
        // not checked. An empty array throws ArrayIndexOutOfBoundsException here.
        if (ConfigKind.typeOf(configKind).isAssignableFrom(array[0].getClass())) {
            rememberForThread(configKind, array);
            SecureConfigLoader.resourceMap.put(ConfigKind.nameOf(configKind), array);
            final int next2 = SecureConfigLoader.stateCounter + 13;
            SecureConfigLoader.guardCounter = next2 % 128;
            final int parity2 = next2 % 2;
            return;
        }
        // On a type mismatch, the error text is decrypted from charStream. Its offset, length and
        // key are constants adjusted by platform call results.
        final int messageOffset = TextUtils.indexOf("", "", 0, 0);
        final float complexToFloat = TypedValue.complexToFloat(0);
        final int messageLength = 25 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        final long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        final char messageKey = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        final Object[] messageOut = new Object[1];
        decryptInto(messageOffset, messageLength, messageKey, messageOut);
        final String message = ((String) messageOut[0]).intern();
        throw new IllegalArgumentException(message);
    }
    
    /**
     * Lazily creates and caches one SecureRandom. It first checks the cache under the lock, then
     * builds an instance outside the lock, then publishes it under the lock again.
     */
    public static SecureRandom defaultRandom() {
        try {
            final Object monitor = SecureConfigLoader.lock;
            synchronized (monitor) {
                final SecureRandom cached = SecureConfigLoader.cachedRandom;
                if (cached != null) {
                    return cached;
                }
            }
            SecureRandom secureRandom;
            try {
                // The byte at index 12 of invokerBytes is used as all three seeds for decodeText.
                final byte lengthSeed = (byte) invokerBytes[12];
                final byte valueSeed = (byte) lengthSeed;
                final Object[] classNameOut = new Object[1];
                decodeText(lengthSeed, valueSeed, (byte) valueSeed, classNameOut);
                // Instantiates the decoded class through its no-argument constructor. The object
                // must be a SecureRandom, or the cast throws ClassCastException.
                secureRandom = (SecureRandom) Class.forName((String) classNameOut[0]).getDeclaredConstructor((Class<?>[]) null).newInstance((Object[]) null);
            }
            catch (Throwable t) {
                // Reflective failures such as InvocationTargetException carry the constructor's
                // own exception as their cause. Rethrowing the cause passes on the underlying
                // error instead of the reflection wrapper.
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            final SecureRandom result;
            synchronized (monitor) {
                // This second check means that when two threads each built an instance, both
                // return whichever one was stored first.
                if (SecureConfigLoader.cachedRandom == null) {
                    SecureConfigLoader.cachedRandom = secureRandom;
                }
                result = SecureConfigLoader.cachedRandom;
            }
            return result;
        }
        catch (Throwable t) {
            // sneakyThrow passes checked throwables through unchanged, without wrapping them, even
            // though this method declares none.
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Installs a new invokerBytes array and sets fallbackIndex to one of two values, chosen by the
     * parity of the counter sum. It runs once from the static initializer, before anything reads
     * invokerBytes.
     */
    static void resetInvoker() {
        int counter = SecureConfigLoader.guardCounter;
        final int next = counter + 33;
        SecureConfigLoader.stateCounter = next % 128;
        final int index;
        if ((next % 2 == 0 ? 22 : 51) != 51) {
            SecureConfigLoader.invokerBytes = new byte[] {};
            index = 16373;
        }
        else {
            SecureConfigLoader.invokerBytes = new byte[] {};
            index = 204;
        }
        SecureConfigLoader.fallbackIndex = index;
        counter += 113;
        SecureConfigLoader.stateCounter = counter % 128;
        final int parity = counter % 2;
    }
    
    // Rebuilds a byte string from invokerBytes as a running difference, starting from a seed value.
    private static void decodeText(final byte lengthSeed, final short valueSeed, final int indexSeed, final Object[] array) {
        final int next = SecureConfigLoader.guardCounter + 83;
        int counter = next % 128;
        SecureConfigLoader.stateCounter = counter;
        // The parity of the counter sum picks which of the two formulas turns the seeds into a
        // start index, an output size, an initial value and a last position.
        final int variant = next % 2 != 0 ? 0 : 1;
        int position = -1;
        final byte[] bytes;
        final byte[] source;
        int sourceIndex;
        int value;
        final int last;
        decode: {
            final int start;
            if (variant != 0) {
                value = 3 % valueSeed + 65;
                start = indexSeed + 3 + 16;
                final int size = 2 - lengthSeed + 80;
                source = SecureConfigLoader.invokerBytes;
                bytes = new byte[size];
                last = size + 1;
                // A non-null source jumps straight to the loop, starting at the computed index.
                // Only a null source runs the adjustment after the labeled block.
                if ((source != null ? 1 : 0) == 1) {
                    sourceIndex = start;
                    break decode;
                }
            }
            else {
                value = valueSeed * 2 + 106;
                start = indexSeed * 2 + 4;
                final int size = lengthSeed * 3 + 26;
                source = SecureConfigLoader.invokerBytes;
                bytes = new byte[size];
                last = size - 1;
                if ((source != null ? 0 : 1) != 1) {
                    sourceIndex = start;
                    break decode;
                }
            }
            counter += 95;
            SecureConfigLoader.guardCounter = counter % 128;
            final int parity = counter % 2;
            sourceIndex = start + 1;
            value = start + -last - 3;
        }
        while (true) {
            position++;
            // Each byte is the previous value minus the next source delta minus 3. For example, a
            // start of 10 with deltas 2 and 5 gives 10, 5 and -3. The loop writes positions 0
            // through last.
            bytes[position] = (byte) value;
            if (position == last) {
                break;
            }
            final byte delta = source[sourceIndex];
            sourceIndex++;
            value = value + -delta - 3;
        }
        // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte, taken as
        // unsigned, to a char from 0 to 255. It uses no charset.
        array[0] = new String(bytes, 0);
    }
    
    static void loadStreams() {
        try {
            // Sets the XOR mask that decryptInto combines with each character index.
            SecureConfigLoader.xorKey = 6623562828939390775L;
            final char[] charArray = new char[2617];
            // ByteBuffer is big-endian by default, so each pair of bytes becomes one char, high
            // byte first. The get call throws BufferUnderflowException if fewer than 2617 chars
            // are available.
            ByteBuffer.wrap(("").getBytes("")).asCharBuffer().get(charArray, 0, 2617);
            SecureConfigLoader.charStream = charArray;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    // Decodes a run of charStream, XOR-ed with the index-scaled xorKey and the given key.
    private static void decryptInto(final int offset, final int length, final char key, final Object[] array) {
        final String value;
        // The loop counter lives in the shared static SyncLock.index, so it is held under
        // SyncLock.lock. Without the lock, concurrent callers would advance each other's index.
        synchronized (SyncLock.lock) {
            final char[] array2 = new char[length];
            SyncLock.index = 0;
            while (true) {
                int index = SyncLock.index;
                if (index >= length) {
                    break;
                }
                // The index times xorKey is a long product, XOR-ed with the widened char and key.
                // The cast keeps only the low 16 bits. At index 0 the product is 0, so the result
                // is just the stream char XOR key.
                array2[index] = (char) (int) (SecureConfigLoader.charStream[offset + index] ^ index * SecureConfigLoader.xorKey ^ key);
                index++;
                SyncLock.index = index;
            }
            value = new String(array2);
        }
        array[0] = value;
    }
    
    static {
        // charStream and xorKey must be set before the first decryptInto call below. invokerBytes
        // is also reset here, before any later use.
        loadStreams();
        resetInvoker();
        final long initStamp = NamedPermission.initStamp;
        final float complexToFloat = TypedValue.complexToFloat(0);
        // Each permission name comes from a window into charStream. The window's offset, length
        // and key are each a constant shifted by the result of a platform call.
        final int authOffset = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 25;
        final int authLength = 11 - TextUtils.lastIndexOf("", '0', 0);
        final char authKey = (char) (15626 - View.resolveSize(0, 0));
        final Object[] authOut = new Object[1];
        decryptInto(authOffset, authLength, authKey, authOut);
        final String authName = ((String) authOut[0]).intern();
        authPermission = new NamedPermission(authName);
        final int renderOffset = 37 - Drawable.resolveOpacity(0, 0);
        final int renderLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 17;
        final char renderKey = (char) (TextUtils.getCapsMode("", 0, 0) + 2541);
        final Object[] renderOut = new Object[1];
        decryptInto(renderOffset, renderLength, renderKey, renderOut);
        final String renderName = ((String) renderOut[0]).intern();
        renderPermission = new NamedPermission(renderName);
        final int thresholdOffset = 54 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        final int thresholdLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 19;
        final char thresholdKey = (char) (-1 - MotionEvent.axisFromString(""));
        final Object[] thresholdOut = new Object[1];
        decryptInto(thresholdOffset, thresholdLength, thresholdKey, thresholdOut);
        final String thresholdName = ((String) thresholdOut[0]).intern();
        thresholdPermission = new NamedPermission(thresholdName);
        // These registry and lock fields must be assigned before register runs at the end. Static
        // finals are set in textual order, and register writes into both maps.
        threadMaps = new ThreadLocal<Map<String, Object[]>>();
        resourceMap = Collections.synchronizedMap(new HashMap<String, Object[]>());
        lock = new Object();

        // First parameter set
        final int offsetA1 = Color.argb(0, 0, 0, 0) + 73;
        final int lengthA1 = KeyEvent.keyCodeFromString("") + 128;
        final char keyA1 = (char) (38545 - TextUtils.lastIndexOf("", '0'));
        final Object[] outA1 = new Object[1];
        decryptInto(offsetA1, lengthA1, keyA1, outA1);
        final String textA1 = ((String) outA1[0]).intern();
        // The decrypted text is read as a base-16 integer. Text that is not valid hexadecimal
        // would throw NumberFormatException and fail class initialization.
        final BigInteger valueA1 = new BigInteger(textA1, 16);
        final int offsetB1 = AndroidCharacter.getMirror('0') + 153;
        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        final int lengthB1 = 41 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        final char keyB1 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        final Object[] outB1 = new Object[1];
        decryptInto(offsetB1, lengthB1, keyB1, outB1);
        final String textB1 = ((String) outB1[0]).intern();
        final BigInteger valueB1 = new BigInteger(textB1, 16);
        final int offsetC1 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 241;
        final long uptimeMillis = SystemClock.uptimeMillis();
        final int lengthC1 = 129 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        final char keyC1 = (char) (-1 - ImageFormat.getBitsPerPixel(0));
        final Object[] outC1 = new Object[1];
        decryptInto(offsetC1, lengthC1, keyC1, outC1);
        final String textC1 = ((String) outC1[0]).intern();
        final BigInteger valueC1 = new BigInteger(textC1, 16);
        final int seedOffset1 = 369 - (KeyEvent.getMaxKeyCode() >> 16);
        final int seedLength1 = (ViewConfiguration.getLongPressTimeout() >> 16) + 40;
        final char seedKey1 = (char) Color.alpha(0);
        final Object[] seedOut1 = new Object[1];
        decryptInto(seedOffset1, seedLength1, seedKey1, seedOut1);
        // The seed text is hex-decoded to bytes and wrapped in a Token2, together with an integer
        // that is different for each of the four sets.
        final byte[] seed1 = StringCodec.decodeHex(((String) seedOut1[0]).intern());
        final Token2 token1 = new Token2(seed1, 123);
        // The three integers and the token make up the first of four sets, which are registered
        // together below.
        final DomainParams params1 = new DomainParams(valueA1, valueB1, valueC1, token1);

        // Second parameter set
        final int offsetA2 = ExpandableListView.getPackedPositionGroup(0L) + 409;
        // The second set repeats the first set's steps. Only the charStream windows, keys and
        // Token2 integer differ.
        final int lengthA2 = 191 - MotionEvent.axisFromString("");
        final char keyA2 = (char) (18418 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        final Object[] outA2 = new Object[1];
        decryptInto(offsetA2, lengthA2, keyA2, outA2);
        final String textA2 = ((String) outA2[0]).intern();
        final BigInteger valueA2 = new BigInteger(textA2, 16);
        final int offsetB2 = 601 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        final int lengthB2 = 39 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        final char keyB2 = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 24068);
        final Object[] outB2 = new Object[1];
        decryptInto(offsetB2, lengthB2, keyB2, outB2);
        final String textB2 = ((String) outB2[0]).intern();
        final BigInteger valueB2 = new BigInteger(textB2, 16);
        final int offsetC2 = 641 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        final int lengthC2 = 192 - TextUtils.getCapsMode("", 0, 0);
        final char keyC2 = (char) ExpandableListView.getPackedPositionType(0L);
        final Object[] outC2 = new Object[1];
        decryptInto(offsetC2, lengthC2, keyC2, outC2);
        final String textC2 = ((String) outC2[0]).intern();
        final BigInteger valueC2 = new BigInteger(textC2, 16);
        final int seedOffset2 = View.MeasureSpec.getMode(0) + 833;
        final int seedLength2 = 40 - (android.os.Process.myTid() >> 22);
        final long uptimeMillis1 = SystemClock.uptimeMillis();
        final char seedKey2 = (char) ((uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 45757);
        final Object[] seedOut2 = new Object[1];
        decryptInto(seedOffset2, seedLength2, seedKey2, seedOut2);
        final byte[] seed2 = StringCodec.decodeHex(((String) seedOut2[0]).intern());
        final Token2 token2 = new Token2(seed2, 263);
        final DomainParams params2 = new DomainParams(valueA2, valueB2, valueC2, token2);

        // Third parameter set
        final int offsetA3 = (ViewConfiguration.getTapTimeout() >> 16) + 873;
        // The third set follows the same pattern. Its first and third integers are read from
        // windows of about 256 chars.
        final int lengthA3 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 256;
        final char keyA3 = (char) TextUtils.getOffsetBefore("", 0);
        final Object[] outA3 = new Object[1];
        decryptInto(offsetA3, lengthA3, keyA3, outA3);
        final String textA3 = ((String) outA3[0]).intern();
        final BigInteger valueA3 = new BigInteger(textA3, 16);
        final int offsetB3 = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1129;
        final int lengthB3 = 40 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        final char keyB3 = (char) (19652 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        final Object[] outB3 = new Object[1];
        decryptInto(offsetB3, lengthB3, keyB3, outB3);
        final String textB3 = ((String) outB3[0]).intern();
        final BigInteger valueB3 = new BigInteger(textB3, 16);
        final int offsetC3 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1169;
        final double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        final int lengthC3 = 256 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        final char keyC3 = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 54057);
        final Object[] outC3 = new Object[1];
        decryptInto(offsetC3, lengthC3, keyC3, outC3);
        final String textC3 = ((String) outC3[0]).intern();
        final BigInteger valueC3 = new BigInteger(textC3, 16);
        final float maxVolume = AudioTrack.getMaxVolume();
        final int seedOffset3 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1424;
        final int seedLength3 = (ViewConfiguration.getTapTimeout() >> 16) + 40;
        final char seedKey3 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 17607);
        final Object[] seedOut3 = new Object[1];
        decryptInto(seedOffset3, seedLength3, seedKey3, seedOut3);
        final byte[] seed3 = StringCodec.decodeHex(((String) seedOut3[0]).intern());
        final Token2 token3 = new Token2(seed3, 92);
        final DomainParams params3 = new DomainParams(valueA3, valueB3, valueC3, token3);

        // Fourth parameter set
        final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The fourth set uses the largest windows, about 512 chars for its first and third
        // integers and 64 for its seed.
        final int offsetA4 = 1466 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        final int lengthA4 = 512 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        final char keyA4 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        final Object[] outA4 = new Object[1];
        decryptInto(offsetA4, lengthA4, keyA4, outA4);
        final String textA4 = ((String) outA4[0]).intern();
        final BigInteger valueA4 = new BigInteger(textA4, 16);
        final int offsetB4 = TextUtils.getCapsMode("", 0, 0) + 1977;
        final int lengthB4 = 64 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        final char keyB4 = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        final Object[] outB4 = new Object[1];
        decryptInto(offsetB4, lengthB4, keyB4, outB4);
        final String textB4 = ((String) outB4[0]).intern();
        final BigInteger valueB4 = new BigInteger(textB4, 16);
        final int offsetC4 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 2041;
        final int lengthC4 = 512 - TextUtils.indexOf("", "", 0);
        final char keyC4 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        final Object[] outC4 = new Object[1];
        decryptInto(offsetC4, lengthC4, keyC4, outC4);
        final String textC4 = ((String) outC4[0]).intern();
        final BigInteger valueC4 = new BigInteger(textC4, 16);
        final long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        final int seedOffset4 = 2554 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        final int seedLength4 = View.combineMeasuredStates(0, 0) + 64;
        final long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
        final char seedKey4 = (char) (9004 - (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1));
        final Object[] seedOut4 = new Object[1];
        decryptInto(seedOffset4, seedLength4, seedKey4, seedOut4);
        final byte[] seed4 = StringCodec.decodeHex(((String) seedOut4[0]).intern());
        final Token2 token4 = new Token2(seed4, 497);
        final DomainParams params4 = new DomainParams(valueA4, valueB4, valueC4, token4);

        // The first use of ConfigKind here initializes its names. The domain array is registered
        // first, and the private parameter array is built from it element by element, in the same
        // order.
        register(ConfigKind.DOMAIN_PARAMS, new DomainParams[] { params1, params2, params3, params4 });
        // Index i of the PrivateKeyParams array is derived from index i of the domain array. Both
        // arrays hold four entries.
        register(ConfigKind.PRIVATE_KEY_PARAMS, new PrivateKeyParams[] { makePrivateParams(params1), makePrivateParams(params2),
                makePrivateParams(params3), makePrivateParams(params4) });
        final int next = SecureConfigLoader.guardCounter + 111;
        SecureConfigLoader.stateCounter = next % 128;
        final int parity = next % 2;
    }
    
    /**
     * Records the array in the calling thread's own map, creating the map the first time. Only the
     * thread that runs the static initializer gets entries, because register is called only there.
     */
    private static <T> void rememberForThread(final ConfigKind configKind, final T[] array) {
        final int next = SecureConfigLoader.stateCounter + 39;
        SecureConfigLoader.guardCounter = next % 128;
        final int parity = next % 2;
        final ThreadLocal<Map<String, Object[]>> threadLocal = SecureConfigLoader.threadMaps;
        // Each thread gets its own plain HashMap. It needs no locking, because only that thread
        // reaches it through the ThreadLocal.
        Map<String, Object[]> map = threadLocal.get();
        if (map == null) {
            map = new HashMap<String, Object[]>();
            threadLocal.set(map);
        }
        map.put(ConfigKind.nameOf(configKind), array);
        final int next2 = SecureConfigLoader.stateCounter + 111;
        SecureConfigLoader.guardCounter = next2 % 128;
        if ((next2 % 2 != 0 ? 1 : 0) == 0) {
            return;
        }
        try {
            throw null;
        }
        catch (Throwable t) {
            throw t;
        }
    }
    
    /**
     * The unchecked cast to T makes the compiler treat any Throwable as unchecked, so it is
     * rethrown as it is. The RuntimeException return type lets callers write "throw
     * sneakyThrow(t)" so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T)t;
    }
    
    /**
     * Pairs a decoded name with a target class. The name is the registry key, and the class is
     * what register checks the first array element against.
     */
    public static final class ConfigKind
    {
        public static final ConfigKind LICENSE_DATA;
        public static final ConfigKind PRIVATE_KEY_PARAMS;
        public static final ConfigKind DOMAIN_PARAMS;
        private final String name;
        private final Class type;
        /**
         * Subtracted from every char in unscramble. It must be set by initSubtractValue before the
         * first call.
         */
        public static int subtractValue;
        private static int nestedStateCounter = 1;
        private static int nestedGuard;
        
        private ConfigKind(final String name, final Class type) {
            this.name = name;
            this.type = type;
        }
        
        // Shifts each char, rotates the result left by the given amount and optionally reverses it.
        private static void unscramble(final boolean reverse, final int offset, final int length, final int rotation, final String s, final Object[] array) {
            final char[] charArray = (s != null) ? s.toCharArray() : null;
            final String text;
            // The index, slotA and shift working fields are shared statics in SlotConstants, so
            // the whole transform runs under SlotConstants.lock.
            synchronized (SlotConstants.lock) {
                char[] array2 = new char[length];
                SlotConstants.index = 0;
                while (true) {
                    final int index = SlotConstants.index;
                    if (index >= length) {
                        break;
                    }
                    SlotConstants.slotA = charArray[index];
                    // Adding offset and subtracting subtractValue wraps modulo 65536 when stored
                    // back as a char.
                    array2[SlotConstants.index] = (char)(SlotConstants.slotA + offset);
                    final int current = SlotConstants.index;
                    array2[current] -= ConfigKind.subtractValue;
                    SlotConstants.index = current + 1;
                }
                // The array is rotated left by the given amount. For example, "abcde" with
                // rotation 2 becomes "cdeab". A rotation larger than length would make arraycopy
                // throw.
                if (rotation > 0) {
                    SlotConstants.shift = rotation;
                    final char[] array3 = new char[length];
                    System.arraycopy(array2, 0, array3, 0, length);
                    final int tail = SlotConstants.shift;
                    System.arraycopy(array3, 0, array2, length - tail, tail);
                    final int head = SlotConstants.shift;
                    System.arraycopy(array3, head, array2, 0, length - head);
                }
                // Reversal happens after rotation, so the "cdeab" from the example above becomes
                // "baedc".
                if (reverse) {
                    final char[] array4 = new char[length];
                    SlotConstants.index = 0;
                    while (true) {
                        int index = SlotConstants.index;
                        if (index >= length) {
                            break;
                        }
                        array4[index] = array2[length - index - 1];
                        index++;
                        SlotConstants.index = index;
                    }
                    array2 = array4;
                }
                text = new String(array2);
            }
            array[0] = text;
        }
        
        /**
         * Must run before any unscramble call, or every char would be shifted by 0 instead.
         */
        static void initSubtractValue() {
            ConfigKind.subtractValue = 171;
        }
        
        static {
            // Sets the subtraction value first, then builds all three kinds. Each name comes from
            // unscramble with its own offset, length and rotation, and two of the three names are
            // reversed.
            initSubtractValue();
            final float minVolume = AudioTrack.getMinVolume();
            final int licenseOffset = 270 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            final int licenseLength = 13 - ImageFormat.getBitsPerPixel(0);
            final int licenseRotation = 14 - Color.alpha(0);
            final Object[] licenseOut = new Object[1];
            unscramble(true, licenseOffset, licenseLength, licenseRotation, "", licenseOut);
            // LicenseData is the only kind not registered by the outer class's initializer.
            LICENSE_DATA = new ConfigKind(((String) licenseOut[0]).intern(), LicenseData.class);
            final int privateOffset = ImageFormat.getBitsPerPixel(0) + 273;
            final long uptimeMillis = SystemClock.uptimeMillis();
            final int privateLength = 16 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            final int privateRotation = (ViewConfiguration.getWindowTouchSlop() >> 8) + 5;
            final Object[] privateOut = new Object[1];
            unscramble(false, privateOffset, privateLength, privateRotation, "",
                    privateOut);
            PRIVATE_KEY_PARAMS = new ConfigKind(((String) privateOut[0]).intern(), PrivateKeyParams.class);
            final int domainOffset = TextUtils.lastIndexOf("", '0', 0) + 274;
            final int domainLength = 16 - View.MeasureSpec.makeMeasureSpec(0, 0);
            final int domainRotation = 3 - ExpandableListView.getPackedPositionChild(0L);
            final Object[] domainOut = new Object[1];
            unscramble(true, domainOffset, domainLength, domainRotation,
                    "", domainOut);
            DOMAIN_PARAMS = new ConfigKind(((String) domainOut[0]).intern(), DomainParams.class);
            final int next = ConfigKind.nestedStateCounter + 83;
            ConfigKind.nestedGuard = next % 128;
            final int parity = next % 2;
        }
        
        /**
         * Reads the kind's name. Both register and rememberForThread use it as the map key.
         */
        static String nameOf(final ConfigKind configKind) {
            final int next = ConfigKind.nestedGuard + 25;
            ConfigKind.nestedStateCounter = next % 128;
            final int variant = next % 2 == 0 ? 0 : 1;
            final String name = configKind.name;
            if (variant != 0) {
                return name;
            }
            try {
                throw null;
            }
            catch (Throwable t) {
                throw t;
            }
        }
        
        /**
         * Reads the kind's target class. register checks it with isAssignableFrom before storing
         * an array.
         */
        static Class typeOf(final ConfigKind configKind) {
            final int next = ConfigKind.nestedStateCounter + 99;
            ConfigKind.nestedGuard = next % 128;
            final int variant = next % 2 != 0 ? 52 : 47;
            final Class type = configKind.type;
            if (variant == 47) {
                return type;
            }
            try {
                throw null;
            }
            catch (Throwable t) {
                throw t;
            }
        }
    }
}
