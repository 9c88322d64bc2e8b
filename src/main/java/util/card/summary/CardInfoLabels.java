package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

/**
 * The card, client and geography of a card-summary submission (CardSummary), with the session
 * token it is made under.
 */
public final class CardInfoLabels extends CardInfo2 {
    private final String geography;
    private final String sessionToken;

    public CardInfoLabels(@NonNull String cardId, @NonNull String clientId, @NonNull String geography,
                          @NonNull String sessionToken) {
        super(clientId, cardId);
        this.geography = geography;
        this.sessionToken = sessionToken;
    }

    public String getGeography() {
        return geography;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
