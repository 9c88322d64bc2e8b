/*
 * Builds and reads the encrypted envelopes exchanged with a backend, and converts reading results
 * into the public EmrtdSDK models. Outgoing payloads are serialized to JSON with Gson and
 * encrypted by CryptoUtils under a key made from keyPrefix, a fresh session id and a timestamp.
 * Incoming bodies are decrypted under a key rebuilt the same way from the response's fields, plus
 * the end of sessionKey when a round is present. keyPrefix, sessionKey and clientId live in the
 * companion and are shared by every call, so they must be set before requests are built or
 * responses decoded.
 */
package utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.base.models.BaseRequestBody
import com.ralvano.emrtdsdk.base.models.BaseRequestData
import com.ralvano.emrtdsdk.base.models.BaseRequestHeader
import com.ralvano.emrtdsdk.base.models.BaseResponseBody
import com.google.gson.Gson
import crypto.CryptoUtils
import model.DeviceCardInfo
import model.PassportRequest
import mrz.model.MrzCode
import syteria.MrzReaderManager.DocumentType
import velvato.ImageConverter
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class SdkUtils {

    companion object Api {

        /**
         * Leading part of every request and response key, concatenated as it stands.
         */
        var keyPrefix: String? = null
        /**
         * Current session key. Its last 32 characters enter response keys that carry a round, and
         * the full value travels in each request header.
         */
        var sessionKey: String = ""
        var clientId: String = ""

        /**
         * Decrypts body.encryptedData and parses the resulting JSON into type. responseSession,
         * responseTimestamp and encryptedData must be non-null, or the !! assertions throw
         * NullPointerException.
         */
        fun <T> decodeResponse(body: BaseResponseBody, type: Class<T>): T {
            val responseSession = body.responseSession!!
            val responseTimestamp = body.responseTimestamp!!
            var responseRound = body.responseRound
            // The session key only joins the key when the response carries its own round
            val sessionSuffix: String
            // When the body has no round, a value from CryptoUtils.generateRound() is passed to
            // decrypt instead, and no session suffix is added.
            if (responseRound == null) {
                responseRound = CryptoUtils.generateRound()
                sessionSuffix = ""
            } else {
                sessionSuffix = sessionKey.takeLast(32)
            }
            // The key layout matches buildRequestData. With session "ab-cd", timestamp "17" and a
            // round present, the key is keyPrefix + "abcd" + "17" + the last 32 characters of
            // sessionKey, or the whole sessionKey if it is shorter.
            val key = keyPrefix + responseSession.replace("-", "") + responseTimestamp + sessionSuffix
            val encrypt = CryptoUtils.decrypt(body.encryptedData!!, key, responseRound)
            return Gson().fromJson(encrypt, type)
        }

        @SuppressLint("HardwareIds")
        fun buildRequestData(payload: Any, context: Context, accessMethod: Int): BaseRequestData {
            val jsonObject = Gson().toJson(payload)
            val requestSession = UUID.randomUUID().toString()
            // Timestamp(...).time yields epoch milliseconds, written as a plain number string.
            val requestTimestamp = Timestamp(Date().time).time.toString()
            val requestRound = CryptoUtils.generateRound()
            val key = keyPrefix + requestSession.replace("-", "") + requestTimestamp
            // The app label is read through its string resource id; a package lookup failure falls
            // back to "Unknown".
            val appName = try {
                context.getString(
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        0
                    ).applicationInfo!!.labelRes
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "Unknown"
            }
            val versionName = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "Unknown"
            }
            // Device lookups fall back to "UNKNOWN" on any exception, unlike the "Unknown" used
            // for the app information above.
            val deviceId = try {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                "UNKNOWN"
            }
            val deviceName = try {
                Build.MODEL
            } catch (e: Exception) {
                "UNKNOWN"
            }
            // The client id is joined to a fresh random UUID, so that header value differs on
            // every call; sessionKey is sent unchanged.
            val header = BaseRequestHeader(
                appName,
                versionName,
                "SDK",
                "SDK",
                "SDK",
                deviceId,
                deviceName,
                "${clientId}_${UUID.randomUUID()}",
                "1.0",
                "1.0",
                accessMethod,
                sessionKey
            )
            val requestBody = BaseRequestBody()
            // jsonObject is already a String, so toString() returns it unchanged.
            requestBody.encryptedData = CryptoUtils.encrypt(jsonObject.toString(), key, requestRound)
            requestBody.requestSession = requestSession
            requestBody.requestTimestamp = requestTimestamp
            requestBody.requestRound = requestRound
            return BaseRequestData(header, requestBody)
        }

        /**
         * Returns six characters of the MRZ line as the document number, located differently per
         * document type. The when covers every DocumentType, so no else branch is needed.
         */
        fun extractMrzNumber(mrzCode: MrzCode): String {
            return when (mrzCode.type) {
                DocumentType.ID -> {
                    val chevronIndex = mrzCode.line.indexOf("<")
                    // Takes the six characters that end just before the first '<'. If '<' is at
                    // index 12, the result is substring(6, 12). The first '<' must sit at index 6
                    // or later, or substring throws.
                    mrzCode.line.substring(chevronIndex - 6, chevronIndex)
                }
                // The passport number is read from the fixed positions 3 through 8 of the line.
                DocumentType.PASSPORT -> mrzCode.line.substring(3, 9)
            }
        }

        fun currentSessionKey(): String = sessionKey

        /**
         * Copies the card fields one to one into the public model. Only the image is converted, to
         * a Bitmap, and the description type comes from a string resource in the current locale.
         */
        fun toCardData(data: DeviceCardInfo, context: Context): EmrtdSDK.CardData {
            return EmrtdSDK.CardData().apply {
                idCardNo = data.idCard
                residenceAddress = data.address
                oldIdCardNo = data.oldIdCardNo
                name = data.name
                dateOfBirth = data.dateOfBirth
                nationality = data.nationality
                gender = data.gender
                ethnic = data.ethnic
                religion = data.religion
                placeOfOrigin = data.placeOfOrigin
                personalSpecificIdentification =
                    data.personalSpecificIdentification
                dateOfIssuance = data.dateOfIssuance
                dateOfExpiry = data.dateOfExpiry
                motherName = data.motherName
                spouseName = data.spouseName
                fatherName = data.fatherName
                cardImage = ImageConverter.toBitmap(data.cardImage)
                result = data.result
                descriptionType = context.getString(R.string.document_citizen_Card_title)
                qrCodeInformation = data.qrCodeInformation
            }
        }

        fun toPassportData(data: PassportRequest, context: Context): EmrtdSDK.PassportData {
            return EmrtdSDK.PassportData().apply {
                passportNo = data.passportNo
                idCardNo = data.idCard
                // The passport's place of birth is filled from the request's placeOfOrigin field.
                placeOfBirth = data.placeOfOrigin
                name = data.name
                dateOfBirth = data.dateOfBirth
                nationality = data.nationality
                gender = data.gender
                dateOfIssuance = data.dateOfIssuance
                dateOfExpiry = data.dateOfExpiry
                cardImage = ImageConverter.toBitmap(data.cardImage)
                descriptionType = context.getString(R.string.document_passport_title)
            }
        }

        /**
         * Changes both the JVM default locale and the given context's resource configuration, so
         * later getString calls on those resources, including those in ErrorMessages, use the new
         * language. A null language makes the Locale constructor throw.
         */
        fun setAppLocale(context: Context, language: String?) {
            val locale = Locale(language)
            Locale.setDefault(locale)
            val resources = context.resources
            val config: Configuration = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        /**
         * Accepts only a day/month/year pattern with slashes, as parsed by SimpleDateFormat in the
         * default locale.
         */
        fun isValidDate(date: String): Boolean {
            val df = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

            // Strict parsing rejects out-of-range fields, such as day 32 or month 13, instead of
            // rolling them into the next month. parse(String) still ignores any text after a valid
            // date at the start.
            df.isLenient = false
            return try {
                df.parse(date)
                true
            } catch (ex: Exception) {
                false
            }
        }
    }
}
