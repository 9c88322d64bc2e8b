/*
 * Tests the facade's initialisation and its direct API calls against a local EkycServer started
 * fresh for each test. answer turns each callback-based call into a return value by running the
 * main looper until a CompletableFuture completes, or until 30 s pass. upload pushes a small
 * one-colour PNG through TVApi and returns its id, which later calls refer to; this needs TVApi
 * already set up by fullInit. Init leaves state in TrustVisionSDK and the TVApi singleton that the
 * later calls in the same test rely on. The logger test clears the TVApi singleton with
 * TVApi.reset between its two initialisations.
 */
package com.ralnonex.tvsdk

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.provider.Settings
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVCompareFacesResult
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVFaceAuthenticationResult
import com.ralnonex.tvcoresdk.external.TVFaceRegistrationResult
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKCallback
import com.ralnonex.tvcoresdk.external.TVTransactionData
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVInitResult
import localserver.EkycServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.concurrent.CompletableFuture

/** The facade's initialisation (full mode against the local server, UI-only from settings JSON), its logger and its headless calls. */
@RunWith(RobolectricTestRunner::class)
class TrustVisionSDKTest {
    private lateinit var server: EkycServer
    private lateinit var activity: Activity
    /**
     * Read when each test instance is created; tests that need other settings change a parsed
     * copy, never this string.
     */
    private val settingsJson: String = RuntimeEnvironment.getApplication().assets
        .open("default_client_setting.json").use { String(it.readBytes()) }

