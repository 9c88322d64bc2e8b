package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes its task only from the onStringHandled callback; the client argument is not kept.
 */
final class StatusStringCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    StatusStringCallback(TapAndPayClientImpl tapAndPayClientImpl, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onStringHandled(Status status, String value) {
        // A successful status yields the string as the result; any other status fails the task.
        TaskUtil.trySetResultOrApiException(status, value, this.taskSource);
    }
}
