/*
 * Checks a server's certificate chain against pinned key hashes chosen by hostname pattern. A
 * Builder collects pattern-to-hash-list entries in insertion order, and build() wraps that map in
 * a pinner. check() takes the hash list of the first pattern that matchesHost accepts, hashes each
 * peer certificate's encoded public key with sha256, and returns as soon as one digest equals a
 * pin; otherwise it throws. Messages and regex prefixes come from three decoders, and each decoder
 * guards a shared static index with its own lock. All of them read keys and a character table that
 * initKeys must set before the first decode, which is why the static initializer calls it first.
 */
package util.pinning;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import util.tls.codec.SyncLock;
import util.tls.codec.TextConstants;
import util.tls.codec.ValueConstants;
import util.crypto.hash.ByteSink;

public class CertificatePinner {
    private static final String className;

    private final Map<String, List<byte[]>> pinMap;

    private static int lastSequence;

    private static int sequence = 1;

    static {
        // Must run before any decode below, since decodeFromTable and decodeFromText read
        // cipherText, offsetKey and xorKey, which are set here.
        initKeys();
        // Each decode's offset, length and key are computed from platform calls. The result is
        // interned and assigned to a static final constant, which can only happen in this block.
        float maxVolume = AudioTrack.getMaxVolume();
        int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
        int length = 16 - TextUtils.indexOf("", '0');
        char key = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 11028);
        Object[] result = new Object[1];
        decodeFromTable(offset, length, key, result);
        wildcardPrefix = ((String) result[0]).intern();
        int offset2 = android.os.Process.getGidForName("") + 82;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int length2 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 29;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key2 = (char) (59172 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        Object[] result2 = new Object[1];
        decodeFromTable(offset2, length2, key2, result2);
        altWildcardPrefix = ((String) result2[0]).intern();
        int offset3 = 111 - Drawable.resolveOpacity(0, 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length3 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 31;
        char key3 = (char) Color.red(0);
        Object[] result3 = new Object[1];
        decodeFromTable(offset3, length3, key3, result3);
        schemePrefix = ((String) result3[0]).intern();
        int key4 = 62869 - View.resolveSizeAndState(0, 0, 0);
        Object[] result4 = new Object[1];
        decodeFromText("",
                key4, result4);
        sha256Prefix = ((String) result4[0]).intern();
        int key5 = TextUtils.getTrimmedLength("") + 16493;
        Object[] result5 = new Object[1];
        decodeFromText("", key5, result5);
        fallbackPrefix = ((String) result5[0]).intern();
        className = CertificatePinner.class.getName();
        int next = sequence + 23;
        lastSequence = next % 128;
        int parity = next % 2;
    }

    /**
     * Collects pins keyed by host pattern. The LinkedHashMap keeps insertion order, which is the
     * order getPins tries patterns in, so an earlier broad pattern shadows a later specific one.
     */
    public static final class Builder {

        /**
         * Mixed with keyInt and keyLong into every character decodeMessage produces, so changing
         * any of the three changes every string it decodes.
         */
        public static char keyChar = '\ub660';

        public static int keyInt;

        public static long keyLong;

        private final Map<String, List<byte[]>> pins = new LinkedHashMap<>();

        private static int lastSequence;

        private static int sequence = 1;

        /**
         * Gives the pinner's constructor the builder's live map by reference, not a copy.
         */
        static Map<String, List<byte[]>> pinsOf(Builder builder) {
            int next = sequence + 91;
            lastSequence = next % 128;
            if (next % 2 != 0) {}
            return builder.pins;
        }

        // Decodes an obfuscated string with a rolling four-character state.
        private static void decodeMessage(String seed, String state, char key, int shift, String text, Object[] result) {
            // Requires text, state and seed to be non-null, with state and seed at least four
            // characters long, because slots 0 to 3 of both cloned arrays are read.
            char[] chars = text != null ? text.toCharArray() : null;
            char[] stateChars = state != null ? state.toCharArray() : null;
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            String decoded;
            // The lock guards the shared TextConstants.index and value. Every call resets them, so
            // two decodes cannot interleave their positions.
            synchronized (TextConstants.lock) {
                char[] mixed = stateChars.clone();
                char[] carry = seedChars.clone();
                // Only mixed[0] and carry[2] differ from the given state and seed. These are
                // exactly what the first step reads: at index 0 the source slot is 2 and the step
                // uses mixed[0].
                mixed[0] = (char) (key ^ mixed[0]);
                carry[2] += (char) shift;
                int length = chars.length;
                char[] out = new char[length];
                TextConstants.index = 0;
                while (true) {
                    int index = TextConstants.index;
                    if (index >= length) {
                        break;
                    }
                    // Slots rotate through four positions. At index 0 the source is 2 and the
                    // target 3; at index 1 the source is 3 and the target 0; the pattern repeats
                    // every four characters.
                    int source = (index + 2) % 4;
                    int target = (index + 3) % 4;
                    // This int arithmetic cannot overflow: the largest value is 65535 * 32718 +
                    // 65535 = 2,144,239,665, below Integer.MAX_VALUE. The remainder becomes the
                    // new state and the quotient the next carry.
                    char value = TextConstants.value = (char) ((mixed[index % 4] * 32718 + carry[source]) % 65535);
                    carry[target] = (char) ((mixed[target] * 32718 + carry[source]) / 65535);
                    mixed[target] = value;
                    int current = TextConstants.index;
                    out[current] = (char) (int) (chars[current] ^ mixed[target] ^ keyLong ^ keyInt
                            ^ keyChar);
                    TextConstants.index = current + 1;
                }
                decoded = new String(out);
            }
            result[0] = decoded;
        }

        /**
         * Stores hashes under hostname only when hostname is non-empty and hashes has at least one
         * entry; otherwise execution reaches the IllegalArgumentException below. Both arms of each
         * conditional test the same thing, so the outcome does not depend on the counters. A
         * repeated hostname replaces its earlier list but keeps its original position in the
         * order.
         */
        public final CertificatePinner.Builder add(@NonNull String hostname, @NonNull List<byte[]> hashes) {
            int next = sequence + 121;
            lastSequence = next % 128;
            int odd = next % 2 != 0 ? 1 : 0;
            int marker = 42;
            if (odd != 0 ? hostname.length() > 0 : (hostname.length() > 0 ? 64 : 42) == 64) {
                int step = lastSequence + 11;
                sequence = step % 128;
                if ((step % 2 != 0 ? 24 : marker) != 24 ? hashes.size() != 0 : hashes.size() != 0) {
                    // The caller's list is stored by reference, so later changes the caller makes
                    // to it are seen by the pinner.
                    pins.put(hostname, hashes);
                    int done = sequence + 65;
                    lastSequence = done % 128;
                    int parity = done % 2;
                    return this;
                }
            }
            // Reached only for an empty hostname or an empty hash list. The message is decoded at
            // this point rather than kept as a constant.
            char key = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 60694);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int shift = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1220215654;
            Object[] result = new Object[1];
            decodeMessage("", "", key, shift,
                    "", result);
            String message = ((String) result[0]).intern();
            throw new IllegalArgumentException(message);
        }

        /**
         * Uses the package-visible constructor. The pinner wraps this builder's map rather than
         * copying it, so further add calls on the same builder appear in pinners already built.
         */
        public final CertificatePinner build() {
            CertificatePinner pinner = new CertificatePinner(this, (byte) 0);
            int next = lastSequence + 73;
            sequence = next % 128;
            int parity = next % 2;
            return pinner;
        }
    }

