/*
 * Starts a StringBuilder holding str; a null str gives the text "null".
 */
package util;

public final class StringBuilders {
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
