/*
 * Groups a log tag with sanity and verification event names, all defaulting to empty strings.
 */
package com.ralnonex.tvcoresdk.internal.domain.entity

data class LogInfo(
    val tag: String = "",
    val sanityEventName: String = "",
    val verificationEventName: String = ""
) {
    companion object {
        private val empty by lazy { LogInfo() }
    }
}
