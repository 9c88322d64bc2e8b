/*
 * Callback bound to one frame and process step that tags the frame with metadata, submits it for
 * batching and counts it.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import com.otaliastudios.cameraview.frame.Frame
import com.ralnonex.tvcoresdk.external.CameraSide

internal class FlashFaceViewModelProcessFrameLambda(
    private val step: FlashFaceViewModel.Companion.ProcessStep,
    private val viewModel: FlashFaceViewModel,
    private val frame: Frame,
) : (Int, Map<String, String>?) -> Unit {
    override fun invoke(brightness: Int, frameMetadata: Map<String, String>?) {
        // The step goes in first, so a caller entry keyed "type" replaces it, and null metadata
        // leaves only the step.
        val metadata = mutableMapOf<String, String>("type" to step.toString())
        frameMetadata?.let { metadata.putAll(it) }

        viewModel.frameBatchManager.submitFrame(
            frame,
            viewModel.config.cameraSide == CameraSide.FRONT,
            metadata
        )
        viewModel.totalFlashBatchFrames++
    }
}
