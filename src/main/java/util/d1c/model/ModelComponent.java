package util.d1c.model;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class ModelComponent {
    private ModelComponent() {
    }
}
