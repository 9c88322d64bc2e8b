/*
 * Resolves an Int code by handing it to ClientService.getExchangeResId unchanged; with
 * ClientService's default method, the same value comes back.
 */
package com.ralnonex.tvcoresdk.internal.data.repository

import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvcoresdk.internal.domain.repository.CodeRepository

internal class ExchangeResRepositoryImpl(private val clientService: ClientService) : CodeRepository {

    override fun resolveCode(code: Int): Int {
        return clientService.getExchangeResId(code)
    }
}
