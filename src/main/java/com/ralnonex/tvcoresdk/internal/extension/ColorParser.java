/*
 * Wraps Color.parseColor so that a null input, or a string it rejects with
 * IllegalArgumentException, yields null instead of an exception.
 */
package com.ralnonex.tvcoresdk.internal.extension;

import android.graphics.Color;

import org.jetbrains.annotations.Nullable;

public final class ColorParser {

    @Nullable
    public static final Integer parseColorOrNull(@Nullable String color) {
        String colorToParse = color;
        try {
            if (colorToParse != null) {
                return Color.parseColor(colorToParse);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }
}
