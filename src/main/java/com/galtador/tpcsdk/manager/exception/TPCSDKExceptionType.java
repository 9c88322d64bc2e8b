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
    TPC_SERVER_MISSING_PARAM(10, "Missing parameter: "),
    TPC_SERVER_INVALID_SERVER_RESPONSE(11, "Invalid server response."),
    TPC_SERVER_CARD_IS_NOT_DIGITIZED(12, "The card is not digitized."),
    TPC_GPAY_INTERNAL_ERROR(20, "Google Pay internal error."),
    TPC_GPAY_NO_ACTIVE_WALLET(21, "Google Pay has no active wallet."),
    TPC_GPAY_UNAVAILABLE(22, "Google Pay is unavailable."),
    TPC_GPAY_WRONG_ACTIVITY(23, "Google Pay needs the calling activity."),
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
