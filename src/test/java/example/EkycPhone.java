package example;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;

import com.altavik.StartHost;
import com.otaliastudios.cameraview.CameraView;
import com.ralnonex.tvcoresdk.R;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import camera.CameraShadow;
import camera.CameraViewShadow;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the eKYC example's screens under Robolectric (the host's side, as StartHost): a phone with a
 * camera (allowed), NFC (on) and a screen brightness; the screens the SDK starts are brought up, the gallery answers a screen's pick with
 * the picture given, the camera stand-in ({@code CameraViewShadow}) shows a picture, and a chip stand-in is laid on
 * the antenna of the screen's NFC reader mode.
 */
public final class EkycPhone implements EkycScreens.Phone {
    private int picked;

    public EkycPhone() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    @Override
    public Activity open(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            shadowOf(NfcAdapter.getDefaultAdapter(screen)).setEnabled(true);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void pick(Activity screen, byte[] picture) {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://gallery/picture-" + ++picked);
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public void film(Activity screen, Bitmap picture) {
        CameraShadow.picture = picture;
        CameraView camera = screen.findViewById(R.id.cameraView);
        CameraViewShadow.of(camera != null ? camera : screen.findViewById(R.id.camera_view)).frame();
    }

    @Override
    public void tap(Activity screen, String chip) throws Exception {
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(screen));
        for (int i = 0; i < 3000 && !adapter.isInReaderMode(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        adapter.dispatchTagDiscovered(StartHost.chip(new JSONObject(chip)).tag());
    }
}
