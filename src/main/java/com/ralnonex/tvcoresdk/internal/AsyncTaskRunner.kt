/*
 * Runs Callables one at a time on a background thread and reports each result or error to an
 * optional callback. execute wraps the work in a CallableTask, records it as the current task and
 * queues it.
 */
package com.ralnonex.tvcoresdk.internal

import org.json.JSONException

import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AsyncTaskRunner {
    private var currentTask: CallableTask<*>? = null
    /**
     * One core and one maximum thread with an unbounded queue keep tasks strictly sequential; the
     * core timeout lets the idle thread exit after 60,000 ms.
     */
    private val executor = ThreadPoolExecutor(
        1,
        1,
        60_000,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>()
    ).also { it.allowCoreThreadTimeOut(true) }

    interface Callback2<R> {
        @Throws(JSONException::class)
        fun onComplete(result: R)

        fun onError(error: Throwable)
    }

    /**
     * remove only takes the task out of the queue, so a task that has already started keeps
     * running.
     */
    fun cancelCurrentTask() {
        currentTask?.also(executor::remove)
    }

    fun <R : Any?> execute(callable: Callable<R>, callback: Callback2<R>?) {
        CallableTask(callable, callback).also {
            currentTask = it
            executor.execute(it)
        }
    }
}
