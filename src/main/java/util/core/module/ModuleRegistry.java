package util.core.module;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class ModuleRegistry {
    private ModuleRegistry() {
    }
}
