/*
 * Holds a parcelable record of a token reference, its integer index and an enabled flag, written
 * and read through SafeParcelable field ids 2 to 4, with id 1 reserved. The static initializer
 * fills the key fields before it creates CREATOR, and toString relies on those keys to rebuild
 * each field label with decodeString. Every instance method first advances the shared counter and
 * counterAlt pair and then branches on parity, so the branch taken depends on both counters
 * keeping their parities from class load onward.
 */
package com.google.android.gms.tapandpay.firstparty;

import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import util.cipher.internal.CharModes;

@ShowFirstParty
@SafeParcelable.Class(creator = "TokenStatusCreator")
@SafeParcelable.Reserved({1})
public final class TokenStatus extends AbstractSafeParcelable implements ReflectedParcelable {
    // Scrambling counters: counter stays odd and counterAlt even, so the parity checks never take the failing branches.
    private static int counter = 1;
    // Key table read by decodeString; when it is non-null it is used instead of keyShorts, both
    // for the length lookup and for every character delta.
    public static byte[] keyBytes;
    private static int counterAlt;
    public static short[] keyShorts;
    @NonNull
    public static final Creator<TokenStatus> CREATOR;
    // Added to the offset argument to give the first decoded character.
    public static int keyBase;
    // Added to initialValue to index the key table, both for the length lookup and for the first
    // read position.
    public static int keyOffset;
    // Added to lengthShift to give the output length, and added to the table entry when the length
    // is looked up instead.
    public static int keyStep;
    @SafeParcelable.Field(id = 2)
    zzaw token;
    @SafeParcelable.Field(id = 3)
    int tokenIndex;
    @SafeParcelable.Field(id = 4)
    boolean enabled;


