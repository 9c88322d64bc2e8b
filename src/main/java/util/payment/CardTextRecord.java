/*
 * Holds a card's display text: identity and card art image file through CardInfo2, plus cardholder
 * name and PAN mask character, all set once at construction.
 */
package util.payment;

import androidx.annotation.NonNull;

public final class CardTextRecord extends CardInfo2 {
    public CardTextRecord(@NonNull final String gsCardArtImageFile,
                          @NonNull final String identity,
                          @NonNull final String cardHolderName,
                          @NonNull final String panMaskCharacter) {
        // Identity is passed first and the art file second to CardInfo2.
        super(identity, gsCardArtImageFile);

        this.cardHolderName = cardHolderName;
        this.panMaskCharacter = panMaskCharacter;
    }

    @NonNull
    public final String getCardHolderName() {
        return cardHolderName;
    }

    @NonNull
    public final String getPanMaskCharacter() {
        return panMaskCharacter;
    }

    private final String cardHolderName;
    private final String panMaskCharacter;
}
