package util.d1c.network;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class NetworkClient {
    private NetworkClient() {
    }
}
