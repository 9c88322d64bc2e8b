package com.ralvano.emrtdsdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.nfc.NfcAdapter
import com.ralvano.emrtdsdk.base.models.BaseRequestBody
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.base.models.BaseResponseBody
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import crypto.CryptoUtils
import melrobex.DateFormatSpec
import melrobex.DateUtils
import ocr.MrzParser
import org.json.JSONException
import model.DeviceCardInfo
import model.PassportRequest
import sdk.EmrtdSdk
import syteria.MrzReaderManager.DocumentType
import utils.SdkUtils
import java.sql.Timestamp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * EMRTD SDK Main class.
 * @param application context application.
 * @param emrtdSDKOptions EMRTD SDK options. see all of it [EmrtdSDKOptions]
 */
class EmrtdSDK @Throws(JSONException::class) private constructor(
    application: Application,
    emrtdSDKOptions: EmrtdSDKOptions
) {
    private val emrtd: EmrtdSdk =
        EmrtdSdk(application, emrtdSDKOptions)

    companion object {
        @Throws(JSONException::class)
        fun getClient(application: Application, emrtdSDKOptions: EmrtdSDKOptions): EmrtdSDK {
            return EmrtdSDK(application, emrtdSDKOptions)
        }
    }

    interface EmrtdCallback {
        fun onSuccess(requestData: BaseRequestData)
        fun onFailure(code: Int, message: String)
        fun onCompleted()
    }

    interface EmrtdPreCheckCallback {
        fun onResponse(code: Int, message: String)
    }

    interface EmrtdStartCheckCardCallback : EmrtdCallback {
        override fun onSuccess(requestData: BaseRequestData)
        override fun onFailure(code: Int, message: String)
        override fun onCompleted()
    }

    interface EmrtdStartReadPassportCallback : EmrtdCallback {
        override fun onSuccess(requestData: BaseRequestData)
        override fun onFailure(code: Int, message: String)
        override fun onCompleted()
    }

    interface EmrtdEncryptDataCallback {
        fun onSuccess(requestData: BaseRequestBody)
        fun onFailure(code: Int, message: String)
        fun onCompleted()
    }

    interface EmrtdDecryptResponseCheckCardCallback {
        fun onSuccess(cardData: CardData)
        fun onFailure(code: Int, message: String)
        fun onCompleted()
    }

    interface EmrtdDecryptResponseReadPassportCallback {
        fun onSuccess(passportData: PassportData)
        fun onFailure(code: Int, message: String)
        fun onCompleted()
    }

    /**
     * This option will use to configure EMRTD SDK
     * @param showTutorialVideo true (Show tutorial) | false (Do not show tutorial)
     * @param mrz MRZ string of the card.
     * if null and [cardNfcInput] is null, the QR code scanner is started when [isScanQR] is set
     * @param nfcMode NFC reading mode.
     */
    class CheckCardConfig(
        var mrz: String? = null,
        var cardNfcInput: CardNfcInput? = null,
        var readonly: Boolean = false,
        var showTutorialVideo: Boolean = true,
        var nfcMode: NFCMode = NFCMode.DEVICE,
        var isScanMrz: Boolean = false,
        var isScanQR: Boolean = true,
        var allowUserInput: Boolean = true,
    )

    /**
     * This option will use to configure EMRTD SDK
     * @param mrz MRZ string of the passport.
     * @param nfcMode NFC reading mode.
     * @param showTutorialVideo true (Show tutorial) | false (Do not show tutorial)
     */
    class ReadPassportConfig(
        var mrz: String? = null,
        var showTutorialVideo: Boolean = true,
        var nfcMode: NFCMode = NFCMode.DEVICE,
    )

    /**
     * @property qrCodeInformation QRCode information scanned from id card QRCode.
     * @property name [QRCode information] Name from id card.
     * @property residenceAddress [QRCode information] address from id card.
     * @property oldIdCardNo [QRCode information] Old ID card No from id card.
     * @property idCardNo Id card number
     * @property gender gender
     * @property dateOfIssuance date of issuance.
     * @property dateOfBirth date of birth.
     * @property fatherName father name
     * @property motherName mother name
     * @property spouseName spouse name if married
     * @property placeOfBirth place of birth
     * @property placeOfOrigin place of origin
     * @property ethnic ethnic
     * @property religion religion
     * @property nationality nationality
     * @property issuePlace issue place
     * @property personalSpecificIdentification personal specific identification
     * @property dateOfExpiry date of expiry.
     * @property cardImage card image
     * @property descriptionType Description type
     * @property result Result
     * @property expireWarning Warning about expiration date of the card.
     */
    class CardData {
        var qrCodeInformation: QrCodeInformation? = null
        var name: String? = null
        var residenceAddress: String? = null
        var oldIdCardNo: String? = null
        var idCardNo: String? = null
        var gender: String? = null
        var dateOfIssuance: String? = null
        var dateOfBirth: String? = null
        var fatherName: String? = null
        var motherName: String? = null
        var spouseName: String? = null
        var placeOfBirth: String? = null
        var placeOfOrigin: String? = null
        var ethnic: String? = null
        var religion: String? = null
        var nationality: String? = null
        var issuePlace: String? = null
        var personalSpecificIdentification: String? = null
        var dateOfExpiry: String? = null
        var cardImage: Bitmap? = null
        var descriptionType: String? = null
        var result: Boolean? = null
        var expireWarning: Boolean? = null
    }

    /**
     * @property name Name from passport
     * @property passportNo Passport number
     * @property idCardNo ID card number
     * @property nationality nationality
     * @property gender gender
     * @property dateOfIssuance date of issuance.
     * @property dateOfBirth date of birth.
     * @property placeOfBirth place of birth
     * @property dateOfExpiry date of expiry.
     * @property cardImage card image
     * @property descriptionType Description type
     */
    class PassportData {
        var name: String? = null
        var passportNo: String? = null
        var idCardNo: String? = null
        var nationality: String? = null
        var gender: String? = null
        var dateOfIssuance: String? = null
        var dateOfBirth: String? = null
        var placeOfBirth: String? = null
        var dateOfExpiry: String? = null
        var cardImage: Bitmap? = null
        var descriptionType: String? = null
    }

    /**
     * This object is used to store information from the QRCode on the National Identity Card card.
     * @property idCard ID card number.
     * @property name Name.
     * @property dateOfBirth Date of birth.
     * @property gender Gender.
     * @property residenceAddress Residence address.
     * @property oldIdCardNo oldIdCardNo.
     * @property dateOfIssuance Date of issuance ID card
     * @property rawValue value of scanner.
     */
    class QrCodeInformation(str: String) {
        var idCard: String? = null
        var name: String? = null
        var dateOfBirth: String? = null
        var gender: String? = null
        var residenceAddress: String? = null
        var oldIdCardNo: String? = null
        var dateOfIssuance: String? = null
        var rawValue: String? = null

        init {
            parseData(str)
        }

        override fun toString(): String {
            return "{ \n idCard: $idCard, \n name: $name, \n dateOfBirth: $dateOfBirth \n gender: $gender \n dateOfIssuance: $dateOfIssuance \n oldIdCardNo: $oldIdCardNo \n residenceAddress: $residenceAddress \n rawValue: $rawValue \n }"
        }

        private fun parseData(input: String) {
            val values = input.split("|")
            idCard = values.getOrNull(0)?.takeIf { it.isNotEmpty() }
            name = values.getOrNull(2)?.takeIf { it.isNotEmpty() }
            dateOfBirth = values.getOrNull(3)?.takeIf { it.isNotEmpty() }?.let {
                DateUtils.convertDate(
                    it,
                    DateFormatSpec.DDMMYYYY
                )
            }
            gender = values.getOrNull(4)?.takeIf { it.isNotEmpty() }
            dateOfIssuance = values.getOrNull(6)?.takeIf { it.isNotEmpty() }?.let {
                DateUtils.convertDate(
                    it,
                    DateFormatSpec.DDMMYYYY
                )
            }
            oldIdCardNo = values.getOrNull(1)?.takeIf { it.isNotEmpty() }
            residenceAddress = values.getOrNull(5)?.takeIf { it.isNotEmpty() }
            rawValue = input
        }

        fun isValid(idCardNo: String?): Boolean {
            if (idCardNo != null) {
                return idCardNo == idCard?.let { DateUtils.sliceBeforeMarker(it) }
            }

            return !idCard.isNullOrEmpty() && !name.isNullOrEmpty() && !dateOfBirth.isNullOrEmpty()
        }

        fun isValid(idCardNo: String?, birthDay: String?): Boolean {
            val list = listOf(idCard to idCardNo, dateOfBirth to birthDay)
            // Values missing from the QR code are skipped; at least one must be present.
            var emptyCount = 0
            for ((value, expected) in list) {
                if (value.isNullOrEmpty()) {
                    emptyCount++
                    continue
                }
                if (!expected.isNullOrEmpty() && value != expected) {
                    return false
                }
            }
            return emptyCount < list.size
        }
    }

    /**
     * class use to store input card no, date of birth, date of expiry.
     * @param idCardNo ID card number.
     * @param dateOfBirth Date of birth.
     * @param dateOfExpiry Date of expiry follow the format dd/MM/yyyy.
     */
    class CardNfcInput(
        private val idCardNo: String,
        private val dateOfBirth: String,
        private val dateOfExpiry: String,
    ) {
        @Throws(CardNfcInputException::class)
        internal fun getCanCode(context: Context): String {
            val emrtdUtils = SdkUtils
            when (!(!idCardNo.matches("^\\d{12}$".toRegex()) || idCardNo.isEmpty())) {
                true -> {
                    when (!emrtdUtils.isValidDate(dateOfBirth) || dateOfBirth.isEmpty()) {
                        true -> throw CardNfcInputException(getErrorCardNfcInput(context, EmrtdError.DOB_INVALID))
                        false -> {
                            return when (!emrtdUtils.isValidDate(dateOfExpiry) || dateOfExpiry.isEmpty()) {
                                true -> throw CardNfcInputException(
                                    getErrorCardNfcInput(
                                        context,
                                        EmrtdError.DOE_INVALID
                                    )
                                )

                                else -> DateUtils.sliceBeforeMarker("$idCardNo<")!!
                            }
                        }
                    }
                }

                false -> throw CardNfcInputException(getErrorCardNfcInput(context, EmrtdError.ID_CARD_NO_INVALID))
            }
        }

        private fun getErrorCardNfcInput(context: Context, code: Int): EmrtdError {
            return EmrtdError.mapError(context, code)
        }

        fun getIdCard(context: Context): String {
            when (!idCardNo.matches("^\\d{12}$".toRegex()) || idCardNo.isEmpty()) {
                true -> {
                    throw CardNfcInputException(
                        getErrorCardNfcInput(
                            context,
                            EmrtdError.ID_CARD_NO_INVALID
                        )
                    )
                }

                false -> return idCardNo
            }
        }

        fun getDateOfBirth(context: Context): String {
            // The date of birth is validated before it is returned.
            val dateOfBirthValid = try {
                val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                dateFormat.isLenient = false
                dateFormat.parse(dateOfBirth)
                true
            } catch (e: Exception) {
                false
            }
            when (!dateOfBirthValid || dateOfBirth.isEmpty()) {
                true -> {
                    throw CardNfcInputException(
                        getErrorCardNfcInput(
                            context,
                            EmrtdError.DOB_INVALID
                        )
                    )
                }

                false -> return dateOfBirth
            }
        }

        class CardNfcInputException(val error: EmrtdError) : Exception(error.errorMessage)
    }

    /**
     * This function is used to check whether the device has NFC and whether it is enabled.
     */
    fun isDeviceSupportNFC(context: Context, callback: EmrtdPreCheckCallback) {
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        var error: EmrtdError? = null
        if (nfcAdapter != null) {
            if (!nfcAdapter.isEnabled) {
                error = EmrtdError.mapError(context, EmrtdError.SDK_ERROR_NO_CONNECT_TO_NFC)
            } else {
                callback.onResponse(0, "")
            }
        } else {
            error = EmrtdError.mapError(context, EmrtdError.SDK_ERROR_NO_SUPPORT_NFC)
        }

        if (error != null) callback.onResponse(error.errorCode, error.errorMessage)
    }

    /**
     * This function decrypts the check card response and returns the card data.
     */
    fun decryptResponseCheckCard(body: BaseResponseBody, cb: EmrtdDecryptResponseCheckCardCallback) {
        emrtd.applyLanguage()
        try {
            cb.onSuccess(
                SdkUtils.toCardData(
                    SdkUtils.decodeResponse(body, DeviceCardInfo::class.java),
                    emrtd.application
                )
            )
        } catch (e: Exception) {
            cb.onFailure(emrtd.sdkError().errorCode, emrtd.sdkError().errorMessage)
        }
    }

    /**
     * This function decrypts the read passport response and returns the passport data.
     */
    fun decryptResponseReadPassport(body: BaseResponseBody, cb: EmrtdDecryptResponseReadPassportCallback) {
        emrtd.applyLanguage()
        try {
            cb.onSuccess(
                SdkUtils.toPassportData(
                    SdkUtils.decodeResponse(body, PassportRequest::class.java),
                    emrtd.application
                )
            )
        } catch (e: Exception) {
            cb.onFailure(emrtd.sdkError().errorCode, emrtd.sdkError().errorMessage)
        }
    }

    /**
     * This function encrypts the given data into a request body.
     */
    fun encryptData(data: String, cb: EmrtdEncryptDataCallback) {
        emrtd.applyLanguage()
        try {
            val session = UUID.randomUUID().toString()
            val timestamp = Timestamp(Date().time).time.toString()
            val round = CryptoUtils.generateRound()
            // The key is built from the prefix, the session without dashes and the timestamp.
            val key = SdkUtils.keyPrefix + session.replace("-", "") + timestamp
            val body = BaseRequestBody()
            body.encryptedData = CryptoUtils.encrypt(data, key, round)
            body.requestSession = session
            body.requestTimestamp = timestamp
            body.requestRound = round
            cb.onSuccess(body)
        } catch (e: Exception) {
            cb.onFailure(emrtd.sdkError().errorCode, emrtd.sdkError().errorMessage)
        }
    }

    /**
     * This function use to store input credential and start check card process.
     */
    fun startCheckCard(
        config: CheckCardConfig,
        cb: EmrtdStartCheckCardCallback,
    ) {
        emrtd.applyLanguage()

        if (config.isScanMrz) {
            emrtd.checkCardConfig = config
            emrtd.completed = false
            emrtd.qrCodeInformation = null
            emrtd.callback = cb
            val intent = Intent(emrtd.application, ReadMRZActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            emrtd.application.startActivity(intent)
            return
        }


        val mrz = config.mrz
        val cardNfcInput = config.cardNfcInput
        emrtd.checkCardConfig = config
        emrtd.completed = false
        emrtd.qrCodeInformation = null
        emrtd.callback = cb
        val intent: Intent
        if ((mrz.isNullOrEmpty() && cardNfcInput == null)) {
            if (!config.isScanMrz && !config.isScanQR) {
                val error = EmrtdError.mapError(
                    emrtd.application.applicationContext,
                    EmrtdError.SDK_CONFIG_FAIL
                )
                cb.onFailure(error.errorCode, error.errorMessage)
                return
            }
            intent = Intent(emrtd.application, QrCodeScannerActivity::class.java)
        } else {
            try {
                emrtd.canCode = when {
                    !mrz.isNullOrEmpty() -> MrzParser(
                        mrz, emrtd.application.applicationContext
                    ).extractCode()

                    else -> cardNfcInput!!.getCanCode(emrtd.application.applicationContext)
                }
            } catch (e: CardNfcInput.CardNfcInputException) {
                emrtd.callback?.onFailure(e.error.errorCode, e.error.errorMessage)
                return
            } catch (e: MrzParser.MrzException) {
                emrtd.callback?.onFailure(e.error.errorCode, e.error.errorMessage)
                return
            }

            intent = when {
                config.isScanQR -> Intent(emrtd.application, QrCodeScannerActivity::class.java)
                else -> Intent(emrtd.application, ReadNFCActivity::class.java)
            }
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        emrtd.application.startActivity(intent)
    }

    /**
     * This function use to store input credential and start read passport process.
     */
    fun startReadPassport(
        config: ReadPassportConfig,
        cb: EmrtdStartReadPassportCallback,
    ) {
        emrtd.state = DocumentType.PASSPORT

        emrtd.applyLanguage()
        emrtd.readPassportConfig = config
        emrtd.completed = false
        emrtd.callback = cb

        val mrz = config.mrz

        val intent = if (!mrz.isNullOrEmpty()) {
            try {
                emrtd.canCode = MrzParser(
                    emrtd.readPassportConfig?.mrz!!, emrtd.application.applicationContext
                ).extractCode()
                Intent(emrtd.application, ReadNFCActivity::class.java)
            } catch (e: MrzParser.MrzException) {
                emrtd.callback?.onFailure(e.error.errorCode, e.error.errorMessage)
                return
            }
        } else Intent(emrtd.application, ReadMRZActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        emrtd.application.startActivity(intent)
    }
}
