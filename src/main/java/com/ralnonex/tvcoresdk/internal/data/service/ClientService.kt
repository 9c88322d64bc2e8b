package com.ralnonex.tvcoresdk.internal.data.service

/**
 * Interface defining client-related services.
 */
interface ClientService {

    /**
     * Retrieves the exchange resource ID associated with the original resource ID.
     *
     * @param originalResId the original resource ID.
     * @return the exchange resource ID.
     */
    fun getExchangeResId(originalResId: Int): Int {
        // The default is the identity mapping, so ID 42 resolves to 42.
        return originalResId
    }
}
