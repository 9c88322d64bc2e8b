/*
 * Exercises the selfie flows reached through the facade: passive capture, face matching after a
 * gallery card, face registration and authentication, active liveness and flash liveness. It runs
 * them against the local server, with shadows for the native model files and image processing.
 * Each test initialises the SDK and starts a flow. It then builds TrustVisionActivity from the
 * intent recorded on the host and waits for the expected top fragment. Next it pushes camera
 * frames while CameraShadow.picture holds a drawn face, sometimes swapping the picture inside the
 * frame loop to act out the step or hint on screen. restart replaces the server with changed SDK
 * settings and reruns the whole setup, and results land in a CompletableFuture.
 */
package com.ralnonex.tvsdk

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import camera.CameraShadow
import camera.CameraViewShadow
import com.otaliastudios.cameraview.CameraView
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVCompareFacesResult
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVInitResult
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSelfieConfiguration
import com.ralnonex.tvcoresdk.external.faceauthen.TVAuthMode
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration.Companion.AuthType
import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceConfirmationFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorFragment
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment
import com.ralnonex.tvcoresdk.internal.ActiveLivenessDetector
import com.ralnonex.tvsdk.msb.TrustVisionActivity
import localserver.EkycServer
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowMediaPlayer
import trustvision.NativeLibraryShadow
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.CompletableFuture

