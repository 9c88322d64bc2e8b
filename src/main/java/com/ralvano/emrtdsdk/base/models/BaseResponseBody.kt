/*
 * Open response body that Gson fills from JSON by SerializedName. Its val fields start as null and
 * have no setters, so their values come only from reflection-based deserialization.
 */
package com.ralvano.emrtdsdk.base.models

import com.google.gson.annotations.SerializedName

open class BaseResponseBody {

    @SerializedName("encryptedData")
    val encryptedData: String? = null

    @SerializedName("responseSession")
    val responseSession: String? = null

    @SerializedName("responseTimestamp")
    val responseTimestamp: String? = null

    @SerializedName("responseRound")
    val responseRound: String? = null

    override fun toString(): String {
        // Unlike the request body, prints encryptedData in full rather than cutting it to 100
        // characters.
        return "{ encryptedData: ${encryptedData}, " +
                "responseSession: $responseSession " +
                "responseTimestamp: $responseTimestamp " +
                "responseRound: $responseRound \n }"
    }
}
