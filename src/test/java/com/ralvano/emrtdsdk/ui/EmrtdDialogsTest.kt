/*
 * Checks the SDK's shared UI pieces on the QR scanner screen. These are the error dialog's texts
 * and buttons, the loader and error-code handling driven by the screen's view model, and the
 * restyling that comes from the JSON screen config in EmrtdSDKOptions. Each test starts a check
 * through the SDK client and builds the activity from the intent that check started, so the screen
 * finds the SDK state the check set up. Failures are recorded in seen as "code message".
 */
package com.ralvano.emrtdsdk.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import camera.CameraShadow
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.EmrtdSDKOptions
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.ui.dialogs.EmrtdErrorDialog
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The SDK's dialogs, and the loading and error states every screen takes from its view model. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraShadow::class, CameraShadow.Provider::class], instrumentedPackages = ["androidx.camera.lifecycle"])
class EmrtdDialogsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val seen = mutableListOf<String>()

    /**
     * Starts a check with the default config and builds the QR screen from its intent. Camera
     * permission is not granted here.
     */
    private fun screen(): QrCodeScannerActivity {
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id")).startCheckCard(EmrtdSDK.CheckCardConfig(),
            object : EmrtdSDK.EmrtdStartCheckCardCallback {
                override fun onSuccess(requestData: BaseRequestData) {}
                override fun onFailure(code: Int, message: String) { seen += "$code $message" }
                override fun onCompleted() {}
            })
        return Robolectric.buildActivity(QrCodeScannerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theErrorDialogShowsItsTextsAndItsButtonsRunTheirCallbacks() {
        val pressed = mutableListOf<String>()
        val dialog = EmrtdErrorDialog(screen())
        // The third argument is null and two callbacks follow. Pressing btnClose runs only the
        // second callback, so pressed ends up holding just "close".
        dialog.show("Chip not read", "Hold the card still", null, object : EmrtdErrorDialog.Callback {
            override fun onPress() { pressed += "cancel" }
        }, object : EmrtdErrorDialog.Callback {
            override fun onPress() { pressed += "close" }
        })
        assertEquals("Chip not read", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Hold the card still", dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        assertEquals(app.getString(R.string.emrtd_dialog_close), dialog.findViewById<TextView>(R.id.btnClose).text.toString())
        // The cancel icon is shown even though the dialog is closed through btnClose.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ivCancel).visibility)
        dialog.findViewById<View>(R.id.btnClose).performClick()
        assertEquals(listOf("close"), pressed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aScreenShowsTheLoaderWhileLoadingAndEndsTheCheckOnAnErrorCode() {
        val screen = screen()
        // LiveData's setValue on the main thread reaches the resumed screen's observer at once, so
        // the loader state can be asserted without idling the looper.
        screen.viewModel.loadingStatus.value = true
        assertTrue(ShadowDialog.getLatestDialog() === screen.emrtdLoaderDialog && screen.emrtdLoaderDialog.isShowing)
        // The loader is not cancelable, so back or a tap outside cannot dismiss it while loading.
        assertFalse(shadowOf(screen.emrtdLoaderDialog).isCancelable)
        screen.viewModel.loadingStatus.value = false
        assertFalse(screen.emrtdLoaderDialog.isShowing)

        // An error code ends the check: onFailure receives 1028 with the system_error text, the
        // result code becomes 5001 and the screen finishes.
        screen.viewModel.errorCode.value = 1028
        assertEquals(listOf("1028 " + app.getString(R.string.system_error)), seen)
        assertEquals(5001, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theScreenConfigJsonRestylesTheScreens() {
        // trimMargin strips each line up to and including its '|', which joins the lines into one
        // JSON text. qr_guide_screen_config restyles the guide's title, and qr_scan_screen_config
        // restyles the scan title's text and colour and the timeout label.
        val json = """{"qr_scan_screen_config": {"title_label": {"value": "Scan the card's QR", "color": "#FF0000"},
            |"label_message_timeout": {"value": "No QR seen", "background_color": "#000000"}},
            |"qr_guide_screen_config": {"title_label": {"value": "Before you scan"}}}""".trimMargin()
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id", jsonString = json))
            .startCheckCard(EmrtdSDK.CheckCardConfig(), object : EmrtdSDK.EmrtdStartCheckCardCallback {
                override fun onSuccess(requestData: BaseRequestData) {}
                override fun onFailure(code: Int, message: String) {}
                override fun onCompleted() {}
            })
        val intent: Intent = shadowOf(app).nextStartedActivity
        // Permission is granted before the screen is built, so the camera starts without a
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(QrCodeScannerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Before you scan", screen.findViewById<View>(R.id.qrHeaderGuide).findViewById<TextView>(R.id.tvTitle).text.toString())
        screen.findViewById<View>(R.id.btnUnderstood).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val title = screen.findViewById<View>(R.id.iHeader).findViewById<TextView>(R.id.tvTitle)
        assertEquals("Scan the card's QR", title.text.toString())
        // "#FF0000" becomes opaque red, 0xFFFF0000, which is compared as the signed int that
        // currentTextColor returns.
        assertEquals(0xFFFF0000.toInt(), title.currentTextColor)
        // Five seconds of looper time with no QR seen brings up the timeout label, which now shows
        // the config's value.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals("No QR seen", screen.findViewById<TextView>(R.id.textViewMessage).text.toString())
    }
}
