/*
 * Stores a card's screen state, window id and Identity alongside the two strings handed to
 * CardInfo2. Each getter returns its field unchanged and also steps the static counters stateA and
 * stateB, which the mod 128 steps keep in 0..127.
 */
package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;
import util.wallet.client.provision.card.Identity;

public final class CardAccountLimits
extends CardInfo2 {
    private final String screenState;
    private final Identity stateReason;
    private final String windowId;
    private static int stateA;
    private static int stateB;

    /**
     * The second argument goes first to the CardInfo2 constructor.
     */
    public CardAccountLimits(@NonNull String string, @NonNull String string2, @NonNull String string3, @NonNull String string4, @NonNull Identity stateReason) {
        super(string2, string);
        this.stateReason = stateReason;
        this.screenState = string3;
        this.windowId = string4;
    }

    @NonNull
    public final String getScreenState() {
        int n = stateA;
        // Equals stateA + 101, so with stateA at 0 stateB becomes 101.
        int n2 = ((n | 0x65) << 1) - (n & ~0x65 | ~n & 0x65);
        stateB = n2 % 128;
        n = n2 % 2 == 0 ? '7' : '$';
        String string = this.screenState;
        n2 = stateA;
        int n3 = n2 ^ 0x43;
        int n4 = -(-((n2 & 0x43) << 1));
        int n5 = (n3 & n4) + (n4 | n3);
        stateB = n5 % 128;
        int n6 = n5 % 2;
        return string;
    }

    @NonNull
    public final String getWindowId() {
        int n = stateA;
        int n2 = n + 80 - 1;
        stateB = n2 % 128;
        n2 = n2 % 2;
        String string = this.windowId;
        int n3 = n & ~0x1D | ~n & 0x1D;
        // Added to n3 below, this gives stateA + 29 before the mod 128.
        int n4 = -(-((n & 0x1D) << 1));
        int n5 = (n3 ^ n4) + ((n4 & n3) << 1);
        stateB = n5 % 128;
        int n6 = n5 % 2;
        return string;
    }

    public final Identity getStateReason() {
        int n = stateB;
        // Equals stateB + 31. From the initial stateB of 1, stateA becomes 32, and the later steps
        // add 119, leaving stateB at 23.
        int n2 = (n & ~0x1F | ~n & 0x1F) - ~((n & 0x1F) << 1) - 1;
        int n3 = n2 % 128;
        stateA = n3;
        int n4 = n2 % 2;
        Identity stateReason = this.stateReason;
        int n5 = (n3 ^ 0x78) + ((n3 & 0x78) << 1);
        int n6 = ((n5 | 0xFFFFFFFF) << 1) - ~n5;
        stateB = n6 % 128;
        int n7 = n6 % 2;
        return stateReason;
    }

    static {
        stateB = 1;
    }
}
