package util.executor;

import android.os.Handler;
import android.os.Looper;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility class for dispatching tasks and callbacks either to the main thread
 * or to background threads.
 */
public final class ThreadDispatcher {

    /**
     * One worker thread, so tasks submitted here run one at a time in submission order. Nothing
     * here shuts it down, so its thread lives as long as the class.
     */
    public static final ExecutorService singleThreadExecutor =
            Executors.newSingleThreadExecutor();
    /**
     * Shared pool behind dispatchSuccess and dispatchError. It is a different pool from the
     * per-instance one returned by getExecutor.
     */
    public static final ExecutorService cachedExecutor =
            Executors.newCachedThreadPool();

    //instance of the ThreadDispatcher, static to "emulate" a singleton
    private static ThreadDispatcher instance;

    //cached thread pool executor, exposed through getExecutor()
    private final ExecutorService executor;

    //handler on the main thread, to allow the execution of task on the main thread
    private final Handler handler;


    /**
     * Utility method to ensure that callback methods are handled
     * on the main thread
     *
     * @return a {@link D1CCallback} that is executed on the main thread
     */
    public static <T> D1CCallback<T> mainThreadCallback(final D1CCallback<T> callback) {
        // Each result is posted to the main looper, so the wrapped callback runs on the main
        // thread. It is never run inline, even when the result arrives on the main thread.
        // getInstance is called at delivery time and creates the singleton if needed.
        return new D1CCallback<T>() {
            @Override
            public final void onError(final D1CException error) {
                getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public final void onSuccess(final T result) {
                getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        };
    }

    /**
     * The constructor is public, so instances can exist apart from the one getInstance keeps. Each
     * instance creates its own cached pool.
     */
    public ThreadDispatcher() {
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance.
     */
    public static synchronized ThreadDispatcher getInstance() {
        if (instance == null) {
            instance = new ThreadDispatcher();
        }
        return instance;
    }

    /**
     * Runs onSuccess on a cachedExecutor thread, not the main thread, after this method has queued
     * it. Several dispatches may run concurrently and finish in any order.
     */
    public static <T> void dispatchSuccess(final D1CCallback<T> callback, final T value) {

        cachedExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                callback.onSuccess(value);
            }
        });

    }

    public final Handler getMainThreadHandler() {
        return this.handler;
    }

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    public final void runOnMainThread(final Runnable runnable) {
        // The double negation means the runnable runs inline when the caller is already on the
        // main thread. Otherwise it is queued on the main handler.
        if (!(!(Looper.getMainLooper().isCurrentThread()))) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Dispatch a task that delivers the error to the callback on a background thread
     * @param callback the callback to tie to the listener
     * @param error the exception that contains the error
     */
    public static <T> void dispatchError(final D1CCallback<T> callback,
                                         final D1CException error) {

        // Delivered the same way as dispatchSuccess: the error reaches the callback on a pool
        // thread, not the main thread.
        cachedExecutor.execute(new Runnable() {

            @Override
            public final void run() {

                callback.onError(error);

            }
        });
    }

}
