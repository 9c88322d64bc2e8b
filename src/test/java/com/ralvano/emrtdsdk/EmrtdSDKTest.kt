/*
 * Exercises the SDK facade and its React Native module under Robolectric: each test builds a
 * client or looks up MsbEpayModule, calls one entry point, then checks which screen intent was
 * started, what the shared SDK state holds, or which callbacks fired and in what order. Custom
 * error texts end up in the static ErrorMessages.customErrorMessage, which outlives a test, so it
 * is cleared after each one. The encryption test feeds encryptData output back into the decrypt
 * methods the way a server response would.
 */
package com.ralvano.emrtdsdk

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.nfc.NfcAdapter
import android.provider.Settings
import com.altavik.MainActivity
import com.altavik.MainApplication
import com.altavik.MsbEpayModule
import com.altavik.StartHost
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ralvano.emrtdsdk.base.models.BaseRequestBody
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.base.models.BaseResponseBody
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.EmrtdSdk
import syteria.MrzReaderManager
import util.SdkSettings
import utils.ErrorMessages

@RunWith(RobolectricTestRunner::class)
class EmrtdSDKTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The app's own error texts (EmrtdSDKOptions.errorCodeJsonString), which win over the SDK's. */
    private val messages = """{"1029":"nfc off","1035":"no nfc","1049":"bad id","1050":"bad birth date",
        |"1051":"bad expiry date","1057":"nothing to read","1047":"bad mrz","1028":"system"}""".trimMargin()

    /** The app's error texts stay the SDK's until the next client: other test classes get the SDK's own. */
    @After
    fun dropTheAppsErrorTexts() {
        ErrorMessages.customErrorMessage = null
    }

    private fun client() = EmrtdSDK.getClient(
        app, EmrtdSDKOptions(app, license = "id", jsonString = "{}", errorCodeJsonString = messages)
    )

    /**
     * Robolectric hands out started intents one at a time and removes each one it returns, so null
     * means nothing was started since the previous call.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * first throws if no registered native module has that name, so a missing registration fails
     * here.
     */
    private fun module() = (app as MainApplication).reactNativeHost.nativeModules
        .first { it.name == "MsbEpayModule" } as MsbEpayModule

    /**
     * One recorder for all three callback kinds: each call appends a string in call order, with
     * failures and responses written as code, space, message, so a response with code 0 and an
     * empty message reads "0 ".
     */
    private class Results : EmrtdSDK.EmrtdStartCheckCardCallback, EmrtdSDK.EmrtdStartReadPassportCallback,
        EmrtdSDK.EmrtdPreCheckCallback {
        val seen = mutableListOf<String>()
        override fun onSuccess(requestData: BaseRequestData) { seen += "success" }
        override fun onFailure(code: Int, message: String) { seen += "$code $message" }
        override fun onCompleted() { seen += "completed" }
        override fun onResponse(code: Int, message: String) { seen += "$code $message" }
    }

    @Test
    fun initializeResolvesTrueAndCheckNfcOpensTheQrScreenWithTheParsedConfig() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val promise = StartHost.PrintingPromise()
        module().initialize("id", "secret", promise)
        // settled holds what the promise was settled with; here a single true.
        assertEquals(listOf<Any>(true), promise.settled)

        module().startCheckNfc(StartHost.PrintingPromise())
        val intent = started()!!
        assertEquals(QrCodeScannerActivity::class.java.name, intent.component!!.className)
        // Compared with equals, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        val sdk = EmrtdSdk.injector.sdk
        // The SDK singleton keeps the configs the module passed on, so they are read back from it
        // after the call.
        assertEquals("#99000000", sdk.screenConfig?.qrScanScreenConfig?.background?.backgroundColor)
        assertEquals(false, sdk.checkCardConfig?.isScanMrz)
        // The licence decoder refuses every licence, so the merchant code stays empty.
        assertEquals("secret", SdkSettings.store.secretKey)
        assertEquals("", SdkSettings.store.merchantCode)
    }

    @Test
    fun checkNfcBeforeInitializeRejects() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val promise = StartHost.PrintingPromise()
        module().startCheckNfc(promise)
        // Without initialize, the promise must settle exactly once, with a value whose text starts
        // with the START_CHECK_NFC_ERROR code.
        assertEquals(1, promise.settled.size)
        assertTrue(promise.settled[0].toString().startsWith("START_CHECK_NFC_ERROR: "))
    }

    @Test
    fun badScreenConfigJsonFailsTheClient() {
        assertThrows(JsonSyntaxException::class.java) {
            // The unterminated array makes Gson throw while the client parses the screen config,
            // and the exception reaches the caller of getClient.
            EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id", jsonString = "{\"qr_scan_screen_config\": ["))
        }
    }

    @Test
    fun gotoSettingNfcOpensTheSettingsOnlyWhenSomethingResolvesThem() {
        // Nothing resolves ACTION_NFC_SETTINGS here yet, so the module must start no activity.
        module().gotoSettingNfc()
        assertNull(started())

        val settings = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "NfcSettings" }
        }
        // Registering a resolver for the NFC settings intent makes the same call start it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_NFC_SETTINGS), settings)
        module().gotoSettingNfc()
        val intent = started()!!
        assertEquals(Settings.ACTION_NFC_SETTINGS, intent.action)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY, intent.flags)
    }

    @Test
    fun isDeviceSupportNfcReportsADeviceWithoutNfcInTheSdksWords() {
        val results = Results()
        // The NFC feature is off unless a test turns it on, and this client has no custom texts,
        // so the SDK's own string for 1035 is expected.
        EmrtdSDK.getClient(app, EmrtdSDKOptions(app, license = "id")).isDeviceSupportNFC(app, results)
        assertEquals(listOf("1035 " + app.getString(R.string.devices_that_do_not_support_nfc)), results.seen)
    }

    @Test
    fun isDeviceSupportNfcTellsNfcOffFromReady() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val results = Results()
        val adapter = NfcAdapter.getDefaultAdapter(app)
        // The same adapter is turned off and then on between two checks: off gives 1029 with the
        // app's text, on gives code 0 with an empty message.
        shadowOf(adapter).setEnabled(false)
        client().isDeviceSupportNFC(app, results)
        shadowOf(adapter).setEnabled(true)
        client().isDeviceSupportNFC(app, results)
        assertEquals(listOf("1029 nfc off", "0 "), results.seen)
    }

    /**
     * A three-line ID-card MRZ. Its optional data holds the 12-digit number 001099012345, and its
     * second line carries birth date 900102 and expiry 300102, which the CardNfcInput values below
     * write as 02/01/1990 and 02/01/2030.
     */
    private val idMrz = "IDVNM0990123456001099012345<<<\n9001023M3001025VNM<<<<<<<<<<<6\nNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<"

    @Test
    fun startCheckCardRoutesByWhatIsGivenAndTakesTheCanFromTheIdNumber() {
        val results = Results()
        // Routing follows the config: isScanMrz opens the MRZ camera and the default config opens
        // the QR scanner. Turning QR off with nothing else to read starts no screen and fails with
        // 1057.
        client().startCheckCard(EmrtdSDK.CheckCardConfig(isScanMrz = true), results)
        assertEquals(ReadMRZActivity::class.java.name, started()!!.component!!.className)
        client().startCheckCard(EmrtdSDK.CheckCardConfig(), results)
        assertEquals(QrCodeScannerActivity::class.java.name, started()!!.component!!.className)
        client().startCheckCard(EmrtdSDK.CheckCardConfig(isScanQR = false), results)
        assertNull(started())
        assertEquals(listOf("1057 nothing to read"), results.seen)

        val input = EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "02/01/2030")
        client().startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, isScanQR = false), results)
        assertEquals(ReadNFCActivity::class.java.name, started()!!.component!!.className)
        // The CAN is the last six digits of the ID number: 001099012345 gives 012345.
        assertEquals("012345", EmrtdSdk.injector.sdk.canCode)

        // With an MRZ given and QR scanning left at its default, the QR scanner opens, and the CAN
        // is taken from the ID number inside the MRZ.
        client().startCheckCard(EmrtdSDK.CheckCardConfig(mrz = idMrz), results)
        assertEquals(QrCodeScannerActivity::class.java.name, started()!!.component!!.className)
        assertEquals("012345", EmrtdSdk.injector.sdk.canCode)
    }

    @Test
    fun startCheckCardRefusesABadIdNumberDateOrMrz() {
        val results = Results()
        // Each input breaks one field, and the results keep this order. A 10-digit ID number gives
        // 1049, 31 February gives 1050, and an expiry written year-month-day instead of dd/MM/yyyy
        // gives 1051.
        for (input in listOf(
            EmrtdSDK.CardNfcInput("0010990123", "02/01/1990", "02/01/2030"),
            EmrtdSDK.CardNfcInput("001099012345", "31/02/1990", "02/01/2030"),
            EmrtdSDK.CardNfcInput("001099012345", "02/01/1990", "2030-01-02"),
        )) {
            client().startCheckCard(EmrtdSDK.CheckCardConfig(cardNfcInput = input, isScanQR = false), results)
        }
        // Passing only the MRZ's first line is refused with 1047; none of the four calls opens a
        // screen.
        client().startCheckCard(EmrtdSDK.CheckCardConfig(mrz = idMrz.substringBefore("\n")), results)
        assertNull(started())
        assertEquals(listOf("1049 bad id", "1050 bad birth date", "1051 bad expiry date", "1047 bad mrz"), results.seen)
    }

    @Test
    fun startReadPassportScansTheMrzFirstUnlessItIsGiven() {
        val results = Results()
        // Without an MRZ, the passport flow starts at the MRZ camera, and the SDK state records
        // that a passport is expected.
        client().startReadPassport(EmrtdSDK.ReadPassportConfig(), results)
        assertEquals(ReadMRZActivity::class.java.name, started()!!.component!!.className)
        assertEquals(MrzReaderManager.DocumentType.PASSPORT, EmrtdSdk.injector.sdk.state)

        val mrz = "P<VNMNGUYEN<<VAN<A<<<<<<<<<<<<<<<<<<<<<<<<<\nC1234567<8VNM9001023M3001025<<<<<<<<<<<<<<02"
        // With an MRZ given, the camera step is skipped and the chip reader opens; no callback
        // fires before a chip is read.
        client().startReadPassport(EmrtdSDK.ReadPassportConfig(mrz = mrz), results)
        assertEquals(ReadNFCActivity::class.java.name, started()!!.component!!.className)
        assertEquals(emptyList<String>(), results.seen)
    }

    @Test
    fun encryptedDataIsReadBackAsCardAndPassportData() {
        val sdk = client()
        val bodies = mutableListOf<BaseRequestBody>()
        val encrypted = object : EmrtdSDK.EmrtdEncryptDataCallback {
            override fun onSuccess(requestData: BaseRequestBody) { bodies += requestData }
            override fun onFailure(code: Int, message: String) { throw AssertionError("$code $message") }
            override fun onCompleted() {}
        }
        sdk.encryptData("""{"idCard":"001099012345","name":"NGUYEN VAN A","result":true}""", encrypted)
        // Bodies are collected in call order, which the destructuring below relies on: card first,
        // passport second.
        sdk.encryptData("""{"passportNo":"C1234567","name":"NGUYEN VAN A"}""", encrypted)
        // A server answers with the request's session, timestamp and round.
        val (card, passport) = bodies.map {
            // Serialising a map and parsing it back through Gson builds a BaseResponseBody whose
            // response fields mirror the request's.
            Gson().fromJson(
                Gson().toJson(mapOf("encryptedData" to it.encryptedData, "responseSession" to it.requestSession,
                    "responseTimestamp" to it.requestTimestamp, "responseRound" to it.requestRound)),
                BaseResponseBody::class.java
            )
        }

        sdk.decryptResponseCheckCard(card, object : EmrtdSDK.EmrtdDecryptResponseCheckCardCallback {
            override fun onSuccess(cardData: EmrtdSDK.CardData) {
                assertEquals("001099012345", cardData.idCardNo)
                assertEquals("NGUYEN VAN A", cardData.name)
                assertEquals(true, cardData.result)
                // descriptionType carries the SDK's citizen-card title text for a card payload.
                assertEquals(app.getString(R.string.document_citizen_Card_title), cardData.descriptionType)
            }
            override fun onFailure(code: Int, message: String) { throw AssertionError("$code $message") }
            override fun onCompleted() {}
        })
        val failures = mutableListOf<String>()
        // The card response is given the passport request's session, so it no longer matches what
        // its data was encrypted under. Decryption then fails with 1028, reported in the app's
        // text.
        val tampered = Gson().fromJson(Gson().toJson(card).replace(bodies[0].requestSession!!, bodies[1].requestSession!!),
            BaseResponseBody::class.java)
        sdk.decryptResponseCheckCard(tampered, object : EmrtdSDK.EmrtdDecryptResponseCheckCardCallback {
            override fun onSuccess(cardData: EmrtdSDK.CardData) { failures += "read" }
            override fun onFailure(code: Int, message: String) { failures += "$code $message" }
            override fun onCompleted() {}
        })
        assertEquals(listOf("1028 system"), failures)
        sdk.decryptResponseReadPassport(passport, object : EmrtdSDK.EmrtdDecryptResponseReadPassportCallback {
            override fun onSuccess(passportData: EmrtdSDK.PassportData) {
                assertEquals("C1234567", passportData.passportNo)
                assertEquals("NGUYEN VAN A", passportData.name)
            }
            override fun onFailure(code: Int, message: String) { throw AssertionError("$code $message") }
            override fun onCompleted() {}
        })
    }
}
