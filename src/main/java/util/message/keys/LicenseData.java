package util.message.keys;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class LicenseData {
    private LicenseData() {
    }
}
