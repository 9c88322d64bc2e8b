/*
 * Runs the API client against a local EkycServer, started before each test with fixed credentials
 * and the app's default client-settings asset and stopped after it. Every call goes through
 * result, which turns its callback into a CompletableFuture completed by either the onSuccess data
 * or the onError list; data and errorCode then assert which of the two was reached. api(...)
 * initialises TVApi anew each time, so a test can switch authorization providers, and uploads
 * return image ids that later requests refer to through TVSyncFile. Each test pairs a success with
 * an error code.
 */
package com.ralnonex.apisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnonex.apisdk.data.TVApiError;
import com.ralnonex.apisdk.data.TVCallback;
import com.ralnonex.apisdk.data.TVCardInfoResponse;
import com.ralnonex.apisdk.data.TVClientSettings;
import com.ralnonex.apisdk.data.TVCompareFaceResponse;
import com.ralnonex.apisdk.data.TVDetectIDCardsRequest;
import com.ralnonex.apisdk.data.TVDetectIDCardsResponse;
import com.ralnonex.apisdk.data.TVFaceAuthRegisterResponse;
import com.ralnonex.apisdk.data.TVFaceAuthRequest;
import com.ralnonex.apisdk.data.TVFaceAuthResponse;
import com.ralnonex.apisdk.data.TVFaceRegistrationRequest;
import com.ralnonex.apisdk.data.TVIdTamperingResponse;
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest;
import com.ralnonex.apisdk.data.TVSyncFile;
import com.ralnonex.apisdk.data.TVTransaction;
import com.ralnonex.apisdk.data.TVUploadImageResponse;
import com.ralnonex.tvcoresdk.internal.DeviceInfo;

