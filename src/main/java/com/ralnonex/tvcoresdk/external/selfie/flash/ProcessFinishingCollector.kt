/*
 * Collects a nullable Boolean flow. Each emitted false ends the model's waiting process and then
 * runs completion, while true and null are ignored.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import kotlinx.coroutines.flow.FlowCollector

internal class ProcessFinishingCollector(
    private val model: FlashFaceViewModel,
    private val completion: () -> Unit,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        if (value == false) {
            model.process.endWaiting()
            completion()
        }
    }
}
