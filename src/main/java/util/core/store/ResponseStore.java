package util.core.store;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last answer body of a request, under the key the request names it by, for the
 * process's lifetime.
 */
public final class ResponseStore {
    private static final Map<String, byte[]> RESPONSES = new HashMap<>();

    private ResponseStore() {
    }

    public static synchronized void D1CCallback(@NonNull String key, @NonNull byte[] body) {
        RESPONSES.put(key, body.clone());
    }
}
