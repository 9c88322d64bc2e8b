/*
 * Completes a caller's task from a token-status reply: the TokenStatus becomes the result if the
 * status succeeded, otherwise the task fails with an ApiException from status.
 */
package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.TaskCompletionSource;

final class TokenStatusCallback extends TapAndPayCallbacks {
    final TaskCompletionSource source;

    TokenStatusCallback(TapAndPayClientImpl listener, TaskCompletionSource source) {
        super();
        this.source = source;
    }

    @Override
    public final void onTokenStatus(Status status, TokenStatus tokenStatus) {
        TaskUtil.trySetResultOrApiException(status, tokenStatus, this.source);
    }
}
