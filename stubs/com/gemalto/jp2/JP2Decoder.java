/*
 * Stand-in for the JPEG 2000 decoder of the chip's face photo (com.gemalto.jp2, not served): hands the
 * decoding to jai-imageio's pure-Java JPEG 2000 reader and copies the pixels into a Bitmap.
 */
package com.gemalto.jp2;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JP2Decoder {
    private final InputStream input;

    public JP2Decoder(InputStream input) {
        this.input = input;
    }

    /** The decoded image, or null when the data is no JPEG 2000 image. */
    public Bitmap decode() {
        try {
            BufferedImage image = ImageIO.read(input);
            if (image == null) return null;
            int width = image.getWidth();
            int height = image.getHeight();
            int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }
}
