/*
 * Carries a limits string alongside the two strings handed to CardInfo2, read through one getter
 * that also steps the static counters stateA and stateB.
 */
package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

public final class LimitsRecord
extends CardInfo2 {
    private final String limits;
    private static int stateA;
    private static int stateB;

    public LimitsRecord(@NonNull String string, @NonNull String string2, @NonNull String limits) {
        super(string2, string);
        this.limits = limits;
    }

    @NonNull
    public final String getLimits() {
        int n = stateB;
        // Equals stateB + 45, so the initial stateB of 1 gives stateA 46.
        int n2 = ((n | 0x2D) << 1) - (n ^ 0x2D);
        stateA = n2 % 128;
        n = n2 % 2 != 0 ? 29 : 57;
        String string = this.limits;
        n2 = stateB;
        // Equals stateB + 47. An even sum sets n to 63, and the field is returned.
        int n3 = ((n2 | 0x2F) & ~(n2 & 0x2F)) + ((n2 & 0x2F) << 1);
        stateA = n3 % 128;
        n = n3 % 2 == 0 ? 63 : 58;
        if (n != 58) {
            return string;
        }
        try {
            throw null;
        }
        catch (Throwable throwable) {
            throw throwable;
        }
    }

    static {
        stateB = 1;
    }
}
