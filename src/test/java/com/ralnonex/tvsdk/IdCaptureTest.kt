package com.ralnonex.tvsdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVIDConfiguration
import com.ralnonex.tvcoresdk.external.TVInitResult
import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorConfirmFragment
import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment
import com.ralnonex.tvsdk.msb.IDDetectorErrorFragment
import com.ralnonex.tvsdk.msb.TrustVisionActivity
import localserver.EkycServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.CompletableFuture

/** The capture flow from the facade: startIDCapturing opens the SDK's screen, card pictures picked from the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCaptureTest {
    private lateinit var server: EkycServer
    private lateinit var host: Activity

    @Before
    fun start() {
        val settings = RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { JSONObject(String(it.readBytes())) }
        // the server's settings turn on the tampering check (reading the card's info needs the card type that
        // only the card detector gives, whose model is absent: README)
        settings.getJSONObject("settings").put("enable_detect_id_card_tampering", true)
        server = EkycServer(TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET, settings.toString()).start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Global.putString(host.contentResolver, Settings.Global.DEVICE_NAME, "test-device")
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "test-device-id")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val init = CompletableFuture<Any>()
        TrustVisionSDK.init(host, server.endpoint() as String?, TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET,
            object : BaseTrustVisionSDK.TVInitializeListener {
                override fun onInitSuccess() {}
                override fun onInitSuccess(result: TVInitResult) { init.complete(result) }
                override fun onInitError(error: TVDetectionError) { init.complete(error) }
            })
        settle { init.isDone }
    }

    @After
    fun stop() = server.stop()

    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the capture, returns the SDK's screen and what its callback will get. */
    private fun capture(configuration: TVIDConfiguration): Pair<TrustVisionActivity, CompletableFuture<Any>> {
        val result = CompletableFuture<Any>()
        TrustVisionSDK.startIDCapturing(host, configuration, object : TVCapturingCallBack() {
            override fun onSuccess(detection: TVDetectionResult) { result.complete(detection) }
            override fun onError(error: TVDetectionError) { result.complete(error) }
            override fun onCanceled() { result.complete("canceled") }
        })
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(TrustVisionActivity::class.java, intent).setup().get() to result
    }

    /** The card picture picked from the gallery on the capture screen, then the confirm screen's button. */
    private fun pickAndConfirm(screen: TrustVisionActivity, color: Int, result: CompletableFuture<Any>, beforeConfirm: () -> Unit = {}) {
        val capturing = screen.supportFragmentManager.fragments.last() as CoreIDDetectorFragment
        val uri = Uri.parse("content://gallery/card-$color.png")
        val card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val png = ByteArrayOutputStream().also { card.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(screen.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        capturing.onActivityResult(101, Activity.RESULT_OK, Intent().setData(uri))
        settle { screen.supportFragmentManager.fragments.last() is CoreIDDetectorConfirmFragment }
        val confirming = screen.supportFragmentManager.fragments.last()
        beforeConfirm()
        confirming.requireView().findViewById<View>(R.id.ib_confirm).performClick()
        settle { result.isDone || screen.supportFragmentManager.fragments.last() !== confirming }
    }

    @Test
    fun frontAndBackAreUploadedAndChecked() {
        val (screen, result) = capture(
            TVIDConfiguration(
                cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isReadBothSide = true, isEnableSanityCheck = true,
                isEnableDetectIdCardTampering = true, isEnablePhotoGalleryPicker = true, isEnableScanQr = false
            )
        )
        pickAndConfirm(screen, Color.RED, result)
        assertTrue(screen.supportFragmentManager.fragments.last() is CoreIDDetectorFragment)
        pickAndConfirm(screen, Color.BLUE, result)
        val detection = result.get() as TVDetectionResult
        assertEquals(setOf(detection.frontCardImage!!.imageId, detection.backCardImage!!.imageId), server.uploads.keys)
        assertEquals("id_card.vn.national_id.back", server.uploads[detection.backCardImage!!.imageId]!!.label)
        assertTrue(detection.idSanityResult!!.isGood)
        assertTrue(detection.idTamperingResult!!.isGood)
    }

    @Test
    fun aOneSidedReadTakesTheFront() {
        val (screen, result) = capture(
            TVIDConfiguration(
                cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isEnableSanityCheck = true,
                isEnablePhotoGalleryPicker = true, isEnableScanQr = false
            )
        )
        pickAndConfirm(screen, Color.RED, result)
        val detection = result.get() as TVDetectionResult
        assertNull(detection.backCardImage)
        assertEquals("id_card.vn.national_id.front", server.uploads[detection.frontCardImage!!.imageId]!!.label)
    }

    @Test
    fun aServerErrorShowsTheErrorScreenWithItsMessages() {
        val (screen, result) = capture(
            TVIDConfiguration(
                cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isReadBothSide = true, isEnableSanityCheck = true,
                isEnablePhotoGalleryPicker = true, isEnableScanQr = false
            )
        )
        // the server loses the uploaded front: the sanity call names an image it no longer holds
        pickAndConfirm(screen, Color.RED, result) { settle { server.uploads.isNotEmpty() }; server.uploads.clear() }
        settle { screen.supportFragmentManager.fragments.last() is IDDetectorErrorFragment }
        val errors = screen.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rv_errors)
        val shown = (0 until errors.childCount).map { (errors.getChildAt(it) as TextView).text.toString() }
        assertTrue(shown.toString(), shown.single().startsWith("No image or file "))
        assertFalse(result.isDone)
    }
}
