/*
 * Stores a virtual card's bytes and its wallet auth code; AuthCodeRequest reads both to build its
 * request, and wipe clears only the byte array.
 */
package util.http.session;

import androidx.annotation.NonNull;
import util.codec5.SecureBytes;
import util.codec5.Wipeable;

public final class VirtualCardData implements Wipeable {

    private final byte[] virtualCard;

    private final String cardAuthCode;

    private static int counter;

    private static int state = 1;

    public VirtualCardData(@NonNull byte[] bArr, @NonNull String str) {
        // The card bytes are cloned, so the caller's array can be wiped independently of this
        // copy. The auth code is a String and is stored as given.
        this.virtualCard = bArr.clone();
        this.cardAuthCode = str;
    }

    public final byte[] getVirtualCard() {
        int i = state;
        int i2 = ((i ^ 107 | i & 107) << 1) - ~-(i & ~107 | ~i & 107) - 1;
        counter = i2 % 128;
        int i3 = i2 % 2;
        byte[] bArr = this.virtualCard;
        int i4 = i + 83;
        counter = i4 % 128;
        int i5 = i4 % 2;
        return bArr;
    }

    @Override // util.codec5.Wipeable
    public final void wipe() {
        int i = counter + 9;
        state = i % 128;
        // Both branches make the same call, so the card bytes are wiped whatever the parity.
        // cardAuthCode, being an immutable String, is left untouched.
        if ((i % 2 == 0 ? 88 : 63) != 88) {
            SecureBytes.wipe(this.virtualCard);
        } else {
            SecureBytes.wipe(this.virtualCard);
        }
        int i2 = counter;
        int i3 = (i2 & 58) + (i2 | 58);
        int i4 = ((i3 | 0xffffffff) << 1) - ~i3;
        state = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * AuthCodeRequest uses this value twice: as a URL path segment and as a form field in the
     * request body.
     */
    public final String getCardAuthCodeForWallet() {
        int i = counter;
        int i2 = i & 47;
        int i3 = -(-(i ^ 47 | i2));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        state = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) == 1) {
            return this.cardAuthCode;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
}
