package utils

import android.content.Context
import com.ralvano.emrtdsdk.R
import org.json.JSONObject

object ErrorMessages {

    var customErrorMessage: JSONObject? = null

    fun getErrorMessage(context: Context, errorCode: Int): String {
        // Messages supplied by the host app, keyed by error code, take precedence
        if (customErrorMessage != null && customErrorMessage!!.has(errorCode.toString())) {
            return customErrorMessage!!.getString(errorCode.toString())
        }

        val errorMessage = when (errorCode) {
            1002, 1028 -> context.getString(R.string.system_error)
            1055 -> context.getString(R.string.cancel_sdk)
            1057 -> context.getString(R.string.sdk_config_fail)
            5002 -> context.getString(R.string.card_reading_failed_due_to_missing_or_lost_data)
            5009 -> context.getString(R.string.lost_connection_to_the_card)
            1029 -> context.getString(R.string.unable_to_connect_to_nfc_reader)
            1034 -> context.getString(R.string.cannot_connect_to_camera_or_device_does_not_support_camera)
            1035 -> context.getString(R.string.devices_that_do_not_support_nfc)
            5006 -> context.getString(R.string.sdk_error_unknown_passport_data)
            5007 -> context.getString(R.string.citizen_id_information_is_copied_or_faked)
            5012 -> context.getString(R.string.sdk_nfc_time_out)
            5013 -> context.getString(R.string.sdk_nfc_cancel)
            1047 -> context.getString(R.string.mrz_wrong_format)
            1048 -> context.getString(R.string.mrz_invalid)
            1049 -> context.getString(R.string.str_invalid, context.getString(R.string.hint_id_number))
            1050 -> context.getString(R.string.str_invalid, context.getString(R.string.hint_date_of_birth))
            1051 -> context.getString(R.string.str_invalid, context.getString(R.string.hint_date_of_expiry))
            5015 -> context.getString(R.string.bluetooth_state_turning_off)
            5016 -> context.getString(R.string.bluetooth_state_connected_failure)
            5017 -> context.getString(R.string.bluetooth_state_timeout)
            else -> context.getString(R.string.an_unknown_error)
        }
        return errorMessage
    }
}
