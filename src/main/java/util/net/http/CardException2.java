package util.net.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.wallet.error.ErrorCode;
import util.wallet.error.WalletException;

/**
 * A failure of the card service's transport or of the data it returned. authorize() is the
 * error's type (its code); an HTTP error answer carries the status code, the body and where it
 * came from, in its message.
 */
public final class CardException2 extends WalletException {
    /** Placeholder detail of an error built without one. */
    public static final Object DEFAULT_DETAIL = new Object();
    public static final Object sentinel = DEFAULT_DETAIL;

    /** Where an HTTP error answer came from. */
    public enum AutofillSource {
        SERVER
    }

    public enum ErrorType implements ErrorCode {
        COMMUNICATION(1, "communication error"),
        COMMUNICATION_ERROR(2, "communication error"),
        PROTOCOL_ERROR(3, "protocol error"),
        SECURITY(4, "security error"),
        INVALID_DATA(5, "invalid data"),
        INVALID_RESPONSE(6, "invalid response"),
        CRYPTO_FAILURE(7, "crypto failure"),
        CRYPTO_ERROR(8, "crypto error"),
        STORAGE_WIPE_FAILED(9, "storage wipe failed"),
        setScrollIndicators(10, "validation error"),
        setOnClickListener(11, "server error"),
        INVALID_REQUEST(12, "invalid request", 400),
        NOT_ALLOWED(13, "not allowed", 403),
        OPERATION_NOT_ALLOWED(14, "operation not allowed"),
        INVALID_REASON(15, "invalid reason");

        private final int code;
        private final String message;
        private final int statusCode;

        ErrorType(int code, String message) {
            this(code, message, 0);
        }

        ErrorType(int code, String message, int statusCode) {
            this.code = code;
            this.message = message;
            this.statusCode = statusCode;
        }

        /** The HTTP status of an error answer of this type; 0 for a type no status stands for. */
        public int getStatusCode() {
            return statusCode;
        }

        /** The type an error answer with this HTTP status gets: the server error unless a type stands for it. */
        static ErrorType forStatus(int statusCode) {
            for (ErrorType type : values()) {
                if (type.statusCode != 0 && type.statusCode == statusCode) {
                    return type;
                }
            }
            return setOnClickListener;
        }

        /** The type's code. */
        public int login() {
            return code;
        }

        @NonNull
        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public int getIntegerCode() {
            return code;
        }
    }

    /** An HTTP error answer: its status code and body. */
    public static final class Response {
        private final int statusCode;
        @Nullable
        private final String message;

        Response(int statusCode, @Nullable String message) {
            this.statusCode = statusCode;
            this.message = message;
        }

        /** The HTTP status; 0 when the error is no HTTP answer. */
        public int getStatusCode() {
            return statusCode;
        }

        /** The body the server sent; "" when there was none. */
        @NonNull
        public String getMessage() {
            return message != null ? message : "";
        }
    }

    private final ErrorType errorType;
    private final Response response;

    public CardException2(@NonNull ErrorType errorType) {
        super(errorType.getMessage());
        this.errorType = errorType;
        this.response = new Response(0, null);
    }

    public CardException2(@NonNull ErrorType errorType, @Nullable String message) {
        super(message);
        this.errorType = errorType;
        this.response = new Response(0, null);
    }

    public CardException2(@NonNull ErrorType errorType, @Nullable Throwable cause) {
        super(errorType.getMessage(), cause);
        this.errorType = errorType;
        this.response = new Response(0, null);
    }

    /** An HTTP error answer: the status code and the body the server sent. */
    public CardException2(int httpStatus, @Nullable String body, @Nullable AutofillSource source) {
        this(httpStatus, body, source, null);
    }

    public CardException2(int httpStatus, @Nullable String body) {
        this(httpStatus, body, AutofillSource.SERVER, null);
    }

    public CardException2(int httpStatus, @Nullable String body, @Nullable Throwable cause) {
        this(httpStatus, body, AutofillSource.SERVER, cause);
    }

    private CardException2(int httpStatus, @Nullable String body, @Nullable AutofillSource source, @Nullable Throwable cause) {
        super("HTTP " + httpStatus + (source != null ? " from " + source : "") + ": " + body, cause);
        this.errorType = ErrorType.forStatus(httpStatus);
        this.response = new Response(httpStatus, body);
    }

    /** The HTTP error answer (status 0 and no body when the error is none). */
    @NonNull
    public Response getResponse() {
        return response;
    }

    /** The error's type. */
    @NonNull
    public ErrorType authorize() {
        return errorType;
    }

    @NonNull
    @Override
    public ErrorCode getErrorCode() {
        return errorType;
    }
}
