package util.d1c.card;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class CardService {
    private CardService() {
    }
}
