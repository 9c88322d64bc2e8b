package example;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.abc.bluetoothTerminalfactory.AbCircleCardTerminalBluetooth;
import com.abc.bluetoothTerminalfactory.BluetoothSmartCard;
import com.altavik.StartHost;
import com.ralvano.emrtdsdk.R;
import com.ralvano.emrtdsdk.ui.screens.deviceconnect.DeviceConnectActivity;
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity;
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity;
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity;

import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import bluetooth.ReaderSession;
import camera.CameraShadow;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the chip ID-card / passport example under Robolectric (the host's side, as EkycPhone): its NFC
 * adapter in the state the command gives; the screens the SDK starts brought up: the MRZ scan screen (camera allowed,
 * the guide's button pressed) with the camera stand-in showing CAMERA_PICTURE, the QR screen seeing the given text, the
 * Bluetooth reader screen with a reader in range holding the chip (Bluetooth on and allowed; the screen's scan, five
 * seconds on its own timer, picks it), the reading screen with the chip stand-in laid on its antenna or read
 * through the picked reader.
 */
public final class EmrtdPhone implements EmrtdExample.Phone {
    private final Application app = RuntimeEnvironment.getApplication();

    @Override
    public void nfc(String state) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, !state.equals("none"));
        if (!state.equals("none")) shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(state.equals("on"));
    }

    @Override
    public void follow(List<String> answered, String chip, PrintStream out, String qr) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && answered.isEmpty()) {
            String screen = next.getComponent().getClassName();
            out.println("screen: " + screen + " extras=" + next.getExtras());
            if (screen.equals(ReadMRZActivity.class.getName())) next = scan(next, out);
            else if (screen.equals(QrCodeScannerActivity.class.getName())) next = StartHost.showQr(next, qr);
            else if (screen.equals(DeviceConnectActivity.class.getName())) next = StartHost.settle(answered, inRange(next, chip));
            else if (screen.equals(ReadNFCActivity.class.getName()) && ReaderSession.INSTANCE.getSelectedTerminal() != null)
                next = StartHost.settle(answered, Robolectric.buildActivity(ReadNFCActivity.class, next).setup().get());
            else if (screen.equals(ReadNFCActivity.class.getName()))
                next = StartHost.settle(answered, StartHost.tap(next, StartHost.chip(new JSONObject(chip))));
            else break;
        }
    }

    /** A reader in Bluetooth range holding the chip, the phone's Bluetooth on and allowed: the reader screen, scanning. */
    private Activity inRange(Intent opened, String chip) throws Exception {
        AbCircleCardTerminalBluetooth reader = new AbCircleCardTerminalBluetooth("ACR1255U-J1", "RR330-001", "00:11:22:33:44:55");
        reader.insertCard(StartHost.chip(new JSONObject(chip)).card());
        BluetoothSmartCard.putInRange(reader);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        return Robolectric.buildActivity(DeviceConnectActivity.class, opened).setup().get();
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