    /**
     * Returns the hash list of the first pattern, in insertion order, that matchesHost accepts.
     * Returns null for a null hostname or when no pattern matches. Each lookup compiles that
     * pattern's regexes again.
     */
    final List<byte[]> getPins(String hostname) {
        if (hostname == null) {
            sequence = (lastSequence + 47) % 128;
            int parity = sequence % 2;
            return null;
        }
        Iterator<String> iterator = this.pinMap.keySet().iterator();
        for (; iterator.hasNext(); ) {
            lastSequence = (sequence + 95) % 128;
            int parity = lastSequence % 2;
            String pattern = iterator.next();
            if (CertificatePinner.matchesHost(hostname, pattern)) {
                List<byte[]> pins = pinMap.get(pattern);
                sequence = (lastSequence + 61) % 128;
                int foundParity = sequence % 2;
                return pins;
            }
        }
        return null;
    }

    /**
     * Accepts the chain when any certificate's key digest equals any pin for the host, whatever
     * that certificate's position in the chain. Otherwise it throws CertificateException, with one
     * message when the host has no pins or an empty list and another when pins exist but none
     * match. An empty hostname or an empty array throws IllegalArgumentException instead.
     */
    public final void check(@NonNull String hostname, @NonNull Certificate[] peerCertificates) throws CertificateException {
        if (hostname.length() != 0 && peerCertificates.length > 0) {
            List<byte[]> pins = getPins(hostname);
            String message;
            failure: {
                if (pins != null) {
                    int next = sequence + 95;
                    lastSequence = next % 128;
                    int parity = next % 2;
                    if (pins.size() > 0) {
                        int length = peerCertificates.length;
                        for (int i = 0; i < length; i++) {
                            // Each element must be an X509Certificate, or the cast throws
                            // ClassCastException. Only the public key's encoded form is hashed, so
                            // the pin covers the key, not the whole certificate.
                            byte[] seek = ((X509Certificate) peerCertificates[i]).getPublicKey().getEncoded();
                            // Example: with three certificates and two pins, up to six
                            // Arrays.equals comparisons run, and the first equal pair returns at
                            // once.
                            byte[] hash = sha256(seek);
                            Iterator<byte[]> iterator = pins.iterator();
                            while (iterator.hasNext()) {
                                int step = sequence + 53;
                                lastSequence = step % 128;
                                int stepParity = step % 2;
                                if (Arrays.equals(iterator.next(), hash)) {
                                    return;
                                }
                            }
                        }
                        // Reached only after every certificate has been compared with every pin
                        // without a match.
                        int key = 62868 - TextUtils.indexOf("", '0', 0, 0);
                        Object[] result = new Object[1];
                        decodeFromText("",
                                key, result);
                        message = ((String) result[0]).intern();
                        break failure;
                    }
                }
                // Both the null-pins case and the empty-list case fall out of the inner blocks to
                // this point.
                int offset = Color.red(0);
                float minVolume = AudioTrack.getMinVolume();
                int count = 17 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                char key = (char) (11028 - (ViewConfiguration.getLongPressTimeout() >> 16));
                Object[] result = new Object[1];
                decodeFromTable(offset, count, key, result);
                message = ((String) result[0]).intern();
            }
            throw new CertificateException(message);
        }
        // Reached when hostname is empty or no certificates were given. A null argument instead
        // throws NullPointerException at the length check.
        int key = 16493 - TextUtils.indexOf("", "", 0, 0);
        Object[] result = new Object[1];
        decodeFromText("", key, result);
        String message = ((String) result[0]).intern();
        throw new IllegalArgumentException(message);
    }

