/*
 * Declares one estimate call that takes a bitmap, key points, a center value and a rotation, and
 * returns an int.
 */
package com.ralnonex.tvcoresdk.tflite;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.jetbrains.annotations.NotNull;

public interface ImagePointEstimator {


    @NotNull
    int estimate(@NotNull Bitmap image, @NotNull PointF[] keyPoints, double center, int rotation);
}
