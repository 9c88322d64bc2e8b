/*
 * Defines the SDK's error value, a numeric code paired with a message, along with the table of
 * codes it can carry. Callers pass a raw code and an Android Context to mapError. mapError picks
 * the code to store and asks ErrorMessages for the matching text, so the message depends on the
 * context's resources. No state is shared, and every call builds a new instance. Codes sit in a
 * 1xxx and a 5xxx range, and some inputs are folded into other codes on the way through mapError.
 */
package com.ralvano.emrtdsdk.common

import android.content.Context
import utils.ErrorMessages

/**
 * A plain class, not a data class, so == compares identity: two errors built from the same code
 * are not equal, and callers should compare errorCode instead.
 */
class EmrtdError(
    val errorCode: Int,
    val errorMessage: String
) {

    /**
     * Codes live in the companion so they are read as EmrtdError.SDK_ERROR_SYSTEM_FAIL and work as
     * compile-time constants in the when branches of mapError.
     */
    companion object {
        const val SDK_ERROR_SYSTEM_FAIL = 1028
        const val SDK_ERROR_NO_CONNECT_TO_NFC = 1029
        const val SDK_ERROR_UNKNOWN_ERROR = 1030
        const val SDK_ERROR_NO_CONNECT_TO_CAMERA = 1034
        const val SDK_ERROR_NO_SUPPORT_NFC = 1035
        /**
         * The 5xxx codes are not declared in numeric order (5002, 5007, then 5006), but every
         * value in this table is distinct, so no two branches of mapError can match the same
         * input.
         */
        const val SDK_ERROR_MISSING_CARD_DATA = 5002;
        const val SDK_ERROR_UNKNOWN_CARD_DATA = 5007;
        const val SDK_ERROR_UNKNOWN_PASSPORT_DATA = 5006
        const val SDK_ERROR_NO_CONNECT_TO_CARD = 5009
        const val SDK_NFC_TIME_OUT = 5012 // Không tìm thấy CCCD
        const val SDK_NFC_CANCEL = 5013 // Người dùng từ chối đọc thẻ NFC
        const val BLUETOOTH_STATE_TURNING_OFF = 5015
        const val BLUETOOTH_NFC_CONNECTED_FAILURE = 5016
        const val BLUETOOTH_NFC_TIME_OUT = 5017

        /**
         * FORMAT_WRONG is accepted by mapError but never kept, because it shares the
         * SDK_ERROR_SYSTEM_FAIL branch.
         */
        const val FORMAT_WRONG = 1002
        const val MRZ_WRONG_FORMAT = 1047
        const val MRZ_INVALID = 1048
        const val ID_CARD_NO_INVALID = 1049
        const val DOB_INVALID = 1050
        const val DOE_INVALID = 1051
        /**
         * mapError has no branch for 1052, so mapError(context, 1052) returns errorCode 1030 with
         * the unknown-error message.
         */
        const val ID_PASSPORT_NO_INVALID = 1052
        const val SDK_CANCEL = 1055
        const val IMAGE_INPUT_INVALID = 1054 // Hình mặt trước/sau CCCD NFC không hợp lệ
        const val SDK_CONFIG_FAIL = 1057

        /**
         * Turns a raw code into an EmrtdError whose message is looked up through
         * ErrorMessages.getErrorMessage with the same code that is stored in errorCode, so the two always
         * agree. Null (the default) and any code without a branch, e.g. 42, fall to the else
         * branch. A constant added above needs its own branch here, or it is reported as unknown.
         */
        fun mapError(context: Context, errorCode: Int? = null): EmrtdError {
            // Because the constants are distinct, branch order does not change the result. When
            // adding a branch, the errorCode argument and the ErrorMessages lookup must name the
            // same constant.
            return when (errorCode) {
                SDK_ERROR_NO_CONNECT_TO_NFC -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_NO_CONNECT_TO_NFC,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_NO_CONNECT_TO_NFC)
                    )
                }

                SDK_ERROR_NO_SUPPORT_NFC -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_NO_SUPPORT_NFC,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_NO_SUPPORT_NFC)
                    )
                }

                SDK_ERROR_UNKNOWN_CARD_DATA -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_UNKNOWN_CARD_DATA,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_UNKNOWN_CARD_DATA)
                    )
                }

                SDK_ERROR_MISSING_CARD_DATA -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_MISSING_CARD_DATA,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_MISSING_CARD_DATA)
                    )
                }
                SDK_ERROR_NO_CONNECT_TO_CARD -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_NO_CONNECT_TO_CARD,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_NO_CONNECT_TO_CARD)
                    )
                }
                SDK_ERROR_UNKNOWN_ERROR -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_UNKNOWN_ERROR,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_UNKNOWN_ERROR)
                    )
                }
                SDK_ERROR_NO_CONNECT_TO_CAMERA -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_NO_CONNECT_TO_CAMERA,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_NO_CONNECT_TO_CAMERA)
                    )
                }
                MRZ_WRONG_FORMAT -> {
                    EmrtdError(
                        errorCode = MRZ_WRONG_FORMAT,
                        errorMessage = ErrorMessages.getErrorMessage(context, MRZ_WRONG_FORMAT)
                    )
                }

                MRZ_INVALID -> {
                    EmrtdError(
                        errorCode = MRZ_INVALID,
                        errorMessage = ErrorMessages.getErrorMessage(context, MRZ_INVALID)
                    )
                }
                // SDK_NFC_TIME_OUT (5012) keeps its own code and stays separate from
                // BLUETOOTH_NFC_TIME_OUT (5017), which has its own branch further down.
                SDK_NFC_TIME_OUT -> {
                    EmrtdError(
                        errorCode = SDK_NFC_TIME_OUT,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_NFC_TIME_OUT)
                    )
                }
                SDK_NFC_CANCEL -> {
                    EmrtdError(
                        errorCode = SDK_NFC_CANCEL,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_NFC_CANCEL)
                    )
                }

                ID_CARD_NO_INVALID -> {
                    EmrtdError(
                        errorCode = ID_CARD_NO_INVALID,
                        errorMessage = ErrorMessages.getErrorMessage(context, ID_CARD_NO_INVALID)
                    )
                }
                DOB_INVALID -> {
                    EmrtdError(
                        errorCode = DOB_INVALID,
                        errorMessage = ErrorMessages.getErrorMessage(context, DOB_INVALID)
                    )
                }
                DOE_INVALID -> {
                    EmrtdError(
                        errorCode = DOE_INVALID,
                        errorMessage = ErrorMessages.getErrorMessage(context, DOE_INVALID)
                    )
                }
                BLUETOOTH_STATE_TURNING_OFF -> {
                    EmrtdError(
                        errorCode = BLUETOOTH_STATE_TURNING_OFF,
                        errorMessage = ErrorMessages.getErrorMessage(context, BLUETOOTH_STATE_TURNING_OFF)
                    )
                }
                BLUETOOTH_NFC_TIME_OUT -> {
                    EmrtdError(
                        errorCode = BLUETOOTH_NFC_TIME_OUT,
                        errorMessage = ErrorMessages.getErrorMessage(context, BLUETOOTH_NFC_TIME_OUT)
                    )
                }
                BLUETOOTH_NFC_CONNECTED_FAILURE -> {
                    EmrtdError(
                        errorCode = BLUETOOTH_NFC_CONNECTED_FAILURE,
                        errorMessage = ErrorMessages.getErrorMessage(context, BLUETOOTH_NFC_CONNECTED_FAILURE)
                    )
                }
                SDK_ERROR_UNKNOWN_PASSPORT_DATA -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_UNKNOWN_PASSPORT_DATA,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_UNKNOWN_PASSPORT_DATA)
                    )
                }
                SDK_CANCEL -> {
                    EmrtdError(
                        errorCode = SDK_CANCEL,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_CANCEL)
                    )
                }
                IMAGE_INPUT_INVALID -> {
                    EmrtdError(
                        errorCode = IMAGE_INPUT_INVALID,
                        errorMessage = ErrorMessages.getErrorMessage(context, IMAGE_INPUT_INVALID)
                    )
                }
                SDK_CONFIG_FAIL -> {
                    EmrtdError(
                        errorCode = SDK_CONFIG_FAIL,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_CONFIG_FAIL)
                    )
                }
                // Two inputs share this branch and both leave with code 1028. For example,
                // mapError(context, 1002) yields errorCode 1028 and the system-fail message, so
                // afterwards a caller cannot tell FORMAT_WRONG from a system failure.
                SDK_ERROR_SYSTEM_FAIL, FORMAT_WRONG -> {
                    EmrtdError(
                        errorCode = SDK_ERROR_SYSTEM_FAIL,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_SYSTEM_FAIL)
                    )
                }

                else -> {
                    // The catch-all gives the same result as an explicit SDK_ERROR_UNKNOWN_ERROR
                    // input, so a returned 1030 does not show whether the input code was known,
                    // unknown or null.
                    EmrtdError(
                        errorCode = SDK_ERROR_UNKNOWN_ERROR,
                        errorMessage = ErrorMessages.getErrorMessage(context, SDK_ERROR_UNKNOWN_ERROR)
                    )
                }
            }
        }
    }
}
