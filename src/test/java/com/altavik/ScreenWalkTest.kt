/*
 * Walks the chip card check from the native module's start through the QR guide, NFC reading, PACE
 * failure and manual input screens, with every tap sent through real touch dispatch. hit mirrors
 * dispatch to find the topmost clickable view at a point. usable asserts that a control is shown,
 * sized, inside its window and reached at its middle, and returns that point relative to the
 * window. touch then sends a down and an up at that point and runs the main looper. next opens the
 * activity the previous screen started and checks its class, so each step needs the one before it
 * to have started it.
 */
package com.altavik

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.nfc.NfcAdapter
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import camera.CameraShadow
import chipcard.ChipIsoDepShadow
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.ui.ScanPictures
import com.ralvano.emrtdsdk.ui.screens.pace.PaceFailActivity
import com.ralvano.emrtdsdk.ui.screens.pace.PaceInputActivity
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app's check of a chip ID card walked by touch from the start on a phone of 360 x 740 dp: each control the
 * walk meets must have a size, lie on the screen and be what a touch at its middle reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w360dp-h740dp-xxhdpi",
    shadows = [ChipIsoDepShadow::class, CameraShadow::class, CameraShadow.Provider::class],
    instrumentedPackages = ["androidx.camera.lifecycle"],
)
class ScreenWalkTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun coverTheLens() { CameraShadow.picture = null }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due; with 0 it
     * runs only what is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The topmost clickable view under the point, as touch dispatch finds it. */
    private fun hit(view: View, x: Int, y: Int): View? {
        // Everything is compared in screen coordinates, so nesting depth doesn't change the
        // comparison.
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        // Right and bottom edges are exclusive; a view that isn't shown, and therefore its whole
        // subtree, is never hit.
        if (!view.isShown || x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        // Children are tried from last to first because later children draw on top in the default
        // order, and the first hit returns at once.
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        // A group is returned only when no child is hit at the point and the group itself is
        // clickable.
        return if (view.isClickable) view else null
    }

    /** The control has a size, lies inside its window and is what a touch at its middle reaches: where to touch it. */
    private fun usable(root: View, id: Int, parent: Int = View.NO_ID): IntArray {
        // Given a parent id, the control is looked up only inside that parent, so an id repeated
        // elsewhere, as in an included header, resolves to the intended view.
        val control = (if (parent == View.NO_ID) root else root.findViewById<View>(parent)).findViewById<View>(id)
        val name = root.resources.getResourceEntryName(id)
        val window = IntArray(2).also { root.getLocationOnScreen(it) }
        val at = IntArray(2).also { control.getLocationOnScreen(it) }
        assertTrue("$name is shown", control.isShown)
        assertTrue("$name has a size: ${control.width}x${control.height}", control.width > 0 && control.height > 0)
        // The control's whole rectangle must lie inside the root's, so a control pushed partly
        // past the 740 dp height fails here.
        assertTrue("$name lies on the screen: ${Rect(at[0], at[1], at[0] + control.width, at[1] + control.height)}",
            Rect(window[0], window[1], window[0] + root.width, window[1] + root.height)
                .contains(Rect(at[0], at[1], at[0] + control.width, at[1] + control.height)))
        val x = at[0] + control.width / 2
        val y = at[1] + control.height / 2
        // This catches overlays: if another clickable view sits above the control's middle, hit
        // returns that view instead.
        assertEquals("a touch at the middle of $name reaches it", control, hit(root, x, y))
        // The point is returned relative to the window because dispatchTouchEvent on the root
        // takes the root's own coordinates.
        return intArrayOf(x - window[0], y - window[1])
    }

    /** A finger laid on the usable control and lifted. */
    private fun touch(root: View, id: Int, parent: Int = View.NO_ID) {
        val (x, y) = usable(root, id, parent)
        // Down and up share one event time, so the gesture is a tap and not a long press.
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x.toFloat(), y.toFloat(), 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        // Runs the main looper, because views post their click handling when the touch is
        // released.
        idle()
    }

    private fun Activity.root(): View = window.decorView
    private fun Dialog.root(): View = window!!.decorView

    /** The screen that the last one started, opened. */
    private inline fun <reified T : Activity> next(from: Activity) = Robolectric.buildActivity(T::class.java,
        (shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity)
            .also { assertEquals(T::class.java.name, it?.component?.className) }).setup()

    @Test
    fun theCardCheckIsUsableByTouchOnAPhoneOf360By740Dp() {
        val start = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StartHost.deviceId()
        val module = app.reactNativeHost.nativeModules.first { it.name == "MsbEpayModule" } as MsbEpayModule
        module.initialize("id", "secret", StartHost.PrintingPromise())
        module.startCheckNfc(StartHost.PrintingPromise())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The picture is set before the QR screen binds the camera, so the screen's analyzer gets
        // it as its first frame.
        CameraShadow.picture = ScanPictures.qr("001099099999|123456789|NGUYEN VAN B|02011990|Nam|Ha Noi|01012021")
        val guide = next<QrCodeScannerActivity>(start).get()
        touch(guide.root(), R.id.btnUnderstood)
        // Back in the header must close the guide, which the next line checks.
        touch(guide.root(), R.id.ivLeftAction, R.id.iHeader)
        assertTrue(guide.isFinishing)

        val promise = StartHost.PrintingPromise()
        module.startCheckNfc(promise)
        // A second start opens the scanner again, this time with a promise kept so its outcome can
        // be read.
        val scan = next<QrCodeScannerActivity>(start).get()
        touch(scan.root(), R.id.btnUnderstood)
        // A second of looper time lets the scan result reach the screen so that it starts chip
        // reading.
        idle(1000)
        val nfc = next<ReadNFCActivity>(scan)
        val reading = nfc.get()
        while (shadowOf(app).nextStartedActivity != null) { } // the QR screen saw the code in more than one frame
        // Waiting out the reader's chip timeout brings up the retry dialog before its button is
        // touched.
        idle(ReadNFCActivity.CHIP_WAIT_MS)
        touch(ShadowDialog.getLatestDialog().root(), R.id.btnRetryReadCard)
        reading.onReadStart() // the popup the reader opens once a chip answers
        idle()
        val popup = reading.readerDialog!!
        val title = popup.findViewById<TextView>(R.id.tvTitle)
        // The title's laid-out text must fit within its content height, so no line is cut off at
        // the bottom.
        assertTrue("the popup's title shows all its lines", title.layout.height <= title.height - title.totalPaddingTop - title.totalPaddingBottom)
        usable(popup.root(), R.id.btnCancel)
        val chip = StartHost.chip(JSONObject("""{"mrz":"IDVNM0990123456001099012345<<<\n9001023M3001025VNM<<<<<<<<<<<6\nNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<","can":"012345"}"""))
        nfc.newIntent(Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, chip.tag()))
        val paceFailed = StartHost.settle(promise.settled, reading)
        assertEquals(PaceFailActivity::class.java.name, paceFailed?.component?.className)
        val failed = Robolectric.buildActivity(PaceFailActivity::class.java, paceFailed).setup().get()
        usable(failed.root(), R.id.btnScanMRZ)
        usable(failed.root(), R.id.btnScanQR)
        touch(failed.root(), R.id.btnInputData)
        val input = next<PaceInputActivity>(failed).get()
        // Each field is touched before its text is set, which checks that it can be reached, since
        // setting the text directly bypasses the keyboard.
        for ((field, text) in listOf(R.id.edtNumberCard to "001099012345", R.id.edtDateBirth to "02/01/1990", R.id.edtDateExpiry to "02/01/2030")) {
            touch(input.root(), field)
            input.findViewById<TextView>(field).text = text
        }
        touch(input.root(), R.id.btnRetryReadCard)
        // Submitting the entered data must lead back to chip reading.
        next<ReadNFCActivity>(input)
    }
}
