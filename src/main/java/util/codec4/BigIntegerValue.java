/*
 * Holds an integer as its big-endian two's-complement content bytes, and compares, hashes, sizes
 * and writes nodes from those bytes. The package-private constructor accepts raw content and
 * rejects it through isInvalid. It then records the first significant byte through
 * firstIndexMismatch. Every method also updates the shared static counters seedCounter and
 * stateIndex. Some branches depend on those counters, so the order of calls affects which path
 * runs.
 */
package util.codec4;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.math.BigInteger;

import util.tls.codec.TextConstants;
import util.crypto.support.ByteArrays;

public final class BigIntegerValue extends Node {

    /**
     * Shared with stateIndex by every method here. Each call adds a constant and keeps the sum mod
     * 128, and several branches choose a path by whether that sum is odd or even.
     */
    private static int seedCounter;

    /**
     * This field and the two below are XORed into every output character in transform, so changing
     * any of them changes every decoded string.
     */
    public static long setCompoundDrawablePadding;

    public static char setCompoundDrawableTintBlendMode = '\u48a5';

    public static int setCompoundDrawableTintList;

    private static int stateIndex = 1;

    // Decodes text with a keyed character stream.
    private static void transform(String key0, String key1, char key2, int len, String text, Object[] objs) {
        char[] keyBuff = null;
        if (text != null)
            keyBuff = text.toCharArray();
        char[] keyBuff1 = null;
        if (key1 != null)
            keyBuff1 = key1.toCharArray();
        char[] keyBuff2 = null;
        if (key0 != null)
            keyBuff2 = key0.toCharArray();
        // The loop index and running state live in static TextConstants fields, so the lock keeps
        // concurrent decodes from overwriting each other's position.
        synchronized (TextConstants.getErrorCodeTrace) {
            char[] e, f;
            // Works on copies so the callers' strings are untouched; the index math cycles over
            // four slots of each copy.
            e = keyBuff1.clone();
            f = keyBuff2.clone();

            e[0] = (char) (key2 ^ e[0]);

            f[2] += (char) len;

            char[] outBuff = new char[keyBuff.length];
            TextConstants.slotA = 0;
            while (TextConstants.slotA < outBuff.length) {
                // k2 and k3 are the slots two and three ahead of the position mod 4; for example,
                // position 5 gives k2 = 3 and k3 = 0.
                int k2 = (TextConstants.slotA + 2) % 4;
                int k3 = (TextConstants.slotA + 3) % 4;
                // The new state is (e[pos % 4] * 32718 + f[k2]) mod 65535, and f[k3] takes the
                // quotient of a matching sum as a carry.
                TextConstants.getText = (char) ((e[TextConstants.slotA % 4] * 32718 + f[k2]) % 65535);
                f[k3] = (char) ((e[k3] * 32718 + f[k2]) / 65535);

                e[k3] = TextConstants.getText;
                // Each output char is the input char XOR the fresh state XOR the three static
                // fields.
                outBuff[TextConstants.slotA] = (char) ((int) keyBuff[TextConstants.slotA]
                        ^ e[k3] ^ setCompoundDrawablePadding ^ setCompoundDrawableTintList ^ setCompoundDrawableTintBlendMode);
                TextConstants.slotA++;
            }
            String retString = new String(outBuff);
            objs[0] = retString;
        }
    }

    /**
     * Stored as given, without a copy, so a caller that later changes the array changes this node.
     */
    private final byte[] value;

    /**
     * Index of the first byte that is not a redundant sign extension, as found by
     * firstIndexMismatch.
     */
    private final int offset;

    public BigIntegerValue(long value) {
        // toByteArray already gives the minimal two's-complement form, so there is no leading byte
        // to skip and offset is 0.
        this.value = BigInteger.valueOf(value).toByteArray();
        offset = 0;
    }

    public BigIntegerValue(BigInteger value) {
        this.value = value.toByteArray();
        offset = 0;
    }

