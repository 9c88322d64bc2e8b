/*
 * Receives the service's push-provisioning session reply and settles the waiting task: the context
 * becomes the result when status succeeds, otherwise the task fails with an ApiException built
 * from status.
 */
package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tasks.TaskCompletionSource;

final class PushProvisionSessionCallback extends TapAndPayCallbacks {
    final TaskCompletionSource completer;

    PushProvisionSessionCallback(TapAndPayClientImpl listener, TaskCompletionSource source) {
        super();
        this.completer = source;
    }

    @Override
    public final void onPushProvisionSession(Status status, PushProvisionSessionContext context) {
        TaskUtil.trySetResultOrApiException(status, context, this.completer);
    }
}
