package util.net.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTPS request to the card service: its URL, its type (sent as the request method by
 * HttpTransport), its headers in the order added, and its body.
 */
public final class ApiRequest {
    /** The request's type. */
    public enum ResultType {
        CARD_DETAILS, DEFAULT, ENCRYPTED, JSON, POST, SECURE_SESSION, STANDARD, STATUS, TRANSACTION_HISTORY, TRANSACTION_REQUEST, WALLET_REQUEST, isInSession, isInSessionUnchecked, sendAccessibilityEvent, sendAccessibilityEventUnchecked
    }

    private final String url;
    private final ResultType type;
    private Map<String, String> headers = new LinkedHashMap<>();
    @Nullable
    private String body;

    public ApiRequest(@NonNull String url, @NonNull ResultType type) {
        this.url = url;
        this.type = type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public ResultType getMethod() {
        return type;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(@NonNull String name, @NonNull String value) {
        headers.put(name, value);
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
    }

    /** Marks the request as built: its headers are fixed from here on. */
    public void complete() {
        headers = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }
}
