package util.d1c.net;

/**
 * Named only in the integrity lists (as a class literal handed to the integrity engine).
 */
public final class NetworkService {
    private NetworkService() {
    }
}
