/*
 * Applies a fetched client-settings result to the view model by setting its batching, mask-scale,
 * timing and colour fields from the flash-liveness settings and then publishing an init UI state.
 * A failed result or missing settings block throws before any field changes. Missing
 * flash-liveness settings throw after flashingModes is already assigned.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.Color
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.tvcoresdk.internal.extension.ColorParser.parseColorOrNull

internal class FlashFaceViewModelSettingsLambda(
    private val viewModel: FlashFaceViewModel,
) : suspend (Result<TVClientSettings>) -> Unit {
    override suspend fun invoke(settingsResult: Result<TVClientSettings>) {
        // Rethrows the fetch failure to whoever invokes this handler.
        val settings = settingsResult.getOrThrow()
        val sdkSettings = settings.settings ?: throw NullPointerException("No flash settings")
        viewModel.flashingModes = sdkSettings.flashingModes
        viewModel.settings = sdkSettings.sdkSettings?.flashLivenessSettings
            ?: throw NullPointerException("No flash settings")
        // viewModel.settings must be assigned above before this read and the ones below.
        val captureFrameSettings = viewModel.settings.captureFrameSettings
        viewModel.batchConfig = viewModel.batchConfig.copy(
            batchSize = captureFrameSettings.framesBatchLength,
            frameInterval = captureFrameSettings.framesIntervalTime,
            quality = captureFrameSettings.frameQuality,
            frameScale = captureFrameSettings.frameScale
        )

        val settingsMaskSettings = viewModel.settings.maskSettings
        // maxScale is the ratio of the large mask scale to the small one.
        viewModel.maxScale = settingsMaskSettings.largeScale / settingsMaskSettings.smallScale

        viewModel.colorInterval = viewModel.settings.flashSettings.delayBetweenColors

        // A missing colour, or one that parseColorOrNull turns into null, falls back to red, and
        // the secondary colour falls back to FLASH_OFF_COLOR.
        viewModel.flashColor = viewModel.settings.flashSettings.flashColor?.let { parseColorOrNull(it) } ?: Color.RED
        viewModel.flashColorOff = viewModel.settings.flashSettings.secondaryFlashColor
            ?.let { parseColorOrNull(it) } ?: FlashFaceViewModel.FLASH_OFF_COLOR
        viewModel.updateFlashFrameInterval(viewModel.settings.flashSettings.flashFrameInterval)
        // Published last, so anything reacting to the init state sees every field above already
        // set.
        viewModel.setData(viewModel.processState, FlashFaceUiState.InitState(viewModel.settings))
    }
}
