package com.ralnonex.tvcoresdk.internal.domain.entity

import com.ralnonex.apisdk.data.TVApiError

// Joins every error as "code-message-detail" into the failure description.
internal fun List<TVApiError>?.toFailure(): Failure {
    // A null list gives no errors and an empty description, never null.
    return Failure.ApiFailure(
        this.orEmpty(),
        this?.joinToString(separator = ", ") {
            "${it.code}-${it.message}-${it.detail}"
        }.orEmpty()
    )
}
