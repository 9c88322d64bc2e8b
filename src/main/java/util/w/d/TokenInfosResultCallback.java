package util.w.d;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.TaskCompletionSource;

final class TokenInfosResultCallback extends TapAndPayCallbacks {
    final TaskCompletionSource taskSource;

    TokenInfosResultCallback(TapAndPayClientImpl client, TaskCompletionSource source) {
        super();
        this.taskSource = source;
    }

    /**
     * Hands the task a List built from the array, not the raw array; a failed status fails the
     * task with an ApiException instead.
     */
    @Override
    public final void onTokenInfos(Status status, TokenInfo[] infos) {
        TaskUtil.trySetResultOrApiException(status, ReadOnlyList.fromArray(infos), this.taskSource);
    }
}
