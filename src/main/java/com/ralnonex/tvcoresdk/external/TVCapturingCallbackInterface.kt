package com.ralnonex.tvcoresdk.external

interface TVCapturingCallbackInterface {
    fun onSuccess(result: TVDetectionResult)

    fun onCanceled()

    /**
     * The callback method for obtaining NFC params.
     *
     * @param image
     * @return TVNfcParams
     */
    fun readIdCardImage(image: TVImageClass): TVNfcParams?

    /**
     * The callback method for obtaining a frame batch.
     *
     * @param frameBatch
     */
    fun onNewFrameBatch(frameBatch: FrameBatch)

    fun onError(error: TVDetectionError)
}
