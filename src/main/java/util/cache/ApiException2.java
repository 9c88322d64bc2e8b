package util.cache;

import androidx.annotation.NonNull;

/**
 * A failure of the SDK's local stores (the SQLite message database and the encrypted key-value
 * files), with the step that failed and the exception it came from.
 */
public class ApiException2 extends Exception {
    public enum ErrorCode {
        OPEN_FAILED,
        CLOSE_FAILED,
        QUERY_FAILED,
        INSERT_FAILED,
        DELETE_FAILED,
        ENCRYPT_FAILED,
        DECRYPT_FAILED
    }

    @NonNull
    private final ErrorCode errorCode;

    public ApiException2(@NonNull ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    @NonNull
    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
