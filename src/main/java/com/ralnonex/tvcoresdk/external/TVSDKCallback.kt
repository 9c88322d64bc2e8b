package com.ralnonex.tvcoresdk.external

/**
 * A callback interface for receiving the result of an operation in case of success or failure.
 *
 * If the operation succeeds, the result is passed to [onSuccess] as the generic type T.
 * If there is an error, [onError] receives a [TVDetectionError] with information about the failure.
 */
interface TVSDKCallback<T> {
    /**
     * error is nullable, so implementations must handle a null error.
     */
    fun onError(error: TVDetectionError?)
    fun onSuccess(data: T)
}
