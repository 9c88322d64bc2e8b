package util.http.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

/**
 * What a D1 token enrollment (ProvisioningRequest) sends: the signed-in access token, the scope
 * the new token is for, the optional value it must carry, and the issuer.
 */
public final class SecretRecord implements Wipeable {
    private final byte[] accessToken;
    private final String scope;
    @Nullable
    private final String audience;
    private final String issuerId;

    public SecretRecord(@NonNull byte[] accessToken, @NonNull String scope, @Nullable String audience,
                        @NonNull String issuerId) {
        this.accessToken = accessToken.clone();
        this.scope = scope;
        this.audience = audience;
        this.issuerId = issuerId;
    }

    public byte[] getAccessToken() {
        return accessToken;
    }

    public String getScope() {
        return scope;
    }

    @Nullable
    public String getAudience() {
        return audience;
    }

    public String getIssuerId() {
        return issuerId;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(accessToken);
    }
}
