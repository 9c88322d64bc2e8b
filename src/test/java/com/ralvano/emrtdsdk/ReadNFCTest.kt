/*
 * Drives the chip reading screens under Robolectric, with a chip described in JSON and served
 * through a shadowed IsoDep, from the facade or React Native module call down to the encrypted
 * result. Each test starts a check-card or passport flow and lets StartHost lay the chip on the
 * opened screen. It then waits for the callbacks to settle and checks the recorded codes or
 * decrypts the payload with the SDK's own cipher. Variants change one chip field, such as the CAN,
 * the MRZ or active authentication, or route through the PACE failure, MRZ camera, timeout and
 * Bluetooth reader paths.
 */
package com.ralvano.emrtdsdk

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import bluetooth.ReaderSession
import camera.CameraShadow
import chipcard.ChipIsoDepShadow
import com.abc.bluetoothTerminalfactory.AbCircleCardTerminalBluetooth
import com.altavik.MainActivity
import com.altavik.MainApplication
import com.altavik.MsbEpayModule
import com.altavik.StartHost
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.base.models.BaseResponseBody
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.pace.PaceFailActivity
import com.ralvano.emrtdsdk.ui.ScanPictures
import com.ralvano.emrtdsdk.ui.screens.pace.PaceInputActivity
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import crypto.CryptoUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import utils.SdkUtils
import java.time.Duration

