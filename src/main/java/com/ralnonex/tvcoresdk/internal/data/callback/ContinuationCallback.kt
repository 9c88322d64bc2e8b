/*
 * Bridges a TVCallback into a coroutine Continuation: subclasses resume with the data in
 * onSuccess, while the shared onError resumes with a failure and then logs the API error with its
 * timing when tag and eventName are set.
 */
package com.ralnonex.tvcoresdk.internal.data.callback

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.internal.domain.entity.toFailure
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

abstract class ContinuationCallback<T : Any, R>(
    private val continuation: Continuation<R>,
    private val logger : LoggerManager = LoggerManager,
    protected val tag : String = "",
    protected val eventName : String = ""
) : TVCallback<T> {

    /**
     * Captured when the callback is built, so the logged duration runs from callback creation to
     * the error.
     */
    protected val startTime = System.currentTimeMillis()

    override fun onError(errors: List<TVApiError>?) {
        // A Continuation from suspendCoroutine may be resumed only once, so a callback must not
        // report both success and error.
        continuation.resumeWithException(errors.toFailure())
        if (tag.isNotBlank() && eventName.isNotBlank()){
            logger.logApiSubmitError(tag, eventName, startTime, errors ?: emptyList(), null)
        }
    }
}
