/*
 * Keeps one Handler on the main looper and one cached thread pool, both built once in the static
 * block. wrapOnMainThread returns a D1Task.Callback that can be called from any thread and hands
 * each result to the main thread.
 */
package util.d1async;

import android.os.Handler;
import android.os.Looper;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadDispatcher {
    private static final Handler mainHandler;
    private static final ExecutorService executor;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        // A cached pool makes threads only when none is idle and reuses idle ones, so the number
        // of threads is unbounded.
        executor = Executors.newCachedThreadPool();
    }


    /**
     * Each result is posted, not run inline, so the caller's callback runs on a later main-loop
     * pass even when the wrapper is called on the main thread; a null callback is allowed and the
     * posted task then does nothing.
     */
    public static <T> D1Task.Callback<T> wrapOnMainThread(final D1Task.Callback<T> callback) {
        return new D1Task.Callback<T>() {
            public final void onSuccess(final T t) {
                getMainHandler().post(new Runnable() {
                    public final void run() {
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }
                });
            }

            public final void onError(final D1Exception d1Exception) {
                getMainHandler().post(new Runnable() {
                    public final void run() {
                        if (callback != null) {
                            callback.onError(d1Exception);
                        }
                    }
                });
            }
        };
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
