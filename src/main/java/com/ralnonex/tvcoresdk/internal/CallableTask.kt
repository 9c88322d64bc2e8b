/*
 * Runs the Callable and passes its result to onComplete; any Throwable, including one thrown by
 * onComplete, goes to onError and is then printed.
 */
package com.ralnonex.tvcoresdk.internal

import java.util.concurrent.Callable

class CallableTask<R : Any?>(
    private val callable: Callable<R>,
    private val callback: AsyncTaskRunner.Callback2<R>?
) :
    Runnable {

    override fun run() {
        try {
            val result = callable.call()
            callback?.onComplete(result)
        } catch (e: Throwable) {
            callback?.onError(e)
            e.printStackTrace()
        }
    }
}
