package com.ralnonex.tvsdk

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import com.ralnonex.apisdk.TVApi
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.LoggerManager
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
import java.util.concurrent.CompletableFuture

/** The facade's initialisation (full mode against the local server, UI-only from settings JSON) and its logger. */
@RunWith(RobolectricTestRunner::class)
class TrustVisionSDKTest {
    private lateinit var server: EkycServer
    private lateinit var activity: Activity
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

    /** What the init listener got: a TVInitResult or a TVDetectionError. */
    private fun initResult(init: (BaseTrustVisionSDK.TVInitializeListener) -> Unit): Any {
        val result = CompletableFuture<Any>()
        init(object : BaseTrustVisionSDK.TVInitializeListener {
            override fun onInitSuccess() {}
            override fun onInitSuccess(initResult: TVInitResult) {
                result.complete(initResult)
            }

            override fun onInitError(error: TVDetectionError) {
                result.complete(error)
            }
        })
        val deadline = System.currentTimeMillis() + 30_000
        while (!result.isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getNow("no answer")
    }

    private fun fullInit(secret: String = SECRET) = initResult {
        TrustVisionSDK.init(activity, server.endpoint() as String?, KEY, secret, it)
    }

    @Test
    fun fullModeFetchesCachesAndAnswersWithDeviceInfo() {
        val result = fullInit() as TVInitResult
        assertEquals("test-device", result.deviceInfo.deviceName)
        assertTrue(TrustVisionSDK.isSupportTransaction)
        val cached = activity.getSharedPreferences("tv_shared_preferences", Context.MODE_PRIVATE)
            .getString("client_settings", null)
        assertTrue("settings cached", cached?.contains("\"vn\"") == true)
    }

    @Test
    fun aWrongKeyGivesTheInitError() {
        val error = fullInit("another-secret") as TVDetectionError
        assertEquals(1000, error.errorCode)
        assertEquals("api_error", error.detailErrorCode)
    }

    @Test
    fun aSkewedClockIsRetriedOnceWithTheServerTime() {
        server.clockOffsetMs = 3_600_000
        assertTrue(fullInit() is TVInitResult)
    }

    @Test
    fun uiOnlyModeStartsFromSettingsJson() {
        val settings = JSONObject(settingsJson)
        settings.getJSONObject("settings").put("support_transaction", false)
        assertTrue(initResult { TrustVisionSDK.init(activity, settings.toString(), "vi", it) } is TVInitResult)
        assertFalse(TrustVisionSDK.isSupportTransaction)
    }

    @Test
    fun theLoggerSendsEventsOnlyWhenTheSettingsEnableIt() {
        val data = JSONObject(settingsJson)
        TrustVisionSDK.initSDKAndLogger(activity, data.toString(), "vi", server.endpoint(), KEY, SECRET, null, listener)
        assertFalse(LoggerManager.isEnableLog())
        TVApi.reset()
        data.getJSONObject("settings").getJSONObject("sdk_settings").put(
            "server_log_settings", JSONObject().put("enable", true)
        )
        TrustVisionSDK.initSDKAndLogger(activity, data.toString(), "vi", server.endpoint(), KEY, SECRET, null, listener)
        assertTrue(LoggerManager.isEnableLog())
        LoggerManager.logEvent("test", "sdk_ui.start", null)
        val deadline = System.currentTimeMillis() + 30_000
        while (synchronized(server.logEvents) { server.logEvents.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("sdk_ui.start", synchronized(server.logEvents) { server.logEvents[0].get("event").asString })
    }

    private val listener = object : BaseTrustVisionSDK.TVInitializeListener {
        override fun onInitSuccess() {}
        override fun onInitError(error: TVDetectionError) {}
    }

    companion object {
        const val KEY = "test-access-key"
        const val SECRET = "test-secret-key-0123456789abcdef"
    }
}
