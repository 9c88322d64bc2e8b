package util.w.d;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes its task only from the onStringZ callback. The client argument is ignored and only the task
 * source is kept.
 */
final class StatusStringResultCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    StatusStringResultCallback(TapAndPayClientImpl tapAndPayClientImpl, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onStringZ(Status status, String value)
            throws RemoteException {
        // A successful status yields the string as the result; any other status fails the task.
        TaskUtil.trySetResultOrApiException(status, value, this.taskSource);
    }
}
