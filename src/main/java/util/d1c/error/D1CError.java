package util.d1c.error;

import androidx.annotation.NonNull;

/**
 * A verdict of the device-integrity engine against the device, the runtime or the check itself.
 * D1CException.from turns it into ERROR_DEVICE_ENVIRONMENT_UNSAFE.
 */
public final class D1CError extends RuntimeException {

    public enum Code {
        CHECK_CORRUPTED, CHECK_FAILED, DEVICE_COMPROMISED, DEVICE_UNSUPPORTED, ENVIRONMENT_UNSAFE,
        RUNTIME_BLOCKED, RUNTIME_COMPROMISED, RUNTIME_UNSUPPORTED
    }

    public D1CError(@NonNull Code code) {
        super(code.name());
    }
}