/** The selfie screens from the facade: the camera stand-in shows a drawn face (or none) to the SDK's face models. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CameraViewShadow::class, CameraViewShadow.Nv21Jpeg::class, NativeLibraryShadow.ModelFiles::class, NativeLibraryShadow.ImageProcessing::class],
    instrumentedPackages = ["com.otaliastudios.cameraview"])
class SelfieTest {
    /**
     * Both are reassigned by restart, which calls start again.
     */
    private lateinit var server: EkycServer
    private lateinit var host: Activity

    /**
     * Parses the default settings and delegates, so restart can reuse the same setup with edited
     * settings.
     */
    @Before
    fun start() = start(JSONObject(RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { String(it.readBytes()) }))

    /**
     * Order matters: the server must be running before init, and the picture is set before any
     * flow opens the camera.
     */
    private fun start(settings: JSONObject) {
        server = EkycServer(TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET, settings.toString()).start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Global.putString(host.contentResolver, Settings.Global.DEVICE_NAME, "test-device")
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "test-device-id")
        // A mid-range value on the 0–255 brightness scale, given before any screen reads the
        // system brightness.
        Settings.System.putInt(host.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // the device plays the screens' sounds (100 ms each)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Every flow starts facing an upright frontal face unless a test replaces the picture.
        CameraShadow.picture = face()
        val init = CompletableFuture<Any>()
        TrustVisionSDK.init(host, server.endpoint() as String?, TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET,
            object : BaseTrustVisionSDK.TVInitializeListener {
                override fun onInitSuccess() {}
                override fun onInitSuccess(result: TVInitResult) { init.complete(result) }
                override fun onInitError(error: TVDetectionError) { init.complete(error) }
            })
        // As in QrScanTest, the init outcome is awaited but not checked.
        settle { init.isDone }
    }

    /**
     * What the front camera sees, upright: a drawn face on a wall, both with a grain (its edges are what the blur scores
     * measure); [turn] moves the eyes and mouth sideways (a face turned to its own left for a positive turn: the camera
     * shows it mirrored), [tilt] up (negative) or down, [scale] and [low] make it nearer and lower, [closed] shuts the
     * eyes (grey lids); no face when not [present].
     */
    private fun face(turn: Float = 0f, tilt: Float = 0f, scale: Float = 1f, low: Float = 0f, closed: Boolean = false, present: Boolean = true) =
        Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            // The wall colour, filled across the whole frame before the face is drawn.
            eraseColor(Color.rgb(200, 200, 205))
            val canvas = Canvas(this)
            if (present) {
                // Moves the origin to the face's centre, (240, 320 + low); for example, low = 30
                // puts it at y 350.
                canvas.translate(240f, 320f + low)
                // Scaling after the translate grows the face around its own centre, not around the
                // frame's corner.
                canvas.scale(scale, scale)
                // Skin: a 200×260 oval before scaling.
                canvas.drawOval(RectF(-100f, -130f, 100f, 130f), Paint().apply { color = Color.rgb(205, 160, 135) })
                // Eyes sit closer together for any non-zero turn: 36 either side instead of 45.
                val spread = if (turn == 0f) 45f else 36f
                // Each eye's x is turn ± spread; for example, turn = 34 gives eyes at -2 and 70,
                // both shifted right of the centre.
                for (eye in listOf(turn - spread, turn + spread)) {
                    // A closed eye is a 28×8 lid centred on the eye line at tilt - 29, the same
                    // height as an open eye's centre.
                    if (closed) canvas.drawRect(eye - 14f, tilt - 33f, eye + 14f, tilt - 25f, Paint().apply { color = Color.rgb(110, 100, 110) })
                    else canvas.drawCircle(eye, tilt - 29f, 12f, Paint().apply { color = Color.rgb(30, 25, 25) })
                }
                // The mouth: 70×12, centred at x = turn and y = tilt + 65, so it follows both turn
                // and tilt.
                canvas.drawRect(turn - 35f, tilt + 59f, turn + 35f, tilt + 71f, Paint().apply { color = Color.rgb(60, 40, 60) })
            }
            // The grain pass covers every pixel, wall and face alike.
            val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
            // A fixed seed gives the same grain on every call, so equal arguments always produce
            // identical pictures.
            val grain = java.util.Random(7)
            for (i in pixels.indices) {
                // An offset from -60 to 60, added equally to all three channels.
                val d = grain.nextInt(121) - 60
                val p = pixels[i]
                // Each channel is clamped to 0..255, so dark and light areas saturate rather than
                // wrap around.
                pixels[i] = Color.rgb((Color.red(p) + d).coerceIn(0, 255), (Color.green(p) + d).coerceIn(0, 255), (Color.blue(p) + d).coerceIn(0, 255))
            }
            setPixels(pixels, 0, width, 0, 0, width, height)
        }

    @After
    fun stop() {
        // Unlike QrScanTest, the server is stopped before the picture is cleared; the two are
        // independent.
        server.stop()
        CameraShadow.picture = null
    }

    /** Runs the main looper (its clock in 20 ms steps) until done, 60 s at most. */
    private fun settle(done: () -> Boolean) {
        // The deadline is wall-clock time, while the looper's clock moves 20 ms per loop. A 2 s
        // timer therefore needs about 100 loops, and the 100 ms sounds finish in five.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor moves the looper clock, so delayed tasks such as timeouts and sound
            // completions fire, which idle() alone would not do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Folds the three outcomes into one future; a cancel shows up as the string "canceled".
     */
    private fun callback(result: CompletableFuture<Any>) = object : TVCapturingCallBack() {
        override fun onSuccess(detection: TVDetectionResult) { result.complete(detection) }
        override fun onError(error: TVDetectionError) { result.complete(error) }
        override fun onCanceled() { result.complete("canceled") }
    }

    /**
     * Consumes the intent the facade recorded on the host, so call it once for each start call.
     */
    private fun screen(): TrustVisionActivity =
        Robolectric.buildActivity(TrustVisionActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()

    /**
     * The most recently added fragment is taken as the visible screen.
     */
    private fun TrustVisionActivity.top(): Fragment = supportFragmentManager.fragments.last()

    /** Camera frames reach the selfie screen until [done]. */
    private fun frames(screen: Fragment, done: () -> Boolean) {
        // The selfie screens' camera view is looked up inside the fragment's view under
        // camera_view.
        val camera = CameraViewShadow.of(screen.requireView().findViewById<CameraView>(R.id.camera_view))
        settle { camera.frame(); done() }
    }

    /** On the passive screen: the face shown to the camera, the capture button, then the confirm screen's button if shown. */
    private fun takeSelfie(screen: TrustVisionActivity, result: CompletableFuture<Any>) {
        // The detector fragment is added asynchronously after the activity is set up.
        settle { screen.top() is BaseFaceDetectorFragment<*> }
        val selfie = screen.top() as BaseFaceDetectorFragment<*>
        val button = selfie.requireView().findViewById<View>(R.id.camera_button)
        // the user takes a moment to press the button once it is enabled
        var shown = 0
        // Because of the &&, frames are counted only while the button is enabled; the 11th enabled
        // frame ends the wait.
        frames(selfie) { button.isEnabled && ++shown > 10 }
        button.performClick()
        // With the confirm screen skipped the result arrives directly; otherwise the confirmation
        // fragment appears first.
        settle { result.isDone || screen.top() is BaseFaceConfirmationFragment }
        // Pressed only when the flow is still waiting, which is the confirm-screen case.
        if (!result.isDone) screen.top().requireView().findViewById<View>(R.id.ib_confirm).performClick()
        settle { result.isDone }
    }

    /**
     * Returns a TVDetectionResult or a TVDetectionError, "canceled", or the string "no answer"
     * when nothing arrived in time.
     */
    private fun authenticate(user: String, type: AuthType): Any {
        val result = CompletableFuture<Any>()
        // The confirm screen is skipped, so takeSelfie goes straight from the capture to the
        // result.
        TrustVisionSDK.startFaceAuthentication(host, TVFaceAuthenticationConfiguration(cusUserId = user, authType = type,
            authMode = TVAuthMode.Passive(TVSelfieConfiguration(isSkipConfirmScreen = true))), callback(result))
        takeSelfie(screen(), result)
        return result.getNow("no answer")
    }

    @Test
    fun passiveSelfieIsCapturedConfirmedUploadedAndVerified() {
        // the settings have the selfie's camera frames kept and shipped
        restart { it.put("active_liveness_settings", JSONObject().put("save_encoded_frames", JSONObject().put("enable", true).put("frames_interval_ms", 0))) }
        val result = CompletableFuture<Any>()
        // The sanity check is enabled and the confirm screen kept, so takeSelfie presses
        // ib_confirm on this path.
        TrustVisionSDK.startSelfieCapturing(host, TVSelfieConfiguration(isEnableSanityCheck = true, isSkipConfirmScreen = false), callback(result))
        takeSelfie(screen(), result)
        val detection = result.getNow(null) as TVDetectionResult
        assertEquals(1, detection.selfieImages!!.size)
        // The captured frontal image was really uploaded: its id is a key in the server's uploads.
        assertTrue(server.uploads.containsKey(detection.selfieImages!![0].frontalImage!!.imageId))
        // the camera frames before the capture, shipped as a frame batch
        assertEquals(listOf("video"), detection.selfieFrameBatchIds!!.map { server.uploads[it]!!.label })
        assertTrue(detection.livenessResult!!.isLive)
        assertTrue(detection.selfieSanityResult!!.isGood)
    }

    @Test
    fun faceMatchingComparesTheCardWithTheSelfie() {
        val result = CompletableFuture<Any>()
        // Face matching on the first card type, with the QR step off and confirm screens skipped,
        // so the flow goes card → selfie → result.
        TrustVisionSDK.startTrustVisionSDK(host, TVSDKConfiguration.Builder().setActionMode(TVSDKConfiguration.TVActionMode.FACE_MATCHING)
            .setCardTypes(listOf(TrustVisionSDK.cardTypes[0])).setEnableScanQr(false).setSkipConfirmScreen(true).build(), callback(result))
        val screen = screen()
        // the card's picture picked from the gallery (the confirm screens are skipped)
        settle { screen.top() is CoreIDDetectorFragment }
        // A content Uri whose stream the screen's resolver serves as the PNG bytes of a 856×540
        // solid blue card.
        val uri = Uri.parse("content://gallery/card.png")
        val card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        shadowOf(screen.contentResolver).registerInputStream(uri,
            ByteArrayInputStream(ByteArrayOutputStream().also { card.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()))
        // Hands the gallery result straight to the card fragment, as if a picker had returned the
        // Uri.
        screen.top().onActivityResult(101, Activity.RESULT_OK, Intent().setData(uri))
        takeSelfie(screen, result)
        val detection = result.getNow(null) as TVDetectionResult
        // the server's faces match only when their images are equal: a blue card is not the selfie
        assertEquals(TVCompareFacesResult.MatchResult.UNMATCHED, detection.faceCompareResult!!.matchResult)
        // Both the card and the selfie image ids are among the server's uploads.
        assertTrue(server.uploads.keys.containsAll(listOf(detection.frontCardImage!!.imageId, detection.selfieImages!![0].frontalImage!!.imageId)))
    }

    @Test
    fun aFaceIsRegisteredByItsSelfieThenAuthenticatedAndAnUnknownUserIsRefused() {
        // Every call uses the same default face picture, so alice's authentication compares equal
        // images.
        val registered = authenticate("alice", AuthType.REGISTRATION) as TVDetectionResult
        assertEquals("registered", registered.faceRegistrationResult!!.status)
        val authenticated = authenticate("alice", AuthType.AUTH) as TVDetectionResult
        // The enum name is compared in lower case against the expected word.
        assertEquals("matched", authenticated.faceAuthenticationResult!!.matchResult!!.name.lowercase())
        // bob never registered, so the server refuses him with this detail code, which reaches
        // onError.
        assertEquals("user_not_registered", (authenticate("bob", AuthType.AUTH) as TVDetectionError).detailErrorCode)
    }

    /** The active screen, and its liveness detector. */
    private fun activeSelfie(result: CompletableFuture<Any>): Pair<BaseFaceDetectorFragment<*>, ActiveLivenessDetector> {
        // The active liveness mode, with the other configuration values left at their defaults.
        TrustVisionSDK.startSelfieCapturing(host, TVSelfieConfiguration(livenessMode = TVSDKConfiguration.TVLivenessMode.ACTIVE), callback(result))
        val screen = screen()
        settle { screen.top() is BaseFaceDetectorFragment<*> }
        val selfie = screen.top() as BaseFaceDetectorFragment<*>
        // Reads the private livenessDetector field by reflection; getDeclaredField looks only on
        // BaseFaceDetectorFragment itself, so renaming or moving the field breaks this helper.
        return selfie to BaseFaceDetectorFragment::class.java.getDeclaredField("livenessDetector").apply { isAccessible = true }.get(selfie) as ActiveLivenessDetector
    }

    @Test
    fun activeSelfieStepsAdvanceAsTheFaceFollowsThem() {
        val result = CompletableFuture<Any>()
        val (selfie, detector) = activeSelfie(result)
        // a gesture's type: 1 looks at the camera, 5 and 6 turn the head left and right, 7 and 8 tilt it up and down
        val poses = mapOf(1 to face(), 5 to face(turn = 34f), 6 to face(turn = -34f), 7 to face(tilt = -20f), 8 to face(tilt = 20f))
        // The step types are read before any frame is shown, as the order the detector plans to
        // ask for.
        val steps = detector.allSteps.map { it.type }
        val followed = mutableListOf<Int>()
        var framesOfStep = 0
        // the face looks at the camera, then does what the current step asks
        frames(selfie) {
            // With no current step, the picture is left as it is.
            detector.currentStep?.type?.let {
                // On a change of step, the new type is recorded and its frame count restarts at 0.
                if (followed.lastOrNull() != it) followed += it.also { framesOfStep = 0 }
                // For the first 15 frames of each step the face looks at the camera, then it makes
                // the gesture. For step 6, for example, frames 0–14 show face() and later frames
                // show face(turn = -34f).
                CameraShadow.picture = poses[if (framesOfStep++ < 15) 1 else it]
            }
            result.isDone
        }
        // Each planned step was reached exactly once and in order.
        assertEquals(steps, followed)
        val detection = result.getNow(null) as TVDetectionResult
        // One selfie image for each step.
        assertEquals(steps.size, detection.selfieImages!!.size)
        // Each image's id is taken from its gesture image when present, else from its frontal
        // image, and must be among the uploads.
        assertTrue(detection.selfieImages!!.all { server.uploads.containsKey((it.gestureImage ?: it.frontalImage)!!.imageId) })
        assertTrue(detection.livenessResult!!.isLive)
    }

    /** The server again, its SDK settings changed by [change]; the SDK initialised against it. */
    private fun restart(change: (JSONObject) -> Unit) {
        // The old server is stopped before a new one starts.
        server.stop()
        val settings = JSONObject(RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { String(it.readBytes()) })
        // change edits settings.sdk_settings in place, before the object is passed on.
        change(settings.getJSONObject("settings").getJSONObject("sdk_settings"))
        // Reruns the whole setup: a new server, a new host activity, the default face picture and
        // a fresh init.
        start(settings)
    }

    @Test
    fun anActiveSelfieOverItsTimeLimitShowsTheTimeoutError() {
        // A 2-second limit; with 20 ms looper steps, it passes after about 100 loops.
        restart { it.put("active_liveness_settings", JSONObject().put("limit_time_liveness_check", JSONObject().put("enable", true).put("limit_time_second", 2))) }
        val result = CompletableFuture<Any>()
        // the face looks at the camera and never makes the first gesture
        val (selfie, _) = activeSelfie(result)
        val error = selfie.requireView().findViewById<TextView>(R.id.tv_liveness_error)
        // The expected message, with the 2-second limit formatted into it.
        val timeout = selfie.getString(R.string.tv_active_liveness_mode_timeout, 2)
        frames(selfie) { error.text.toString() == timeout }
        assertEquals(timeout, error.text.toString())
        // The timeout message leaves the flow open; no callback has fired.
        assertFalse(result.isDone)
    }

    /** The flash screen. */
    private fun flashScreen(result: CompletableFuture<Any>): FlashFaceFragment {
        // The flash liveness mode, with the other configuration values left at their defaults.
        TrustVisionSDK.startSelfieCapturing(host, TVSelfieConfiguration(livenessMode = TVSDKConfiguration.TVLivenessMode.FLASH), callback(result))
        val screen = screen()
        settle { screen.top() is FlashFaceFragment }
        return screen.top() as FlashFaceFragment
    }

    @Test
    fun flashLivenessFlashesShipsFrameBatchesAndVerifies() {
        val result = CompletableFuture<Any>()
        // A smaller, lowered face for the far capture and a 1.6× face for the close one.
        val far = face(scale = 0.8f, low = 30f)
        val close = face(scale = 1.6f)
        // Set before the screen opens, so the first frames show the far face.
        CameraShadow.picture = far
        val flash = flashScreen(result)
        val flashView = flash.requireView().findViewById<View>(R.id.flash_view)
        val hint = flash.requireView().findViewById<TextView>(R.id.second_hint)
        val colors = mutableListOf<Int>()
        frames(flash) {
            // the face follows the screen's hints
            when (hint.text) {
                flash.getString(R.string.tv_liveness_flash_hint_move_closer) -> CameraShadow.picture = close
                flash.getString(R.string.tv_liveness_flash_hint_move_further) -> CameraShadow.picture = far
            }
            (flashView.background as? ColorDrawable)?.color?.let { if (colors.lastOrNull() != it) colors += it }
            result.isDone
        }
        // the shipped settings flash red and white
        assertEquals(setOf(Color.RED, Color.WHITE), colors.toSet())
        val detection = result.getNow(null) as TVDetectionResult
        // At least two uploads carry the "video" label.
        assertTrue(server.uploads.values.count { it.label == "video" } >= 2)
        // the far and the close captures
        assertEquals(listOf("portrait", "portrait"), detection.selfieImages!!.map { server.uploads[it.frontalImage!!.imageId]!!.label })
        assertTrue(detection.livenessResult!!.isLive)
    }

    @Test
    fun theFlashScreenAsksToOpenClosedEyes() {
        // The far position with lids drawn over the eyes.
        CameraShadow.picture = face(scale = 0.8f, low = 30f, closed = true)
        val flash = flashScreen(CompletableFuture())
        val hint = flash.requireView().findViewById<TextView>(R.id.second_hint)
        val open = flash.getString(R.string.tv_liveness_flash_close_eyes)
        frames(flash) { hint.text == open }
        assertEquals(open, hint.text)
    }

    @Test
    fun aFaceBelowTheOvalIsNoFaceOnTheFlashScreen() {
        // The centre lands at y 580 and the half-height shrinks to 78, so the oval spans y
        // 502..658, below where a face is expected and partly off the 640-pixel frame.
        CameraShadow.picture = face(scale = 0.6f, low = 260f)
        val flash = flashScreen(CompletableFuture())
        val hint = flash.requireView().findViewById<TextView>(R.id.second_hint)
        val noFace = flash.getString(R.string.tv_liveness_flash_no_faces)
        frames(flash) { hint.text == noFace }
        assertEquals(noFace, hint.text)
    }

    @Test
    fun aFlashLivenessWithNoFaceRunsOutOfRetriesIntoTheTimeoutError() {
        // The edit goes into flash_liveness_settings.timeout_settings: a total of 1 and at most 2
        // retries.
        restart { it.getJSONObject("flash_liveness_settings").getJSONObject("timeout_settings").put("total", 1).put("max_retry_count", 2) }
        val result = CompletableFuture<Any>()
        // A bare, grainy wall with no face drawn.
        CameraShadow.picture = face(present = false)
        frames(flashScreen(result)) { result.isDone }
        // The retries run out while no face is seen, and the error reaches onError with the
        // timeout code.
        assertEquals(TVDetectionError.DETECTION_ERROR_TIMEOUT, (result.getNow(null) as TVDetectionError).errorCode)
    }
}
