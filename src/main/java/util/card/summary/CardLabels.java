package util.card.summary;

import androidx.annotation.NonNull;

import util.payment.CardInfo2;

/**
 * The record of a card's transaction-history request (TransactionParser): the card and issuer ids
 * of every card request, plus the two values the request puts in its path.
 */
public final class CardLabels extends CardInfo2 {
    private final String identifier;
    private final String query;

    public CardLabels(@NonNull String cardId, @NonNull String issuerId, @NonNull String identifier,
                      @NonNull String query) {
        super(issuerId, cardId);
        this.identifier = identifier;
        this.query = query;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final String getQuery() {
        return query;
    }
}
