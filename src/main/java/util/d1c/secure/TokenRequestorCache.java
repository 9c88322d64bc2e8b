/*
 * Holds one static, process-wide map from token requestor id to a card error code, written by put
 * and read by get.
 */
package util.d1c.secure;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import util.wallet.provision.CardErrorCode;

/**
 * A simple util to cache error codes by token requestor id.
 */
public final class TokenRequestorCache
{
    
    // class fields
    private static Map<String, CardErrorCode> cache = new HashMap<>();

    /**
     * Overwrites any code stored earlier for the same id.
     */
    public static void put(@NonNull String tokenRequestorId, @NonNull CardErrorCode cardErrorCode)
    {
        cache.put(tokenRequestorId, cardErrorCode);
    }

    @NonNull
    public static CardErrorCode get(@NonNull String tokenRequestorId)
    {
        // An id never stored returns DEFAULT rather than null.
        return cache.containsKey(tokenRequestorId)
                ? cache.get(tokenRequestorId)
                : CardErrorCode.DEFAULT;
    }

}
