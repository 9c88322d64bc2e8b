/*
 * Runs the QR-scanning step end to end under Robolectric. Each test starts a local eKYC server,
 * initialises the SDK against it, and opens the activity the facade launches. It then presses the
 * guideline dialog's start button and feeds camera frames while a generated QR picture is set. The
 * static CameraShadow.picture is shared between a test and the camera shadow: scan sets it only
 * after the button press, and stop clears it. Outcomes arrive in a CompletableFuture that the
 * capture callback completes, and settle runs the main looper so work posted there can happen.
 */
package com.ralnonex.tvsdk

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import camera.CameraShadow
import camera.CameraViewShadow
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVInitResult
import com.ralnonex.tvcoresdk.external.TVQRConfiguration
import com.ralnonex.tvcoresdk.external.qr.BaseScanQrGuidelineDialog
import com.ralnonex.tvsdk.msb.TrustVisionActivity
import localserver.EkycServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.CompletableFuture

/** The QR step from the facade: startQRScanning, the camera seeing a picture of the card's QR code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the example's host (StartHost)
@Config(shadows = [CameraViewShadow::class, CameraViewShadow.Nv21Jpeg::class], instrumentedPackages = ["com.otaliastudios.cameraview"])
class QrScanTest {
    /**
     * Replaced in every start: a fresh server and host activity for each test.
     */
    private lateinit var server: EkycServer
    private lateinit var host: Activity

    @Before
    fun start() {
        // The same settings asset the server then serves as its client settings.
        val settings = RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { String(it.readBytes()) }
        // The server checks the same KEY and SECRET that init sends, so the handshake below can
        // succeed.
        server = EkycServer(TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET, settings).start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Device name and ANDROID_ID get values before init, which reads device info.
        Settings.Global.putString(host.contentResolver, Settings.Global.DEVICE_NAME, "test-device")
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "test-device-id")
        // Camera permission is granted to the application before any screen needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Completed with either a TVInitResult or a TVDetectionError; the tests only wait for it
        // and do not check which.
        val init = CompletableFuture<Any>()
        TrustVisionSDK.init(host, server.endpoint() as String?, TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET,
            object : BaseTrustVisionSDK.TVInitializeListener {
                override fun onInitSuccess() {}
                override fun onInitSuccess(result: TVInitResult) { init.complete(result) }
                override fun onInitError(error: TVDetectionError) { init.complete(error) }
            })
        // If init never answers, settle gives up after 20 s and the test goes on to fail later.
        settle { init.isDone }
    }

    @After
    fun stop() {
        // The picture is static, so clearing it keeps one test's QR out of the next.
        CameraShadow.picture = null
        server.stop()
    }

    /**
     * Returns silently on timeout, leaving the failure to the caller's assertions; if done() is
     * already true, the looper is not run at all.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idle() runs only tasks already due and does not move the looper's clock; the 10 ms
            // sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A picture of a QR code holding text, held in the middle of the mask (the picture has the screen's shape). */
    private fun qrPicture(text: String): Bitmap {
        // A 240×240 BitMatrix where matrix[x, y] true means a dark module.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        // A 640×940 white frame; the code spans x 200..439 and y 350..589, so its centre (320,
        // 470) is the frame's centre.
        return Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) setPixel(200 + x, 350 + y, Color.BLACK)
        }
    }

    /** The QR screen opened from the facade, its guideline's start button pressed with the lens on the picture. */
    private fun scan(picture: Bitmap): Pair<TrustVisionActivity, CompletableFuture<Any>> {
        // Holds whichever of the three callback outcomes comes first; "canceled" is a plain
        // string.
        val result = CompletableFuture<Any>()
        TrustVisionSDK.startQRScanning(host, TVQRConfiguration.Builder().setCardType(TVCardType.cccdNew()).build(),
            object : TVCapturingCallBack() {
                override fun onSuccess(detection: TVDetectionResult) { result.complete(detection) }
                override fun onError(error: TVDetectionError) { result.complete(error) }
                override fun onCanceled() { result.complete("canceled") }
            })
        // nextStartedActivityForResult consumes the intent the facade recorded on the host, so
        // each scan must follow exactly one startQRScanning call.
        val screen = Robolectric.buildActivity(TrustVisionActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // The guideline dialog appears asynchronously after setup, so the click below waits for a
        // resumed one.
        settle { guideline(screen) != null }
        // !! makes the test fail here if no guideline dialog showed within settle's time.
        guideline(screen)!!.requireDialog().findViewById<View>(R.id.btn_qr_positive).performClick()
        // Set only after the press, so the picture is in view once scanning has been asked for.
        CameraShadow.picture = picture
        return screen to result
    }

    /** The camera's frames reach the screen until done. */
    private fun film(screen: TrustVisionActivity, done: () -> Boolean) {
        // The shadow of the screen's camera view lets the test push frames by hand.
        val camera = CameraViewShadow.of(screen.findViewById(R.id.cameraView))
        // Each loop pushes one frame, then checks done; settle runs the looper between frames.
        settle { camera.frame(); done() }
    }

    /**
     * A dialog fragment may sit in a child or a parent manager, so both are searched; only a
     * resumed one counts, which ignores a dismissed dialog; null when none is found.
     */
    private fun guideline(screen: TrustVisionActivity) =
        screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it.parentFragmentManager.fragments }
            .filterIsInstance<BaseScanQrGuidelineDialog>().firstOrNull { it.isResumed }

    @Test
    fun theCardsQrIsDecodedAndValidated() {
        val qr = "001099012345|123456789|NGUYEN VAN A|02011990|Nam|Ha Noi|01012021"
        val (screen, result) = scan(qrPicture(qr))
        film(screen) { result.isDone }
        // The cast fails the test if the callback gave an error or "canceled" instead of a
        // detection.
        val detection = result.getNow(null) as TVDetectionResult
        // The decoded text is kept unchanged as the "raw" metadata of the first image of the
        // front-ID QR result.
        assertEquals(qr, detection.frontIdQr!!.images[0].metadata!!["raw"])
    }

    @Test
    fun aQrThatIsNoCardsShowsItsError() {
        val (screen, result) = scan(qrPicture("https://example.com/not-a-card"))
        // The wait ends once the resumed guideline dialog shows its skip option, which marks the
        // retry state.
        film(screen) { guideline(screen)?.let { it.requireDialog().findViewById<View>(R.id.tv_qr_skip).visibility == View.VISIBLE } == true }
        val retry = guideline(screen)!!.requireDialog()
        assertEquals(View.VISIBLE, retry.findViewById<View>(R.id.tv_qr_skip).visibility)
        assertEquals(screen.getString(R.string.tv_id_detection_qr_retry_title), retry.findViewById<TextView>(R.id.tv_qr_title).text.toString())
        // The callback was not called: a QR that is no card keeps the user on the screen instead
        // of ending the flow.
        assertFalse(result.isDone)
    }
}
