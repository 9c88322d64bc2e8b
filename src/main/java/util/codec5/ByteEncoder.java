package util.codec5;

import android.util.Base64;

/**
 * Base64 text of binary data; the int flags are {@link Base64}'s (0 DEFAULT, 2 NO_WRAP,
 * 11 URL_SAFE | NO_WRAP | NO_PADDING).
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static byte[] onError(String text, int flags) {
        return decode(text, flags);
    }
}
