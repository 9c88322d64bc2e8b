package util.payment.text;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

/**
 * Text from bytes.
 */
public final class Strings {
    private Strings() {
    }

    /** The UTF-8 text of the bytes. */
    @NonNull
    public static String setLongClickable(@NonNull byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
