package util.d1c.vault;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class VaultWriter {
    private VaultWriter() {
    }
}
