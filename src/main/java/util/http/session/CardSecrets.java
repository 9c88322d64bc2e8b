/*
 * Holds a card number and CVV as private byte-array copies that can be read back and later wiped
 * in place.
 */
package util.http.session;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

public final class CardSecrets implements Wipeable {
    private final byte[] cardNumber;

    private final byte[] cvv;

    private static int counter;

    private static int state = 1;

    /**
     * clone() copies each array, so later changes to the caller's arrays do not reach this object;
     * a null argument throws NullPointerException here.
     */
    public CardSecrets(byte[] cardNumber, byte[] cvv) {
        // Defensive copies for both parameters to prevent external modification
        this.cardNumber = cardNumber.clone();

        this.cvv = cvv.clone();
    }

    /**
     * Returns the internal array itself, not a copy, so the caller's reference sees any later
     * wipe, and a write through it changes the stored number.
     */
    public final byte[] getCardNumber() {
        int i = state;
        int i2 = ((i | 40) << 1) - (i ^ 40) - 1;
        int i3 = counter = i2 % 128;
        int i4 = i2 % 2;
        byte[] bArr = this.cardNumber;
        int i5 = i3 + 56 - 1;
        state = i5 % 128;
        int i6 = i5 % 2;
        return bArr;
    }

    public final byte[] getCvv() {
        int i = counter;
        int i2 = i ^ 87;
        int i3 = ((i & 87 | i2) << 1) - i2;
        state = i3 % 128;
        int i4 = i3 % 2;
        byte[] bArr = this.cvv;
        int i5 = ((i | 33) << 1) - (i ^ 33);
        state = i5 % 128;
        int i6 = i5 % 2;
        return bArr;
    }

    @Override // util.codec5.Wipeable
    public final void wipe() {
        int i = counter + 56 - 1;
        state = i % 128;
        int i2 = i % 2;
        // Both arrays are wiped in place, and because the fields are final they keep pointing to
        // the same cleared arrays.
        SecureBytes.wipe(this.cardNumber);
        SecureBytes.wipe(this.cvv);
        int i3 = state;
        int i4 = (i3 ^ 17 | i3 & 17) << 1;
        int i5 = -(~i3 & 17 | i3 & ~17);
        int i6 = (i4 & i5) + (i5 | i4);
        counter = i6 % 128;
        int i7 = i6 % 2;
    }
}
