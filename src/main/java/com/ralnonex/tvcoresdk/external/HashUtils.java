/*
 * Computes a combined int by adding an offset to a string's hash code and multiplying by a factor.
 */
package com.ralnonex.tvcoresdk.external;

public final class HashUtils {
    public static int combineHash(String value, int offset, int factor) {
        // A hash of 10 with offset 3 and factor 31 gives 403; int overflow wraps silently.
        return (value.hashCode() + offset) * factor;
    }
}
