/*
 * Turns an SDK error code into text for the user. A JSON object set by the host is checked first,
 * using the code as a decimal string. Otherwise the code is matched against the EmrtdError
 * constants and resolved to a string resource through the given Context, so the text follows that
 * context's current locale.
 */
package utils

import android.content.Context
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.common.EmrtdError
import org.json.JSONObject

object ErrorMessages {

    /**
     * Host-supplied overrides, keyed by error code as a decimal string; null means only the
     * built-in resources are used. Because this is an object, the value is shared across the whole
     * process.
     */
    var customErrorMessage: JSONObject? = null

    fun getErrorMessage(context: Context, errorCode: Int): String {
        // Messages supplied by the host app, keyed by error code, take precedence
        if (customErrorMessage != null && customErrorMessage!!.has(errorCode.toString())) {
            // For example, code 7 is looked up under the key "7", and a key that is present wins
            // even for codes listed in the when below.
            return customErrorMessage!!.getString(errorCode.toString())
        }

        // Any code not listed falls through to the unknown-error string, so a new EmrtdError
        // constant shows that generic text until a branch is added for it.
        val errorMessage = when (errorCode) {
            // FORMAT_WRONG and SDK_ERROR_SYSTEM_FAIL share one generic system message.
            EmrtdError.FORMAT_WRONG, EmrtdError.SDK_ERROR_SYSTEM_FAIL -> context.getString(R.string.system_error)
            EmrtdError.SDK_CANCEL -> context.getString(R.string.cancel_sdk)
            EmrtdError.SDK_CONFIG_FAIL -> context.getString(R.string.sdk_config_fail)
            EmrtdError.SDK_ERROR_MISSING_CARD_DATA -> context.getString(R.string.card_reading_failed_due_to_missing_or_lost_data)
            EmrtdError.SDK_ERROR_NO_CONNECT_TO_CARD -> context.getString(R.string.lost_connection_to_the_card)
            EmrtdError.SDK_ERROR_NO_CONNECT_TO_NFC -> context.getString(R.string.unable_to_connect_to_nfc_reader)
            EmrtdError.SDK_ERROR_NO_CONNECT_TO_CAMERA -> context.getString(R.string.cannot_connect_to_camera_or_device_does_not_support_camera)
            EmrtdError.SDK_ERROR_NO_SUPPORT_NFC -> context.getString(R.string.devices_that_do_not_support_nfc)
            EmrtdError.SDK_ERROR_UNKNOWN_PASSPORT_DATA -> context.getString(R.string.sdk_error_unknown_passport_data)
            EmrtdError.SDK_ERROR_UNKNOWN_CARD_DATA -> context.getString(R.string.citizen_id_information_is_copied_or_faked)
            EmrtdError.SDK_NFC_TIME_OUT -> context.getString(R.string.sdk_nfc_time_out)
            EmrtdError.SDK_NFC_CANCEL -> context.getString(R.string.sdk_nfc_cancel)
            EmrtdError.MRZ_WRONG_FORMAT -> context.getString(R.string.mrz_wrong_format)
            EmrtdError.MRZ_INVALID -> context.getString(R.string.mrz_invalid)
            // The three field-validation codes reuse one format string, with the localized field
            // hint substituted as its argument.
            EmrtdError.ID_CARD_NO_INVALID -> context.getString(R.string.str_invalid, context.getString(R.string.hint_id_number))
            EmrtdError.DOB_INVALID -> context.getString(R.string.str_invalid, context.getString(R.string.hint_date_of_birth))
            EmrtdError.DOE_INVALID -> context.getString(R.string.str_invalid, context.getString(R.string.hint_date_of_expiry))
            EmrtdError.BLUETOOTH_STATE_TURNING_OFF -> context.getString(R.string.bluetooth_state_turning_off)
            EmrtdError.BLUETOOTH_NFC_CONNECTED_FAILURE -> context.getString(R.string.bluetooth_state_connected_failure)
            EmrtdError.BLUETOOTH_NFC_TIME_OUT -> context.getString(R.string.bluetooth_state_timeout)
            else -> context.getString(R.string.an_unknown_error)
        }
        return errorMessage
    }
}
