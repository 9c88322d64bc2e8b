/*
 * Holds the loading flag and the error code as LiveData, and owns the coroutine exception handler
 * that writes both.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public class ResultViewModel extends ViewModel {
    @NotNull
    public final MutableLiveData<Boolean> loadingStatus = new MutableLiveData<>();
    // Exposes the same LiveData as loadingStatus
    @NotNull
    public final MutableLiveData loadingStatusLive = loadingStatus;
    @NotNull
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    // Exposes the same LiveData as errorCode
    @NotNull
    public final MutableLiveData errorCodeLive = errorCode;
    @NotNull
    public final CoroutineExceptionHandler exceptionHandler;

    public ResultViewModel() {
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        // Field initializers run before this body, so both LiveData objects already exist when the
        // handler is given this.
        exceptionHandler = new LoadingExceptionHandler(key, this);
    }
}
