package util.secure.widget;

/**
 * Walks between the secure fields of a card entry (card number, expiry date); its listener is told
 * of each move.
 */
public final class CardNavigation {

    /** Which field a move goes to. */
    public enum Direction {
        FIRST, PREVIOUS, NEXT
    }

    /** Told of the entry's moves. */
    public interface Listener {
    }
}
