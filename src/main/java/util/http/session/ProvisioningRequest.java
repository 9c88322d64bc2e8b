/*
 * The constructor builds the ApiRequest once and hands it to the transport; getResult runs it
 * through execute and checks the bytes that come back.
 */
package util.http.session;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import util.auth.http.EnrollmentResult;
import util.codec5.QueryCodec;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.HttpTransport;

/**
 * A D1 token enrollment: posts the scope (and optional audience) of the token wanted, signed in
 * with the access token, to the service's token endpoint; the answer's body is the new token.
 */
public final class ProvisioningRequest extends HttpTransport {
    private ProvisioningRequest(ApiRequest apiRequest) {
        super(apiRequest);
    }

    public ProvisioningRequest(@NonNull String baseUrl, @NonNull SecretRecord record) throws CardException2 {
        this(buildRequest(baseUrl, record));
    }

    private static ApiRequest buildRequest(String baseUrl, SecretRecord record) throws CardException2 {
        // Appends a token segment to the base URL's path, so a base path of /api becomes
        // /api/token.
        String url = Uri.parse(baseUrl).buildUpon().appendPath("token").toString();
        ApiRequest apiRequest = new ApiRequest(url, ApiRequest.ResultType.POST);
        // The access token bytes are decoded as UTF-8 into a String for the Bearer header.
        apiRequest.addHeader("Authorization", "Bearer " + new String(record.getAccessToken(), StandardCharsets.UTF_8));
        // A LinkedHashMap keeps the form fields in insertion order: scope, then the audience when
        // present, then issuer_id. A null audience leaves that field out entirely.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("scope", record.getScope());
        if (record.getAudience() != null) {
            form.put("audience", record.getAudience());
        }
        form.put("issuer_id", record.getIssuerId());
        try {
            apiRequest.setBody(QueryCodec.encode(form));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure becomes INVALID_DATA and is thrown from the constructor.
            throw new CardException2(CardException2.ErrorType.INVALID_DATA, e);
        }
        return apiRequest;
    }

    @NonNull
    public EnrollmentResult getResult() throws CardException2 {
        util.net.http.SecureBytes response = execute();
        byte[] token = response.getData();
        // A null or empty body counts as INVALID_RESPONSE rather than as an empty token; the
        // result gets its own copy of the bytes.
        if (token == null || token.length == 0) {
            throw new CardException2(CardException2.ErrorType.INVALID_RESPONSE);
        }
        return new EnrollmentResult(token.clone());
    }
}
