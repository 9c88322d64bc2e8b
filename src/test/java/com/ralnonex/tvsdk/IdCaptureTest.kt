/*
 * Drives ID card capture through TrustVisionSDK.startIDCapturing under Robolectric, using native
 * graphics and shadowed camera view and native libraries, against a local server whose client
 * settings each test can adjust. Each test initializes the SDK, starts capture and builds the
 * TrustVisionActivity from the intent the host launched. It then feeds card pictures in one of two
 * ways: through the gallery-pick result, or by pushing drawn camera frames. Each picture is
 * confirmed on the confirm screen. The capturing callback completes a future with the outcome, and
 * the server's uploads map shows which images were sent and with which labels. All waiting goes
 * through settle.
 */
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
import camera.CameraShadow
import camera.CameraViewShadow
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import trustvision.NativeLibraryShadow
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.CompletableFuture

/** The capture flow from the facade: startIDCapturing opens the SDK's screen, card pictures picked from the gallery or shown to the camera. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CameraViewShadow::class, CameraViewShadow.Nv21Jpeg::class, NativeLibraryShadow.ModelFiles::class, NativeLibraryShadow.ImageProcessing::class],
    instrumentedPackages = ["com.otaliastudios.cameraview"])
class IdCaptureTest {
    private lateinit var server: EkycServer
    /**
     * The plain activity that acts as the host app. Init and startIDCapturing are called with it,
     * and the capture screen's intent is read from the activities it started.
     */
    private lateinit var host: Activity

    /**
     * Every test starts with ID tampering detection turned on in the server settings.
     * restartWithCardDetection replaces this setup with other settings.
     */
    @Before
    fun start() = start { it.put("enable_detect_id_card_tampering", true) }

    /** The local server with the shipped settings as the change makes them, the facade's init. */
    private fun start(change: (JSONObject) -> Unit) {
        // The settings are parsed so that change can edit the nested settings object before the
        // whole document is serialized back for the server.
        val settings = RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { JSONObject(String(it.readBytes())) }
        change(settings.getJSONObject("settings"))
        server = EkycServer(TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET, settings.toString()).start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Global.putString(host.contentResolver, Settings.Global.DEVICE_NAME, "test-device")
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "test-device-id")
        // The camera permission is granted before init, so the capture screen finds it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val init = CompletableFuture<Any>()
        // Only the onInitSuccess overload that takes a result completes the future. The
        // no-argument overload is left empty.
        TrustVisionSDK.init(host, server.endpoint() as String?, TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET,
            object : BaseTrustVisionSDK.TVInitializeListener {
                override fun onInitSuccess() {}
                override fun onInitSuccess(result: TVInitResult) { init.complete(result) }
                override fun onInitError(error: TVDetectionError) { init.complete(error) }
            })
        // Init success is not asserted here; settle only waits, up to 20 s, for either callback.
        settle { init.isDone }
    }

    @After
    fun stop() {
        // Clears the picture that film gives the camera shadow, so it does not carry into the next
        // test.
        CameraShadow.picture = null
        server.stop()
    }

    /**
     * Loops until done returns true or 20 s of wall time pass. Each step advances the looper's
     * clock by 10 ms, so delayed work such as countdowns runs. On timeout it returns quietly and
     * leaves the failure to the assertions that follow.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Starts the capture, returns the SDK's screen and what its callback will get. */
    private fun capture(configuration: TVIDConfiguration): Pair<TrustVisionActivity, CompletableFuture<Any>> {
        // Completed with the result, the error or the string canceled, so each test casts it to
        // the type it expects.
        val result = CompletableFuture<Any>()
        TrustVisionSDK.startIDCapturing(host, configuration, object : TVCapturingCallBack() {
            override fun onSuccess(detection: TVDetectionResult) { result.complete(detection) }
            override fun onError(error: TVDetectionError) { result.complete(error) }
            override fun onCanceled() { result.complete("canceled") }
        })
        // startIDCapturing launches the screen for a result from host. Robolectric does not start
        // that activity, so its intent is taken and the activity is built and set up by hand.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(TrustVisionActivity::class.java, intent).setup().get() to result
    }

    /** The card picture picked from the gallery on the capture screen, then the confirm screen's button. */
    private fun pickAndConfirm(screen: TrustVisionActivity, color: Int, result: CompletableFuture<Any>, beforeConfirm: () -> Unit = {}) {
        // The capture fragment must be the top fragment; the cast fails if another screen is on
        // top.
        val capturing = screen.supportFragmentManager.fragments.last() as CoreIDDetectorFragment
        // Each color gets its own URI, so the front and back picks register separate streams.
        val uri = Uri.parse("content://gallery/card-$color.png")
        // An 856×540 solid card image, encoded as PNG and registered as the content behind the
        // URI.
        val card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val png = ByteArrayOutputStream().also { card.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(screen.contentResolver).registerInputStream(uri, ByteArrayInputStream(png))
        // Delivers the pick as a finished gallery result: request code 101, RESULT_OK, and the URI
        // as the intent's data.
        capturing.onActivityResult(101, Activity.RESULT_OK, Intent().setData(uri))
        settle { screen.supportFragmentManager.fragments.last() is CoreIDDetectorConfirmFragment }
        val confirming = screen.supportFragmentManager.fragments.last()
        // Runs after the confirm screen appears and before the click, so a test can change server
        // state at that point.
        beforeConfirm()
        confirming.requireView().findViewById<View>(R.id.ib_confirm).performClick()
        // Waits until the callback has fired or the confirm screen has been replaced, for example
        // by the capture screen for the back side or by an error screen.
        settle { result.isDone || screen.supportFragmentManager.fragments.last() !== confirming }
    }

    @Test
    fun frontAndBackAreUploadedAndChecked() {
        // Both sides are read with sanity and tampering checks on: a red front, then a blue back,
        // each picked from the gallery.
        val (screen, result) = capture(
            TVIDConfiguration(
                cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isReadBothSide = true, isEnableSanityCheck = true,
                isEnableDetectIdCardTampering = true, isEnablePhotoGalleryPicker = true, isEnableScanQr = false
            )
        )
        pickAndConfirm(screen, Color.RED, result)
        // After the front is confirmed, the capture screen returns for the back side.
        assertTrue(screen.supportFragmentManager.fragments.last() is CoreIDDetectorFragment)
        pickAndConfirm(screen, Color.BLUE, result)
        val detection = result.get() as TVDetectionResult
        // Exactly the result's two image ids were uploaded, and nothing else.
        assertEquals(setOf(detection.frontCardImage!!.imageId, detection.backCardImage!!.imageId), server.uploads.keys)
        assertEquals("id_card.vn.national_id.back", server.uploads[detection.backCardImage!!.imageId]!!.label)
        assertTrue(detection.idSanityResult!!.isGood)
        assertTrue(detection.idTamperingResult!!.isGood)
    }

    @Test
    fun aOneSidedReadTakesTheFront() {
        // isReadBothSide is left at its default here, and the test expects a result after the
        // front alone.
        val (screen, result) = capture(
            TVIDConfiguration(
                cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isEnableSanityCheck = true,
                isEnablePhotoGalleryPicker = true, isEnableScanQr = false
            )
        )
        pickAndConfirm(screen, Color.RED, result)
        val detection = result.get() as TVDetectionResult
        // The one-sided result has no back image, and the front's upload carries the front label.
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
        // The error screen replaces the confirm screen, and the capturing callback is not called,
        // as the last assertion checks.
        settle { screen.supportFragmentManager.fragments.last() is IDDetectorErrorFragment }
        val errors = screen.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.rv_errors)
        // Collects the text of each row the error list has laid out. Each row is expected to be a
        // TextView.
        val shown = (0 until errors.childCount).map { (errors.getChildAt(it) as TextView).text.toString() }
        // Exactly one message is expected. Passing shown as the assertion message makes a failure
        // print what appeared.
        assertTrue(shown.toString(), shown.single().startsWith("No image or file "))
        assertFalse(result.isDone)
    }

    /** The camera's settings: card detection, auto capture, a time limit of 3 s; reading the card's info. */
    private fun restartWithCardDetection() {
        // The running server is stopped first, because start creates a new server and initializes
        // the SDK against it again.
        server.stop()
        start {
            it.put("enable_read_id_card_info", true)
            // Replaces id_detection_settings under sdk_settings: detection on, auto capture with
            // no wait for a best image, and a 3 s time limit.
            it.getJSONObject("sdk_settings").put("id_detection_settings", JSONObject()
                .put("id_detection", JSONObject().put("enable", true))
                .put("auto_capture", JSONObject().put("enable", true).put("wait_for_best_image_time_ms", 0))
                .put("limit_time_settings", JSONObject().put("enable", true).put("limit_time_second", 3)))
        }
    }

    /**
     * A picture of the screen's shape: a card (front: a photo of a face at its left, back: lines of text) on a plain
     * dark table, as dark as the card's print, or none.
     */
    private fun picture(card: String?) = Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888).apply {
        // The dark background is drawn in every case; with null the bitmap is returned as it
        // stands.
        eraseColor(Color.rgb(35, 45, 60))
        if (card == null) return@apply
        val canvas = android.graphics.Canvas(this)
        val paint = android.graphics.Paint()
        paint.color = Color.rgb(235, 235, 225)
        // A light card of 480×300 with its top-left corner at (80, 320).
        canvas.drawRect(80f, 320f, 560f, 620f, paint)
        paint.color = Color.rgb(30, 30, 30)
        // Five dark text bars, each 12 px high and spaced 40 px apart. On the front they start at
        // x 260, leaving room for the photo; on the back they start at x 120.
        for (line in 0 until 5) canvas.drawRect(if (card == "front") 260f else 120f, 370f + 40 * line, 520f, 382f + 40 * line, paint)
        // The back ends here; only the front gets the photo.
        if (card == "back") return@apply
        // A blue photo area holding a skin-toned oval face, with two dark eyes and a mouth bar
        // drawn on top.
        paint.color = Color.rgb(150, 180, 220)
        canvas.drawRect(100f, 380f, 230f, 590f, paint)
        paint.color = Color.rgb(225, 170, 140)
        canvas.drawOval(120f, 410f, 210f, 540f, paint)
        paint.color = Color.rgb(30, 30, 30)
        canvas.drawCircle(148f, 460f, 7f, paint)
        canvas.drawCircle(182f, 460f, 7f, paint)
        canvas.drawRect(148f, 505f, 182f, 513f, paint)
    }

    /** The ID card screen from the camera: the card detector (the project's id_card_model) sees the pictures of a card. */
    private fun film(screen: TrustVisionActivity, side: String?, done: () -> Boolean) {
        // The camera shadow serves this picture for each frame until stop clears it.
        CameraShadow.picture = picture(side)
        val camera = CameraViewShadow.of(screen.findViewById(R.id.cameraView))
        // Each settle step pushes one camera frame before checking done, so frames keep coming
        // until the condition holds or 20 s pass.
        settle { camera.frame(); done() }
    }

    @Test
    fun aCardBeforeTheCameraIsAutoCapturedAndItsInfoRead() {
        restartWithCardDetection()
        val (screen, result) = capture(TVIDConfiguration(cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isReadBothSide = true, isEnableScanQr = false))
        // Auto capture, not a click, brings each side to the confirm screen; the test only presses
        // confirm.
        for (side in listOf("front", "back")) {
            film(screen, side) { screen.supportFragmentManager.fragments.last() is CoreIDDetectorConfirmFragment }
            val confirming = screen.supportFragmentManager.fragments.last()
            confirming.requireView().findViewById<View>(R.id.ib_confirm).performClick()
            settle { result.isDone || screen.supportFragmentManager.fragments.last() !== confirming }
        }
        val detection = result.get() as TVDetectionResult
        assertEquals(setOf(detection.frontCardImage!!.imageId, detection.backCardImage!!.imageId), server.uploads.keys)
        // the detected card's type, which reading the card's info sends (the server reads no fields from these pictures)
        assertEquals("vn.national_id", detection.cardType!!.cardId)
        // Card info reading was turned on in restartWithCardDetection, so the result is expected
        // to carry its outcome.
        assertNotNull(detection.cardInfoResult)
    }

    @Test
    fun withNoCardTheScreenSaysSoUntilItsTimeRunsOut() {
        restartWithCardDetection()
        val (screen, result) = capture(TVIDConfiguration(cardTypes = listOf(TrustVisionSDK.cardTypes[0]), isReadBothSide = true, isEnableScanQr = false))
        // A set, so a text seen over many steps is recorded once.
        val shown = mutableSetOf<String>()
        val texts = listOf(R.id.tv_id_card_error, R.id.tv_timer).map { screen.findViewById<TextView>(it) }
        // Frames with no card. Each step records the texts of the error and timer views while they
        // are shown, and stops once the 1 s text has been seen and the timer is hidden again.
        film(screen, null) {
            texts.filter { it.isShown }.forEach { shown.add(it.text.toString()) }
            "Time left: 1 s" in shown && !texts[1].isShown
        }
        // the detector's error, then the screen's time limit counting down (3 s in these settings), which restarts it
        assertTrue(shown.toString(), shown.containsAll(listOf("Id detector error no card front", "Time left: 2 s", "Time left: 1 s")))
        // Running out of time neither completes the callback nor uploads anything.
        assertFalse(result.isDone)
        assertTrue(server.uploads.isEmpty())
    }
}
