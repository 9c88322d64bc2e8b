package util.y.j;

import androidx.annotation.NonNull;

/**
 * A failure of the device-integrity check or of a D1 backend call: one ErrorCode, or the
 * integrity engine's Reason or GetResult. Codes named ERROR_* are backend and input errors; every
 * other code, and every Reason and GetResult, is an integrity verdict (isIntegrityFailure).
 */
public final class ErrorInfo extends RuntimeException {
    /** Values the integrity checks read before they report an error. */
    public static int setLayerType;
    public static int CODE;

    /** What failed. */
    public enum ErrorCode {
        API_CHECK_BLOCKED, API_CHECK_FAILED, API_CHECK_REJECTED, ATTRIBUTE_RESOLUTION_STACK, ATTRIBUTE_SOURCE_RESOURCE_MAP, BACKGROUND_DRAWABLE,
        CHECKSUM_MISMATCH, CHECK_ABORTED, CHECK_DENIED, CHECK_FAILED_22, CHECK_RESULT_17, CHECK_RESULT_18,
        CHECK_RESULT_19, CHECK_RESULT_20, CHECK_RESULT_22, CHECK_RESULT_23, CHECK_RESULT_CORRUPTED, CHECK_RESULT_INVALID,
        CHECK_RESULT_UNEXPECTED, CHECK_STATUS_17, CHECK_STATUS_18, CHECK_STATUS_19, CHECK_STATUS_20, CHECK_STATUS_22,
        CHECK_STATUS_23, CHILD_SURFACE_PACKAGE, DEVICE_CHECK_19, DEVICE_CHECK_20, DEVICE_CHECK_BLOCKED, DEVICE_CHECK_FAILED,
        ENGINE_STATUS_19, ENGINE_STATUS_20, ENGINE_STATUS_22, ENVIRONMENT_BLOCKED, ENVIRONMENT_CHECK_BLOCKED, ENVIRONMENT_CHECK_REJECTED,
        ENVIRONMENT_REJECTED, ENV_CHECK_BLOCKED, ENV_CHECK_FAILED, ERROR_BACKEND, ERROR_BAD_PARAMETERS, ERROR_INVALID_DATA,
        ERROR_INVALID_STATE, ERROR_LEGACY, ERROR_NOT_INITIALIZED, ERROR_SECURITY, ERROR_UNKNOWN_USER, INTEGRITY_FAILURE,
        INVALID_CHECKSUM, LAYER_PAINT, METHOD_CHECK_17, METHOD_CHECK_18, METHOD_CHECK_23, METHOD_CHECK_ABORTED,
        METHOD_CHECK_BLOCKED, METHOD_CHECK_DENIED, METHOD_CHECK_FAILED, METHOD_CHECK_REJECTED, RESPONSE_CODE_19, RESPONSE_CODE_20,
        RESPONSE_CODE_22, RISK_CHECKSUM_MISMATCH, RISK_STATUS_17, RISK_STATUS_18, RISK_STATUS_19, RISK_STATUS_20,
        RISK_STATUS_22, RISK_STATUS_23, SECURE, SECURITY_CHECK_REJECTED, SECURITY_STATUS_17, SECURITY_STATUS_18,
        SECURITY_STATUS_19, SECURITY_STATUS_20, SECURITY_STATUS_22, SECURITY_STATUS_23, SECURITY_STATUS_CORRUPTED, SECURITY_STATUS_UNEXPECTED,
        STATUS_17, STATUS_18, STATUS_19, STATUS_20, STATUS_22, STATUS_23,
        SURFACE_TEXTURE, TRANSFORM, UNEXPECTED_ENGINE_STATUS, UNEXPECTED_RESPONSE_CODE, UNEXPECTED_RISK_STATUS, UNEXPECTED_STATUS,
        VERDICT_17, VERDICT_18, VERDICT_19, VERDICT_20, VERDICT_22, VERDICT_23,
        VERDICT_CORRUPTED, VERDICT_UNEXPECTED, getAttributeResolutionStack, getAttributeSourceResourceMap, setBackgroundDrawable, setChildSurfacePackage,
        setClipBounds, setForeground, setLayerPaint, setSecure, setSurfaceTexture, setTransform
    }

    /** Why the integrity engine refused. */
    public enum Reason {
        CHECKSUM_MISMATCH, CHECK_CODE_17, CHECK_CODE_18, CHECK_CODE_19, CHECK_CODE_20, CHECK_CODE_22,
        CHECK_CODE_23, ENGINE_BLOCKED, ENGINE_DENIED, ENGINE_FAILED, MEMBER_STATUS_17, MEMBER_STATUS_18,
        MEMBER_STATUS_23, STATUS_22, UNEXPECTED_RESULT, UNEXPECTED_STATUS, VERIFY_STATUS_19, VERIFY_STATUS_20
    }

    /** What the integrity engine answered. */
    public enum GetResult {
        CHECK_CODE_22, DEVICE_CHECK_CODE_19, DEVICE_CHECK_CODE_20, INVALID_CHECK_RESPONSE, METHOD_CHECK_CODE_17, METHOD_CHECK_CODE_18,
        METHOD_CHECK_CODE_23, UNEXPECTED_CHECK_RESULT
    }

    private final Enum<?> code;

    public ErrorInfo(@NonNull ErrorCode code) {
        super(code.name());
        this.code = code;
    }

    public ErrorInfo(@NonNull Reason reason) {
        super(reason.name());
        this.code = reason;
    }

    public ErrorInfo(@NonNull GetResult result) {
        super(result.name());
        this.code = result;
    }

    /** True for a failed integrity check, false for a backend or input error. */
    public boolean isIntegrityFailure() {
        return !(code instanceof ErrorCode) || !code.name().startsWith("ERROR_") || code == ErrorCode.ERROR_SECURITY;
    }
}