    @Before
    fun start() {
        server = EkycServer(KEY, SECRET, settingsJson).start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a device has a name and an ANDROID_ID, which Robolectric leaves unset; the SDK's device info reads them
        Settings.Global.putString(activity.contentResolver, Settings.Global.DEVICE_NAME, "test-device")
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "test-device-id")
    }

    @After
    fun stop() = server.stop()

    /** What a facade call handed its callback (data or error), the main looper run while waiting. */
    private fun answer(call: (CompletableFuture<Any?>) -> Unit): Any? {
        // Completed by whichever callback the call was given; null is a possible value because the
        // callbacks accept nullable data.
        val result = CompletableFuture<Any?>()
        call(result)
        val deadline = System.currentTimeMillis() + 30_000
        while (!result.isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // "no answer" comes back when the deadline passed, so a caller's cast fails instead of
        // hanging.
        return result.getNow("no answer")
    }

    /** What the init listener got: a TVInitResult or a TVDetectionError. */
    private fun initResult(init: (BaseTrustVisionSDK.TVInitializeListener) -> Unit) = answer { result ->
        init(object : BaseTrustVisionSDK.TVInitializeListener {
            // The no-argument success variant is ignored; only the variant carrying a TVInitResult
            // completes the future.
            override fun onInitSuccess() {}
            override fun onInitSuccess(initResult: TVInitResult) {
                result.complete(initResult)
            }

            override fun onInitError(error: TVDetectionError) {
                result.complete(error)
            }
        })
    }!!

    /**
     * Passes onSuccess data or the onError error into the same future, so the caller tells them
     * apart by type.
     */
    private fun <T> sdkCallback(result: CompletableFuture<Any?>) = object : TVSDKCallback<T> {
        override fun onError(error: TVDetectionError?) {
            result.complete(error)
        }

        override fun onSuccess(data: T) {
            result.complete(data)
        }
    }

    /**
     * A cancel becomes the string "canceled".
     */
    private fun capturing(result: CompletableFuture<Any?>) = object : TVCapturingCallBack() {
        override fun onSuccess(detection: TVDetectionResult) {
            result.complete(detection)
        }

        override fun onError(error: TVDetectionError) {
            result.complete(error)
        }

        override fun onCanceled() {
            result.complete("canceled")
        }
    }

    /** The detail code of the error that reached the caller's onError. */
    private fun errorCode(call: (CompletableFuture<Any?>) -> Unit) = (answer(call) as TVDetectionError).detailErrorCode

    /** An image of one colour uploaded to the local server; its id. */
    private fun upload(color: Int, label: String = "portrait", metadata: Map<String, String>? = null): String {
        // A 32×20 bitmap; PNG at quality 100 is lossless, so the colour survives a download
        // unchanged.
        val bitmap = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // A blocking call through the TVApi singleton, which init must already have configured.
        return TVApi.getInstance().uploadImage(png, label, metadata).data.imageId
    }

    /**
     * A single selfie with only a frontal image; its label is "portrait" and its last value is
     * null.
     */
    private fun selfie(imageId: String) = listOf(SelfieImage(frontalImage = TVImageClass(imageId, "portrait", null)))

    /**
     * secret can be overridden so a test can init with a key pair the server rejects.
     */
    private fun fullInit(secret: String = SECRET) = initResult {
        TrustVisionSDK.init(activity, server.endpoint() as String?, KEY, secret, it)
    }

    @Test
    fun fullModeFetchesCachesAndAnswersWithDeviceInfo() {
        // Full init answers with the device info built from the settings written in start.
        val result = fullInit() as TVInitResult
        assertEquals("test-device", result.deviceInfo.deviceName)
        assertTrue(TrustVisionSDK.isSupportTransaction)
        val cached = activity.getSharedPreferences("tv_shared_preferences", Context.MODE_PRIVATE)
            .getString("client_settings", null)
        // Init saves the fetched settings under client_settings in this preferences file; the
        // check looks for the "vn" key.
        assertTrue("settings cached", cached?.contains("\"vn\"") == true)
    }

    @Test
    fun aWrongKeyGivesTheInitError() {
        // A secret the server does not know gives error code 1000 with the detail "api_error".
        val error = fullInit("another-secret") as TVDetectionError
        assertEquals(1000, error.errorCode)
        assertEquals("api_error", error.detailErrorCode)
    }

    @Test(expected = TVEmptyException::class)
    fun aNullEndpointIsRefusedAsAMissingOne() {
        // The null endpoint makes init throw synchronously, before any callback.
        initResult { TrustVisionSDK.init(activity, null, KEY, SECRET, it) }
    }

    @Test
    fun aSkewedClockIsRetriedOnceWithTheServerTime() {
        // The server's clock runs one hour (3,600,000 ms) ahead, yet init still succeeds.
        server.clockOffsetMs = 3_600_000
        assertTrue(fullInit() is TVInitResult)
    }

    @Test
    fun uiOnlyModeStartsFromSettingsJson() {
        val settings = JSONObject(settingsJson)
        // In the settings-JSON init, isSupportTransaction follows the support_transaction value
        // here.
        settings.getJSONObject("settings").put("support_transaction", false)
        // The overload that takes settings JSON and a language code, with no server involved.
        assertTrue(initResult { TrustVisionSDK.init(activity, settings.toString(), "vi", it) } is TVInitResult)
        assertFalse(TrustVisionSDK.isSupportTransaction)
    }

    @Test
    fun theLoggerSendsEventsOnlyWhenTheSettingsEnableIt() {
        val data = JSONObject(settingsJson)
        // Neither initSDKAndLogger outcome is checked; the listener below ignores both.
        TrustVisionSDK.initSDKAndLogger(activity, data.toString(), "vi", server.endpoint(), KEY, SECRET, null, listener)
        assertFalse(LoggerManager.isEnableLog())
        // Clears the TVApi singleton so the second initialisation starts from a fresh API state.
        TVApi.reset()
        data.getJSONObject("settings").getJSONObject("sdk_settings").put(
            "server_log_settings", JSONObject().put("enable", true)
        )
        TrustVisionSDK.initSDKAndLogger(activity, data.toString(), "vi", server.endpoint(), KEY, SECRET, null, listener)
        assertTrue(LoggerManager.isEnableLog())
        // The first event the server receives must be this one.
        LoggerManager.logEvent("test", "sdk_ui.start", null)
        val deadline = System.currentTimeMillis() + 30_000
        // The server fills logEvents on its own thread, so they are read under the lock; the loop
        // only sleeps and never runs the looper.
        while (synchronized(server.logEvents) { server.logEvents.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("sdk_ui.start", synchronized(server.logEvents) { server.logEvents[0].get("event").asString })
    }

    @Test
    fun facesAreRegisteredThenAuthenticated() {
        fullInit()
        // Both uploads are the same grey picture, so registration and authentication compare equal
        // images.
        val registered = answer { TrustVisionSDK.faceAuthRegister("alice", selfie(upload(GREY)), null, sdkCallback(it)) }
        assertEquals("registered", (registered as TVFaceRegistrationResult).status)
        val auth = answer { TrustVisionSDK.faceAuth("alice", selfie(upload(GREY)), null, sdkCallback(it)) }
        assertEquals(TVFaceAuthenticationResult.MatchResult.MATCHED, (auth as TVFaceAuthenticationResult).matchResult)
    }

    @Test
    fun facesAreMatched() {
        fullInit()
        // Two separate uploads of the same grey image, expected to match.
        val detection = answer { TrustVisionSDK.faceMatching(upload(GREY), upload(GREY), capturing(it)) } as TVDetectionResult
        assertEquals(TVCompareFacesResult.MatchResult.MATCHED, detection.faceCompareResult!!.matchResult)
    }

    @Test
    fun idCardsAreDetected() {
        fullInit()
        // The card label sent in is echoed back on the first detected card.
        val detection = answer { TrustVisionSDK.detectIdCards("vn.national_id", upload(BLUE), capturing(it)) } as TVDetectionResult
        assertEquals("vn.national_id", detection.detectIDCardsResult!!.getCards()!![0].getCardLabel())
    }

    @Test
    fun anImageIsDownloadedAsABitmap() {
        fullInit()
        // Downloading the blue upload gives back a 32-pixel-wide bitmap.
        val bitmap = answer { TrustVisionSDK.downloadImage(upload(BLUE), sdkCallback(it)) } as Bitmap
        assertEquals(32, bitmap.width)
        assertEquals(BLUE, bitmap.getPixel(0, 0))
    }

    @Test
    fun serverErrorsReachTheCallersOnError() {
        fullInit()
        // Each call fails on the server side, bob unregistered or an "unknown" image id, and its
        // detail code reaches onError unchanged.
        assertEquals("user_not_registered", errorCode { TrustVisionSDK.faceAuth("bob", selfie(upload(GREY)), null, sdkCallback(it)) })
        assertEquals("image_not_found", errorCode { TrustVisionSDK.faceAuthRegister("bob", selfie("unknown"), null, sdkCallback(it)) })
        assertEquals("image_not_found", errorCode { TrustVisionSDK.faceMatching(upload(GREY), "unknown", capturing(it)) })
        assertEquals("image_not_found", errorCode { TrustVisionSDK.detectIdCards("vn.national_id", "unknown", capturing(it)) })
        assertEquals("image_not_found", errorCode { TrustVisionSDK.downloadImage("unknown", sdkCallback(it)) })
    }

    @Test
    fun aTransactionStartsAndEnds() {
        fullInit()
        // The server puts new transactions on the "default" channel.
        val started = answer { TrustVisionSDK.startTransaction("ref-1", sdkCallback(it)) } as TVTransactionData
        assertEquals("default", started.channelId)
        // endTransaction answers with the id of the transaction it ended.
        assertEquals(started.transactionId, answer { TrustVisionSDK.endTransaction(activity, sdkCallback(it)) })
        // Restores the ended id, so the second endTransaction targets a finished transaction.
        TVApi.setTransactionId(started.transactionId)
        assertEquals("transaction_finished", errorCode { TrustVisionSDK.endTransaction(activity, sdkCallback(it)) })
    }

    @Test
    fun theFullApiChecksTamperingThenReadsTheCardInfo() {
        // Tampering checks and card-info reading are switched on in the served settings, so the
        // server is replaced before init.
        server.stop()
        val settings = JSONObject(settingsJson)
        settings.getJSONObject("settings").put("enable_detect_id_card_tampering", true).put("enable_read_id_card_info", true)
        server = EkycServer(KEY, SECRET, settings.toString()).start()
        fullInit()
        // The front image carries an id_number in its metadata, which the card-info result is
        // expected to return.
        val front = upload(BLUE, "id_card.vn.national_id.front", mapOf("id_number" to "001099000001"))
        val back = upload(GREY, "id_card.vn.national_id.back")
        val detection = answer {
            TrustVisionSDK.startFullApi("vn.national_id", front, back, null, null, null, sdkCallback(it))
        } as TVDetectionResult
        assertTrue(detection.idTamperingResult!!.isGood)
        // The first card info value is the id_number sent with the front image.
        assertEquals("001099000001", detection.cardInfoResult!!.infos!![0].value)
        assertEquals("image_not_found", errorCode {
            // The back id is "unknown" and the front is valid; the image_not_found error still
            // reaches onError.
            TrustVisionSDK.startFullApi("vn.national_id", front, "unknown", null, null, null, sdkCallback(it))
        })
    }

    /**
     * Both callbacks do nothing, so the logger test cannot tell how initSDKAndLogger ended.
     */
    private val listener = object : BaseTrustVisionSDK.TVInitializeListener {
        override fun onInitSuccess() {}
        override fun onInitError(error: TVDetectionError) {}
    }

    companion object {
        /**
         * Also used by QrScanTest and SelfieTest for their servers and inits.
         */
        const val KEY = "test-access-key"
        const val SECRET = "test-secret-key-0123456789abcdef"
        /**
         * Opaque ARGB colours; the PNG round trip keeps them, and the download test reads BLUE
         * back.
         */
        const val GREY = 0xffaa8866.toInt()
        const val BLUE = 0xff2255cc.toInt()
    }
}
