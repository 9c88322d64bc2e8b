package com.galtador.gemalto.d1.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.d1c.error.D1CError;
import util.d1c.error.SecurityCheckException;
import util.y.j.ErrorInfo;

/**
 * The D1 Core's error, with one code per failure the core tells apart. from(...) turns what a
 * lower layer threw into one: a D1CException stays as it is, a failed device-integrity check
 * becomes ERROR_DEVICE_ENVIRONMENT_UNSAFE, anything else ERROR_UNKNOWN_ERROR, with the original as
 * its cause.
 */
public class D1CException extends Exception {
    public enum ErrorCode {
        ERROR_UNKNOWN_ERROR(1000),
        ERROR_STORAGE(1001),
        ERROR_DEVICE_ENVIRONMENT_UNSAFE(1002),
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
    }

    private final ErrorCode errorCode;

    public D1CException(@NonNull ErrorCode errorCode) {
        this(errorCode, errorCode.name(), null);
    }

    public D1CException(@NonNull ErrorCode errorCode, @Nullable String message) {
        this(errorCode, message, null);
    }

    private D1CException(@NonNull ErrorCode errorCode, @Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @NonNull
    public static D1CException with(@NonNull ErrorCode errorCode) {
        return new D1CException(errorCode);
    }

    @NonNull
    public static D1CException with(@NonNull ErrorCode errorCode, @Nullable Exception cause) {
        return new D1CException(errorCode, cause != null ? cause.getMessage() : errorCode.name(), cause);
    }

    @NonNull
    public static D1CException from(@NonNull Exception e) {
        if (e instanceof D1CException) {
            return (D1CException) e;
        }
        if (e instanceof ErrorInfo && ((ErrorInfo) e).isIntegrityFailure()
                || e instanceof D1CError || e instanceof SecurityCheckException) {
            return with(ErrorCode.ERROR_DEVICE_ENVIRONMENT_UNSAFE, e);
        }
        return with(ErrorCode.ERROR_UNKNOWN_ERROR, e);
    }

    @NonNull
    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