    /**
     * Turns pattern into one or two regular expressions and reports whether any of them finds a
     * match in the lowercased hostname. Decoded prefixes separate three forms: one whose prefix is
     * cut as three characters, one cut as two, and any other pattern, which is used whole after a
     * decoded prefix. find() succeeds on a match anywhere in the hostname unless the expression
     * itself anchors it.
     */
    private static boolean matchesHost(String hostname, String pattern) {
        List<String> expressions = new ArrayList<>();
        boolean matchResult = false;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 18;
        int length = TextUtils.indexOf("", '0', 0) + 4;
        char key = (char) (android.os.Process.myTid() >> 22);
        Object[] result = new Object[1];
        decodeFromTable(offset, length, key, result);
        if (pattern.startsWith(((String) result[0]).intern())) {
            // substring(3) drops three characters, the length of the recognized prefix. The rest
            // is lowercased and appended unquoted, so its characters keep their regex meaning; for
            // example, '.' matches any character.
            String suffix = pattern.substring(3);
            StringBuilder builder = new StringBuilder();
            int offset2 = 20 - TextUtils.indexOf("", "", 0);
            int length2 = (android.os.Process.myTid() >> 22) + 29;
            char key2 = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            Object[] result2 = new Object[1];
            decodeFromTable(offset2, length2, key2, result2);
            // The two expressions share the suffix but begin with different decoded text; a match
            // by either one is enough.
            expressions.add(builder.append(((String) result2[0]).intern()).append(suffix.toLowerCase()).toString());
            StringBuilder builder2 = new StringBuilder();
            int key3 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3343;
            Object[] result3 = new Object[1];
            decodeFromText("",
                    key3, result3);
            expressions.add(builder2.append(((String) result3[0]).intern()).append(suffix.toLowerCase()).toString());
        } else {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int key2 = 212 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            Object[] result2 = new Object[1];
            decodeFromText("", key2, result2);
            if (pattern.startsWith(((String) result2[0]).intern())) {
                // Here the recognized prefix is two characters long, so substring(2) drops it.
                String suffix = pattern.substring(2);
                StringBuilder builder = new StringBuilder();
                int offset2 = KeyEvent.normalizeMetaState(0) + 49;
                int length2 = TextUtils.indexOf("", '0', 0, 0) + 24;
                char key3 = (char) (48156 - MotionEvent.axisFromString(""));
                Object[] result3 = new Object[1];
                decodeFromTable(offset2, length2, key3, result3);
                expressions.add(builder.append(((String) result3[0]).intern()).append(suffix.toLowerCase()).toString());
                StringBuilder builder2 = new StringBuilder();
                int offset3 = 72 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int length3 = 9 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                char key4 = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                Object[] result4 = new Object[1];
                decodeFromTable(offset3, length3, key4, result4);
                expressions.add(builder2.append(((String) result4[0]).intern()).append(suffix.toLowerCase()).toString());
                int next = lastSequence + 39;
                sequence = next % 128;
                int parity = next % 2;
            } else {
                StringBuilder builder = new StringBuilder();
                int key3 = 6277 - KeyEvent.normalizeMetaState(0);
                Object[] result3 = new Object[1];
                decodeFromText("", key3, result3);
                // A pattern with neither prefix yields a single expression built from the whole
                // lowercased pattern.
                expressions.add(builder.append(((String) result3[0]).intern()).append(pattern.toLowerCase()).toString());
            }
        }
        Iterator<String> iterator = expressions.iterator();
        while (iterator.hasNext()) {
            int next = sequence + 109;
            lastSequence = next % 128;
            int parity = next % 2;
            // Both sides are lowercased with the default locale, so the comparison ignores case. A
            // new Pattern is compiled each time.
            if (!Pattern.compile(iterator.next()).matcher(hostname.toLowerCase()).find()) {
                continue;
            }
            int step = sequence + 17;
            int stepped = lastSequence = step % 128;
            int stepParity = step % 2;
            int last = stepped + 109;
            sequence = last % 128;
            int lastParity = last % 2;
            // The loop stops at the first expression that matches, so later ones are not compiled.
            matchResult = true;
            break;
        }
        return matchResult;
    }

