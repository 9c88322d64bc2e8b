package util.auth.session;

/**
 * The error body the D1 service answers a refused token request with (401 or 403): the message
 * handed on in the D1CException. Read with Gson under its field name.
 */
public final class TapAndPayResponse {
    public String getTenantId;
}
