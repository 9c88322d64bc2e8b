/*
 * Each call returns the single ClientService held by LocalClientConfigImpl, never a new instance.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.internal.data.service.ClientService

internal object ClientServiceProvider : () -> ClientService {
    override fun invoke(): ClientService {
        return LocalClientConfigImpl.resImpl
    }
}
