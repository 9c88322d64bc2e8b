package util.codec3;

import androidx.annotation.NonNull;

import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.HttpTransport;
import util.net.http.SecureBytes;

/**
 * Base of the session requests: the request goes to the base URL followed by the path the
 * subclass formats from its token, with the subclass's type; the subclass sets the body.
 */
public abstract class BaseRequest2 {
    protected final ApiRequest request;

    protected BaseRequest2(@NonNull String baseUrl, @NonNull BaseToken token) {
        request = new ApiRequest(baseUrl + formatRequest(token), getResultType());
    }

    protected abstract ApiRequest.ResultType getResultType();

    /** The path of the request, from its token. */
    protected abstract String formatRequest(BaseToken token);

    /** Sends the request; the answer holds the status code and the body. */
    protected final SecureBytes getResponse() throws CardException2 {
        return new HttpTransport(request).execute();
    }
}
