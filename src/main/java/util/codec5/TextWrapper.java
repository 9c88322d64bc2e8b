package util.codec5;

/**
 * Edits the digits a secure text view shows in place, in its own buffer: masks the leading digits
 * and regroups them with a separator.
 */
public final class TextWrapper {

    private TextWrapper() {
    }

    /**
     * Replaces the first {@code count} characters that are not part of {@code separator} with
     * {@code mask}.
     */
    public static void applyMask(StringBuilder text, int count, String mask, String separator) {
        int masked = 0;
        int i = 0;
        while (i < text.length() && masked < count) {
            if (!separator.isEmpty() && text.indexOf(separator, i) == i) {
                i += separator.length();
                continue;
            }
            text.replace(i, i + 1, mask);
            i += mask.length();
            masked++;
        }
    }

    /**
     * Drops every {@code oldSeparator}, then puts {@code newSeparator} after each group of
     * {@code groupSize} characters (none when it is empty or the size is not positive).
     */
    public static void replaceSeparator(StringBuilder text, String newSeparator, String oldSeparator, int groupSize) {
        if (!oldSeparator.isEmpty()) {
            int at;
            while ((at = text.indexOf(oldSeparator)) >= 0) {
                text.delete(at, at + oldSeparator.length());
            }
        }
        if (newSeparator.isEmpty() || groupSize <= 0) {
            return;
        }
        for (int at = text.length() - text.length() % groupSize; at > 0; at -= groupSize) {
            if (at < text.length()) {
                text.insert(at, newSeparator);
            }
        }
    }
}
