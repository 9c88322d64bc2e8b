/*
 * Runs TPCManager's Google Pay push provisioning and its TSH proxy end to end inside Robolectric,
 * with the InMemoryWallet singleton as the wallet and a TshServer on a local endpoint. setUp
 * resets the wallet, starts the server, puts its endpoint into ProvisioningProxy's URL setting,
 * launches MainActivity and configures the manager with an https URL, waiting for a true answer;
 * tearDown clears the setting and stops the server. Each test calls SDK methods with an Outcome
 * listener and blocks on its await, then checks the SDK's answer against the tokens that the
 * wallet or the server recorded.
 */
package util.provisioning2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.altavik.MainActivity;
import com.altavik.MainApplication;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.model.UserDetails;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.PushProvisioning;
import com.galtador.tpcsdk.provisioning.TSHProxy;
import com.google.android.gms.tapandpay.InMemoryWallet;

import localserver.TshServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** TPCManager's Google Pay provisioning over the wallet stand-in, and its TSH calls against the local TSH server. */
@RunWith(RobolectricTestRunner.class)
public class TpcProvisioningTest {
    private TshServer server;
    private Activity activity;

    /** What a listener got: the result, or the error. */
    static class Outcome<T> implements TPCSDKListener<T> {
        /**
         * Answers in arrival order; await returns only the first, and one test checks the list's
         * size to show that no second answer arrived.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onStart() {
        }

        /**
         * Synchronized together with done, so that a listener called off the test thread is seen
         * by the polling loop.
         */
        @Override
        public synchronized void onSuccess(TPCResult<T> result) {
            // A null TPCResult and a null result value are both recorded as null, so callers
            // cannot tell them apart.
            got.add(result == null ? null : result.getResult());
        }

        @Override
        public synchronized void onError(TPCSDKException exception) {
            got.add(exception);
        }

        synchronized boolean done() {
            return !got.isEmpty();
        }