import localserver.EkycServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The API client's calls (TVApi, ApiService) against the local eKYC server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TVApiTest {
    /**
     * The server is started with this same pair, so a provider built from them signs requests the
     * server accepts; any other secret is refused.
     */
    static final String KEY = "test-access-key", SECRET = "test-secret-key-0123456789abcdef";
    /**
     * A new server for each test, so uploaded images and transactions do not carry from one test
     * to the next.
     */
    EkycServer server;

    /** An API call given its callback (raw, so one lambda serves every response type). */
    @SuppressWarnings("rawtypes")
    interface Call {
        /**
         * A raw TVCallback lets one lambda shape fit every call, whatever response type its
         * callback declares.
         */
        void run(TVCallback callback) throws Exception;
    }

    /** The data the call gave, or the list of errors that reached onError. */
    static Object result(Call call) throws Exception {
        // Whichever of onSuccess or onError fires first completes the future; a later completion
        // is ignored.
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.run(new TVCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                result.complete(data);
            }

            @Override
            public void onError(List<TVApiError> errors) {
                result.complete(errors);
            }
        });
        // Blocks the test thread until a callback fires; after 30 seconds a TimeoutException fails
        // the test instead of hanging it.
        return result.get(30, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    static <T> T data(Call call) throws Exception {
        Object value = result(call);
        // Errors arrive as a List, so a List result means onError ran; this relies on no success
        // payload being a List itself.
        assertTrue("expected data, got " + value, !(value instanceof List));
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    static String errorCode(Call call) throws Exception {
        Object value = result(call);
        assertTrue("expected errors, got " + value, value instanceof List);
        // Only the first error's code is compared; any further errors in the list go unchecked.
        return ((List<TVApiError>) value).get(0).getCode();
    }

    @Before
    public void startServer() throws Exception {
        // The server serves the same client settings the app ships as an asset, which the settings
        // test then reads back.
        try (InputStream settings = RuntimeEnvironment.getApplication().getAssets().open("default_client_setting.json")) {
            server = new EkycServer(KEY, SECRET, new String(settings.readAllBytes(), StandardCharsets.UTF_8)).start();
        }
        // A fixed id on the shared DeviceInfo singleton, the device info handed to TVApi.init.
        DeviceInfo.INSTANCE.setThisDeviceId("test-device");
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so each test gets a server of its own.
        server.stop();
    }

    ApiService api(IAuthorizationProvider provider) throws Exception {
        // Initialised again on every call, so each test, or each step within one, signs with the
        // provider it passes.
        TVApi.init(server.endpoint(), DeviceInfo.INSTANCE, provider);
        return TVApi.getInstance();
    }

    ApiService api() throws Exception {
        // The default client, signing with the same key pair the server was started with.
        return api(new TVAuthorizationProvider(KEY, SECRET));
    }

    String upload(ApiService api, byte[] bytes, String label, Map<String, String> metadata) throws Exception {
        // The server answers an upload with an image id; later requests name the image only by
        // that id.
        return ((TVUploadImageResponse) data(cb -> api.uploadImage(bytes, label, metadata, cb))).getImageId();
    }

    static byte[] png(int width, int height, int color) {
        // A solid-colour bitmap encoded as PNG: small valid images, and two calls with the same
        // arguments give the same pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void clientSettingsAreFetchedWithASignedRequest() throws Exception {
        TVClientSettings settings = data(api()::getClientSettings);
        assertEquals("vn", settings.getCountry());
        assertEquals("vn.national_id", settings.getCardTypes().get(0).code);
        assertEquals(Boolean.TRUE, settings.getSettings().supportTransaction);
    }

    @Test
    public void aWrongKeyIsRefused() throws Exception {
        // Signing with a secret the server does not hold is reported through onError as
        // access_denied_exception, not as data.
        assertEquals("access_denied_exception", errorCode(api(new TVAuthorizationProvider(KEY, "another-secret"))::getClientSettings));
    }

    @Test
    public void aSkewedClockIsAcceptedOnceSignedWithTheServerTime() throws Exception {
        // Puts the server's clock one hour (3,600,000 ms) ahead of the client's, so a request
        // signed with local time falls outside its allowed skew.
        server.clockOffsetMs = 3_600_000;
        CompletableFuture<List<TVApiError>> refused = new CompletableFuture<>();
        api().getClientSettings(new TVCallback<TVClientSettings>() {
            @Override
            public void onSuccess(TVClientSettings data) {
                refused.complete(null);
            }

            @Override
            public void onError(List<TVApiError> errors) {
                refused.complete(errors);
            }
        });
        // The refusal carries the server's own time in its detail map under server_timestamp, as
        // an instant Instant.parse reads.
        TVApiError error = refused.get(30, TimeUnit.SECONDS).get(0);
        assertEquals("request_time_too_skewed", error.getCode());
        long serverTime = Instant.parse(error.getDetail().get("server_timestamp")).toEpochMilli();
        // Local time minus server time: with the server an hour ahead this is about -3,600,000,
        // and the provider given this offset signs with the server's clock.
        long ahead = System.currentTimeMillis() - serverTime;
        assertNotNull(data(api(new TVAuthorizationProvider(KEY, SECRET, ahead))::getClientSettings));
    }

    @Test
    public void anEncryptedResponseIsReadBack() throws Exception {
        // From here the server encrypts its response bodies, so these calls pass only if the
        // client decrypts them.
        server.encryptResponses = true;
        ApiService api = api();
        TVTransaction started = data(cb -> api.startTransaction("ref-1", "app", null, cb));
        TVApi.setTransactionId(started.getId());
        TVTransaction finished = data(cb -> api.endTransaction(started.getId(), cb));
        assertEquals(started.getId(), finished.getId());
        // Ending the same transaction twice is refused: the second end reports
        // transaction_finished.
        assertEquals("transaction_finished", errorCode(cb -> api.endTransaction(started.getId(), cb)));
    }

    @Test
    public void transactionsStartAndEnd() throws Exception {
        ApiService api = api();
        // The longer overload, with its extra details, starts a transaction as the short one does;
        // the channel id given, app, comes back on it.
        TVTransaction started = data(cb -> api.startTransaction("ref-2", "app", null, "0900", "agent", "customer", "c-1", "1.0", "brand", cb));
        assertEquals("app", started.getChannelId());
        assertEquals(started.getId(), ((TVTransaction) data(cb -> api.endTransaction(started.getId(), cb))).getId());
        // An id the server never issued reports transaction_not_found.
        assertEquals("transaction_not_found", errorCode(cb -> api.endTransaction("unknown", cb)));
    }

    @Test
    public void anUploadedImageIsDownloadedAsABitmap() throws Exception {
        ApiService api = api();
        String id = upload(api, png(32, 20, 0xff3366cc), "portrait", null);
        // The uploaded bytes come back and decode to a 32 by 20 bitmap, the size they were made
        // with.
        byte[] bytes = data(cb -> api.downloadImage(id, cb));
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(32, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals("image_not_found", errorCode(cb -> api.downloadImage("unknown", cb)));
    }

    @Test
    public void facesAreRegisteredThenAuthenticated() throws Exception {
        ApiService api = api();
        // Registers alice with one uploaded portrait; the upload comes first because requests
        // refer to images only by id.
        List<TVSyncFile> registered = Collections.singletonList(TVSyncFile.createById(upload(api, png(8, 8, 0xffaa8866), "portrait", null)));
        assertNotNull(data(cb -> api.faceAuthRegister(new TVFaceRegistrationRequest("alice", registered, null, null, "passive", "portrait"), cb)));
        // A separate upload of identical pixels, so authentication is checked against a new image
        // id, not the registered one.
        List<TVSyncFile> same = Collections.singletonList(TVSyncFile.createById(upload(api, png(8, 8, 0xffaa8866), "portrait", null)));
        TVFaceAuthResponse auth = data(cb -> api.faceAuth(new TVFaceAuthRequest("alice", same, null, null, "passive", "portrait"), cb));
        // Identical pixels match; an unregistered user and an image id never uploaded each produce
        // their own error code.
        assertEquals("matched", auth.getFaceAuthCheck().result);
        assertEquals("user_not_registered", errorCode(cb -> api.faceAuth(new TVFaceAuthRequest("bob", same, null, null, "passive", "portrait"), cb)));
        List<TVSyncFile> missing = Collections.singletonList(TVSyncFile.createById("unknown"));
        assertEquals("image_not_found", errorCode(cb -> api.faceAuthRegister(new TVFaceRegistrationRequest("bob", missing, null, null, "passive", "portrait"), cb)));
    }

    @Test
    public void facesAreCompared() throws Exception {
        ApiService api = api();
        TVSyncFile first = TVSyncFile.createById(upload(api, png(8, 8, 0xff000000), "portrait", null));
        TVSyncFile other = TVSyncFile.createById(upload(api, png(8, 8, 0xffffffff), "portrait", null));
        // Black against white: the first comparison result is unmatched.
        TVCompareFaceResponse compared = data(cb -> api.syncCompareFaces(first, other, cb));
        assertEquals("unmatched", compared.compareFaces.get(0).result);
        assertEquals("image_not_found", errorCode(cb -> api.syncCompareFaces(first, TVSyncFile.createById("unknown"), cb)));
    }

    @Test
    public void idCardsAreDetected() throws Exception {
        ApiService api = api();
        // Uploaded under the front-side label of the card type the detection below asks for.
        TVSyncFile image = TVSyncFile.createById(upload(api, png(86, 54, 0xff2255cc), "vn.national_id_front", null));
        TVDetectIDCardsResponse detected = data(cb -> api.detectIdCards(new TVDetectIDCardsRequest("vn.national_id", image), cb));
        assertEquals("vn.national_id", detected.image.cards.get(0).cardLabel);
        assertEquals("image_not_found", errorCode(cb -> api.detectIdCards(new TVDetectIDCardsRequest("vn.national_id", TVSyncFile.createById("unknown")), cb)));
    }

    @Test
    public void cardInfoIsReadAndTamperingChecked() throws Exception {
        ApiService api = api();
        // The id_number given as upload metadata is the value read back below as the first card
        // field.
        String front = upload(api, png(86, 54, 0xff2255cc), "vn.national_id_front", Collections.singletonMap("id_number", "001099000001"));
        TVSyncCardInfoRequest request = new TVSyncCardInfoRequest();
        request.setCardType("vn.national_id");
        request.setImage1(TVSyncFile.createByIdAndLabel(front, "vn.national_id_front"));
        TVCardInfoResponse info = data(cb -> api.syncReadIdCardInfo(request, false, cb));
        assertEquals("001099000001", info.getCardInformation().get(0).value);
        TVIdTamperingResponse tampering = data(cb -> api.syncDetectIdTampering(request.getImage1(), null, "vn.national_id", null, null, cb));
        assertNotNull(tampering);
        // Swapping image1 for an id never uploaded makes the same request fail with
        // image_not_found.
        request.setImage1(TVSyncFile.createByIdAndLabel("unknown", "vn.national_id_front"));
        assertEquals("image_not_found", errorCode(cb -> api.syncReadIdCardInfo(request, false, cb)));
    }
}
