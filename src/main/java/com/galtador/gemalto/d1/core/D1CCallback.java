package com.galtador.gemalto.d1.core;

import androidx.annotation.WorkerThread;

/**
 * It is an interface to provide result or error.
 */
@WorkerThread
public interface D1CCallback<T>
{
    /**
     * Runs on a worker thread, so post any UI updates to the main thread.
     */
    void onSuccess(T result);

    void onError(D1CException error);
}
