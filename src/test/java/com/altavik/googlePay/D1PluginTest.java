/*
 * Boots MainActivity under Robolectric so the app's package builds its native modules, picks out
 * the D1PluginGgPay instance, and calls its bridge methods directly with
 * StartHost.PrintingPromise, whose settled list records each resolve or reject as "CODE: message".
 * One test checks that each card call made before configure is refused with its own error code.
 * The other checks that a configure that throws leaves the plugin unconfigured, so card calls stay
 * refused.
 */
package com.altavik.googlePay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.altavik.MainActivity;
import com.altavik.MainApplication;
import com.altavik.StartHost;
import com.facebook.react.bridge.NativeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The D1PluginGgPay module as the app's package creates it, called as the JavaScript side does. */
@RunWith(RobolectricTestRunner.class)
public class D1PluginTest {
    /**
     * Stays null if no module answers to that name; each test would then fail with a
     * NullPointerException on its first call.
     */
    private D1PluginGgPay plugin;

    @Before
    public void start() {
        // Setting up the activity makes the application build its React Native host, whose module
        // list is read next.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        for (NativeModule module : app.getReactNativeHost().getNativeModules()) {
            if (module.getName().equals("D1PluginGgPay")) plugin = (D1PluginGgPay) module;
        }
    }

    @Test
    public void cardCallsBeforeConfigureAreRefused() throws Exception {
        StartHost.PrintingPromise activate = new StartHost.PrintingPromise();
        plugin.activateCard("card-1", activate);
        // List.of compares element by element, so the promise must have settled exactly once, with
        // code and message joined by ": ".
        assertEquals(List.of("UNEXPECTED_ERROR: Need to configure D1 SDK first."), activate.settled);

        StartHost.PrintingPromise add = new StartHost.PrintingPromise();
        plugin.addCardToWallet("card-1", add);
        assertEquals(List.of("ADD_CARD_ERROR: Need to configure D1 SDK first."), add.settled);

        StartHost.PrintingPromise status = new StartHost.PrintingPromise();
        plugin.checkStatusCard("card-1", status);
        assertEquals(List.of("CARD_STATUS_ERROR: Need to configure D1 SDK first."), status.settled);

        StartHost.PrintingPromise login = new StartHost.PrintingPromise();
        plugin.login("token", login);
        assertEquals(List.of("LOGIN_EXCEPTION: Need to configure D1 SDK first."), login.settled);
    }

    @Test
    public void configureStopsAtTheSecureLogsHiddenTablesAndKeepsNoTask() throws Exception {
        StartHost.PrintingPromise promise = new StartHost.PrintingPromise();
        // Building the task loads the secure log, whose decoder tables are blank here: its class can't
        // initialise, an Error the plugin's catch doesn't take, so it reaches the bridge and the promise stays open.
        assertThrows(LinkageError.class, () -> plugin.configure("{}", "card", "https://challenge", promise));
        // Neither resolve nor reject ran, so the list is still empty.
        assertTrue(promise.settled.isEmpty());

        StartHost.PrintingPromise activate = new StartHost.PrintingPromise();
        plugin.activateCard("card-1", activate);
        // The same refusal as before configure: the failed configure left nothing that counts as
        // configured.
        assertEquals(List.of("UNEXPECTED_ERROR: Need to configure D1 SDK first."), activate.settled);
    }
}
