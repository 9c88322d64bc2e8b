package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The service answers viewToken with a Status alone: the screen that shows the token is the
 * Status's resolution, which completes the task; a failed status fails it with an ApiException.
 */
final class ViewTokenCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    ViewTokenCallback(TapAndPayClientImpl client, TaskCompletionSource source) {
        this.taskSource = source;
    }

    @Override
    public final void onCallbackStatus(Status status) {
        TaskUtil.trySetResultOrApiException(status, status.getResolution(), this.taskSource);
    }
}
