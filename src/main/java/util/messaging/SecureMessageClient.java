/*
 * Reads and writes two byte values in the inherited encrypted store, each under its own fixed key:
 * readMsUrl and setCode share the msUrl key, and readTenantId and getCode share the tenantId key.
 */
package util.messaging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.cache.ApiException2;
import util.cache.EncryptedStore;

/**
 * The D1 Core's messaging settings kept in the encrypted store: the message server's URL and the
 * tenant id, as bytes (CardProvisioner's getMsUrl/setMsUrl, getTenantId/setTenantId).
 */
public final class SecureMessageClient extends EncryptedStore {
    private static final String MS_URL = "msUrl";
    private static final String TENANT_ID = "tenantId";

    private SecureMessageClient(@NonNull Context context) throws ApiException2 {
        super(context);
    }

    @NonNull
    public static SecureMessageClient getInstance(@NonNull Context context) throws ApiException2 {
        // Builds a new store object on each call rather than sharing one; an ApiException2 from
        // the store's constructor reaches the caller unchanged.
        return new SecureMessageClient(context);
    }

    @Nullable
    public byte[] readMsUrl() throws ApiException2 {
        return get(MS_URL);
    }

    public boolean setCode(@Nullable byte[] msUrl) throws ApiException2 {
        // The boolean is whatever the store's put reports.
        return put(MS_URL, msUrl);
    }

    @Nullable
    public byte[] readTenantId() throws ApiException2 {
        return get(TENANT_ID);
    }

    public boolean getCode(@Nullable byte[] tenantId) throws ApiException2 {
        return put(TENANT_ID, tenantId);
    }
}
