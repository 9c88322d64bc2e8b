package util.d1c.error;

import androidx.annotation.NonNull;

/**
 * Why the device or hook check of the integrity engine refused. D1CException.from turns it into
 * ERROR_DEVICE_ENVIRONMENT_UNSAFE.
 */
public final class SecurityCheckException extends RuntimeException {

    public enum Reason {
        CHECK_REJECTED, CHECK_RESPONSE_INVALID, CHECK_RESULT_UNEXPECTED, DEVICE_CHECK_BLOCKED,
        DEVICE_CHECK_FAILED, HOOK_CHECK_ABORTED, HOOK_CHECK_BLOCKED, HOOK_CHECK_FAILED
    }

    public SecurityCheckException(@NonNull Reason reason) {
        super(reason.name());
    }
}
