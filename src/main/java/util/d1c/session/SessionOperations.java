package util.d1c.session;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class SessionOperations {
    private SessionOperations() {
    }
}
