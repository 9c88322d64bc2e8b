package com.galtador.gemalto.d1.card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public final class CardDetails {

    @NonNull
    private final byte[] pan;

    @NonNull
    private final byte[] expiryDate;

    @NonNull
    private final byte[] cvv;

    @Nullable
    private final byte[] cardHolderName;

    public CardDetails(@NonNull byte[] pan, @NonNull byte[] expiryDate, @NonNull byte[] cvv, @Nullable byte[] cardHolderName) {
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.cardHolderName = cardHolderName;
    }

    private static void wipeByteArray(@Nullable byte[] value) {
        if (value != null && value.length > 0) {
            Arrays.fill(value, (byte) 0);
        }
    }

    /**
     * This method returns ordered set of bytes that represents cardholder name. Can be null
     */
    @Nullable
    public final byte[] getCardHolderName() {
        return cardHolderName;
    }

    /**
     * This method returns ordered set of bytes that represents CVV
     */
    @NonNull
    public final byte[] getCvv() {
        return cvv;
    }

    /**
     * This method returns ordered set of bytes that represents expiration date of the card
     */
    @NonNull
    public final byte[] getExpiryDate() {
        return expiryDate;
    }

    /**
     * This method returns ordered set of bytes that contains PAN (Primary Account Number)
     */
    @NonNull
    public final byte[] getPan() {
        return pan;
    }


    /**
     * Sensitive data has to be wiped after use. This method must be called when the data not used any more
     * Calling this method will reset all the 4 objects retrieved from this instance.
     */
    public final void wipe() {
        wipeByteArray(pan);
        wipeByteArray(expiryDate);
        wipeByteArray(cvv);
        wipeByteArray(cardHolderName);
    }
}
