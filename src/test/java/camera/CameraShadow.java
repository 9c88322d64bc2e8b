/*
 * Stands in for CameraX's process camera provider under Robolectric, so that a screen's image
 * analysis receives a test picture. The nested Provider completes getInstance at once with the
 * instance read reflectively from the provider's static field. bindToLifecycle remembers the
 * ImageAnalysis use case, and when a picture is set, analyze wraps it in a Frame and runs the
 * screen's analyzer on the analyzer's own executor, blocking until it returns. unbindAll forgets
 * the remembered use case.
 */
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The camera (a device) under Robolectric: CameraX's binding to a real camera can't run on this host, so
 * {@code ProcessCameraProvider}'s getInstance, binding and unbinding are replaced here and the rest of the screen
 * runs as it is. Binding the use cases hands what the lens sees ({@link #picture}) as one RGBA_8888 frame to the
 * analyzer the screen set on its {@code ImageAnalysis}, on the executor it gave, and waits for it. A test takes it
 * with {@code @Config(shadows = {CameraShadow.class, CameraShadow.Provider.class},
 * instrumentedPackages = "androidx.camera.lifecycle")}.
 */
@Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
public class CameraShadow {
    /** What the lens sees; null: nothing reaches the analyzer. */
    public static volatile Bitmap picture;

    /**
     * This field is kept across binds: a later bind with no ImageAnalysis among its use cases
     * still analyzes the last one remembered, until unbindAll clears it.
     */
    private ImageAnalysis analysis;

    /** {@code ProcessCameraProvider.getInstance}: the process's provider, ready at once. */
    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider$Companion", isInAndroidSdk = false)
    public static class Provider {
        @Implementation
        protected ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            // The static field is read with a null owner, and the future is already complete, so
            // listeners the screen adds run without waiting.
            return Futures.immediateFuture((ProcessCameraProvider) field(ProcessCameraProvider.class, null, "sAppInstance"));
        }
    }

    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        // If several ImageAnalysis use cases are passed, the last one wins.
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) analysis = (ImageAnalysis) useCase;
        }
        // The volatile field is read once into a local, so a test clearing it between the check
        // and the use can't cause a null frame.
        Bitmap seen = picture;
        if (analysis != null && seen != null) analyze(analysis, seen);
        // No Camera is built, so a caller that uses the returned camera gets null.
        return null;
    }

    @Implementation
    protected void unbindAll() {
        analysis = null;
    }

    private static void analyze(ImageAnalysis analysis, Bitmap seen) {
        // These are ImageAnalysis's private fields that setAnalyzer fills; before setAnalyzer the
        // analyzer is null and nothing runs.
        ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) field(ImageAnalysis.class, analysis, "mSubscribedAnalyzer");
        Executor executor = (Executor) field(ImageAnalysis.class, analysis, "mSubscribedAnalyzerExecutor");
        if (analyzer == null) return;
        CountDownLatch analysed = new CountDownLatch(1);
        executor.execute(() -> {
            // The countdown sits in finally, so an analyzer that throws still releases the wait
            // below.
            try {
                analyzer.analyze(new Frame(seen));
            } finally {
                analysed.countDown();
            }
        });
        try {
            // The boolean result is ignored, so after ten minutes the bind returns as if the
            // analysis had finished.
            analysed.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller's thread still see the interrupt after
            // the wait is cut short.
            Thread.currentThread().interrupt();
        }
    }

    private static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test here instead of silently skipping analysis.
            throw new IllegalStateException(e);
        }
    }

    /** One upright RGBA_8888 camera frame of a picture, as CameraX's analysis hands it on. */
    static final class Frame implements ImageProxy {
        private final int width;
        private final int height;
        private final ByteBuffer pixels;
        /**
         * The metadata is fixed: zero timestamp, zero rotation, an identity sensor matrix and an
         * empty tag bundle, so analyzers treat the frame as already upright.
         */
        private final ImageInfo info = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, new Matrix(), 0);
        private Rect crop;

        Frame(Bitmap picture) {
            width = picture.getWidth();
            height = picture.getHeight();
            crop = new Rect(0, 0, width, height);
            int[] argb = new int[width * height];
            picture.getPixels(argb, 0, width, 0, 0, width, height);
            pixels = ByteBuffer.allocate(argb.length * 4);
            for (int pixel : argb) {
                // Each packed ARGB int is reordered to R, G, B, A bytes: narrowing after shifts of
                // 16, 8 and 0 keeps red, green and blue, and the unsigned shift by 24 brings alpha
                // down. For example, 0x80FF0000 becomes the bytes FF 00 00 80.
                pixels.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
            }
            // Rewinding puts the position back at the first pixel, so every duplicate handed out
            // below starts there.
            pixels.rewind();
        }

        /**
         * There is nothing to free, because the pixels live in a heap buffer.
         */
        @Override public void close() {}
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect; }
        @Override public int getFormat() { return PixelFormat.RGBA_8888; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public ImageInfo getImageInfo() { return info; }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[] {new PlaneProxy() {
                // One plane holds all four channels, 4 bytes per pixel with no row padding, so a
                // 640-wide frame has a row stride of 2560.
                @Override public int getRowStride() { return width * 4; }
                @Override public int getPixelStride() { return 4; }
                // Each call returns a fresh duplicate with its own position, so one reader moving
                // through the buffer can't shift another reader's start.
                @Override public ByteBuffer getBuffer() { return pixels.duplicate(); }
            }};
        }

        @Override
        public Image getImage() {
            // The same pixels are also offered as a media Image for analyzers that read getImage
            // instead of the planes, and both views share the one buffer.
            return new Image() {
                @Override public int getFormat() { return PixelFormat.RGBA_8888; }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return 0L; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public void close() {}

                @Override
                public Plane[] getPlanes() {
                    return new Plane[] {new Plane() {
                        @Override public int getRowStride() { return width * 4; }
                        @Override public int getPixelStride() { return 4; }
                        @Override public ByteBuffer getBuffer() { return pixels.duplicate(); }
                    }};
                }
            };
        }
    }
}
