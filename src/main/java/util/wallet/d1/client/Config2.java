/*
 * Holds three strings that are read through getters and filled only through the nested Builder.
 * The builder rejects null or empty constructor text and issuer ids with an
 * IllegalArgumentException whose message comes from its decode helper. build() then creates an
 * instance through the package-private byte constructor and stores the values with the static
 * setters. Every getter and setter also advances the static counters seqA and seqB modulo 128, but
 * the stored and returned strings never depend on them.
 */
package util.wallet.d1.client;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.tls.codec.SlotConstants;

public class Config2 {
    private String issuerId;

    private String rsaExponent;
    private String rsaModulus;

    private static int seqA;
    private static int seqB = 1;

    @NonNull
    public final String getIssuerId() {
        // Adds 15 to seqA for seqB, then adds 0x25 by XOR plus shifted carry; for seqA 0, seqB
        // becomes 15 and then 37, and the field is returned unchanged.
        int counter = seqA;
        int next = counter + 16 - 1;
        seqB = next % 128;
        int parity = next % 2;
        String value = this.issuerId;
        int step = (counter & ~0x25 | ~counter & 0x25) + ((counter & 0x25) << 1);
        seqB = step % 128;
        int stepParity = step % 2;
        return value;
    }

    private Config2() {
    }

    @Nullable
    public final String getRsaModulus() {
        int counter = seqA;
        // (counter & 0x71) + (counter | 0x71) equals counter + 0x71, so seqA 0 gives 113, and seqA
        // is then set to that plus 13, here 126.
        int next = (counter & 0x71) + (counter | 0x71);
        int nextMod = next % 128;
        seqB = nextMod;
        int parity = next % 2;
        String value = this.rsaModulus;
        int step = (nextMod ^ 0xd) + ((nextMod & 0xd) << 1);
        seqA = step % 128;
        int stepParity = step % 2;
        return value;
    }

    @NonNull
    public final String getRsaExponent() {
        int counter = seqA;
        int low = counter & 0x59;
        int high = counter ^ 0x59 | low;
        // low and high combine to counter + 0x59, so seqA 0 stores 89 in seqB; either branch
        // returns the same field.
        int next = ((low | high) << 1) - (high ^ low);
        seqB = next % 128;
        if ((next % 2 == 0 ? 74 : 48) != 74) {
            return rsaExponent;
        }
        return rsaExponent;
    }

    /**
     * Delegates to the private constructor, so all three fields are null until the static setters
     * run.
     */
    Config2(byte marker) {
        this();
    }

    static String setIssuerId(Config2 config, String issuerId) {
        int next = seqA + 27;
        seqB = next % 128;
        if (next % 2 == 0) {}
        config.issuerId = issuerId;
        return issuerId;
    }

    static String setRsaExponent(Config2 config, String rsaExponent) {
        int next = seqA + 93;
        seqB = next % 128;
        if (next % 2 == 0) {}
        config.rsaExponent = rsaExponent;
        return rsaExponent;
    }

