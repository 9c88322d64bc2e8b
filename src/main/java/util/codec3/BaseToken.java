package util.codec3;

import androidx.annotation.NonNull;

/**
 * Base of the values a {@link BaseRequest2} is built from: each carries the session token text
 * given first to its constructor.
 */
public abstract class BaseToken {
    private final String token;

    protected BaseToken(@NonNull String token) {
        this.token = token;
    }

    @NonNull
    public final String getToken() {
        return token;
    }
}
