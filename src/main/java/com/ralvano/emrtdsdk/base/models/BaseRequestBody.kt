/*
 * Mutable request body that Gson maps to JSON under the SerializedName keys; all four fields are
 * nullable strings that start as null.
 */
package com.ralvano.emrtdsdk.base.models

import com.google.gson.annotations.SerializedName

class BaseRequestBody {

    @SerializedName("encryptedData")
    var encryptedData: String? = null

    @SerializedName("requestSession")
    var requestSession: String? = null

    @SerializedName("requestTimestamp")
    var requestTimestamp: String? = null

    @SerializedName("requestRound")
    var requestRound: String? = null

    override fun toString(): String {
        // Prints at most the first 100 characters of encryptedData, then "..." even when shorter;
        // an unset value prints as null.
        return "{ \n encryptedData: ${encryptedData?.take(100)}..., \n requestSession: $requestSession, \n requestTimestamp: $requestTimestamp \n requestRound: $requestRound \n }"
    }
}
