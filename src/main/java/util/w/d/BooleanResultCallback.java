/*
 * Completes a pending Task with the boolean result that a Tap and Pay service callback delivers.
 */
package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BooleanResultCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    BooleanResultCallback(TapAndPayClientImpl client, TaskCompletionSource source) {
        super();
        this.taskSource = source;
    }

    @Override
    public final void onBooleanOutcome(Status status, boolean value) {
        // A successful status sets the value, and any other status fails the task with an
        // ApiException.
        TaskUtil.trySetResultOrApiException(status, value, this.taskSource);
    }
}
