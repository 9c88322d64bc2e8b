/*
 * Drives the NFC chip step through TrustVisionSDK.startNfcScanning under Robolectric, with NFC
 * declared as a system feature, a shadowed IsoDep and a local server. Setup initializes the SDK.
 * scan starts the step with a code, builds the launched TrustVisionActivity, waits for the scan
 * button to be enabled and presses it. Once the adapter is in reader mode, scan dispatches a tag
 * that StartHost builds from the idCard JSON. Outcomes arrive through a future completed by the
 * capturing callback. The matching code gives a verified result, while a wrong one leaves the
 * screen in its error state with no result and no uploads.
 */
package com.ralnonex.tvsdk

import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import chipcard.ChipIsoDepShadow
import com.altavik.StartHost
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVInitResult
import com.ralnonex.tvcoresdk.external.TVNfcConfiguration
import com.ralnonex.tvcoresdk.external.nfc.BaseNfcBottomSheet
import com.ralnonex.tvcoresdk.external.TVNfcVerdict
import com.ralnonex.tvsdk.msb.TrustVisionActivity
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
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.time.Duration
import java.util.concurrent.CompletableFuture

/** The NFC step from the facade: startNfcScanning with the card's 12-digit number, the chip stand-in on the antenna. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDepShadow::class])
class NfcScanTest {
    private lateinit var server: EkycServer
    private lateinit var host: Activity
    /**
     * Three MRZ lines joined by newlines. The newlines are escaped when the MRZ is embedded in
     * idCard, so the JSON string stays valid.
     */
    private val idMrz = "IDVNM0990123456001099012345<<<\n9001023M3001025VNM<<<<<<<<<<<6\nNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<"
    /**
     * The chip's content: mrz, can and a dg13 map. trimMargin strips the leading bar of the second
     * line. The code that theChipIsReadAndVerified passes equals dg13's "1" entry.
     */
    private val idCard = """{"mrz":"${idMrz.replace("\n", "\\n")}","can":"012345","dg13":{"1":"001099012345",
        |"2":"NGUYEN VAN A","3":"02/01/1990","4":"Nam","5":"Việt Nam","13":["NGUYEN VAN B","TRAN THI C"]}}""".trimMargin()

    @Before
    fun start() {
        val settings = RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { String(it.readBytes()) }
        server = EkycServer(TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET, settings).start()
        // NFC is declared present before init and before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Global.putString(host.contentResolver, Settings.Global.DEVICE_NAME, "test-device")
        Settings.Secure.putString(host.contentResolver, Settings.Secure.ANDROID_ID, "test-device-id")
        val init = CompletableFuture<Any>()
        TrustVisionSDK.init(host, server.endpoint() as String?, TrustVisionSDKTest.KEY, TrustVisionSDKTest.SECRET,
            object : BaseTrustVisionSDK.TVInitializeListener {
                override fun onInitSuccess() {}
                override fun onInitSuccess(result: TVInitResult) { init.complete(result) }
                override fun onInitError(error: TVDetectionError) { init.complete(error) }
            })
        // Waits for either init callback; success is not asserted.
        settle { init.isDone }
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper (its clock in 10 ms steps) until done, 20 s at most. */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Starts the NFC step with the code, taps the screen's scan button and lays the chip on the antenna. */
    private fun scan(code: String, result: CompletableFuture<Any>): TrustVisionActivity {
        // nfcMaxRetries is 1, which the wrong-code test needs in order to reach the max-retries
        // text.
        TrustVisionSDK.startNfcScanning(host, TVNfcConfiguration(nfcCode = code, nfcMaxRetries = 1), object : TVCapturingCallBack() {
            override fun onSuccess(detection: TVDetectionResult) { result.complete(detection) }
            override fun onError(error: TVDetectionError) { result.complete(error) }
            override fun onCanceled() { result.complete("canceled") }
        })
        // The screen launched for a result is not started by Robolectric, so it is built here from
        // the host's started intent.
        val screen = Robolectric.buildActivity(TrustVisionActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // The default adapter's shadow is enabled so the screen can turn reader mode on.
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(screen)).apply { setEnabled(true) }
        // the scan button is pressed once the guideline's countdown has enabled it, as the example does
        settle { screen.findViewById<View>(R.id.tvBtnRight)?.isEnabled == true }
        screen.findViewById<View>(R.id.tvBtnRight).performClick()
        // The tag is dispatched only after the screen has put the adapter into reader mode.
        settle { adapter.isInReaderMode }
        // The tag is built from the same idCard JSON whatever code was passed, so only the code
        // differs between tests.
        adapter.dispatchTagDiscovered(StartHost.chip(JSONObject(idCard)).tag())
        return screen
    }

    @Test
    fun theChipIsReadAndVerified() {
        val result = CompletableFuture<Any>()
        scan("001099012345", result)
        settle { result.isDone }
        // getNow(null) after settle: the cast fails if the future holds an error or the canceled
        // string, and the result is null if the future never completed.
        val nfc = (result.getNow(null) as TVDetectionResult).nfcInfoResult!!
        assertEquals(TVNfcVerdict.GOOD, nfc.verificationResult!!.integrityStatus!!.verdict)
        assertNotNull(nfc.com) // the chip's EF_COM, read with the data groups
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(result.getNow(null)) // serializable, as a host may pass it on
        // Reading the chip uploads at least one image labeled portrait.
        assertTrue(server.uploads.values.any { it.label == "portrait" })
    }

    @Test
    fun aWrongCodeGivesTheNfcError() {
        val result = CompletableFuture<Any>()
        // This code differs from dg13's number, so the chip read is expected to fail.
        val screen = scan("001099999999", result)
        // The first fragment's view is held so its error state can be checked after the sheet.
        val nfcScreen = screen.supportFragmentManager.fragments.first().requireView()
        // The reading sheet shows the chip's refusal, then the screen its one allowed retry spent.
        val sheetText = { screen.supportFragmentManager.fragments.filterIsInstance<BaseNfcBottomSheet>()
            .firstOrNull()?.view?.findViewById<TextView>(R.id.tvDescription2)?.text?.toString() }
        settle { sheetText() == screen.getString(R.string.tv_id_detection_nfc_error_description) }
        // The same check is asserted after settle, because settle returns quietly on timeout.
        assertEquals(screen.getString(R.string.tv_id_detection_nfc_error_description), sheetText())
        settle { nfcScreen.findViewById<View>(R.id.ivNfcError).visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.tv_id_detection_nfc_max_retries_description),
            nfcScreen.findViewById<TextView>(R.id.tvNfcDescription).text.toString())
        // The step stays open with no callback and nothing uploaded after the retry is spent.
        assertFalse(result.isDone)
        assertTrue(server.uploads.isEmpty())
    }
}
