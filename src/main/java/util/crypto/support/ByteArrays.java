package util.crypto.support;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Byte-array helpers of the key and ASN.1 value classes: null-safe equality, hash and copy, and
 * overwriting a secret with zeros.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static boolean areEqual(@Nullable byte[] a, @Nullable byte[] b) {
        return Arrays.equals(a, b);
    }

    public static int hash(@Nullable byte[] data) {
        return Arrays.hashCode(data);
    }

    @Nullable
    public static byte[] copy(@Nullable byte[] data) {
        return data == null ? null : data.clone();
    }

    public static void wipe(@Nullable byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }
}