        Object await() throws InterruptedException {
            // Up to 500 rounds of idling the main looper and then sleeping 10 ms, about five
            // seconds, so work the SDK posts to the main thread still runs while the test thread
            // waits.
            for (int i = 0; i < 500 && !done(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no result", done());
            return got.get(0);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The wallet is a process-wide singleton; without the reset, tokens from an earlier test
        // would change the counts asserted below.
        InMemoryWallet.get().reset();
        server = new TshServer().start();
        // Set before the manager is configured; tearDown clears it so that it does not carry over
        // into other tests.
        System.setProperty(ProvisioningProxy.URL_SETTING, server.endpoint());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Config config = new Config();
        config.setActivity(activity);
        config.setIssuerId("issuer-1");
        // With this https URL config succeeds; the second test configures with the local server's
        // endpoint instead and gets TPC_INIT_FAILED.
        config.setUrl("https://tsh.invalid/tpc");
        config.setOemPayType(OEMPayType.GOOGLE_PAY);
        Outcome<Boolean> configured = new Outcome<>();
        TPCManager.getInstance().config(config, configured);
        // Every test starts only after configuration has answered true.
        assertEquals(true, configured.await());
    }

    @After
    public void tearDown() {
        System.clearProperty(ProvisioningProxy.URL_SETTING);
        server.stop();
    }

    /**
     * The server keys the cards it sees by scheme and last four digits, shown later as
     * "VISA:4242".
     */
    private static CardInfo card(String last4) {
        CardInfo card = new CardInfo();
        card.setScheme("VISA");
        card.setLast4PanDigits(last4);
        card.setEncryptedPayload("opaque-" + last4);
        UserDetails holder = new UserDetails();
        holder.setName("A Holder");
        card.setUserDetails(holder);
        return card;
    }

    @Test
    public void googlePayPushTokenizesACardAndReadsItsTokenStateBack() throws Exception {
        PushProvisioning provisioning = TPCManager.getInstance().getPushProvisioning(OEMPayType.GOOGLE_PAY);
        // the activity's results reach the provisioning as the plugin's listener hands them on
        ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactApplicationContext()
                .addActivityEventListener(new BaseActivityEventListener() {
                    @Override
                    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
                        provisioning.handleWalletResult(requestCode, resultCode, data);
                    }
                });
        // The wallet's result carries no token extra, so success arrives with a null result; the
        // wallet then holds exactly one token.
        Outcome<String> added = new Outcome<>();
        provisioning.addCard(activity, card("4242"), added);
        assertNull(added.await()); // RESULT_OK reached the pushTokenize branch (the wallet's result has no token extra)
        assertEquals(1, InMemoryWallet.get().listTokens().getResult().size());

        Outcome<CardDigitizationStatus> inWallet = new Outcome<>();
        // Looked up with a fresh CardInfo for the same digits, so the match rests on the card's
        // data, not on object identity.
        provisioning.isCardDigitized(card("4242"), inWallet);
        CardDigitizationStatus status = (CardDigitizationStatus) inWallet.await();
        assertTrue(status.getCardStatus());
        assertEquals(InMemoryWallet.TOKEN_STATE_ACTIVE, status.getGpayDigitizationStatus());
        // The status's token reference is the wallet token's issuer token id.
        assertEquals(InMemoryWallet.get().listTokens().getResult().get(0).getIssuerTokenId(), status.getTokenReferenceId());

        Outcome<CardDigitizationStatus> notInWallet = new Outcome<>();
        // A card with other last digits is reported as not digitized and without a token, not as
        // an error.
        provisioning.isCardDigitized(card("1111"), notInWallet);
        status = (CardDigitizationStatus) notInWallet.await();
        assertFalse(status.getCardStatus());
        assertNull(status.getToken());

        CardInfo noHolder = card("5555");
        // Without user details addCard still succeeds, and the wallet grows to two tokens.
        noHolder.setUserDetails(null);
        Outcome<String> addedNoHolder = new Outcome<>();
        provisioning.addCard(activity, noHolder, addedNoHolder);
        assertNull(addedNoHolder.await());
        assertEquals(2, InMemoryWallet.get().listTokens().getResult().size());
    }

    @Test
    public void googlePayWithoutAWalletAndAPlainHttpTshUrlFail() throws Exception {
        Outcome<CardDigitizationStatus> noWallet = new Outcome<>();
        // Runs against the freshly reset wallet, to which nothing has been added, and which
        // therefore reports no active wallet.
        TPCManager.getInstance().getPushProvisioning(OEMPayType.GOOGLE_PAY).isCardDigitized(card("4242"), noWallet);
        assertEquals(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET, ((TPCSDKException) noWallet.await()).getExceptionType());

        Config config = new Config();
        config.setActivity(activity);
        config.setIssuerId("issuer-1");
        // The local server's endpoint replaces the https URL, and configuring with it fails as
        // TPC_INIT_FAILED.
        config.setUrl(server.endpoint());
        config.setOemPayType(OEMPayType.GOOGLE_PAY);
        Outcome<Boolean> configured = new Outcome<>();
        TPCManager.getInstance().config(config, configured);
        assertEquals(TPCSDKExceptionType.TPC_INIT_FAILED, ((TPCSDKException) configured.await()).getExceptionType());
    }

    @Test
    public void tshProvisionsACardAndListsItsTokens() throws Exception {
        TSHProxy tsh = TPCManager.getInstance().getTSHProxy();
        Outcome<String> provisioned = new Outcome<>();
        tsh.addCard(card("4242"), "requestor-1", false, null, "instance-1", provisioned);
        // the server issued the token; the client reads its answer under a hidden JSON key (blank here)
        assertTrue(provisioned.await() instanceof TPCSDKException);
        // The server stored one token under the card's key even though the client reported an
        // error.
        assertEquals(1, server.tokensByCard.get("VISA:4242").size());

        Outcome<Token[]> listed = new Outcome<>();
        tsh.getTokenList(card("4242"), listed);
        Token[] tokens = (Token[]) listed.await();
        assertEquals(1, tokens.length);
        // Checked after the token list arrived, so a late second answer to addCard would have
        // shown up by now.
        assertEquals(1, provisioned.got.size()); // the unread answer was only an error
        assertEquals(server.tokensByCard.get("VISA:4242").get(0).get("id").getAsString(), tokens[0].getId());
        // The wallet holds no tokens in this test, so the server's token is not marked as on this
        // device.
        assertFalse(tokens[0].isOnCurrentDevice()); // not among the Google Pay wallet's tokens

        Outcome<Token[]> none = new Outcome<>();
        tsh.getTokenList(card("1111"), none);
        // An unknown card gives an empty array, not null or an error.
        assertNotNull(none.await());
        assertEquals(0, ((Token[]) none.got.get(0)).length);
    }
}
