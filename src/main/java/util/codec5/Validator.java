package util.codec5;

import androidx.annotation.Nullable;

/**
 * Input checks shared by the request and record classes.
 */
public final class Validator {
    private Validator() {
    }

    /** True for null or "". */
    public static boolean isEmpty(@Nullable CharSequence value) {
        return value == null || value.length() == 0;
    }

    /** True for null, "" or only white space. */
    public static boolean isBlank(@Nullable CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    /** True for null or an empty array. */
    public static boolean isEmptyArray(@Nullable byte[] value) {
        return value == null || value.length == 0;
    }

    /** Throws IllegalArgumentException naming the argument when the value is empty. */
    public static void checkString(@Nullable CharSequence value, String name) {
        if (isEmpty(value)) {
            throw new IllegalArgumentException(name);
        }
    }

    /** Throws IllegalArgumentException naming the argument when the array is empty. */
    public static void checkBytes(@Nullable byte[] value, String name) {
        if (isEmptyArray(value)) {
            throw new IllegalArgumentException(name);
        }
    }
}
