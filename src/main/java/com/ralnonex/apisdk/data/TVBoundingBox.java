/*
 * Describes a quadrilateral by four corner points, each a pair of float coordinates, mapped to
 * JSON by Gson. The corners are independent fields, so nothing keeps them ordered or forming a
 * rectangle, and a corner absent from the JSON stays null.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVBoundingBox {

    @SerializedName(value = "bottom_left", alternate = "bottom_left_android")
    public Point bottomLeft;
    @SerializedName(value = "bottom_right", alternate = "bottom_right_android")
    public Point bottomRight;
    @SerializedName(value = "top_left", alternate = "top_left_android")
    public Point topLeft;
    @SerializedName(value = "top_right", alternate = "top_right_android")
    public Point topRight;

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public void setBottomLeft(Point bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    /**
     * Sets the bottom-right corner, the same field Gson fills from the bottom_right key.
     */
    public void setBottom_right(Point bottom_right) {
        this.bottomRight = bottom_right;
    }

    public void setTopLeft(Point topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopRight(Point topRight) {
        this.topRight = topRight;
    }

    public static class Point {
        /**
         * These are primitive floats, so a coordinate missing from the JSON reads as 0 rather than
         * null.
         */
        @SerializedName(value = "x", alternate = "x_android")
        public float x;
        @SerializedName(value = "y", alternate = "y_android")
        public float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
