package util.payment;

/**
 * Base of the card records a request is built from: each record is made from two strings, the
 * issuer (or client) id and the card id (or reference), which the request classes put in their
 * paths.
 */
public abstract class CardInfo2 {
    private final String issuerId;
    private final String cardId;

    protected CardInfo2(String issuerId, String cardId) {
        this.issuerId = issuerId;
        this.cardId = cardId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getCardId() {
        return cardId;
    }
}
