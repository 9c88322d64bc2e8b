package util.payment;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.HttpTransport;

/**
 * Base of the card service requests: the request goes to the base URL followed by the base path
 * and the path the subclass formats from its card record, with the subclass's type; the subclass
 * sets the body and sends it with {@link #execute()}.
 */
public abstract class PaymentRequest extends HttpTransport {

    protected PaymentRequest(@NonNull String baseUrl, @NonNull CardInfo2 info) {
        super(null);
        request = new ApiRequest(baseUrl + getPath() + formatPath(info), getResultType());
    }

    /** The path put before the record's own path; none unless a subclass names one. */
    protected String getPath() {
        return "";
    }

    /** The request's path, from its card record. */
    protected abstract String formatPath(CardInfo2 info);

    /** The request's type; the default one unless a subclass names another. */
    protected ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.DEFAULT;
    }

    /** Parses a JSON answer; a missing or invalid one is INVALID_DATA. */
    public static <T extends Validatable> T parse(String json, Class<T> type) throws CardException2 {
        T value;
        try {
            value = new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            throw new CardException2(CardException2.ErrorType.INVALID_DATA, e);
        }
        if (value == null || !value.isValid()) {
            throw new CardException2(CardException2.ErrorType.INVALID_DATA);
        }
        return value;
    }
}
