/*
 * Reports a transaction's outcome: a transaction id on success or an error, either of which may be
 * null.
 */
package com.ralnonex.tvcoresdk.external

interface TVTransactionCallback {
    fun onSuccess(transactionId: String?)
    fun onError(error: TVDetectionError?)
}
