/*
 * Completes a pending Task with the string result that a Tap and Pay service callback delivers.
 */
package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class StringResultCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    StringResultCallback(TapAndPayClientImpl client, TaskCompletionSource source) {
        super();
        this.taskSource = source;
    }

    @Override
    public final void onStringResult(Status status, String result) {
        // Uses the try variant, so a task that is already completed is left as it is instead of
        // throwing.
        TaskUtil.trySetResultOrApiException(status, result, this.taskSource);
    }
}
