package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes its task only from the onStringValue callback; the client argument is not kept.
 */
final class StringValueCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    StringValueCallback(TapAndPayClientImpl tapAndPayClientImpl, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onStringValue(Status status, String value) {
        // A successful status sets the value as the task result; otherwise the task fails with the
        // status.
        TaskUtil.trySetResultOrApiException(status, value, this.taskSource);
    }
}
