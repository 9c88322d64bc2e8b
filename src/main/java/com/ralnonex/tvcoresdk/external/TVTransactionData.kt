/*
 * Holds a transaction id together with its channel id; both are read-only and non-null.
 */
package com.ralnonex.tvcoresdk.external

class TVTransactionData(
    val transactionId: String,
    val channelId: String
)
