package util.d1c.service;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class ServiceComponent {
    private ServiceComponent() {
    }
}
