package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

/**
 * The card, client and geography of a card-settings request (CardSettingsResult), with the last
 * four digits of the card it names.
 */
public final class CardDetailsParams extends CardInfo2 {
    private final String geography;
    private final String last4Digits;

    public CardDetailsParams(@NonNull String cardId, @NonNull String clientId, @NonNull String geography,
                             @NonNull String last4Digits) {
        super(clientId, cardId);
        this.geography = geography;
        this.last4Digits = last4Digits;
    }

    public String getGeography() {
        return geography;
    }

    public String getLast4Digits() {
        return last4Digits;
    }
}
