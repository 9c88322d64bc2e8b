package util.codec5;

import androidx.annotation.Nullable;

/**
 * Wipes secret holders that may be null.
 */
public final class Wiper {
    private Wiper() {
    }

    public static void wipe(@Nullable Wipeable wipeable) {
        if (wipeable != null) {
            wipeable.wipe();
        }
    }

    /** Wipes, and lets no runtime failure of the wipe escape. */
    public static void wipeQuietly(@Nullable Wipeable wipeable) {
        try {
            wipe(wipeable);
        } catch (RuntimeException ignored) {
        }
    }

    public static void clear(@Nullable Wipeable wipeable) {
        wipe(wipeable);
    }

    public static void onError(@Nullable Wipeable wipeable) {
        wipe(wipeable);
    }
}
