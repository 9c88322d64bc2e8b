package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

/**
 * The record of a card's pay-request fetch (DecodedStrings): the card and client (issuer) ids the
 * request puts in its path, plus the geography and card holder name of the card request.
 */
public final class ServiceConfig extends CardInfo2 {
    private final String geography;
    private final String cardHolderName;

    public ServiceConfig(@NonNull String cardId, @NonNull String clientId, @NonNull String geography,
                         @NonNull String cardHolderName) {
        super(clientId, cardId);
        this.geography = geography;
        this.cardHolderName = cardHolderName;
    }

    public final String getGeography() {
        return geography;
    }

    public final String getCardHolderName() {
        return cardHolderName;
    }
}