    // Validates the content bytes and records where the significant bytes start.
    BigIntegerValue(byte[] value, boolean validated) {
        // Rejected input throws IllegalArgumentException with a decoded message whose seed depends
        // on the sign of the maximum track volume.
        if (isInvalid(value)) {
            float maxVolume = AudioTrack.getMaxVolume();
            char seed = (char) (63471 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            int shift = (ViewConfiguration.getScrollBarSize() >> 8) - 1358116273;
            Object[] decoded = new Object[1];
            transform("\0\0\0\0", "", seed, shift, "", decoded);
            throw new IllegalArgumentException(((String) decoded[0]).intern());
        }
        this.value = value;
        offset = firstIndexMismatch(value);
    }

    /**
     * Starts at index 0 or 1 depending on the counter parity and stops before the last byte, so a
     * non-empty array never yields more than length - 1. On the odd path a byte counts as
     * redundant when it equals the sign of the next byte: for {0x00, 0x80}, 0x80 >> 7 is -1, so
     * the scan stops at 0.
     */
    static int firstIndexMismatch(byte[] value) {
        int start = seedCounter + 25;
        stateIndex = start % 128;
        int last;
        int i;
        if (start % 2 != 0) {
            last = value.length - 1;
            i = 0;
        } else {
            last = value.length - 1;
            i = 1;
        }
        for (; i < last; i++) {
            int step = seedCounter + 51;
            int state = step % 128;
            stateIndex = state;
            if (step % 2 == 0 ? value[i] != value[i + 0] + 79 : value[i] != value[i + 1] >> 7)
                break;
            state += 117;
            seedCounter = state % 128;
        }
        return i;
    }

    // Empty content is invalid; a redundant leading sign byte is invalid unless the registry accepts the decoded name.
    static boolean isInvalid(byte[] value) {
        int step = seedCounter + 41;
        int state = step % 128;
        stateIndex = state;
        if (value.length == 0)
            return true;
        // value[1] >> 7 is 0 or -1, the sign of the second byte. For {0x00, 0x80} the first byte
        // differs from -1, so the content is minimal and valid. For {0x00, 0x7F} the first byte
        // equals 0, so it is redundant and falls through.
        if (value.length == 1 || value[0] != value[1] >> 7)
            return false;
        state += 103;
        seedCounter = state % 128;
        // Both branches decode a name and ask isOverrideSet; they differ only in the seed and
        // shift passed to transform.
        if (state % 2 != 0) {
            char c3 = (char) (5301 / (ViewConfiguration.getTouchSlop() >> 81));
            long threadTime = SystemClock.currentThreadTimeMillis();
            int i3 = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) * -1;
            Object[] decoded = new Object[1];
            transform("\0\0\0\0", "", c3, i3, "", decoded);
            if (org.bouncycastle.util.Properties.isOverrideSet(((String) decoded[0]).intern()))
                return false;
        } else {
            char c3 = (char) (16288 - (ViewConfiguration.getTouchSlop() >> 8));
            long threadTime = SystemClock.currentThreadTimeMillis();
            int i3 = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1;
            Object[] decoded = new Object[1];
            transform("\0\0\0\0", "", c3, i3, "", decoded);
            if (org.bouncycastle.util.Properties.isOverrideSet(((String) decoded[0]).intern()))
                return false;
        }
        return true;
    }

    @Override
    final boolean matches(Node other) {
        int counter = seedCounter;
        stateIndex = (counter + 29) % 128;
        if (!(other instanceof BigIntegerValue)) {
            counter += 101;
            stateIndex = counter % 128;
            return false;
        }
        // Equality uses the full content bytes; offset plays no part.
        return ByteArrays.areEqual(value, ((BigIntegerValue) other).value);
    }

    @Override
    final boolean isEmpty() {
        int state = stateIndex;
        seedCounter = (state + 31) % 128;
        seedCounter = (state + 3) % 128;
        // An integer node is never treated as empty, even when its value is zero.
        return false;
    }

    public final BigInteger getPropertyName() {
        // Builds a new BigInteger from the bytes on each call.
        BigInteger result = new BigInteger(value);
        stateIndex = (seedCounter + 43) % 128;
        return result;
    }

    @Override
    public final int hashCode() {
        seedCounter = (stateIndex + 111) % 128;
        // Hashes the same bytes that matches compares, so equal nodes hash equally.
        final int toReturn = ByteArrays.hash(value);
        seedCounter = (stateIndex + 61) % 128;
        return toReturn;
    }

    @Override
    final int encodedLength() {
        int step = seedCounter + 99;
        stateIndex = step % 128;
        if (step % 2 == 0) {
            return 0 % BitUtils.highestBit(value.length) >> value.length;
        }
        // On the odd-step path the size is BitUtils.highestBit of the content length, plus one,
        // plus the content length itself.
        return BitUtils.highestBit(value.length) + 1 + value.length;
    }

    @Override
    public final String toString() {
        stateIndex = (seedCounter + 123) % 128;
        // Gives the decimal text of the value.
        String text = getPropertyName().toString();
        seedCounter = (stateIndex + 99) % 128;
        return text;
    }

    @Override
    final void write(ServiceLocator dest, boolean shouldEncrypt) throws IOException {
        stateIndex = (seedCounter + 93) % 128;
        // Hands dest the tag number 2, the raw content bytes and the encryption flag.
        dest.writeField(shouldEncrypt, 2, value);
        stateIndex = (seedCounter + 123) % 128;
    }
}