    static String setRsaModulus(Config2 config, String rsaModulus) {
        int counter = seqA;
        // 2 * (counter | 0x31) - (counter ^ 0x31) equals counter + 0x31; with seqA 0 this is 49,
        // which is odd, so flag is 0 and the value is returned after being stored.
        int next = ((counter | 0x31) << 1) - (counter ^ 0x31);
        seqB = next % 128;
        int flag = next % 2 != 0 ? 0 : 1;
        config.rsaModulus = rsaModulus;
        if (flag == 0) {
            return rsaModulus;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static final class Builder {
        /**
         * Public and mutable, and subtracted from every character decode emits, so changing it
         * alters every message produced afterwards.
         */
        public static int decodeShift = 90;
        private String issuerId;
        private String rsaModulus;
        private final String displayText;

        private static int seqA;
        private static int seqB = 1;

        public Builder(@NonNull String displayText) {
            if (displayText != null && !displayText.isEmpty()) {
                this.displayText = displayText;
                return;
            }
            // The decode arguments are computed from platform calls; the decoded text is interned
            // and used as the exception message.
            int offset = 179 - (ViewConfiguration.getScrollBarSize() >> 8);
            int length = MotionEvent.axisFromString("") + 20;
            int rotation = TextUtils.lastIndexOf("", '0') + 10;
            Object[] result = new Object[1];
            decode(false, offset, length, rotation,
                    "", result);
            String message = ((String) result[0]).intern();
            throw new IllegalArgumentException(message);
        }

        // Shifts each char of the source by the offset, then rotates the result by the given amount.
        private static void decode(boolean flag, int offset, int length, int rotation, String source, Object[] result) {
            char[] chars = source.toCharArray();
            String decoded;
            synchronized (SlotConstants.lock) {
                // The lock guards SlotConstants.index, current and rotation, which are static and
                // would be overwritten by a concurrent call without it.
                char[] output = new char[length];
                SlotConstants.index = 0;
                while (true) {
                    int index = SlotConstants.index;
                    if (index >= length) {
                        break;
                    }
                    SlotConstants.current = chars[index];
                    // Each output char is the source char plus offset minus decodeShift, kept as a
                    // 16-bit char, so sums wrap modulo 65536; for offset 100 and decodeShift 90,
                    // 'a' becomes 'k'.
                    output[SlotConstants.index] = (char) (SlotConstants.current + offset);
                    int position = SlotConstants.index;
                    output[position] -= decodeShift;
                    SlotConstants.index = position + 1;
                }
                // A positive rotation moves the first rotation chars to the end, so length 5 with
                // rotation 2 turns "abcde" into "cdeab"; a rotation above length makes
                // System.arraycopy throw IndexOutOfBoundsException, and zero or less skips the
                // step.
                if (rotation > 0) {
                    SlotConstants.rotation = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(output, 0, copy, 0, length);
                    int shift = SlotConstants.rotation;
                    System.arraycopy(copy, 0, output, length - shift, shift);
                    int restShift = SlotConstants.rotation;
                    System.arraycopy(copy, restShift, output, 0, length - restShift);
                }
                decoded = new String(output);
            }
            result[0] = decoded;
        }

        @NonNull
        public final Builder setIssuerId(@NonNull String issuerId) {
            // Null goes straight to the failure path; a non-null but empty id also reaches it
            // after seqB has been set.
            if ((issuerId != null ? 1 : 0) == 1) {
                int next = seqA + 103;
                seqB = next % 128;
                int parity = next % 2;
                if (!issuerId.isEmpty()) {
                    this.issuerId = issuerId;
                    // seqB ends as seqA + 67 modulo 128; in Builder, seqA itself is written only
                    // by build().
                    int step = seqA + 67;
                    seqB = step % 128;
                    int stepParity = step % 2;
                    return this;
                }
            }
            int offset = (android.os.Process.myPid() >> 22) + 181;
            int length = 22 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int rotation = 5 - ExpandableListView.getPackedPositionType(0L);
            Object[] result = new Object[1];
            decode(false, offset, length, rotation,
                    "",
                    result);
            String message = ((String) result[0]).intern();
            throw new IllegalArgumentException(message);
        }

        @NonNull
        public final Config2 build() {
            // displayText goes into rsaExponent, and the builder's rsaModulus and issuerId are
            // copied as held, so rsaModulus may be null, as its @Nullable getter allows.
            Config2 config = new Config2((byte) 0);
            Config2.setRsaExponent(config, this.displayText);
            Config2.setRsaModulus(config, this.rsaModulus);
            Config2.setIssuerId(config, this.issuerId);
            // With seqB at its initial 1, next is 24, which is even, so 27 is chosen and the
            // config is returned; after setIssuerId with seqA 0, seqB is 67 and next is 90, again
            // even.
            int next = seqB + 23;
            seqA = next % 128;
            if ((next % 2 != 0 ? 9 : 27) == 27) {
                return config;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
