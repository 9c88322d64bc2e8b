package util.d1c.pinning;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class PinningValidator {
    private PinningValidator() {
    }
}
