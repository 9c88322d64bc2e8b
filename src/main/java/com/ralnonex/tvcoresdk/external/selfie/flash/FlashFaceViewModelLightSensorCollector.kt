/*
 * Runs as a coroutine body that observes light levels on the IO dispatcher and passes them to
 * simpleCollect with a lambda that stores each reading on the view model.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class FlashFaceViewModelLightSensorCollector(
    private val viewModel: FlashFaceViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.simpleCollect(
            viewModel.getLightSensor.observeLightLevel()
                .flowOn(Dispatchers.IO),
            FlashFaceViewModelLightSensorLambda(viewModel)
        )
    }
}
