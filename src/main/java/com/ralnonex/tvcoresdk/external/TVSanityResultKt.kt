/*
 * Builds a TVSanityResult.Builder from a selfie sanity response; the JvmName sets the class name
 * Java callers use for this extension.
 */
@file:JvmName("TVSanityResultKt")

package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVSelfieSanityResponse

fun TVSelfieSanityResponse.createBuilder(): TVSanityResult.Builder {
    val builder = TVSanityResult.Builder()
    builder.requestId = this.requestId
    builder.isGood = sanity.error == null
    // Stores the error code, not its message, unlike setTamperingData.
    builder.error = sanity.error?.code
    builder.score = sanity.score
    builder.timestamp = this.serverInfos?.timestamp

    return builder
}
