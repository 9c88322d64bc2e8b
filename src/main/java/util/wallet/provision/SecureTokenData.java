/*
 * Holds provisioning values fixed at construction: a token, its bytes, a card scheme, a card
 * holder, a platform type and a push handler. wipe, from D1CWipeable, passes the byte array to
 * SecureBytes.wipe and leaves the other fields as they are. Each getter returns its field while
 * updating two static counters that all instances share.
 */
package util.wallet.provision;

import com.galtador.gemalto.d1.core.D1CWipeable;
import util.codec5.SecureBytes;

public class SecureTokenData implements D1CWipeable {
    // Counters mixed by every accessor; nothing else reads them.
    private static int stateIndex;
    private static int stateCounter;

    static {
        SecureTokenData.stateIndex = 1;
    }

    private final String token;
    private final CardDetails2.CardScheme2 cardScheme;
    /**
     * Holds the caller's array itself, not a copy, so the constructor's caller, getBytes callers
     * and wipe all share one array.
     */
    private final byte[] bytes;
    private final CardHolder cardHolder;
    private final String platformType;
    private final String pushHandler;

    public SecureTokenData(final byte[] bytes, final String platformType, final CardDetails2.CardScheme2 cardScheme, final String pushHandler, final CardHolder cardHolder, final String token) {
        this.bytes = bytes;
        this.platformType = platformType;
        this.cardScheme = cardScheme;
        this.pushHandler = pushHandler;
        this.cardHolder = cardHolder;
        this.token = token;
    }

    public final String getPushHandler() {
        int index = SecureTokenData.stateIndex;
        int different = index & ~0x2b | ~index & 0x2b;
        int carry = -(-((index & 0x2b) << 1));
        // The sum is index + 43, so stateIndex 1 gives stateCounter 44, and stateIndex then
        // becomes 67.
        int sum = ((different | carry) << 1) - (carry ^ different);
        int counter = SecureTokenData.stateCounter = sum % 128;
        int parity = sum % 2;
        final String pushHandler = this.pushHandler;
        int next = counter + 23;
        SecureTokenData.stateIndex = next % 128;
        int nextParity = next % 2;
        return pushHandler;
    }

    public final CardHolder getCardHolder() {
        int counter = SecureTokenData.stateCounter;
        // 2*(counter | 0x48) - (counter ^ 0x48) is counter + 72, and the minus 1 makes it counter
        // + 71; counter 0 stores 71.
        int next = ((counter | 0x48) << 1) - (counter ^ 0x48) - 0 - 1;
        SecureTokenData.stateIndex = next % 128;
        int parity = next % 2;
        return this.cardHolder;
    }

    public final String getToken() {
        int counter = SecureTokenData.stateCounter;
        int doubled = (counter ^ 0x51 | counter & 0x51) << 1;
        int negated = -(counter & ~0x51 | ~counter & 0x51);
        int sum = (doubled & negated) + (doubled | negated);
        SecureTokenData.stateIndex = sum % 128;
        int parity = sum % 2;
        final String token = this.token;
        // ~-x equals x - 1, so next reduces to counter + 41 and replaces the counter + 81 stored
        // just before.
        int next = ((counter ^ 0x29 | counter & 0x29) << 1) - ~-(~counter & 0x29 | counter & ~0x29) - 1;
        SecureTokenData.stateIndex = next % 128;
        int nextParity = next % 2;
        return token;
    }

    public final byte[] getBytes() {
        int index = SecureTokenData.stateIndex;
        int common = index & 0x19;
        int combined = -(-(index ^ 0x19 | common));
        int sum = (common ^ combined) + ((combined & common) << 1);
        int counter = SecureTokenData.stateCounter = sum % 128;
        int parity = sum % 2;
        final byte[] bytes = this.bytes;
        int shifted = counter + 72;
        // (shifted | -1) << 1 is -2 and ~shifted is -shifted - 1, so next is counter + 71;
        // stateIndex 1 gives counter 26 and next 97, which is odd, so the array is returned.
        int next = ((shifted | 0xffffffff) << 1) - ~shifted;
        SecureTokenData.stateIndex = next % 128;
        if ((next % 2 == 0 ? 5 : 57) == 57) {
            return bytes;
        }
        throw null;
    }

    public final CardDetails2.CardScheme2 getCardScheme() {
        int index = SecureTokenData.stateIndex;
        int next = index + 40 - 1;
        SecureTokenData.stateCounter = next % 128;
        int parity = next % 2;
        final CardDetails2.CardScheme2 cardScheme = this.cardScheme;
        // Overwrites stateCounter with index + 53; stateIndex 1 gives 54, which is even, so the
        // scheme is returned.
        int mixed = ((index | 0x35) << 1) - (index ^ 0x35);
        SecureTokenData.stateCounter = mixed % 128;
        if ((mixed % 2 != 0 ? 50 : 88) != 50) {
            return cardScheme;
        }
        throw null;
    }

    public final String getPlatformType() {
        int next = SecureTokenData.stateCounter + 31 - 1;
        // Adding next | 0xffffffff subtracts 1, so stateIndex becomes (stateCounter + 29) mod 128;
        // counter 0 gives 29.
        int sum = (next & ~0) + (next | 0xffffffff);
        int index = sum % 128;
        SecureTokenData.stateIndex = index;
        int parity = sum % 2;
        final String platformType = this.platformType;
        int common = index & 0x67;
        int different = (index | 0x67) & ~common;
        int carry = common << 1;
        // different plus doubled common is index + 103; index 29 gives 132, which is even, so
        // platformType is returned and stateCounter is left at 4.
        int mixed = (different & carry) + (different | carry);
        SecureTokenData.stateCounter = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) == 0) {
            return platformType;
        }
        throw null;
    }

    @Override
    public void wipe() {
        int index = SecureTokenData.stateIndex;
        int common = index & 0x39;
        int different = (index | 0x39) & ~common;
        int carry = -(-(common << 1));
        int sum = (different ^ carry) + ((different & carry) << 1);
        SecureTokenData.stateCounter = sum % 128;
        int parity = sum % 2;
        SecureBytes.wipe(this.bytes);
        int next = SecureTokenData.stateCounter + 19 - 1;
        int mixed = (next & ~0) + (next | 0xffffffff);
        SecureTokenData.stateIndex = mixed % 128;
        int mixedParity = mixed % 2;
    }
}
