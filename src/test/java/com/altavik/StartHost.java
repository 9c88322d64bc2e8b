package com.altavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.pelteno.react.RNUtils;
import com.ralvano.emrtdsdk.EmrtdSDK;
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity;
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity;

import chipcard.ChipCard;
import chipcard.ChipIsoDepShadow;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG12File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The program's start (see README): boots MainApplication and MainActivity under Robolectric, then plays the
 * JavaScript side: {@code MODULE METHOD ARGS...} calls the @ReactMethod of the module the app's package
 * created under that name, with the arguments given as JSON, and prints what the Promise gets and the intents
 * the app started. Run by ./start; not a test (surefire's patterns don't match its name).
 * {@code + MODULE METHOD ARGS...} calls further methods in the same run. {@code --chip JSON} (first) lays a chip
 * built by {@link #chip} on the antenna of the reading screen the run opens, and {@code --qr TEXT} shows the QR
 * screen that text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ChipIsoDepShadow.class, camera.CameraShadow.class, camera.CameraShadow.Provider.class,
        trustvision.NativeLibraryShadow.ModelFiles.class, trustvision.NativeLibraryShadow.ImageProcessing.class, camera.CameraViewShadow.class, camera.CameraViewShadow.Nv21Jpeg.class},
        instrumentedPackages = {"androidx.camera.lifecycle", "com.otaliastudios.cameraview"})
public class StartHost {

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\u0000", args));
        for (Failure failure : JUnitCore.runClasses(StartHost.class).getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    /** What a module hands the JavaScript side: printed and kept. */
    public static class PrintingPromise implements Promise {
        public final List<Object> settled = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            settled.add(value);
            System.out.println("resolve: " + value);
        }

        @Override
        public void reject(String code, String message) {
            settled.add(code + ": " + message);
            System.out.println("reject: " + code + ": " + message);
        }

        @Override
        public void reject(String code, WritableMap userInfo) {
            settled.add(code + ": " + userInfo);
            System.out.println("reject: " + code + ": " + userInfo);
        }
    }

