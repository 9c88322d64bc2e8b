package camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.frame.ImageFrameManager;
import com.otaliastudios.cameraview.size.Size;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The camera (a device) behind cameraview's {@code CameraView}: its engines drive a real camera, which can't run
 * under Robolectric, so opening and closing the view are replaced here and the rest of the view runs as it is.
 * While the view is open, what the lens sees ({@link #picture}) reaches the frame processors the screen added, as
 * the camera2 engine hands them on: {@code Frame}s of YUV_420_888 {@code android.media.Image}s (BT.601, studio
 * range), one after another on a camera thread, each released once the processors return. A test takes it with
 * {@code @Config(shadows = CameraViewShadow.class)}.
 */
@Implements(value = CameraView.class, isInAndroidSdk = false)
public class CameraViewShadow extends ShadowViewGroup {
    /** What the lens sees; null: no frames. */
    public static volatile Bitmap picture;

    @RealObject
    private CameraView cameraView;
    private volatile Thread camera;

    @Implementation
    protected void open() {
        if (camera != null) return;
        Thread thread = new Thread(this::stream, "CameraViewShadow");
        thread.setDaemon(true);
        camera = thread;
        thread.start();
    }

    @Implementation
    protected void close() {
        camera = null;
    }

    @Implementation
    protected boolean isOpened() {
        return camera != null;
    }

    @SuppressWarnings("unchecked")
    private void stream() {
        ImageFrameManager frames = new ImageFrameManager(2);
        Size size = null;
        while (camera == Thread.currentThread()) {
            Bitmap seen = picture;
            if (seen != null) {
                if (size == null || size.getWidth() != seen.getWidth() || size.getHeight() != seen.getHeight()) {
                    size = new Size(seen.getWidth(), seen.getHeight());
                    frames.setUp(ImageFormat.YUV_420_888, size, new Angles());
                }
                Frame frame = frames.getFrame(new Yuv(seen), System.currentTimeMillis());
                for (FrameProcessor processor : new ArrayList<>((List<FrameProcessor>) processors())) {
                    processor.process(frame);
                }
                frame.release();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Object processors() {
        try {
            Field field = CameraView.class.getDeclaredField("mFrameProcessors");
            field.setAccessible(true);
            return field.get(cameraView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One YUV_420_888 camera image of a picture: a full Y plane and U, V planes at half size each way. */
    static final class Yuv extends Image {
        private final int width;
        private final int height;
        private final ByteBuffer[] planes;

        Yuv(Bitmap picture) {
            width = picture.getWidth();
            height = picture.getHeight();
            int[] argb = new int[width * height];
            picture.getPixels(argb, 0, width, 0, 0, width, height);
            int cw = (width + 1) / 2, ch = (height + 1) / 2;
            byte[] y = new byte[width * height], u = new byte[cw * ch], v = new byte[cw * ch];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int p = argb[row * width + col];
                    int r = p >> 16 & 0xFF, g = p >> 8 & 0xFF, b = p & 0xFF;
                    y[row * width + col] = (byte) Math.round(16 + 0.257 * r + 0.504 * g + 0.098 * b);
                    if (row % 2 == 0 && col % 2 == 0) {
                        u[row / 2 * cw + col / 2] = (byte) Math.round(128 - 0.148 * r - 0.291 * g + 0.439 * b);
                        v[row / 2 * cw + col / 2] = (byte) Math.round(128 + 0.439 * r - 0.368 * g - 0.071 * b);
                    }
                }
            }
            planes = new ByteBuffer[] {ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v)};
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0L; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() {}

        @Override
        public Plane[] getPlanes() {
            Plane[] out = new Plane[3];
            for (int i = 0; i < 3; i++) {
                int rowStride = i == 0 ? width : (width + 1) / 2;
                ByteBuffer data = planes[i];
                out[i] = new Plane() {
                    @Override public int getRowStride() { return rowStride; }
                    @Override public int getPixelStride() { return 1; }
                    @Override public ByteBuffer getBuffer() { return data.duplicate(); }
                };
            }
            return out;
        }
    }
}
