/*
 * Keeps only the newest light reading, overwriting the previous value each time.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

internal class FlashFaceViewModelLightSensorLambda(private val viewModel: FlashFaceViewModel) :
    (Float) -> Unit {
    override fun invoke(lightValue: Float) {
        viewModel.latestLightSensor = lightValue
    }
}
