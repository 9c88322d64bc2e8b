package example

import android.app.Activity
import android.graphics.Bitmap
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.EmrtdSDKOptions
import com.ralvano.emrtdsdk.NFCMode
import com.ralvano.emrtdsdk.base.models.BaseRequestBody
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.base.models.BaseResponseBody
import java.io.PrintStream
import java.util.Collections

/**
 * The chip ID-card / passport SDK's example (README): the facade's calls that the app doesn't make, with the command
 * line's input, each callback's answer printed. Run by ./example beside the eKYC commands (EkycExample).
 * <pre>
 *   nfcsupport on|off|none | passport CHIP_JSON [MRZ] | checkcard CHIP_JSON MRZ | checkcard CHIP_JSON ID_NUMBER BIRTH_DATE EXPIRY_DATE
 *   bluetooth CHIP_JSON QR_TEXT   (startCheckCard with the Bluetooth reader: the QR screen sees the text, the reader holds the chip)
 *   encrypt TEXT | decrypt card|passport JSON   (the data, encrypted as the server answers; or an answer's body as given)
 * </pre>
 */
object EmrtdExample {
    /** The phone around the SDK, set by the host: its NFC adapter and the screens the SDK starts. */
    interface Phone {
        /** The phone's NFC: "on", "off" (turned off) or "none" (no adapter). */
        fun nfc(state: String)

        /**
         * Brings up the screens the SDK started until the answer is in: the MRZ scan screen, the camera showing
         * CAMERA_PICTURE; the QR screen, seeing the QR text; the Bluetooth reader screen, the reader in range holding
         * the chip; the reading screen, the chip (JSON as ./start --chip takes it) laid on its antenna or in the reader.
         */
        @Throws(Exception::class)
        fun follow(answered: List<String>, chip: String, out: PrintStream, qr: String? = null)
    }

    @JvmField
    var phone: Phone? = null

    private val gson = GsonBuilder().disableHtmlEscaping().registerTypeHierarchyAdapter(Bitmap::class.java,
        JsonSerializer<Bitmap> { picture, _, _ -> JsonPrimitive("${picture.width}x${picture.height} picture") }).create()

    /** Runs the command when it is one of this example's; false when it isn't. */
    @JvmStatic
    @Throws(Exception::class)
    fun run(host: Activity, args: Array<String>, out: PrintStream): Boolean {
        val sdk by lazy { EmrtdSDK.getClient(host.application, EmrtdSDKOptions(host, license = "example")) }
        val answers = Answers(out)
        when (args.firstOrNull()) {
            "nfcsupport" -> {
                phone!!.nfc(args[1])
                sdk.isDeviceSupportNFC(host, answers.of("isDeviceSupportNFC"))
            }
            "passport" -> { // MRZ given: straight to the chip; none: the MRZ scan screen first
                sdk.startReadPassport(EmrtdSDK.ReadPassportConfig(mrz = args.getOrNull(2)), answers.of("startReadPassport"))
                phone!!.follow(answers.seen, args[1], out)
            }
            "checkcard" -> { // the MRZ or the card's data given, no QR step
                val input = if (args.size > 3) EmrtdSDK.CardNfcInput(args[2], args[3], args[4]) else null
                sdk.startCheckCard(EmrtdSDK.CheckCardConfig(mrz = args[2].takeIf { input == null }, cardNfcInput = input,
                    isScanQR = false), answers.of("startCheckCard"))
                phone!!.follow(answers.seen, args[1], out)
            }
            "bluetooth" -> { // the QR step, then the Bluetooth reader screen and the reading through the reader
                sdk.startCheckCard(EmrtdSDK.CheckCardConfig(nfcMode = NFCMode.BLUETOOTH), answers.of("startCheckCard"))
                phone!!.follow(answers.seen, args[1], out, args[2])
            }
            "encrypt" -> sdk.encryptData(args[1], answers.of("encryptData"))
            "decrypt" -> { // the server answers under the session, timestamp and round of the request it encrypted
                var given = JsonParser.parseString(args[2]).asJsonObject
                if (!given.has("encryptedData")) {
                    sdk.encryptData(args[2], answers.of("encryptData"))
                    given = JsonObject().apply {
                        addProperty("encryptedData", answers.body!!.encryptedData)
                        addProperty("responseSession", answers.body!!.requestSession)
                        addProperty("responseTimestamp", answers.body!!.requestTimestamp)
                        addProperty("responseRound", answers.body!!.requestRound)
                    }
                    out.println("server's answer: $given")
                }
                val body = gson.fromJson(given, BaseResponseBody::class.java)
                if (args[1] == "passport") sdk.decryptResponseReadPassport(body, answers.of("decryptResponseReadPassport"))
                else sdk.decryptResponseCheckCard(body, answers.of("decryptResponseCheckCard"))
            }
            else -> return false
        }
        if (answers.seen.isEmpty()) out.println("no answer")
        return true
    }

    private class Answers(val out: PrintStream) : EmrtdSDK.EmrtdStartCheckCardCallback,
        EmrtdSDK.EmrtdStartReadPassportCallback, EmrtdSDK.EmrtdPreCheckCallback, EmrtdSDK.EmrtdEncryptDataCallback,
        EmrtdSDK.EmrtdDecryptResponseCheckCardCallback, EmrtdSDK.EmrtdDecryptResponseReadPassportCallback {
        val seen: MutableList<String> = Collections.synchronizedList(mutableListOf())
        var body: BaseRequestBody? = null
        private var call = ""

        /** The answers to this facade call, printed under its name. */
        fun of(call: String) = apply { this.call = call }

        private fun answer(text: String) {
            seen += text
            out.println("$call $text")
        }

        override fun onResponse(code: Int, message: String) = answer("onResponse: $code $message")
        override fun onSuccess(requestData: BaseRequestData) = answer("onSuccess: " + gson.toJson(requestData))
        override fun onSuccess(requestData: BaseRequestBody) {
            body = requestData
            answer("onSuccess: " + gson.toJson(requestData))
        }
        override fun onSuccess(cardData: EmrtdSDK.CardData) = answer("onSuccess: " + gson.toJson(cardData))
        override fun onSuccess(passportData: EmrtdSDK.PassportData) = answer("onSuccess: " + gson.toJson(passportData))
        override fun onFailure(code: Int, message: String) = answer("onFailure: $code $message")
        override fun onCompleted() = answer("onCompleted")
    }
}
