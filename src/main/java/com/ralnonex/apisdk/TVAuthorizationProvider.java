/*
 * Builds a fresh authorization for each request, with no caching. Each call stamps the current
 * time, shifted by a fixed offset, and signs the HTTP method, the URI and that timestamp with
 * HMAC-SHA256 under the secret key. The synchronous and callback forms of getAuthorization share
 * createAuthorization, and the callback form completes before it returns.
 */
package com.ralnonex.apisdk;

import android.util.Base64;

import com.ralnonex.apisdk.data.TVAuthorization;
import com.ralnonex.apisdk.data.TVCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authorization Provider
 * The {@link IAuthorizationProvider} implementation that signs requests
 * with an HMAC-SHA256 signature built from an Access Key and a Secret Key.
 */
public class TVAuthorizationProvider implements IAuthorizationProvider {
    private final String accessKey;
    private final String secretKey;
    /**
     * Milliseconds subtracted from the device clock before formatting. For example, 5000 makes the
     * timestamp five seconds earlier than device time, and the two-argument constructor passes 0.
     */
    private final long durationFromCurrentToServer;

    /**
     * Constructor
     *
     * @param accessKey the access key
     * @param secretKey the secret key
     */
    public TVAuthorizationProvider(String accessKey, String secretKey) {
        this(accessKey, secretKey, 0);
    }

    /**
     * Constructor
     *
     * @param accessKey the access key
     * @param secretKey the secret key
     * @param durationFromCurrentToServer duration from current device to server
     */
    public TVAuthorizationProvider(String accessKey, String secretKey, long durationFromCurrentToServer) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.durationFromCurrentToServer = durationFromCurrentToServer;
    }

    @Override
    public TVAuthorization getAuthorization(String _method, String _uri) {
        return createAuthorization(_method, _uri);
    }

    @Override
    public void getAuthorization(String _method, String _uri, TVCallback<TVAuthorization> callback) {
        TVAuthorization authorization = createAuthorization(_method, _uri);
        // Invoked on the calling thread before this method returns; onFailure is never called
        // here.
        callback.onSuccess(authorization);
    }

    @Override
    public String getAccessKey() {
        return accessKey;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    private TVAuthorization createAuthorization(String _method, String _uri) {
        String timestamp = getTimestamp();

        TVAuthorization authorization = new TVAuthorization();
        // The stored timestamp is the same string that goes into the signature, so the two values
        // on the request always match.
        authorization.setTimestamp(timestamp);
        authorization.setApiKeyId(accessKey);

        String signature = createSignature(_method, _uri, secretKey, timestamp);
        authorization.setSignature(signature);
        return authorization;
    }

    private String getTimestamp() {
        Date timestamp = new Date(System.currentTimeMillis() - durationFromCurrentToServer);
        // A new formatter is made on each call, since SimpleDateFormat instances are not
        // thread-safe. The pattern includes milliseconds and the offset of the device's default
        // time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(timestamp);
    }

    private String createSignature(String _method, String _uri, String _secretKey, String _timestamp) {
        // Joins method, URI and timestamp with newlines in that order; changing the order or the
        // separator changes every signature.
        String stringToSign = _method + "\n" + _uri + "\n" + _timestamp;

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // getBytes uses the platform default charset for both the key and the message.
            SecretKeySpec secretKeySpec  = new SecretKeySpec(_secretKey.getBytes(), "HmacSHA256");

            mac.init(secretKeySpec);
            // NO_WRAP keeps the Base64 signature on one line, with no newline characters.
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null secret key, leaves the authorization with an empty
            // signature instead of throwing.
            return "";
        }
    }
}
