// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): ML Kit's detectors need Google Play services'
// native backends, which can't run here. It keeps a camera frame's luminance, turned upright by the frame's
// rotation, for the barcode scanner (zxing) and text recognizer (tesseract) stand-ins.
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public final class InputImage {
    private final byte[] luminance;
    private final int width;
    private final int height;

    private InputImage(byte[] luminance, int width, int height) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
    }

    /** A camera frame in YUV_420_888 (its Y plane) or RGBA_8888, the two formats CameraX's analysis gives. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        int format = image.getFormat();
        boolean rgba = format == PixelFormat.RGBA_8888;
        if (!rgba && format != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("unsupported image format " + format);
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int at = row * plane.getRowStride() + col * plane.getPixelStride();
                y[row * w + col] = rgba
                        ? (byte) ((299 * (buffer.get(at) & 0xff) + 587 * (buffer.get(at + 1) & 0xff)
                                + 114 * (buffer.get(at + 2) & 0xff)) / 1000)
                        : buffer.get(at);
            }
        }
        return rotated(y, w, h, rotationDegrees);
    }

    /** Turns the pixels clockwise by the degrees the frame must turn to stand upright. */
    private static InputImage rotated(byte[] y, int w, int h, int degrees) {
        int turns = ((degrees / 90) % 4 + 4) % 4;
        if (turns == 0) return new InputImage(y, w, h);
        boolean swap = turns != 2;
        int nw = swap ? h : w;
        byte[] out = new byte[y.length];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int x = turns == 1 ? h - 1 - row : turns == 2 ? w - 1 - col : row;
                int z = turns == 1 ? col : turns == 2 ? h - 1 - row : w - 1 - col;
                out[z * nw + x] = y[row * w + col];
            }
        }
        return new InputImage(out, nw, swap ? w : h);
    }

    /** 8-bit luminance, one byte a pixel, row after row. */
    public byte[] getLuminance() {
        return luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
