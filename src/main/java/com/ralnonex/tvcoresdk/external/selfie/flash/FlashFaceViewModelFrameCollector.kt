/*
 * Runs as a coroutine body that builds the view model's batch-upload stream on the IO dispatcher
 * and passes it to simpleCollect with a lambda that forwards capture states to process.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class FlashFaceViewModelFrameCollector(
    private val viewModel: FlashFaceViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val frameExecutorService = Executors.newFixedThreadPool(4)

        // The batch config is read once, here, so a later replacement of viewModel.batchConfig,
        // such as the settings handler's copy, does not reach this stream.
        viewModel.simpleCollect(
            viewModel.frameBatchManager
                .uploadBatches(viewModel.batchConfig)
                .flowOn(Dispatchers.IO),
            FlashFaceViewModelProcessLambda(viewModel)
        )
    }
}
