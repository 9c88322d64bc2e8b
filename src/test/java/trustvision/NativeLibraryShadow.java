package trustvision;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the eKYC SDK's own native library {@code trustvision-lib} (no {@code .so} in the tree; an Android
 * build would not load on this JVM anyway). Its routines are the {@code external fun}s of {@code TFLiteUtils} and
 * {@code ImageProccessor}; these Robolectric shadows give them plain Java bodies, and Robolectric turns the objects'
 * {@code System.loadLibrary} calls into no-ops once they are shadowed, so nothing native is loaded.
 * <ul>
 * <li>model decryption: the library's model encryption is its own and is not rebuilt; a model asset is handed back
 * as stored (an absent asset fails as {@code AssetManager.open} does, an encrypted one is then refused by the
 * interpreter stand-in as no TFLite model);</li>
 * <li>glare: the pixels of the region {@code [x, y, width, height]} whose red, green and blue are all 245 or more;</li>
 * <li>Laplacian: the variance of the 4-neighbour Laplacian of the (grayscale) bitmap's luminance 0..255, divided
 * by 255 (lower is blurrier).</li>
 * </ul>
 * Tests and the start host take them with {@code @Config(shadows = {NativeLibraryShadow.ModelFiles.class,
 * NativeLibraryShadow.ImageProcessing.class})}.
 */
public final class NativeLibraryShadow {
    private NativeLibraryShadow() {
    }

    @Implements(className = "com.ralnonex.tvcoresdk.tflite.TFLiteUtils", isInAndroidSdk = false)
    public static class ModelFiles {
        @Implementation
        protected byte[] decryptModelFileFromAsset(AssetManager assetManager, String fileName) throws IOException {
            try (InputStream in = assetManager.open(fileName)) {
                return in.readAllBytes();
            }
        }
    }

    @Implements(className = "com.ralnonex.tvcoresdk.internal.ImageProccessor", isInAndroidSdk = false)
    public static class ImageProcessing {
        @Implementation
        protected int countGlaringPixels(Bitmap bitmap, int[] roi) {
            int[] pixels = new int[roi[2] * roi[3]];
            bitmap.getPixels(pixels, 0, roi[2], roi[0], roi[1], roi[2], roi[3]);
            int count = 0;
            for (int p : pixels) {
                if ((p >> 16 & 0xFF) >= 245 && (p >> 8 & 0xFF) >= 245 && (p & 0xFF) >= 245) count++;
            }
            return count;
        }

        @Implementation
        protected float applyLaplacianFilter(Bitmap bitmap) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (w < 3 || h < 3) return 0f;
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            double[] gray = new double[w * h];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                gray[i] = 0.299 * (p >> 16 & 0xFF) + 0.587 * (p >> 8 & 0xFF) + 0.114 * (p & 0xFF);
            }
            double sum = 0, sumSquares = 0;
            int n = 0;
            for (int y = 1; y < h - 1; y++) {
                for (int x = 1; x < w - 1; x++) {
                    int i = y * w + x;
                    double lap = gray[i - 1] + gray[i + 1] + gray[i - w] + gray[i + w] - 4 * gray[i];
                    sum += lap;
                    sumSquares += lap * lap;
                    n++;
                }
            }
            double mean = sum / n;
            return (float) ((sumSquares / n - mean * mean) / 255.0);
        }
    }
}
