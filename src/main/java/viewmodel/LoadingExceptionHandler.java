/*
 * Handles coroutine exceptions by turning an uncaught failure into state on a ResultViewModel. It
 * clears the loading flag, then posts an error code chosen by the type of the exception.
 */
package viewmodel;

import com.ralvano.emrtdsdk.common.EmrtdError;

import java.net.ConnectException;
import java.net.UnknownHostException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class LoadingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ResultViewModel viewModel;

    public LoadingExceptionHandler(CoroutineExceptionHandler.Key key, ResultViewModel viewModel) {
        // Registering under CoroutineExceptionHandler.Key is what lets coroutines find this
        // element in their context.
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        // postValue can be called from any coroutine thread, and the flag is cleared before the
        // error code is posted.
        this.viewModel.loadingStatus.postValue(Boolean.FALSE);
        // Connection failures report 1028, everything else 1030
        if (exception instanceof UnknownHostException ? true : exception instanceof ConnectException) {
            this.viewModel.errorCode.postValue(EmrtdError.SDK_ERROR_SYSTEM_FAIL);
        } else {
            this.viewModel.errorCode.postValue(EmrtdError.SDK_ERROR_UNKNOWN_ERROR);
        }
    }
}
