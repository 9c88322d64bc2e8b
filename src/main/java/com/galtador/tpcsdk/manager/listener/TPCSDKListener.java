package com.galtador.tpcsdk.manager.listener;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.model.TPCResult;

/**
 * Callback of one TPC SDK operation: onStart when it begins, then onSuccess or onError.
 */
public interface TPCSDKListener<T> {
    void onStart();

    void onSuccess(TPCResult<T> result);

    void onError(TPCSDKException exception);
}
