/*
 * Holds a pair of strings passed to the CardInfo2 base, along with a content string and a digital
 * card id, and exposes the last two through getters. Each getter also advances the class's shared
 * static counters flowIndex and flowSeed, but the returned value never depends on them.
 */
package util.payment;

import androidx.annotation.NonNull;

public final class CardIdentity extends CardInfo2
{
    private final String contents;
    private final String digitalCardId;

    private static int flowIndex;
    private static int flowSeed = 1;

    public CardIdentity(@NonNull final String first, @NonNull final String second, @NonNull final String contents, @NonNull final String digitalCardId) {
        // The base receives the first two arguments in reverse order, with second passed first.
        super(second, first);
        this.contents = contents;
        this.digitalCardId = digitalCardId;
    }

    @NonNull
    public final String getDigitalCardId() {
        int index = CardIdentity.flowIndex;
        int sum = index + 96 - 1;
        flowSeed = sum % 128;
        int parity = sum % 2;
        String digitalCardId = this.digitalCardId;
        // The bit arithmetic works out to index + 97, so with flowIndex 0 flowSeed ends up at 97.
        int next = (index & 0x61) - ~-(-(index | 0x61)) - 1;
        flowSeed = next % 128;
        int nextParity = next % 2;
        return digitalCardId;
    }

    @NonNull
    public final String getContents() {
        int step = flowSeed + 13 - 1;
        int sum = ~step + ((step & ~0) << 1);
        int index = sum % 128;
        flowIndex = index;
        int parity = sum % 2;
        String contents = this.contents;
        int both = index & 0x4b;
        int next = both - ~(index ^ 0x4b | both) - 1;
        flowSeed = next % 128;
        int nextParity = next % 2;
        return contents;
    }
}
