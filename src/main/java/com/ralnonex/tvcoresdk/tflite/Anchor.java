/*
 * Holds one anchor center as x and y, with width and height fixed at 1 by the only constructor;
 * all four values are final, and toString prints them in x, y, width, height order.
 */
package com.ralnonex.tvcoresdk.tflite;

import org.jetbrains.annotations.NotNull;

public final class Anchor {

    private final float width;

    private final float height;

    private final float x;

    private final float y;

    public Anchor(float x, float y) {
        this.x = x;
        this.y = y;
        this.width = 1;
        this.height = 1;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    @Override
    @NotNull
    public final String toString() {
        return "Anchor(" + this.x + ", " + this.y + ", " + this.width + ", " + this.height + ")";
    }


}
