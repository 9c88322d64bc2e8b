/*
 * Tests the MRZ scan screen with the camera showing a printed MRZ. An ID card's MRZ leads on to
 * the QR screen, and a passport's MRZ leads straight to the NFC screen, whose chip is then read
 * through to success. scan() grants the camera, sets the picture, builds the screen from the
 * intent the SDK client started, presses past the guide, runs 500 ms and returns the intent the
 * screen started. Each onFailure throws, so any failure report fails the test at once.
 */
package com.ralvano.emrtdsdk.ui

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import camera.CameraShadow
import chipcard.ChipIsoDepShadow
import com.altavik.StartHost
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.EmrtdSDKOptions
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.ui.ScanPictures.printed
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The MRZ scan screen as the facade opens it, with the camera stand-in showing a printed MRZ. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraShadow::class, CameraShadow.Provider::class, ChipIsoDepShadow::class], instrumentedPackages = ["androidx.camera.lifecycle"])
class ReadMRZActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun coverTheLens() { CameraShadow.picture = null }

    /** The screen after its guide, the camera showing the picture; what it starts. */
    private fun scan(picture: Bitmap): Intent {
        // Granted before setup, so the camera starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        CameraShadow.picture = picture
        val screen = Robolectric.buildActivity(ReadMRZActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.btnUnderstood).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // 500 ms covers the screen's wait between a successful scan and starting the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun anIdCardsMrzGoesOnToTheQrScanWithTheCardNumber() {
        val results = object : EmrtdSDK.EmrtdStartCheckCardCallback {
            override fun onSuccess(requestData: BaseRequestData) {}
            override fun onFailure(code: Int, message: String) { throw AssertionError("$code $message") }
            override fun onCompleted() {}
        }
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id"))
            .startCheckCard(EmrtdSDK.CheckCardConfig(isScanMrz = true), results)
        // Three 30-character lines, the TD1 ID-card layout.
        val next = scan(printed("IDVNM0990123456001099012345<<<", "9001023M3001025VNM<<<<<<<<<<<6", "NGUYEN<<VAN<A<<<<<<<<<<<<<<<<<"))
        assertEquals(QrCodeScannerActivity::class.java.name, next.component!!.className)
        // MRZ_CARD_ID is the last six digits of the ID number 001099012345.
        assertEquals("012345", next.getStringExtra("MRZ_CARD_ID"))
    }

    @Test
    fun aPassportsMrzGoesStraightOnToTheNfcScreenWhoseChipItsCodeOpens() {
        val seen = mutableListOf<String>()
        val results = object : EmrtdSDK.EmrtdStartReadPassportCallback {
            override fun onSuccess(requestData: BaseRequestData) { seen += "success" }
            override fun onFailure(code: Int, message: String) { throw AssertionError("$code $message") }
            override fun onCompleted() {}
        }
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id")).startReadPassport(EmrtdSDK.ReadPassportConfig(), results)
        // Two 44-character lines, the TD3 passport layout, with document number C12345678.
        val mrz = listOf("P<VNMNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<<<<<<<<<<", "C123456788VNM9001022M3001020<<<<<<<<<<<<<<04")
        val next = scan(printed(*mrz.toTypedArray()))
        assertEquals(ReadNFCActivity::class.java.name, next.component!!.className)
        // For a passport the passed code is the last six characters of the document number:
        // C12345678 gives "345678".
        assertEquals("345678", next.getStringExtra("MRZ_CARD_ID"))

        StartHost.deviceId()
        // The chip holds the same MRZ lines joined by newlines, the CAN "345678" that the screen
        // passed on, and DG11 and DG12 data.
        val chip = StartHost.chip(JSONObject().put("mrz", mrz.joinToString("\n")).put("can", "345678")
            .put("dg11", JSONObject("""{"name":"NGUYEN<VAN<A","birthDate":"19900102","placeOfBirth":"HA NOI"}"""))
            .put("dg12", JSONObject().put("dateOfIssue", "20200102")))
        // The NFC screen reads the chip laid on it, and the only callback event expected is one
        // "success".
        StartHost.settle(seen, StartHost.tap(next, chip))
        assertEquals(listOf("success"), seen)
    }
}
