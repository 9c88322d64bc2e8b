/*
 * Forwards each capture state to process, reading the view model's config afresh on every call.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import com.ralnonex.tvcoresdk.internal.domain.usecase.CaptureState

internal class FlashFaceViewModelProcessLambda(
    private val viewModel: FlashFaceViewModel,
) : (CaptureState) -> Unit {
    override fun invoke(it: CaptureState) {
        viewModel.process(it, viewModel.config)
    }
}
