package util.d1c.verify;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class IntegrityReporter {
    private IntegrityReporter() {
    }
}
