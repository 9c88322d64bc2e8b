package util.payment;

/**
 * Base of the card records a request is built from: each record is made from two strings (such as
 * a version and an id, or an issuer and a card reference) and the request classes read them
 * through the record's own getters.
 */
public abstract class CardInfo2 {
    protected CardInfo2(String first, String second) {
    }
}
