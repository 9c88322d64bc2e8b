/*
 * Gives view models a shared failure channel. Errors raised while collecting flows are logged;
 * Failure instances are published to failureState, and any other throwable is rethrown.
 */
package com.ralnonex.tvcoresdk.internal.base

import androidx.lifecycle.ViewModel
import com.ralnonex.tvcoresdk.internal.domain.entity.Failure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal abstract class BaseViewModel : ViewModel() {
    /**
     * Typed as a read-only StateFlow but backed by a MutableStateFlow, which setData relies on to
     * write it. It starts at Failure.Empty.
     */
    val failureState: StateFlow<Failure?> = MutableStateFlow(Failure.Empty)

    @Deprecated(
        message = "This only use for initializing purpose. Please use StateFlow.value instead.",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("StateFlow.value")
    )
    protected fun <T> StateFlow<T>.getData() = value

    protected open val handleUncaughtThrowable : suspend (Throwable) -> Unit = { t ->
        "Uncaught ~ Internal error -> $t".let {
            println(it)
            t.printStackTrace()
        }

        if(t is Failure) {
            failureState.setData(t)
        } else throw t
    }

    protected suspend fun <T> safeCollect(flow: Flow<T>, action: suspend (T) -> Unit) {
        // runCatching also catches cancellation exceptions, and the handler rethrows them unless
        // they are Failure instances.
        flow.runCatching { collect(action) }.onFailure { handleUncaughtThrowable(it) }
    }

    suspend fun <T> simpleCollect(flow: Flow<Result<T>>, action: (T) -> Unit) {
        // A failed Result is thrown by getOrThrow, so it follows the same handling path as a
        // collection error.
        safeCollect(flow) { action(it.getOrThrow()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> StateFlow<T>.setData(value: T) {
        (this as? MutableStateFlow<T>)?.run {
            this.value = value
        }
    }
}
