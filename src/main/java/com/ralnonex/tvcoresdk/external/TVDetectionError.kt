/*
 * Carries a detection failure as an Int errorCode, an optional String detailErrorCode and an
 * optional description, and implements Serializable. It can be built from explicit values, from a
 * TVApiError, or as a field-by-field copy of another instance. The companion constants come in two
 * kinds: Int codes that match the type of errorCode and String codes that match the type of
 * detailErrorCode.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import java.io.Serializable

class TVDetectionError : Serializable {

    /**
     * Defaults to 0, which none of the companion constants uses, but every constructor overwrites
     * it.
     */
    var errorCode = 0
    var detailErrorCode: String? = null
    var errorDescription: String? = null

    constructor(errorCode: Int, detailErrorCode: String?, errorDescription: String?) {
        this.errorCode = errorCode
        this.detailErrorCode = detailErrorCode
        this.errorDescription = errorDescription
    }

    /**
     * The category is always DETECTION_ERROR_API_ERROR (1006), and the API's own code and message
     * go into the detail fields. A caller therefore reads errorCode for the kind of failure and
     * detailErrorCode for the API's specific reason.
     */
    constructor(apiError: TVApiError) {
        errorCode = DETECTION_ERROR_API_ERROR
        detailErrorCode = apiError.code
        errorDescription = apiError.message
    }

    /**
     * The copy shares the same immutable String references as the source, but a later assignment
     * to either object's fields does not change the other.
     */
    constructor(detectionError: TVDetectionError) {
        errorCode = detectionError.errorCode
        detailErrorCode = detectionError.detailErrorCode
        errorDescription = detectionError.errorDescription
    }

    /**
     * Null fields appear as the text null, and the description is printed before the detail code.
     */
    override fun toString(): String {
        return "TVDetectionError{" +
                "errorCode=" + errorCode +
                ", errorDescription='" + errorDescription + '\'' +
                ", detailErrorCode='" + detailErrorCode + '\'' +
                '}'
    }

    companion object {
        const val DETECTION_ERROR_TIMEOUT = 1001
        const val DETECTION_ERROR_NETWORK = 1002
        const val DETECTION_ERROR_AUTHENTICATION_MISSING = 1003
        const val DETECTION_ERROR_PERMISSION_MISSING = 1004
        const val DETECTION_ERROR_CAMERA_ERROR = 1005
        const val DETECTION_ERROR_API_ERROR = 1006
        const val DETECTION_ERROR_SDK_INTERNAL = 1007
        const val DETECTION_ERROR_INIT_MODEL = 1008

        const val DETECTION_ERROR_NFC = 2001
        const val DETECTION_ERROR_NFC_AUTHEN = 2002
        const val DETECTION_ERROR_NFC_READ_DATA = 2003
        const val DETECTION_ERROR_NFC_READ_AVATAR = 2004
        const val DETECTION_ERROR_NFC_EXCEED_MAX_RETRIES = 2005
        const val DETECTION_ERROR_NFC_NOT_MATCH_CARD_NUMBER = 2006

        const val VERIFICATION_ERROR_CLONE = 3001
        const val VERIFICATION_ERROR_INTEGRITY = 3002

        /**
         * It is lower than the whole 1001-1008 block, even though it is declared after the other
         * Int codes.
         */
        const val CONFIGURATION_ERROR = 1000

        // for QR code certain errors
        const val DETECTION_ERROR_QR_CODE = 4001
        const val DETECTION_ERROR_MAX_RETRY_CODE = 4002
        /**
         * These are Strings, so they can only fill detailErrorCode, and an Int code such as
         * DETECTION_ERROR_QR_CODE supplies errorCode.
         */
        const val DETECTION_ERROR_QR_CODE_SKIP = "qr_skip"
        const val DETECTION_ERROR_MAX_RETRY = "max_retry_reached"
        const val DETECTION_ERROR_QR_CODE_TIMEOUT = "qr_timeout"
        const val DETECTION_ERROR_QR_CODE_NOT_SUPPORTED = "not_supported"

        // for nfc reader certain error
        const val DETECTION_ERROR_NFC_READER_DETAIL = "nfc_reader_error"
        const val VERIFICATION_ERROR_CLONE_DETAIL = "nfc_verification_clone_error"
        const val VERIFICATION_ERROR_INTEGRITY_DETAIL = "nfc_verification_integrity_error"

        const val VERIFICATION_ERROR_DETAIL = "nfc_verification_error"
    }
}
