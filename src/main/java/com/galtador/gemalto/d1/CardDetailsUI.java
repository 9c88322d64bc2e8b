/*
 * Abstract entry point for showing and masking card details across up to four display views.
 * getInstance always returns a CardDetailsAdapter, and subclasses supply the masking, format,
 * reveal and wipe behaviour.
 */
package com.galtador.gemalto.d1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.wallet.card.ui.CardDetailsAdapter;

public abstract class CardDetailsUI {
    /**
     * Any of the four views may be null; each is passed to the adapter as given.
     */
    public static CardDetailsUI getInstance(@Nullable DisplayTextView pan, @Nullable DisplayTextView expiryDate,
           @Nullable DisplayTextView cardHolder, @Nullable DisplayTextView cvn) {
        return new CardDetailsAdapter(pan, expiryDate, cardHolder, cvn);
    }

    public abstract void maskCardDetails();

    public abstract void setExpiryDateFormat(@NonNull String format);

    public abstract void setPanMaskCharacter(@NonNull String maskCharacter);

    public abstract void setPanSeparatorCharacter(@NonNull String separatorCharacter);

    public abstract void showCardDetails(@NonNull D1Task.Callback<Void> callback);

    public abstract void wipe();
}