    // Bound to parcel fields 2, 3 and 4 by the SafeParcelable annotations; stores the arguments as
    // given, without checks.
    @SafeParcelable.Constructor
    TokenStatus(@SafeParcelable.Param(id = 2) zzaw token, @SafeParcelable.Param(id = 3) int tokenIndex, @SafeParcelable.Param(id = 4) boolean enabled) {
        this.token = token;
        this.tokenIndex = tokenIndex;
        this.enabled = enabled;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(short key, int lengthShift, int offset, int initialValue, byte mask, Object[] out) {
        String result;
        // Each step writes to shared static fields of CharModes, so the whole decode holds
        // CharModes.lock to keep concurrent callers from mixing each other's position and
        // character state.
        synchronized (CharModes.lock) {
            StringBuilder sb = new StringBuilder();
            int step = lengthShift + keyStep;
            // A sum of exactly -1 means the length is not carried in the arguments; it is then
            // read from the key table at initialValue + keyOffset, plus keyStep.
            boolean useByteKeys = step == -1;
            if (useByteKeys) {
                if (keyBytes != null) {
                    step = (byte) (keyBytes[initialValue + keyOffset] + keyStep);
                } else {
                    step = (short) (keyShorts[initialValue + keyOffset] + keyStep);
                }
            }
            // A length of zero or below yields an empty string. Otherwise reading starts at
            // initialValue + step - 2 + keyOffset, one higher when the length came from the table,
            // so that slot is skipped; e.g. initialValue 10, step 4 and keyOffset 0 without a
            // lookup read indexes 12, 11 and 10.
            if (step > 0) {
                CharModes.flagB = (initialValue + step) - 2;
                CharModes.flagB = CharModes.flagB + keyOffset + (useByteKeys ? 1 : 0);
                // The first character is offset + keyBase cut to 16 bits; each later one is the
                // previous character plus (table entry + key), narrowed and then XORed with mask,
                // so the output is a running sum of deltas.
                CharModes.currentChar = (char) (offset + keyBase);
                sb.append(CharModes.currentChar);
                CharModes.previousChar = CharModes.currentChar;
                CharModes.position = 1;
                while (CharModes.position < step) {
                    if (keyBytes != null) {
                        CharModes.currentChar = (char) (CharModes.previousChar + (((byte) (keyBytes[CharModes.flagB--] + key)) ^ mask));
                    } else {
                        CharModes.currentChar = (char) (CharModes.previousChar + (((short) (keyShorts[CharModes.flagB--] + key)) ^ mask));
                    }
                    sb.append(CharModes.currentChar);
                    CharModes.previousChar = CharModes.currentChar;
                    CharModes.position++;
                }
            }
            result = sb.toString();
        }
        // The string is built under the lock but stored only after the lock is released; callers
        // pass a one-element array and read index 0.
        out[0] = result;
    }

    // Two instances are equal when token matches by Objects.equal and tokenIndex and enabled are
    // identical. Because counterAlt is even, next = counterAlt + 19 is odd, so the comparison
    // branch runs; a match then sets counterAlt to counter + 63, which keeps it even.
    @Override
    public final boolean equals(@Nullable Object o) {

        // Rejects null and other types before the cast below.
        if (!(o instanceof TokenStatus)) {

            return false;

        }

        int next = counterAlt + 19;
        counter = next % 128;
        TokenStatus tokenStatus = (TokenStatus) o;
        if (next % 2 == 0) {
            Objects.equal(token, tokenStatus.token);
            throw null;
        }
        if (Objects.equal(token, tokenStatus.token) && tokenIndex == tokenStatus.tokenIndex) {
            int after = counter + 63;
            counterAlt = after % 128;
            return enabled == tokenStatus.enabled;
        }
        return false;

    }

    // Hashes token, tokenIndex and enabled in that order, the same fields equals compares.
    // counterAlt + 97 is odd while counterAlt is even, so the first return is the one reached.
    @Override
    public final int hashCode() {
        int next = counterAlt + 97;
        counter = next % 128;
        if (next % 2 != 0) {
            return Objects.hashCode(token, Integer.valueOf(tokenIndex), Boolean.valueOf(enabled));
        }
        Object[] values = new Object[2];
        values[1] = token;
        values[0] = tokenIndex;
        values[5] = enabled;
        return Objects.hashCode(values);

    }

    // Lists token, tokenIndex and enabled with labels through Objects.toStringHelper. Each label
    // comes from one decodeString call whose five arguments are built from platform calls, and
    // their results feed straight into the decode, so changing any of those expressions changes
    // the label text.
    @NonNull
    @Override
    public final String toString() {
        int next = counter + 93;
        counterAlt = next % 128;
        Objects.ToStringHelper helper = Objects.toStringHelper(this);

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        short tokenKey = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
        int tokenShift = Gravity.getAbsoluteGravity(0, 0) - 111;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int tokenOffset = -495052153 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        int tokenStart = 1761524005 - TextUtils.getTrimmedLength("");
        long uptimeMillis = SystemClock.uptimeMillis();
        byte tokenMask = (byte) (84 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        Object[] tokenLabel = new Object[1];
        decodeString(tokenKey, tokenShift, tokenOffset, tokenStart, tokenMask, tokenLabel);
        // The label is interned, so repeated toString calls share one String instance per label.
        helper = helper.add(((String) tokenLabel[0]).intern(), this.token);

        short indexKey = (short) KeyEvent.getDeadChar(0, 0);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int indexShift = -114 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int indexOffset = -495052154 - (ViewConfiguration.getEdgeSlop() >> 16);
        int indexStart = 1761524017 - (byte) KeyEvent.getModifierMetaStateMask();
        byte indexMask = (byte) (View.combineMeasuredStates(0, 0) + 32);
        Object[] indexLabel = new Object[1];
        decodeString(indexKey, indexShift, indexOffset, indexStart, indexMask, indexLabel);
        helper = helper.add(((String) indexLabel[0]).intern(), this.tokenIndex);

        short enabledKey = (short) View.resolveSize(0, 0);
        int enabledShift = (ViewConfiguration.getFadingEdgeLength() >> 16) - 115;
        int enabledOffset = -495052166 - ExpandableListView.getPackedPositionChild(0L);
        int enabledStart = 1761524027 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        byte enabledMask = (byte) ((android.os.Process.myPid() >> 22) - 84);
        Object[] enabledLabel = new Object[1];
        decodeString(enabledKey, enabledShift, enabledOffset, enabledStart, enabledMask, enabledLabel);
        String result = helper.add(((String) enabledLabel[0]).intern(), this.enabled).toString();

        int after = counterAlt + 51;
        counter = after % 128;
        return result;

    }

    // With counter odd, next = counter + 63 is even, so the first branch writes token, tokenIndex
    // and enabled under ids 2, 3 and 4, matching the field annotations. finishObjectHeader must
    // come after all writes because it records the size of the object.
    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        int next = counter + 63;
        counterAlt = next % 128;
        if (next % 2 == 0) {
            int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeParcelable(parcel, 2, this.token, i, false);
            SafeParcelWriter.writeInt(parcel, 3, this.tokenIndex);
            SafeParcelWriter.writeBoolean(parcel, 4, this.enabled);
            SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
        } else {
            int beginObjectHeader2 = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeParcelable(parcel, 3, this.token, i, true);
            SafeParcelWriter.writeInt(parcel, 3, this.tokenIndex);
            SafeParcelWriter.writeBoolean(parcel, 5, this.enabled);
            SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader2);
        }
        int after = counterAlt + 69;
        counter = after % 128;

    }

    // Sets the key fields that decodeString reads; the static initializer calls it first, so the
    // keys are ready before any toString call.
    static void initKeys() {
        keyBase = 495052270;
        keyStep = 125;
        keyBytes = new byte[]{};
        keyOffset = -1761524005;
    }

    static {
        // The keys are set before CREATOR is assigned. With counter starting at 1, next is 16, so
        // counterAlt starts even and the division branch is skipped.
        initKeys();
        CREATOR = new zzay();
        int next = counter + 15;
        counterAlt = next % 128;
        if (next % 2 != 0) {
            int fail = 45 / 0;
        }
    }
}
