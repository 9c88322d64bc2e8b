/*
 * Checks the app shell under Robolectric: how the main activity pads its content for system-bar
 * insets, which intents the share module starts, and which messages the declared push service
 * passes on. The module helper finds a native module by name on the application's React Native
 * host. The nested Firebase shadow records every message that reaches the base service's
 * onMessageReceived, so a test can see which ones a subclass lets through.
 */
package com.altavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.altavik.shareZalo.ShareZalo;
import com.facebook.react.bridge.NativeModule;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * The search is linear by getName and the first match wins; a missing name fails the test
     * instead of returning null.
     */
    private static NativeModule module(String name) {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        for (NativeModule m : app.getReactNativeHost().getNativeModules()) {
            if (m.getName().equals(name)) return m;
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void mainActivityPadsContentByBottomInsetOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);

        // The insets are left 5, top 24, right 5 and bottom 48; only the bottom value is expected
        // to become padding, and the top padding is expected to stay 0.
        decor.dispatchApplyWindowInsets(new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, 24, 5, 48)).build().toWindowInsets());
        assertEquals(48, content.getPaddingBottom());
        assertEquals(0, content.getPaddingTop());

        // Dispatching empty insets afterwards must bring the padding back to 0, which shows the
        // padding is replaced on each dispatch, not kept from the first one.
        decor.dispatchApplyWindowInsets(new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.NONE).build().toWindowInsets());
        assertEquals(0, content.getPaddingBottom());
    }

    /**
     * This share request holds all four keys the module reads: imagePath becomes the stream Uri,
     * and the other three become transaction extras.
     */
    private static final String SHARE = "{\"imagePath\":\"file:///x.png\",\"zaloTransactionId\":\"t1\","
            + "\"transactionStatus\":\"ok\",\"requestTime\":\"1\"}";

    @Test
    public void shareZaloSendsTheShareIntent() {
        ((ShareZalo) module("ShareZalo")).openZalo(SHARE);

        // The module starts the activity through the application, so the started intent is read
        // from the application's shadow.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.zing.zalo", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.parse("file:///x.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("t1", sent.getStringExtra("com.zing.zalo.intent.extra.TRANSACTION_ID"));
        assertEquals("ok", sent.getStringExtra("com.zing.zalo.intent.extra.TRANSACTION_STATUS"));
        assertEquals("1", sent.getStringExtra("com.zing.zalo.intent.extra.TRANSACTION_TIME_FINISH"));
    }

    @Test
    public void shareZaloOpensTheStorePageWithoutZaloAndSkipsTheShareOnMissingKey() {
        // With checkActivities on, Robolectric refuses intents that no activity resolves, so the
        // share intent to the uninstalled target fails; the browser entry added below makes the
        // store page resolvable as the fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.zing.zalo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, browser);
        ShareZalo shareZalo = (ShareZalo) module("ShareZalo");

        shareZalo.openZalo(SHARE);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(store.getData(), opened.getData());

        // A request without the transaction keys must start nothing, not even the store page.
        shareZalo.openZalo("{\"imagePath\":\"file:///x.png\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Firebase's own handling of a message, which AppsFlyer's listener (6.9.0, only onNewToken of its own) inherits:
     * its body is empty, so nothing shows that a message got there; here what reaches it is kept.
     */
    @Implements(FirebaseMessagingService.class)
    public static class ShadowMessagingService {
        /**
         * The list is static and shared across tests, so each test that reads it clears it first.
         */
        static final List<RemoteMessage> handled = new ArrayList<>();

        @Implementation
        protected void onMessageReceived(RemoteMessage message) {
            handled.add(message);
        }
    }

    @Test
    @Config(shadows = ShadowMessagingService.class)
    public void theDeclaredPushServiceDropsUninstallTrackingAndPassesOthersOn() throws Exception {
        ShadowMessagingService.handled.clear();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The service is found through the manifest by its action and package, so the test follows
        // whichever class the manifest declares.
        ResolveInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        // The service must not be exported, so apps other than this one can't deliver messaging
        // events to it.
        assertFalse(declared.serviceInfo.exported);
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(declared.serviceInfo.name).asSubclass(FirebaseMessagingService.class), event).create().get();
        // The message carrying the uninstall-tracking key must stop in the subclass, and the next
        // message must reach the base handling, so handled ends holding exactly the second one.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("af-uinstall-tracking", "x").build());
        RemoteMessage other = new RemoteMessage.Builder("to").addData("title", "hello").build();
        service.onMessageReceived(other);
        assertEquals(Collections.singletonList(other), ShadowMessagingService.handled);
    }
}
