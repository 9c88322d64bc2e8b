/*
 * Turns an AsyncTaskRunner result into one callback: onCompleted gets the params only when
 * isTwelveDigits accepts their idNumber, otherwise null.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.isTwelveDigits

class ReadIdCardImageCallback(
    private val onCompleted: (TVNfcParams?) -> Unit
): AsyncTaskRunner.Callback2<TVNfcParams?> {
    // Hands the result on only when its id number passes validation
    override fun onComplete(result: TVNfcParams?) {
        val validateIdNumber = isTwelveDigits(result?.idNumber)
        onCompleted(if (validateIdNumber) result else null)
    }

    /**
     * A failure gives the same null as a rejected result, so the caller cannot tell the two apart.
     */
    override fun onError(throwable: Throwable) {
        onCompleted(null)
    }

}
