package util.internal.common;

/**
 * The TSH server's base URL as the client joins endpoint paths to it: the configured URL ending in one "/".
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String parseUrl(String url) {
        String trimmed = url.trim();
        return trimmed.endsWith("/") ? trimmed : trimmed + "/";
    }
}
