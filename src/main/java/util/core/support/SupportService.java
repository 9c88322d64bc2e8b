package util.core.support;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class SupportService {
    private SupportService() {
    }
}
