package com.altavik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.pelteno.react.RNUtils;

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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (see README): boots MainApplication and MainActivity under Robolectric, then plays the
 * JavaScript side: {@code MODULE METHOD ARGS...} calls the @ReactMethod of the module the app's package
 * created under that name, with the arguments given as JSON, and prints what the Promise gets and the intents
 * the app started. Run by ./start; not a test (surefire's patterns don't match its name).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {camera.CameraShadow.class, camera.CameraShadow.Provider.class},
        instrumentedPackages = "androidx.camera.lifecycle")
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

    @Test
    public void start() throws Exception {
        String[] args = System.getProperty("start.args", "").split("\u0000", -1);
        int then = java.util.Arrays.asList(args).indexOf("+"); // ./start A a ARGS + B b ARGS: the calls in turn
        if (then > 0) {
            System.setProperty("start.args", String.join("\u0000", java.util.Arrays.copyOf(args, then)));
            start();
            System.setProperty("start.args", String.join("\u0000", java.util.Arrays.copyOfRange(args, then + 1, args.length)));
            start();
            return;
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        if (args[0].equals("--ekyc-example")) { // ./example: the eKYC SDK's example (stubs/example/EkycExample.java)
            example.EkycExample.run(app, java.util.Arrays.copyOfRange(args, 1, args.length), System.out);
            return;
        }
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
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + intent + " extras=" + intent.getExtras());
                if (System.getenv("CAMERA_PICTURE") != null) followScreen(intent);
            }
            if (promised && promise.settled.isEmpty()) System.out.println("promise pending");
            return;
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
