/*
 * Failures form a sealed Throwable hierarchy, so callers can throw them or match every subtype
 * exhaustively.
 */
package com.ralnonex.tvcoresdk.internal.domain.entity

import com.ralnonex.apisdk.data.TVApiError

sealed class Failure(message: String? = null) : Throwable(message) {
    object Empty : Failure()
    data class ApiFailure(val errors: List<TVApiError>, private val description: String?) : Failure(description)
    /**
     * The string template turns a null throwable message into the text "null" after the
     * UnknownError: prefix.
     */
    data class Unknown(val throwable: Throwable) : Failure("UnknownError: ${throwable.message}")
}
