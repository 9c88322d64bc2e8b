/*
 * Contract for an NFC presenter: looking up NFC reference data, saving chip results to the
 * session, deciding when to call the API, and cancelling or resetting.
 */
package com.ralnonex.tvcoresdk.external.nfc

import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.internal.NfcIdCardResult

interface BaseNfcPresenter {
    fun doCallApi()
    @Throws(TVEmptyException::class)
    fun checkNfcData()
    fun shouldCancel(): Boolean
    fun saveNfcResultToSession(result: NfcIdCardResult?)
    fun reset()
    val shouldCheckNfcData: Boolean
    val shouldCallApi: Boolean
}
