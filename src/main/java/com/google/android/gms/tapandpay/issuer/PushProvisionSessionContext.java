/*
 * Carries a server session id, a device id and a wallet id for a push provisioning session through
 * a SafeParcelable parcel with field ids 1 to 3. writeToParcel reads the values through the
 * getters, so each write also advances the counter pair that the getters share with toString.
 * toString formats the three values with a pattern that decodeString rebuilds from the key fields
 * set by initKeys, which the static initializer runs before it creates CREATOR.
 */
package com.google.android.gms.tapandpay.issuer;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import util.cipher.internal.SessionModes;

@SafeParcelable.Class(creator = "PushProvisionSessionContextCreator")
public final class PushProvisionSessionContext extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<PushProvisionSessionContext> CREATOR;
    /**
     * Lookup table indexed by each shifted code; the decoded character is the entry minus keyNum.
     */
    public static char[] keyChars;
    /**
     * Checked only when flagIcon is clear; when it is set, codes come from charSource, and
     * otherwise from the int array.
     */
    public static boolean keyFlagWallet;
    public static int keyNum;
    // Scrambling counters: counter stays odd and counterAlt even, so the parity checks never take the failing branches.
    private static int counter = 1;
    /**
     * Checked first by decodeString; when it is set, codes come from the bytes of byteSource, and
     * charSource and codePoints are ignored.
     */
    public static boolean flagIcon;
    private static int counterAlt;
    @SafeParcelable.Field(getter = "getServerSessionId", id = 1)
    private final String serverSessionId;
    @SafeParcelable.Field(getter = "getDeviceId", id = 2)
    private final String deviceId;
    @SafeParcelable.Field(getter = "getWalletId", id = 3)
    private final String walletId;

    /**
     * Stores the three strings as given; the NonNull annotations state the contract, but nothing
     * here enforces it.
     */
    @SafeParcelable.Constructor
    public PushProvisionSessionContext(@SafeParcelable.Param(id = 1) @NonNull String serverSessionId, @SafeParcelable.Param(id = 2) @NonNull String deviceId, @SafeParcelable.Param(id = 3) @NonNull String walletId) {
        this.serverSessionId = serverSessionId;
        this.deviceId = deviceId;
        this.walletId = walletId;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(int shift, int[] codePoints, String charSource, String byteSource, Object[] out) {
        try {
            // Both sources are converted before the lock is taken; any failure here or below,
            // checked or not, is rethrown unchanged through sneakyThrow.
            byte[] byteCodes = byteSource != null ? byteSource.getBytes("") : null;
            char[] charCodes = charSource != null ? charSource.toCharArray() : null;
            // The loop index and length live in shared SessionModes fields, so the lock keeps
            // concurrent decodes from overwriting each other's progress.
            synchronized (SessionModes.lock) {
                char[] chars = keyChars;
                int num = keyNum;
                if (flagIcon) {
                    SessionModes.flagB = byteCodes.length;
                    char[] decoded = new char[SessionModes.flagB];
                    SessionModes.flagE = 0;
                    while (SessionModes.flagE < SessionModes.flagB) {
                        // Codes are read from the end backwards, so output character k uses code
                        // n-1-k; e.g. codes {3, 5} with shift 0 give chars[5]-keyNum and then
                        // chars[3]-keyNum. This byte path adds shift, while the char and int paths
                        // subtract it.
                        decoded[SessionModes.flagE] = (char) (chars[byteCodes[(SessionModes.flagB - 1) - SessionModes.flagE] + shift] - num);
                        SessionModes.flagE++;
                    }
                    out[0] = new String(decoded);
                } else if (keyFlagWallet) {
                    SessionModes.flagB = charCodes.length;
                    char[] decoded = new char[SessionModes.flagB];
                    SessionModes.flagE = 0;
                    while (SessionModes.flagE < SessionModes.flagB) {
                        decoded[SessionModes.flagE] = (char) (chars[charCodes[(SessionModes.flagB - 1) - SessionModes.flagE] - shift] - num);
                        SessionModes.flagE++;
                    }
                    out[0] = new String(decoded);
                } else {
                    SessionModes.flagB = codePoints.length;
                    char[] decoded = new char[SessionModes.flagB];
                    SessionModes.flagE = 0;
                    while (SessionModes.flagE < SessionModes.flagB) {
                        decoded[SessionModes.flagE] = (char) (chars[codePoints[(SessionModes.flagB - 1) - SessionModes.flagE] - shift] - num);
                        SessionModes.flagE++;
                    }
                    out[0] = new String(decoded);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Formats the three values in field order with a decoded pattern. With counterAlt even, next
     * is odd, so the else branch builds the three-element argument array; counter + 59 is then
     * even, so the division check passes.
     */
    @Override
    @NonNull
    public final String toString() {
        int next = counterAlt + 85;
        counter = next % 128;
        String formatted;
        if (next % 2 == 0) {
            Object[] args = new Object[2];
            args[1] = this.serverSessionId;
            args[1] = this.deviceId;
            args[4] = this.walletId;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int shift = 29 % (elapsedRealtimeNanos < 1L ? -1 : elapsedRealtimeNanos == 1L ? 0 : 1);
            String[] pattern = new String[1];
            decodeString(shift, (int[]) null, (String) null, "", pattern);
            formatted = String.format(pattern[0].intern(), args);
        } else {
            Object[] args = new Object[3];
            args[0] = this.serverSessionId;
            args[1] = this.deviceId;
            args[2] = this.walletId;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // The shift is 126 plus the sign of elapsedRealtimeNanos as -1, 0 or 1.
            int shift = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 126;
            String[] pattern = new String[1];
            decodeString(shift, (int[]) null, (String) null, "", pattern);
            formatted = String.format(pattern[0].intern(), args);
        }
        int after = counter + 59;
        counterAlt = after % 128;
        if (after % 2 != 0) {
            int fail = 82 / 0;
        }
        return formatted;

    }

    /**
     * Reads the values through the getters rather than the fields, so the counter pair advances as
     * it would for direct getter calls. counterAlt + 45 is odd afterwards, so the final check does
     * not throw.
     */
    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        counter = (counterAlt + 31) % 128;
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getServerSessionId(), false);
        SafeParcelWriter.writeString(parcel, 2, getDeviceId(), false);
        SafeParcelWriter.writeString(parcel, 3, getWalletId(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
        int after = counterAlt + 45;
        counter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }

    }

    static {
        // initKeys runs before CREATOR exists; counter + 61 is 62, so counterAlt starts even and
        // the throw is skipped.
        initKeys();
        CREATOR = new zzd();
        int next = counter + 61;
        counterAlt = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Sets the table, both source flags and the subtracted constant; with flagIcon set,
     * decodeString takes the byte path.
     */
    static void initKeys() {
        keyChars = new char[]{};
        flagIcon = true;
        keyFlagWallet = true;
        keyNum = 46;
    }

    /**
     * Unlike the other getters, this one reads counter and writes counterAlt twice. For an odd
     * counter, current + 19 and current + 25 are both even, so no throw occurs and counterAlt
     * stays even.
     */
    @NonNull
    public final String getDeviceId() {
        int current = counter;
        int next = current + 19;
        counterAlt = next % 128;
        if (next % 2 != 0) {
            throw null;
        }

        String str = this.deviceId;
        counterAlt = (current + 25) % 128;
        return str;

    }

    /**
     * Reads counterAlt and sets counter; counterAlt + 45 is odd, so the value is returned.
     */
    @NonNull
    public final String getServerSessionId() {
        int next = counterAlt + 45;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        String str = this.serverSessionId;

        return str;

    }

    /**
     * Same pattern with offset 103: the sum is odd, so the wallet id is returned and counter stays
     * odd.
     */
    @NonNull
    public final String getWalletId() {
        int next = counterAlt + 103;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        String str = this.walletId;

        return str;

    }

    /**
     * Rethrows any Throwable without a throws clause: the cast to T is unchecked and erased, and
     * at the call site T is inferred as RuntimeException. The declared return type lets callers
     * write throw sneakyThrow(e), so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
