package util.d1c.core;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class CoreService {
    private CoreService() {
    }
}
