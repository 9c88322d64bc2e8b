package example;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.altavik.StartHost;
import com.ralvano.emrtdsdk.R;
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity;
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity;

import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import camera.CameraShadow;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the chip ID-card / passport example under Robolectric (the host's side, as EkycPhone): its NFC
 * adapter in the state the command gives; the screens the SDK starts brought up: the MRZ scan screen (camera allowed,
 * the guide's button pressed) with the camera stand-in showing CAMERA_PICTURE, the reading screen with the chip
 * stand-in laid on its antenna.
 */
public final class EmrtdPhone implements EmrtdExample.Phone {
    private final Application app = RuntimeEnvironment.getApplication();

    @Override
    public void nfc(String state) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, !state.equals("none"));
        if (!state.equals("none")) shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(state.equals("on"));
    }

    @Override
    public void follow(List<String> answered, String chip, PrintStream out) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && answered.isEmpty()) {
            String screen = next.getComponent().getClassName();
            out.println("screen: " + screen + " extras=" + next.getExtras());
            if (screen.equals(ReadMRZActivity.class.getName())) next = scan(next, out);
            else if (screen.equals(ReadNFCActivity.class.getName()))
                next = StartHost.settle(answered, StartHost.tap(next, StartHost.chip(new JSONObject(chip))));
            else break;
        }
    }

    /** The MRZ scan screen sees the picture: the screen it then opens, or null (what it shows is printed). */
    private Intent scan(Intent opened, PrintStream out) {
        String picture = System.getenv("CAMERA_PICTURE");
        CameraShadow.picture = picture == null ? null : BitmapFactory.decodeFile(picture);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(ReadMRZActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnUnderstood).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) out.println("the scan screen shows: " + ((TextView) screen.findViewById(R.id.textViewMessage)).getText());
        return next;
    }
}