    /**
     * Feeds all of seek into a ByteSink and writes its final output into a new 32-byte array. A
     * null input throws NullPointerException at seek.length.
     */
    static byte[] sha256(byte[] seek) {
        byte[] hash = new byte[32];
        ByteSink send = new ByteSink();
        send.update(seek, 0, seek.length);
        send.doFinal(hash, 0);
        sequence = (lastSequence + 83) % 128;
        int parity = sequence % 2;
        return hash;
    }


    /**
     * Each of these constants is decoded and interned once, in the static initializer.
     */
    public static final String sha256Prefix;

    public static final String schemePrefix;

    public static final String altWildcardPrefix;

    public static final String wildcardPrefix;

    public static final String fallbackPrefix;

    /**
     * Keys and table read by decodeFromTable and decodeFromText; initKeys assigns them.
     */
    public static long offsetKey;
    public static char[] cipherText;
    public static long xorKey;

    /**
     * Wraps the builder's map in a read-only view. Callers cannot change pins through this pinner,
     * but the view is not a copy.
     */
    private CertificatePinner(CertificatePinner.Builder builder) {
        this.pinMap = Collections.unmodifiableMap(Builder.pinsOf(builder));
    }

    /**
     * The byte argument is ignored. It only gives Builder.build a package-visible constructor,
     * separate from the private one.
     */
    CertificatePinner(CertificatePinner.Builder builder, byte b) {
        this(builder);
    }

    // Decodes an obfuscated string by XOR with a per-position key.
    private static void decodeFromText(String text, int key, Object[] result) {
        // A null text throws NullPointerException at chars.length; an empty text yields an empty
        // string.
        char[] chars = text != null ? text.toCharArray() : null;
        String decoded;
        // The lock guards the shared ValueConstants.key and index, which each call resets.
        synchronized (ValueConstants.lock) {
            ValueConstants.key = key;
            char[] out = new char[chars.length];
            ValueConstants.index = 0;
            while (true) {
                int index = ValueConstants.index;
                if (index >= chars.length) {
                    break;
                }
                // key * index is an int product, which is then XORed with the long xorKey; only
                // the low 16 bits survive the cast to char. At index 0 the key term is zero, so
                // the first character depends on xorKey alone.
                out[index] = (char) (int) (chars[index] ^ ValueConstants.key * index ^ xorKey);
                ValueConstants.index++;
            }
            decoded = new String(out);
        }
        result[0] = decoded;
    }

    // Decodes an obfuscated string from a slice of the shared character table.
    private static void decodeFromTable(int offset, int length, char key, Object[] result) {
        String decoded;
        synchronized (SyncLock.lock) {
            // offset + length must not exceed cipherText.length, or the read throws
            // ArrayIndexOutOfBoundsException. A negative length throws NegativeArraySizeException
            // here.
            char[] out = new char[length];
            SyncLock.index = 0;
            while (true) {
                int index = SyncLock.index;
                if (index >= length) {
                    break;
                }
                // index * offsetKey is long arithmetic and may wrap on overflow. Only the low 16
                // bits remain after the XOR with key and the cast to char.
                out[index] = (char) (int) (cipherText[offset + index] ^ index * offsetKey ^ key);
                index++;
                SyncLock.index = index;
            }
            decoded = new String(out);
        }
        result[0] = decoded;
    }

    /**
     * Must run before any decodeFromTable or decodeFromText call. Calling it again resets the keys
     * and table to these values.
     */
    static void initKeys() {
        xorKey = -5112524537407800204L;
        offsetKey = -5853563264355026872L;
        cipherText = new char[]{};
    }

}
