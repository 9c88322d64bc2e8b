package com.galtador.gemalto.d1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The SDK's public error: which part failed (the code), the cause, and the cause's own error
 * code where it has one (0 otherwise).
 */
public class D1Exception extends Exception {
    public enum ErrorCode {
        ERROR_CORE(1),
        ERROR_CARD(2),
        ERROR_D1PAY(3),
        ERROR_INVALID_ARGUMENT(4),
        ERROR_DEVICE_ENVIRONMENT_UNSAFE(5),
        ERROR_CARD_NO_PENDING_IDV(6),
        ERROR_GPAY(10),
        ERROR_GPAY_NOT_SUPPORTED(11),
        ERROR_SPAY(20),
        ERROR_SPAY_APP_NOT_FOUND(21),
        ERROR_SPAY_NEED_TO_UPDATE(22),
        ERROR_SPAY_NOT_SUPPORTED(23),
        ERROR_SPAY_SETUP_NOT_COMPLETED(24),
        // The core's errors a caller can act on, under the core's names and codes (CoreWrapper.toCoreError).
        ERROR_NOT_LOGGED_IN(1100),
        ERROR_NOT_AUTHORIZED(1101),
        ERROR_PUSH_TOKEN_NOT_FOUND(1102),
        ERROR_UNKNOWN_CONSUMER(1103),
        ERROR_CARD_NOT_FOUND(1200),
        ERROR_NOT_ACTIVE(1201),
        ERROR_NO_CARD_ACTIVATION_METHOD(1202),
        ERROR_CARD_OPERATION_NOT_ALLOWED(1203),
        ERROR_CARD_OPERATION_INVALID_REASON(1204),
        ERROR_CARD_SETTINGS_OPERATION_NOT_ALLOWED(1300),
        ERROR_CARD_SETTINGS_INVALID_VALUE(1301),
        ERROR_CARD_SETTINGS_INVALID_FORMAT(1302),
        ERROR_UI_COMPONENT_NOT_FOUND(1400),
        ERROR_PIN_MISMATCH(1401),
        ERROR_PIN_INVALID(1402),
        ERROR_PIN_CHANGE_FORBIDDEN(1403);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The code's text for logs: its name. */
        public String getMessage() {
            return name();
        }
    }

    private final ErrorCode errorCode;
    private final int causeErrorCode;

    public D1Exception(@NonNull ErrorCode errorCode) {
        this(errorCode, null, 0, null);
    }

    public D1Exception(@NonNull ErrorCode errorCode, @Nullable Throwable cause) {
        this(errorCode, cause, 0, null);
    }

    public D1Exception(@NonNull ErrorCode errorCode, @Nullable Throwable cause, int causeErrorCode) {
        this(errorCode, cause, causeErrorCode, null);
    }

    public D1Exception(@NonNull ErrorCode errorCode, @Nullable Throwable cause, int causeErrorCode, @Nullable String message) {
        super(message != null ? message : cause != null ? cause.getMessage() : errorCode.name(), cause);
        this.errorCode = errorCode;
        this.causeErrorCode = causeErrorCode;
    }

    @NonNull
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public int getCauseErrorCode() {
        return causeErrorCode;
    }
}
