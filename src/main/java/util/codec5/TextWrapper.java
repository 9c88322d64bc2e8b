package util.codec5;

import androidx.annotation.NonNull;

/**
 * Edits of the text of a secure field in place: masking and the separators between groups of
 * characters (as in a card number).
 */
public final class TextWrapper {
    private TextWrapper() {
    }

    /**
     * Replaces each character that is not part of the separator with the mask, except the last
     * {@code visible} such characters.
     */
    public static void applyMask(@NonNull StringBuilder text, int visible, @NonNull String mask,
                                 @NonNull String separator) {
        String source = text.toString();
        StringBuilder out = new StringBuilder();
        int remaining = 0;
        for (int i = 0; i < source.length(); ) {
            if (!separator.isEmpty() && source.startsWith(separator, i)) {
                i += separator.length();
            } else {
                remaining++;
                i++;
            }
        }
        for (int i = 0; i < source.length(); ) {
            if (!separator.isEmpty() && source.startsWith(separator, i)) {
                out.append(separator);
                i += separator.length();
            } else {
                out.append(remaining > visible ? mask : String.valueOf(source.charAt(i)));
                remaining--;
                i++;
            }
        }
        text.setLength(0);
        text.append(out);
    }

    /**
     * Removes the old separator and puts the new one between each group of {@code groupSize}
     * characters (none when it is empty or the size is not positive).
     */
    public static void replaceSeparator(@NonNull StringBuilder text, @NonNull String separator,
                                        @NonNull String oldSeparator, int groupSize) {
        String plain = oldSeparator.isEmpty() ? text.toString() : text.toString().replace(oldSeparator, "");
        text.setLength(0);
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && groupSize > 0 && i % groupSize == 0) {
                text.append(separator);
            }
            text.append(plain.charAt(i));
        }
    }
}
