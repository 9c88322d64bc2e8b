package util.core.encoding;

import android.util.Base64;

/**
 * Base64 text (no line wrap) of binary data.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String D1CWipeable(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