    /** A JSON argument as the bridge hands it to a parameter of the given type. */
    static Object argument(String json, Class<?> type) throws Exception {
        Object value = new JSONTokener(json).nextValue();
        if (type == String.class) return value instanceof String ? value : json;
        if (type == int.class) return ((Number) value).intValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == boolean.class) return value;
        if (value instanceof JSONArray) return RNUtils.convertJSONArrayToArray((JSONArray) value);
        return RNUtils.convertJSONObjectToMap((JSONObject) value);
    }

    /**
     * A chip ID card or passport (the chip stand-in) from JSON: "mrz" and "can"; "dg13" (citizen ID: field number
     * to text, 13 to [father, mother]) or "dg11" {name, personalNumber, birthDate yyyyMMdd, placeOfBirth} and
     * "dg12" {dateOfIssue yyyyMMdd} (passport); "activeAuthenticationFails": true for a cloned chip. Its face is
     * a small grey JPEG.
     */
    public static ChipCard chip(JSONObject spec) throws Exception {
        BufferedImage face = new BufferedImage(32, 40, BufferedImage.TYPE_INT_RGB);
        face.getGraphics().fillRect(8, 8, 16, 24);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(face, "jpg", jpeg);
        ChipCard.Builder chip = new ChipCard.Builder(spec.getString("mrz"), spec.getString("can")).face(jpeg.toByteArray());
        JSONObject dg13 = spec.optJSONObject("dg13");
        if (dg13 != null) {
            ASN1EncodableVector fields = new ASN1EncodableVector();
            for (Iterator<String> keys = dg13.keys(); keys.hasNext(); ) {
                String key = keys.next();
                int number = Integer.parseInt(key);
                JSONArray pair = dg13.optJSONArray(key);
                fields.add(new DERSequence(pair != null
                        ? new ASN1Encodable[] {new ASN1Integer(number),
                            new DERSequence(new DERUTF8String(pair.getString(0))),
                            new DERSequence(new DERUTF8String(pair.getString(1)))}
                        : number == 14
                        ? new ASN1Encodable[] {new ASN1Integer(number),
                            new DERSequence(new DERUTF8String(dg13.getString(key)))}
                        : new ASN1Encodable[] {new ASN1Integer(number),
                            new DERUTF8String(dg13.getString(key))}));
            }
            DERSequence file = new DERSequence(new ASN1Encodable[] {
                    new ASN1Integer(0), new ASN1Integer(0), new DERSet(fields)});
            chip.dataGroup(13, new DERTaggedObject(true, BERTags.APPLICATION, 13, file).getEncoded());
        }
        JSONObject dg11 = spec.optJSONObject("dg11");
        if (dg11 != null) {
            chip.dataGroup(11, new DG11File(dg11.getString("name"), null, dg11.optString("personalNumber", null),
                    dg11.getString("birthDate"), Collections.singletonList(dg11.getString("placeOfBirth")), null, null,
                    null, null, null, null, null, null).getEncoded());
            chip.dataGroup(12, new DG12File(null, spec.getJSONObject("dg12").getString("dateOfIssue"), null, null,
                    null, null, null, null, null).getEncoded());
        }
        if (spec.optBoolean("activeAuthenticationFails")) chip.activeAuthenticationFails();
        return chip.build();
    }

    /** The device's id, which every phone has and Robolectric leaves unset; the SDK's request header carries it. */
    public static void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5f1e2d3c4b5a6978");
    }

    /** Lays the chip on the antenna of a reading screen: the tag reaches it as foreground dispatch hands it on. */
    public static ReadNFCActivity tap(Intent opened, ChipCard chip) {
        ReadNFCActivity screen = Robolectric.buildActivity(ReadNFCActivity.class, opened).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, chip.tag()))
                .get();
        return screen;
    }

    /** The QR screen opened by the run sees the given text; the screen it then opens for a result is returned. */
    public static Intent showQr(Intent opened, String text) {
        QrCodeScannerActivity screen = Robolectric.buildActivity(QrCodeScannerActivity.class, opened).setup().get();
        screen.onQrCodes(Collections.singletonList(new EmrtdSDK.QrCodeInformation(text)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the result is in (the chip is read on a background thread) or the reading screen
     * opens another screen, 30 s at most: that screen's intent, or null.
     */
    public static Intent settle(List<?> settled, Activity screen) throws InterruptedException {
        for (int i = 0; i < 600 && settled.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        String[] all = System.getProperty("start.args", "").split("\u0000", -1);
        int from = 0;
        ChipCard chip = null;
        String qr = null;
        for (; from + 1 < all.length && (all[from].equals("--chip") || all[from].equals("--qr")); from += 2) {
            if (all[from].equals("--chip")) chip = chip(new JSONObject(all[from + 1]));
            if (all[from].equals("--qr")) qr = all[from + 1];
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        deviceId();
        if (all[0].equals("--ekyc-example")) { // ./example: the eKYC SDK's example (stubs/example/EkycExample.java)
            example.EkycExample.idleMainLooper = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            example.EkycScreens.phone = new example.EkycPhone();
            example.EkycExample.run(activity, java.util.Arrays.copyOfRange(all, 1, all.length), System.out);
            return;
        }
        for (int to = from; from < all.length; from = to + 1) {
            for (to = from; to < all.length && !all[to].equals("+"); to++) { }
            String[] args = Arrays.copyOfRange(all, from, to);
            PrintingPromise promise = call(app, args);
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + intent + " extras=" + intent.getExtras());
                if (System.getenv("CAMERA_PICTURE") != null) followScreen(intent);
                if (qr != null && intent.getComponent().getClassName().equals(QrCodeScannerActivity.class.getName())) {
                    intent = showQr(intent, qr);
                    System.out.println("started: " + intent + " extras=" + intent.getExtras());
                }
                if (chip != null && intent.getComponent().getClassName().equals(ReadNFCActivity.class.getName())) {
                    Intent next = settle(promise != null ? promise.settled : new ArrayList<>(), tap(intent, chip));
                    if (next != null) System.out.println("started: " + next + " extras=" + next.getExtras());
                }
            }
            if (promise != null && promise.settled.isEmpty()) System.out.println("promise pending");
        }
    }

    /** Calls MODULE METHOD ARGS...: the promise it was handed, or null when it takes none. */
    private static PrintingPromise call(MainApplication app, String[] args) throws Exception {
        NativeModule module = null;
        for (NativeModule m : app.getReactNativeHost().getNativeModules()) {
            if (m.getName().equals(args[0])) module = m;
        }
        if (module == null) throw new IllegalArgumentException("no native module named " + args[0]);
        int given = args.length - 2;
        for (Method method : module.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
            if (!method.isAnnotationPresent(ReactMethod.class) || !method.getName().equals(args[1])
                    || types.length - (promised ? 1 : 0) != given) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < given; i++) values[i] = argument(args[i + 2], types[i]);
            PrintingPromise promise = new PrintingPromise();
            if (promised) values[types.length - 1] = promise;
            method.invoke(module, values);
            shadowOf(Looper.getMainLooper()).idle();
            return promised ? promise : null;
        }
        throw new IllegalArgumentException("no @ReactMethod " + args[1] + " with " + given + " arguments");
    }

    /**
     * CAMERA_PICTURE=FILE: the camera stand-in shows that picture. The SDK's scan screens that the call starts are
     * opened as the user would (camera allowed, the guide's button pressed); what they show and start is printed.
     */
    static void followScreen(Intent intent) throws Exception {
        String screenClass = intent.getComponent().getClassName();
        if (!screenClass.endsWith("QrCodeScannerActivity") && !screenClass.endsWith("ReadMRZActivity")) return;
        camera.CameraShadow.picture = android.graphics.BitmapFactory.decodeFile(System.getenv("CAMERA_PICTURE"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.app.Activity screen = Robolectric.buildActivity(
                Class.forName(screenClass).asSubclass(android.app.Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(com.ralvano.emrtdsdk.R.id.btnUnderstood).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView message = screen.findViewById(com.ralvano.emrtdsdk.R.id.textViewMessage);
        String shown = message.getText().toString();
        System.out.println("screen: " + screenClass + " shows: " + shown);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        if (!shown.contentEquals(message.getText())) System.out.println("screen shows: " + message.getText());
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next + " extras=" + next.getExtras());
            followScreen(next);
        }
    }
}