/** The chip reading screen, with a chip (the chip stand-in) laid on the antenna. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDepShadow::class])
class ReadNFCTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private val idMrz = "IDVNM0990123456001099012345<<<\n9001023M3001025VNM<<<<<<<<<<<6\nNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<"
    /**
     * Chip contents as JSON: the MRZ with its line breaks escaped, a CAN of 012345 matching the ID
     * number's last six digits, and DG13 fields keyed by number. The second entry of the list
     * under 13 comes back as motherName.
     */
    private val idCard = """{"mrz":"${idMrz.replace("\n", "\\n")}","can":"012345","dg13":{"1":"001099012345",
        |"2":"NGUYEN VAN A","3":"02/01/1990","4":"Nam","5":"Việt Nam","13":["NGUYEN VAN B","TRAN THI C"]}}""".trimMargin()

    /**
     * Records failure codes without messages, plus success and completion, and keeps the last
     * request so its encrypted body can be opened.
     */
    private class Results : EmrtdSDK.EmrtdStartCheckCardCallback, EmrtdSDK.EmrtdStartReadPassportCallback {
        val seen = mutableListOf<String>()
        var request: BaseRequestData? = null
        override fun onSuccess(requestData: BaseRequestData) { request = requestData; seen += "success" }
        override fun onFailure(code: Int, message: String) { seen += "$code" }
        override fun onCompleted() { seen += "completed" }
    }

    @Before
    fun phone() = StartHost.deviceId()

    private fun client() = EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id", jsonString = "{}"))

    /**
     * The change block edits the parsed JSON before the chip is built, so a test can override one
     * field such as the CAN.
     */
    private fun chip(json: String, change: JSONObject.() -> Unit = {}) = StartHost.chip(JSONObject(json).apply(change))

    /** The screen the facade opened, with the chip laid on its antenna, once the reading has ended. */
    private fun read(chip: chipcard.ChipCard, results: Results): ReadNFCActivity {
        // Fails unless the facade's last call opened the chip reader screen.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ReadNFCActivity::class.java.name, opened.component!!.className)
        val screen = StartHost.tap(opened, chip)
        StartHost.settle(results.seen, screen)
        return screen
    }

    /** encryptedData opened with the SDK's own cipher and key (prefix, session, timestamp). */
    private fun decrypt(body: ReadableMap): JsonObject = Gson().fromJson(
        CryptoUtils.decrypt(
            body.getString("encryptedData")!!,
            SdkUtils.keyPrefix + body.getString("requestSession")!!.replace("-", "") + body.getString("requestTimestamp"),
            body.getString("requestRound")!!
        ), JsonObject::class.java
    )

    @Test
    fun startCheckNfcResolvesTheRequestWithTheCardsDataAfterTheQrCodeAndTheChip() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The host activity is set up before the module is looked up and initialised, as in the
        // facade tests.
        val module = (app as MainApplication).reactNativeHost.nativeModules.first { it.name == "MsbEpayModule" } as MsbEpayModule
        module.initialize("id", "secret", StartHost.PrintingPromise())
        val promise = StartHost.PrintingPromise()
        module.startCheckNfc(promise)

        // showQr feeds the pipe-separated QR text to the started scanner and returns the next
        // screen. Its second field, 123456789, comes back as the old ID card number.
        val reading = StartHost.showQr(shadowOf(app).nextStartedActivity, "001099012345|123456789|NGUYEN VAN A|02011990|Nam|Ha Noi|01012021")
        StartHost.settle(promise.settled, StartHost.tap(reading, chip(idCard)))

        // The promise settles exactly once, with a map holding a header and an encrypted body.
        val answer = promise.settled.single() as ReadableMap
        // The header carries exactly the two device fields.
        assertEquals(setOf("Device_ID", "Device_Name"), answer.getMap("header")!!.toHashMap().keys)
        val data = decrypt(answer.getMap("body")!!)
        assertEquals("001099012345", data["idCard"].asString)
        assertEquals("NGUYEN VAN A", data["name"].asString)
        assertEquals("TRAN THI C", data["motherName"].asString)
        assertEquals("123456789", data.getAsJsonObject("qrCodeInformation")["oldIdCardNo"].asString)
        // cardImage and dsCert are only checked for presence.
        assertNotNull(data["cardImage"])
        assertNotNull(data["dsCert"])
    }

    @Test
    fun aChipWhoseMrzDiffersFromTheGivenOneGives1048() {
        val results = Results()
        client().startCheckCard(EmrtdSDK.CheckCardConfig(mrz = idMrz, isScanQR = false), results)
        // Only the name in the chip's MRZ changes, VAN<A to VAN<B, so it differs from the MRZ
        // given to the facade and the read ends with 1048, then completion.
        read(chip(idCard) { put("mrz", idMrz.replace("VAN<A", "VAN<B")) }, results)
        assertEquals(listOf("1048", "completed"), results.seen)
    }

    @Test
    fun aWrongCanOpensThePaceFailureScreenWhoseTypedIdNumberThenOpensTheChip() {
        val results = Results()
        val input = EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "02/01/2030")
        client().startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, isScanQR = false), results)
        // The chip's CAN 999999 differs from 012345, which the input's ID number gives. Access
        // fails, the PACE failure screen opens, and no callback fires yet.
        val card = chip(idCard) { put("can", "999999") }
        val next = StartHost.settle(results.seen, StartHost.tap(shadowOf(app).nextStartedActivity, card))
        assertEquals(PaceFailActivity::class.java.name, next!!.component!!.className)
        assertEquals(emptyList<String>(), results.seen)

        // The failure screen is built from the intent that settle returned, since Robolectric does
        // not launch started activities on its own.
        val failure = Robolectric.buildActivity(PaceFailActivity::class.java, next).setup().get()
        failure.findViewById<View>(R.id.btnInputData).performClick()
        val typing = Robolectric.buildActivity(PaceInputActivity::class.java, shadowOf(failure).nextStartedActivity).setup().get()
        typing.findViewById<EditText>(R.id.edtDateBirth).setText("02/01/1990")
        typing.findViewById<EditText>(R.id.edtDateExpiry).setText("02/01/2030")
        // A 10-digit number is refused on the form, with the SDK's text for 1049 shown under the
        // field.
        typing.findViewById<EditText>(R.id.edtNumberCard).setText("0010999999")
        typing.findViewById<View>(R.id.btnRetryReadCard).performClick()
        val error = typing.findViewById<TextView>(R.id.errorNumberCard)
        assertEquals(EmrtdError.mapError(app, 1049).errorMessage, error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)

        // The 12-digit number 001099999999 yields CAN 999999, which matches the chip, so the
        // retried read succeeds.
        typing.findViewById<EditText>(R.id.edtNumberCard).setText("001099999999")
        typing.findViewById<View>(R.id.btnRetryReadCard).performClick()
        StartHost.settle(results.seen, StartHost.tap(shadowOf(typing).nextStartedActivity, card))
        assertEquals(listOf("success", "completed"), results.seen)
    }

    @Test
    @Config(shadows = [CameraShadow::class, CameraShadow.Provider::class], instrumentedPackages = ["androidx.camera.lifecycle"])
    fun afterAWrongCanTheNumberTheMrzScanReadsOpensTheChip() {
        val results = Results()
        // This number's last six digits, 099999, do not match the chip's CAN 012345, so the first
        // read ends on the PACE failure screen.
        val input = EmrtdSDK.CardNfcInput("001099099999", "02/01/1990", "02/01/2030")
        client().startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, isScanQR = false), results)
        val card = chip(idCard)
        val failure = Robolectric.buildActivity(PaceFailActivity::class.java,
            StartHost.settle(results.seen, StartHost.tap(shadowOf(app).nextStartedActivity, card))).setup().get()
        failure.findViewById<View>(R.id.btnScanMRZ).performClick()
        // Camera permission is granted before the scan screen is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera is given a picture printing the card's MRZ lines; the number read from it,
        // 001099012345, gives the matching CAN 012345.
        CameraShadow.picture = ScanPictures.printed(*idMrz.split("\n").toTypedArray())
        val scan = Robolectric.buildActivity(ReadMRZActivity::class.java, shadowOf(failure).nextStartedActivity).setup().get()
        // Advancing the main looper by 500 ms lets the scan run until it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The picture is held on the shadow class, so it is cleared to keep later tests from
        // seeing it.
        CameraShadow.picture = null
        StartHost.settle(results.seen, StartHost.tap(shadowOf(scan).nextStartedActivity, card))
        assertEquals(listOf("success", "completed"), results.seen)
    }

    @Test
    fun aChipThatFailsActiveAuthenticationGives5007() {
        val results = Results()
        val input = EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "02/01/2030")
        client().startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, isScanQR = false), results)
        // Active authentication failing gives 5007 even though the CAN matches.
        read(chip(idCard) { put("activeAuthenticationFails", true) }, results)
        assertEquals(listOf("5007", "completed"), results.seen)
    }

    @Test
    fun withNoChipOnTheAntennaTheTimeoutSheetOffersToGiveUpWith5012() {
        val results = Results()
        val input = EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "02/01/2030")
        client().startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, isScanQR = false), results)
        // The reader screen is set up with no chip tapped, so after CHIP_WAIT_MS of looper time
        // the timeout sheet shows; cancelling it gives up with 5012.
        Robolectric.buildActivity(ReadNFCActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReadNFCActivity.CHIP_WAIT_MS))
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(true, sheet.isShowing)
        sheet.findViewById<View>(R.id.btnCancel).performClick()
        assertEquals(listOf("5012", "completed"), results.seen)
    }

    @Test
    fun aChipInTheSelectedBluetoothReaderIsReadOverIt() {
        val results = Results()
        client().startCheckCard(EmrtdSDK.CheckCardConfig(mrz = idMrz, isScanQR = false, nfcMode = NFCMode.BLUETOOTH), results)
        // The device screen's choice: the reader in range, with the card on it.
        ReaderSession.selectedTerminal = AbCircleCardTerminalBluetooth("ACR1255U-J1", "RR1255", "00:11:22:33:44:55")
            .apply { insertCard(chip(idCard).card()) }
        // The reader screen reads the card held by the selected Bluetooth terminal instead of a
        // tapped chip.
        StartHost.settle(results.seen, Robolectric.buildActivity(ReadNFCActivity::class.java, shadowOf(app).nextStartedActivity).setup().get())
        // selectedTerminal is shared between tests, so it is cleared right after the read.
        ReaderSession.selectedTerminal = null
        assertEquals(listOf("success", "completed"), results.seen)
        val body = results.request!!.body
        // The key is the SDK prefix, then the request session with its dashes removed, then the
        // timestamp; the round is passed separately.
        val data = Gson().fromJson(CryptoUtils.decrypt(body.encryptedData!!,
            SdkUtils.keyPrefix + body.requestSession!!.replace("-", "") + body.requestTimestamp, body.requestRound!!),
            JsonObject::class.java)
        assertEquals("001099012345", data["idCard"].asString)
        // deviceType records that the chip was read through the Bluetooth reader.
        assertEquals("BLUETOOTH", data["deviceType"].asString)
    }

    @Test
    fun startReadPassportReadsThePassportChipIntoPassportData() {
        // Passport MRZ with document number C1234567, birth date 900102 and expiry 300102; the
        // expiry read back below as 02/01/2030 comes from here.
        val mrz = "P<VNMNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<<<<<<<<<<\nC1234567<0VNM9001022M3001020<<<<<<<<<<<<<<<0"
        val results = Results()
        val sdk = client()
        sdk.startReadPassport(EmrtdSDK.ReadPassportConfig(mrz = mrz), results)
        // The passport chip's DG11 gives name, personal number, birth date and place of birth, and
        // DG12 gives the issue date. Each is read back reformatted below: NGUYEN<VAN<A as NGUYEN
        // VAN A, 19900102 as 02/01/1990, and 20200102 as 02/01/2020.
        read(chip("""{"mrz":"${mrz.replace("\n", "\\n")}","can":"34567<","dg11":{"name":"NGUYEN<VAN<A",
            |"personalNumber":"001099012345","birthDate":"19900102","placeOfBirth":"HA NOI"},
            |"dg12":{"dateOfIssue":"20200102"}}""".trimMargin()), results)
        assertEquals(listOf("success", "completed"), results.seen)

        // The server answers with the data it was sent, under the request's session, timestamp and round.
        val body = results.request!!.body
        val answer = Gson().fromJson(Gson().toJson(mapOf("encryptedData" to body.encryptedData,
            "responseSession" to body.requestSession, "responseTimestamp" to body.requestTimestamp,
            "responseRound" to body.requestRound)), BaseResponseBody::class.java)
        // Decrypting the mirrored answer must give back passport data that combines the MRZ, DG11
        // and DG12 values.
        sdk.decryptResponseReadPassport(answer, object : EmrtdSDK.EmrtdDecryptResponseReadPassportCallback {
            override fun onSuccess(passportData: EmrtdSDK.PassportData) {
                assertEquals("C1234567", passportData.passportNo)
                assertEquals("001099012345", passportData.idCardNo)
                assertEquals("NGUYEN VAN A", passportData.name)
                assertEquals("02/01/1990", passportData.dateOfBirth)
                assertEquals("02/01/2020", passportData.dateOfIssuance)
                assertEquals("02/01/2030", passportData.dateOfExpiry)
                assertEquals("HA NOI", passportData.placeOfBirth)
                assertNotNull(passportData.cardImage)
            }
            override fun onFailure(code: Int, message: String) { throw AssertionError("$code $message") }
            override fun onCompleted() {}
        })
    }
}
