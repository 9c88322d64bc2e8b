/*
 * Drives the Bluetooth reader screen under Robolectric and checks what it does when its scan of
 * readers in range ends: it takes a lone reader, lists several for a tap, shows a not-found view
 * or a Bluetooth-off view, or ends the check when Bluetooth turns off. Every test starts from the
 * @Before state: the adapter is on, the scan and connect permissions are granted, and a
 * Bluetooth-mode card check has been started through the SDK client. The @After method clears the
 * readers in range, the selected terminal and the camera picture, which are static and would
 * otherwise carry into the next test. Outcomes are read from started intents,
 * ReaderSession.selectedTerminal and the events recorded in seen.
 */
package com.ralvano.emrtdsdk.ui

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bluetooth.ReaderSession
import camera.CameraShadow
import com.abc.bluetoothTerminalfactory.AbCircleCardTerminalBluetooth
import com.abc.bluetoothTerminalfactory.BluetoothSmartCard
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.EmrtdSDKOptions
import com.ralvano.emrtdsdk.NFCMode
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.ui.screens.deviceconnect.DeviceConnectActivity
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The Bluetooth card-reader screen, with the reader SDK stand-in's readers in range. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraShadow::class, CameraShadow.Provider::class], instrumentedPackages = ["androidx.camera.lifecycle"])
class DeviceConnectActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds callback events in arrival order as "success", "completed" or the failure code as
     * text, so a test can compare against a list such as listOf("5015").
     */
    private val seen = mutableListOf<String>()
    private val results = object : EmrtdSDK.EmrtdStartCheckCardCallback {
        override fun onSuccess(requestData: BaseRequestData) { seen += "success" }
        override fun onFailure(code: Int, message: String) { seen += "$code" }
        override fun onCompleted() { seen += "completed" }
    }
    /**
     * The ID number matches the first field of the QR text used below, so the QR screen's check of
     * the card data passes.
     */
    private val input = EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "02/01/2030")

    @Before
    fun bluetoothOnAndAllowed() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Starting a check registers the results callbacks with the SDK, so the screens built
        // later have somewhere to report.
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id"))
            .startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, nfcMode = NFCMode.BLUETOOTH), results)
        // Reading nextStartedActivity consumes the intent the check started, so a test's own
        // nextStartedActivity sees only what the screen under test starts.
        shadowOf(app).nextStartedActivity
    }

    @After
    fun readersOutOfRange() {
        // Readers put in range are held statically, so they are cleared here to keep one test's
        // readers out of the next.
        BluetoothSmartCard.clear()
        ReaderSession.selectedTerminal = null
        CameraShadow.picture = null
    }

    /** The screen after its scan of the readers in range (five seconds, on the screen's own timer). */
    private fun scanned(): DeviceConnectActivity =
        afterTheScan(Robolectric.buildActivity(DeviceConnectActivity::class.java, Intent(app, DeviceConnectActivity::class.java)).setup().get())

    /**
     * Runs the main looper until the screen's scan timer (a real Timer thread, five seconds) has hidden the
     * scanning view and decided what to show; a loaded machine may run it late.
     */
    private fun afterTheScan(screen: DeviceConnectActivity): DeviceConnectActivity {
        val scanning = screen.findViewById<View>(R.id.bluetoothScanningDevices)
        // Polls up to 1200 times at 100 ms, about two minutes, because the timer runs on a real
        // thread and its work has to be run by idling the main looper after each sleep. The loop
        // stops as soon as the scanning view is GONE. If that view never hides, the screen is
        // still returned and the test's own assertions fail.
        for (i in 0 until 1200) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            if (scanning.visibility == View.GONE) break
        }
        return screen
    }

    @Test
    fun theOneReaderFoundAfterTheQrScanIsTakenAndTheNfcScreenOpens() {
        val reader = AbCircleCardTerminalBluetooth("ACR1255U-J1 1", "RR330-001", "00:11:22:33:44:55")
        BluetoothSmartCard.putInRange(reader)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The QR's first field is the same ID as the card input, so the QR screen accepts it and
        // goes on to the reader screen.
        CameraShadow.picture = ScanPictures.qr("001099012345|123456789|Nguyen Van A|02011990|Nam|Ha Noi|01012021")
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id"))
            .startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, nfcMode = NFCMode.BLUETOOTH), results)
        val qr = Robolectric.buildActivity(QrCodeScannerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Pressing the guide's button starts the camera, so the picture is decoded.
        qr.findViewById<View>(R.id.btnUnderstood).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The QR screen waits before it starts the next screen, and 500 ms of looper time covers
        // that wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val next = shadowOf(qr).nextStartedActivity
        assertEquals(DeviceConnectActivity::class.java.name, next.component!!.className)

        // With exactly one reader in range, the screen selects that reader after the scan and
        // starts the reading screen with no tap.
        val screen = afterTheScan(Robolectric.buildActivity(DeviceConnectActivity::class.java, next).setup().get())
        assertEquals(ReadNFCActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(reader, ReaderSession.selectedTerminal)
    }

    @Test
    fun twoReadersAreListedAndTheOneChosenIsTaken() {
        BluetoothSmartCard.putInRange(AbCircleCardTerminalBluetooth("ACR1255U-J1 1", "RR330-001", "00:11:22:33:44:55"))
        val second = AbCircleCardTerminalBluetooth("ACR1255U-J1 2", "RR330-002", "00:11:22:33:44:66")
        BluetoothSmartCard.putInRange(second)
        val screen = scanned()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_terminals)
        assertEquals(View.VISIBLE, list.visibility)
        // Measuring and laying out the list lets the RecyclerView bind its rows as child views, so
        // getChildAt can reach them. Child 1 is the second reader put in range.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        assertEquals("ACR1255U-J1 2", (list.getChildAt(1).findViewById<TextView>(R.id.textView)).text.toString())
        list.getChildAt(1).performClick()
        assertEquals(ReadNFCActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(second, ReaderSession.selectedTerminal)
    }

    @Test
    fun noReaderInRangeShowsTheNotFoundView() {
        // No reader was put in range, so the scan ends empty.
        val screen = scanned()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.deviceNotFound).visibility)
        assertEquals(app.getString(R.string.bluetooth_device_not_found_title), screen.findViewById<TextView>(R.id.titleDeviceNotFound).text.toString())
    }

    @Test
    fun bluetoothTurnedOffDuringTheScanEndsTheCheckWith5015() {
        // The screen is built without scanned() because the broadcast has to arrive while the scan
        // is still running.
        val screen = Robolectric.buildActivity(DeviceConnectActivity::class.java, Intent(app, DeviceConnectActivity::class.java)).setup().get()
        // STATE_TURNING_OFF alone is sent, and the screen reacts to it without a later STATE_OFF.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        // take(1) checks only the first event, so events recorded after the failure code do not
        // affect the assertion.
        assertEquals(listOf("5015"), seen.take(1))
        assertEquals(5001, shadowOf(screen).resultCode)
        screen.scanThread?.interrupt() // the screen leaves its reader poll running once the timer is cancelled
    }

    @Test
    fun bluetoothOffShowsItsViewAndNoScan() {
        // This overrides the @Before state. A screen built with the adapter off shows its disabled
        // view and leaves the scanning view hidden.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val screen = Robolectric.buildActivity(DeviceConnectActivity::class.java, Intent(app, DeviceConnectActivity::class.java)).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bluetoothDisabled).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bluetoothScanningDevices).visibility)
    }
}
