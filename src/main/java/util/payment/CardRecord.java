/*
 * Carries a card's identifiers, MIME type and three byte arrays for a payment request, and lets
 * the secret be wiped after use. Only the secret is cloned on construction; assetKey and
 * encodedData keep the caller's arrays. Every getter and wipe also steps this class's own static
 * counters flowIndex and flowSeed, which are separate from those in CardIdentity.
 */
package util.payment;

import androidx.annotation.NonNull;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

public final class CardRecord extends CardInfo2 implements Wipeable {
    private static int flowIndex;
    private static int flowSeed = 1;
    private final String cardId;
    private final byte[] assetKey;
    private final byte[] encodedData;
    private final byte[] secret;
    private final String mimeType;

    public CardRecord(@NonNull String first, @NonNull String second, @NonNull String mimeType, @NonNull String cardId, @NonNull byte[] assetKey, @NonNull byte[] encodedData, @NonNull byte[] secret) {
        super(second, first);
        this.mimeType = mimeType;
        this.cardId = cardId;
        this.assetKey = assetKey;
        this.encodedData = encodedData;
        // Only the secret is copied, so wipe acts on this private clone and not on the caller's
        // array. getSecret hands out this same clone, so a caller holding it sees wipe's effect.
        this.secret = secret.clone();
    }

    public final byte[] getAssetKey() {
        int index = CardRecord.flowIndex;
        int both = index & 0x6d;
        int either = -(-(index ^ 0x6d | both));
        // The bit arithmetic adds 0x6d to index. With flowIndex 0, flowSeed becomes 109, next is
        // 194 and flowIndex becomes 66.
        int sum = (both ^ either) + ((either & both) << 1);
        int seed = flowSeed = sum % 128;
        int parity = sum % 2;
        byte[] assetKey = this.assetKey;
        int next = seed + 85;
        CardRecord.flowIndex = next % 128;
        // The key is returned when next is even, as with 194 in the example above.
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            return assetKey;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final String getCardId() {
        int index = CardRecord.flowIndex;
        int both = index & 0x47;
        int left = (index ^ 0x47 | both) << 1;
        int right = -(~both & (index | 0x47));
        // left plus right equals index + 71, and next below equals index + 65.
        int sum = (left ^ right) + ((left & right) << 1);
        flowSeed = sum % 128;
        int parity = sum % 2;
        String cardId = this.cardId;
        int next = ((index | 0x41) << 1) - (index ^ 0x41);
        flowSeed = next % 128;
        int nextParity = next % 2;
        return cardId;
    }

    public final byte[] getEncodedData() {
        int index = CardRecord.flowIndex;
        int sum = (index & 0x5a) + (index | 0x5a) - 1;
        int seed = sum % 128;
        flowSeed = seed;
        if (sum % 2 == 0) {}
        byte[] encodedData = this.encodedData;
        seed += 97;
        int step = seed - 1;
        // ~step plus twice step is step - 1, so flowIndex becomes (seed + 95) % 128. Starting from
        // flowIndex 0, seed is 89 and flowIndex becomes 56.
        int next = ~step + ((step & ~0) << 1);
        CardRecord.flowIndex = next % 128;
        int parity = next % 2;
        return encodedData;
    }

    public final String getMimeType() {
        int index = CardRecord.flowIndex;
        int both = index & 0x65;
        int sum = both + (index ^ 0x65 | both);
        flowSeed = sum % 128;
        // sum is index + 101, and the MIME type is returned when sum is odd, for example 101 from
        // flowIndex 0.
        if ((sum % 2 == 0 ? 59 : 94) == 94) {
            return this.mimeType;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final byte[] getSecret() {
        int index = CardRecord.flowIndex;
        int both = index & 0x3b;
        // This adds 0x3b, that is 59, to index. The second step then sets flowSeed to index + 57
        // instead.
        int sum = (~both & (index | 0x3b)) + (both << 1);
        flowSeed = sum % 128;
        int parity = sum % 2;
        byte[] secret = this.secret;
        int nextBoth = index & 0x39;
        int nextEither = -(-(index ^ 0x39 | nextBoth));
        int next = (nextBoth ^ nextEither) + ((nextEither & nextBoth) << 1);
        flowSeed = next % 128;
        int nextParity = next % 2;
        return secret;
    }

    @Override
    public final void wipe() {
        int index = CardRecord.flowIndex;
        int diff = index ^ 0x65;
        int carry = -(-((index & 0x65) << 1));
        int sum = (diff ^ carry) + ((carry & diff) << 1);
        CardRecord.flowSeed = sum % 128;
        int parity = sum % 2;
        // Only the secret is cleared, while assetKey and encodedData are left as they are.
        SecureBytes.wipe(this.secret);
        int seed = CardRecord.flowSeed;
        int both = seed & 0x6d;
        // flowIndex becomes (flowSeed + 109) % 128, using the seed just written above.
        int next = ((seed | 0x6d) & ~both) + (both << 1);
        CardRecord.flowIndex = next % 128;
        int nextParity = next % 2;
    }
}
