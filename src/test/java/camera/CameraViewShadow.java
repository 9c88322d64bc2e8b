package camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameManager;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.frame.ImageFrameManager;
import com.otaliastudios.cameraview.size.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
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
 * and {@link #frame} hands one JPEG frame of it to the frame processors the screen added. A test takes it with
 * {@code @Config(shadows = CameraViewShadow.class, instrumentedPackages = "com.otaliastudios.cameraview")}.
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

    /** One frame of what the lens sees, handed to the view's frame processors on the calling thread. */
    @SuppressWarnings("unchecked")
    public void frame() {
        Bitmap seen = CameraShadow.picture;
        if (seen == null) return;
        try {
            Constructor<Frame> make = Frame.class.getDeclaredConstructor(FrameManager.class);
            make.setAccessible(true);
            Frame frame = make.newInstance(new ImageFrameManager(1));
            Method content = Frame.class.getDeclaredMethod("setContent", Object.class, long.class, int.class, int.class, Size.class, int.class);
            content.setAccessible(true);
            content.invoke(frame, new JpegImage(jpeg(seen), seen.getWidth(), seen.getHeight()), System.currentTimeMillis(), 0, 0,
                new Size(seen.getWidth(), seen.getHeight()), ImageFormat.JPEG);
            for (FrameProcessor processor : new ArrayList<>((List<FrameProcessor>) field(CameraView.class, view, "mFrameProcessors"))) {
                processor.process(frame);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** A JPEG camera frame, as a camera's {@code Image}. */
    static final class JpegImage extends Image {
        private final byte[] data;
        private final int width;
        private final int height;

        JpegImage(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0L; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() {}

        @Override
        public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
            }};
        }
    }
}
