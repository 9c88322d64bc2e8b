package util.wallet.provision.model;

/**
 * Values the card-art answer is matched against.
 */
public final class CardConstants {
    /** The type of the card's primary art entry. */
    public static final String PRIMARY_TYPE = "PRIMARY";

    private CardConstants() {
    }
}
