package com.galtador.tpcsdk.manager.exception;

/**
 * Kinds of TPC SDK failure, each with a code and a message. An exception built with a cause's
 * code (a wallet's status code) stores it on the type through setErrorCode.
 */
public enum TPCSDKExceptionType {
    TPC_INIT_FAILED(1, "TPC SDK initialisation failed."),
    TPC_DEVELOPER_ERROR(2, "The SDK was called in a way it does not support."),
    TPC_UNSUPPORTED_OPERATION(3, "Operation not supported for this wallet."),
    TPC_INVALID_CARD_SCHEME(4, "Invalid card scheme."),
    TPC_REQUEST_TERMINATED(5, "The request was terminated."),
    TPC_SDK_MISSING_PARAM(6, "Missing parameter."),
    TPC_SDK_BAD_PARAM(7, "Bad parameter."),
    TPC_DEVICE_SUSPICIOUS(8, "The device failed the security check."),
    TPC_SERVER_MISSING_PARAM(10, "Missing parameter: "),
    TPC_SERVER_INVALID_SERVER_RESPONSE(11, "Invalid server response."),
    TPC_SERVER_CARD_IS_NOT_DIGITIZED(12, "The card is not digitized."),
    TPC_GPAY_INTERNAL_ERROR(20, "Google Pay internal error."),
    TPC_GPAY_NO_ACTIVE_WALLET(21, "Google Pay has no active wallet."),
    TPC_GPAY_UNAVAILABLE(22, "Google Pay is unavailable."),
    TPC_GPAY_WRONG_ACTIVITY(23, "Google Pay needs the calling activity."),
    TPC_SPAY_NOT_SAMSUNG_DEVICE(40, "Samsung Pay needs a Samsung device."),
    TPC_SPAY_APP_NOT_FOUND(41, "The Samsung Pay app is not installed."),
    TPC_SPAY_APP_NEED_TO_UPDATE(42, "The Samsung Pay app needs an update."),
    TPC_SPAY_APP_SETUP_NOT_COMPLETED(43, "Samsung Pay is not set up."),
    TPC_SPAY_PARTNER_APP_VERSION_NOT_SUPPORTED(44, "This app version is not supported by Samsung Pay."),
    TPC_SPAY_PARTNER_APP_SIGNATURE_MISMATCH(45, "This app's signature is not registered with Samsung Pay."),
    TPC_SPAY_INVALID_SERVICE_ID(46, "Invalid Samsung Pay service id."),
    TPC_SPAY_INVALID_SERVICE_TYPE(47, "Invalid Samsung Pay service type."),
    TPC_HPAY_DEVICE_INFO_ERROR(30, "Huawei Pay device info error.");

    private int errorCode;
    private final String errorMsg;

    TPCSDKExceptionType(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
