/*
 * Tests the QR scan screen as the SDK client opens it, with the camera showing a generated QR
 * picture. The screen compares the decoded fields with the card input or a given MRZ and then
 * starts the NFC screen, shows a refusal message or a timeout banner, or ends the check with a
 * code. scan() starts a check, sets the camera permission and picture, builds the screen from the
 * started intent and presses past its guide. Timing is driven by idle() on the main looper's
 * clock. CameraShadow.picture is static, so @After resets it.
 */
package com.ralvano.emrtdsdk.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import camera.CameraShadow
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.EmrtdSDKOptions
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.ui.ScanPictures.qr
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.EmrtdSdk
import java.time.Duration

/** The QR scan screen as the facade opens it, with the camera stand-in showing a picture. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraShadow::class, CameraShadow.Provider::class], instrumentedPackages = ["androidx.camera.lifecycle"])
class QrCodeScannerActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val seen = mutableListOf<String>()
    private val results = object : EmrtdSDK.EmrtdStartCheckCardCallback {
        override fun onSuccess(requestData: BaseRequestData) { seen += "success" }
        // Failures are recorded as the bare code, so tests compare against strings such as "1055".
        override fun onFailure(code: Int, message: String) { seen += "$code" }
        override fun onCompleted() { seen += "completed" }
    }

    @After
    fun coverTheLens() { CameraShadow.picture = null }

    /** Opens the screen from startCheckCard with the card input, the camera allowed or not, past its guide. */
    private fun scan(
        picture: Bitmap?,
        cameraAllowed: Boolean = true,
        config: EmrtdSDK.CheckCardConfig = EmrtdSDK.CheckCardConfig(cardNfcInput = EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "02/01/2030")),
    ): QrCodeScannerActivity {
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id")).startCheckCard(config, results)
        // Permission has to be set before the screen is built, because a screen without it
        // requests the camera permission instead.
        if (cameraAllowed) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A null picture means the camera sees no QR.
        CameraShadow.picture = picture
        val screen = Robolectric.buildActivity(QrCodeScannerActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        idle()
        screen.findViewById<View>(R.id.btnUnderstood).performClick()
        idle()
        return screen
    }

    /**
     * idleFor advances the looper's clock, and with 0 it runs only what is already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun message(screen: QrCodeScannerActivity) = screen.findViewById<TextView>(R.id.textViewMessage)

    @Test
    fun aMatchingQrGoesOnToTheNfcScreenWithTheIdAndCan() {
        // The fields are split on '|': the first is the ID number, the same as the card input, and
        // the third is the name.
        val screen = scan(qr("001099012345|123456789|Nguyen Van A|02011990|Nam|Ha Noi|01012021"))
        assertEquals(app.getString(R.string.scan_mrz_success_title), message(screen).text.toString())
        idle(500)
        assertEquals(ReadNFCActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("001099012345", EmrtdSdk.injector.sdk.idCard)
        assertEquals("Nguyen Van A", EmrtdSdk.injector.sdk.qrCodeInformation!!.name)
        // The CAN is the last six digits of the ID: "001099012345" gives "012345".
        assertEquals("012345", EmrtdSdk.injector.sdk.canCode)
    }

    @Test
    fun aGivenMrzIsCheckedByItsIdNumberAndBirthDate() {
        val mrz = "IDVNM0990123456001099012345<<<\n9001023M3001025VNM<<<<<<<<<<<6\nNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<"
        // This QR's birth date is a day later, so the screen shows the MRZ refusal message.
        val bornLater = scan(qr("001099012345|123456789|Nguyen Van A|03011990|Nam|Ha Noi|01012021"), config = EmrtdSDK.CheckCardConfig(mrz = mrz))
        assertEquals(app.getString(R.string.scan_qr_invalid_input_mrz), message(bornLater).text.toString())
        val screen = scan(qr("001099012345|123456789|Nguyen Van A|02011990|Nam|Ha Noi|01012021"), config = EmrtdSDK.CheckCardConfig(mrz = mrz))
        idle(500)
        assertEquals(ReadNFCActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aQrOfAnotherCardIsRefusedWithTheCardDataMessage() {
        // The ID differs from the card input's ID, so the scan is refused and no screen is started
        // even after 500 ms.
        val screen = scan(qr("001099099999|123456789|Tran Thi B|05051985|Nu|Hue|01012021"))
        assertEquals(app.getString(R.string.scan_qr_invalid_input_card_data), message(screen).text.toString())
        idle(500)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun withNoQrInSightTheTimeoutBannerShowsForASecondEveryFiveSeconds() {
        val screen = scan(null)
        // With no QR seen, the banner appears at 5000 ms and is hidden again 1000 ms later.
        idle(5000)
        assertEquals(View.VISIBLE, message(screen).visibility)
        assertEquals(app.getString(R.string.scan_qr_timout_title), message(screen).text.toString())
        idle(1000)
        assertEquals(View.GONE, message(screen).visibility)
    }

    @Test
    fun backEndsTheCheckWith1055() {
        val screen = scan(null)
        // The header's left action acts as back and ends the check with 1055.
        screen.findViewById<View>(R.id.iHeader).findViewById<View>(R.id.ivLeftAction).performClick()
        assertEquals("1055", seen.first())
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun aRefusedCameraEndsTheCheckWith1034() {
        val screen = scan(null, cameraAllowed = false)
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions[0])
        // Request code 100 with a denied result ends the check, and 1034 is the first failure code
        // recorded.
        screen.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("1034", seen.first())
    }
}
