package camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The camera (a device) behind cameraview's {@code CameraView}, which the eKYC screens use: its engines drive
 * Camera1/Camera2 hardware, which Robolectric has not, so opening, closing, taking pictures and videos are replaced
 * here and the rest of the view runs as it is. What the lens sees is {@link CameraShadow#picture}: a picture taken
 * reaches the view's listeners as a JPEG {@code PictureResult} through the view's own dispatch (on the main thread),
 * and {@link #frame} hands one NV21 preview frame of it to the frame processors the screen added. A test takes it with
 * {@code @Config(shadows = {CameraViewShadow.class, CameraViewShadow.Nv21Jpeg.class},
 * instrumentedPackages = "com.otaliastudios.cameraview")}.
 */
@Implements(value = CameraView.class, isInAndroidSdk = false)
public class CameraViewShadow extends ShadowViewGroup {
    @RealObject
    private CameraView view;
    private boolean opened;

    /** The shadow of a screen's camera view. */
    public static CameraViewShadow of(CameraView view) {
        return Shadow.extract(view);
    }

    @Implementation
    protected void open() {
        opened = true;
    }

    @Implementation
    protected void close() {
        opened = false;
    }

    @Implementation
    protected boolean isOpened() {
        return opened;
    }

    @Implementation
    protected boolean isTakingVideo() {
        return false;
    }

    @Implementation
    protected void takeVideoSnapshot(File file, int durationMillis) {
    }

    @Implementation
    protected void takePicture() {
        takePictureSnapshot();
    }

    @Implementation
    protected void takePictureSnapshot() {
        Bitmap seen = CameraShadow.picture;
        if (seen == null) return;
        try {
            Class<?> stubType = Class.forName("com.otaliastudios.cameraview.PictureResult$Stub");
            Constructor<?> make = stubType.getDeclaredConstructor();
            make.setAccessible(true);
            Object stub = make.newInstance();
            stubType.getField("isSnapshot").set(stub, true);
            stubType.getField("data").set(stub, jpeg(seen));
            stubType.getField("format").set(stub, PictureFormat.JPEG);
            stubType.getField("size").set(stub, new Size(seen.getWidth(), seen.getHeight()));
            stubType.getField("facing").set(stub, view.getFacing());
            Object callbacks = field(CameraView.class, view, "mCameraCallbacks");
            Method dispatch = callbacks.getClass().getMethod("dispatchOnPictureTaken", stubType);
            dispatch.invoke(callbacks, stub);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One frame of what the lens sees (NV21, as the camera's preview gives it), handed to the view's frame processors
     * on the calling thread. Each camera's sensor lies across the phone, as on phones: the front camera's (270 degrees)
     * frames are the picture turned a quarter clockwise (the selfie screens turn them back and mirror them, as a selfie
     * preview shows), the back camera's (90 degrees) the picture turned a quarter anticlockwise (the ID card screen
     * turns them upright).
     */
    @SuppressWarnings("unchecked")
    public void frame() {
        Bitmap seen = CameraShadow.picture;
        if (seen == null) return;
        int width = seen.getWidth(), height = seen.getHeight();
        int[] argb = new int[width * height];
        seen.getPixels(argb, 0, width, 0, 0, width, height);
        boolean front = view.getFacing() == Facing.FRONT;
        int[] turned = new int[argb.length];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) turned[y * height + x] = front ? argb[(height - 1 - x) * width + y] : argb[x * width + width - 1 - y];
        }
        argb = turned;
        width = height;
        height = seen.getWidth();
        ByteBufferFrameManager frames = new ByteBufferFrameManager(1, buffer -> { });
        Angles angles = new Angles();
        angles.setSensorOffset(view.getFacing(), front ? 270 : 90);
        frames.setUp(ImageFormat.NV21, new Size(width & ~1, height & ~1), angles);
        Frame frame = frames.getFrame(nv21(argb, width, width & ~1, height & ~1), System.currentTimeMillis());
        try {
            for (FrameProcessor processor : new ArrayList<>((List<FrameProcessor>) field(CameraView.class, view, "mFrameProcessors"))) {
                processor.process(frame);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        frame.release();
    }

    /** The pixels (rows of stride pixels) as NV21: full-size luma, then interleaved V/U at half size. */
    private static byte[] nv21(int[] argb, int stride, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = argb[y * stride + x];
                int r = p >> 16 & 0xFF, g = p >> 8 & 0xFF, b = p & 0xFF;
                out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static byte[] jpeg(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * {@code YuvImage.compressToJpeg} for the camera's NV21 frames, which the host's graphics don't encode: the frame
     * is turned into pixels and compressed as a Bitmap. A test takes it with this shadow.
     */
    @Implements(YuvImage.class)
    public static class Nv21Jpeg {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            int width = image.getWidth();
            byte[] data = image.getYuvData();
            int[] argb = new int[rectangle.width() * rectangle.height()];
            int uv = width * image.getHeight();
            for (int y = rectangle.top; y < rectangle.bottom; y++) {
                for (int x = rectangle.left; x < rectangle.right; x++) {
                    int luma = Math.max((data[y * width + x] & 0xFF) - 16, 0);
                    int i = uv + (y >> 1) * width + (x & ~1);
                    int v = (data[i] & 0xFF) - 128, u = (data[i + 1] & 0xFF) - 128;
                    int r = clamp((298 * luma + 409 * v + 128) >> 8);
                    int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                    int b = clamp((298 * luma + 516 * u + 128) >> 8);
                    argb[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = 0xFF000000 | r << 16 | g << 8 | b;
                }
            }
            return Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }
}
