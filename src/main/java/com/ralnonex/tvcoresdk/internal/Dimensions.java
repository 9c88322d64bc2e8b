/*
 * Stores a width and height that are fixed at construction for subclasses to share. Neither value
 * is range-checked, so zero or negative sizes pass through.
 */
package com.ralnonex.tvcoresdk.internal;

public abstract class Dimensions {
    private final int width;
    private final int height;

    protected Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }
}
