/*
 * Builds a FlashFaceViewModel and returns it typed as a plain ViewModel, after resolving its eight
 * collaborators through ServiceLocator. The collaborators are FaceDetectUseCase, EyeCloseUseCase,
 * FrameBatchUploader, LoggerManager, FrameCountUseCase, LightSensorReader, SettingsUseCase and
 * DeviceThresholdProvider. Every lookup follows one pattern: the active scope is queried first,
 * and the global registry is used only when the scope is missing or has no entry, with a printed
 * trace for each branch. The lookups run one after another, so a failed cast stops construction
 * before later dependencies are resolved.
 */
package com.ralnonex.tvcoresdk.internal.deps

import androidx.lifecycle.ViewModel
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceViewModel
import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceThresholdProvider
import com.ralnonex.tvcoresdk.internal.domain.usecase.EyeCloseUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.FaceDetectUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameBatchUploader
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameCountUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.LightSensorReader
import com.ralnonex.tvcoresdk.internal.domain.usecase.SettingsUseCase

internal class FlashFaceViewModelProvider(definition: ScopeDefinition) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // Each dependency is looked up in the active scope first, then in the global registry
        val faceLocator = ServiceLocator.getInstance()
        val faceClass = FaceDetectUseCase::class
        val faceName = faceClass.java.simpleName
        // A null scope and a scope without FaceDetectUseCase both fall through to the global
        // lookup.
        var foundFace: Any? = faceLocator.scope?.get(faceClass)
        if (foundFace != null) {
            println("ServiceLocator => Loaded $faceName from scope")
        } else {
            println("ServiceLocator => Missing $faceName in scope")
            // The global branch prints "Loaded" without checking the result; a null or a wrong
            // type only shows up at the cast below.
            foundFace = faceLocator.get(faceClass)
            println("ServiceLocator => Loaded $faceName from global")
        }
        // This cast throws on null or on a value that is not a FaceDetectUseCase, and the
        // remaining seven lookups then never run.
        val faceDetectUseCase = foundFace as FaceDetectUseCase

        val eyeLocator = ServiceLocator.getInstance()
        val eyeClass = EyeCloseUseCase::class
        val eyeName = eyeClass.java.simpleName
        // Same scope-then-global resolution, keyed by the EyeCloseUseCase class.
        var foundEye: Any? = eyeLocator.scope?.get(eyeClass)
        if (foundEye != null) {
            println("ServiceLocator => Loaded $eyeName from scope")
        } else {
            println("ServiceLocator => Missing $eyeName in scope")
            foundEye = eyeLocator.get(eyeClass)
            println("ServiceLocator => Loaded $eyeName from global")
        }
        val eyeCloseUseCase = foundEye as EyeCloseUseCase

        val uploaderLocator = ServiceLocator.getInstance()
        val uploaderClass = FrameBatchUploader::class
        val uploaderName = uploaderClass.java.simpleName
        // The key is the FrameBatchUploader class itself, so an instance registered only under
        // another type is not found here.
        var foundUploader: Any? = uploaderLocator.scope?.get(uploaderClass)
        if (foundUploader != null) {
            println("ServiceLocator => Loaded $uploaderName from scope")
        } else {
            println("ServiceLocator => Missing $uploaderName in scope")
            foundUploader = uploaderLocator.get(uploaderClass)
            println("ServiceLocator => Loaded $uploaderName from global")
        }
        val frameBatchUploader = foundUploader as FrameBatchUploader

        val loggerLocator = ServiceLocator.getInstance()
        val loggerClass = LoggerManager::class
        val loggerName = loggerClass.java.simpleName
        // LoggerManager is resolved here in the same way FlashDataSourceProvider resolves it.
        var foundLogger: Any? = loggerLocator.scope?.get(loggerClass)
        if (foundLogger != null) {
            println("ServiceLocator => Loaded $loggerName from scope")
        } else {
            println("ServiceLocator => Missing $loggerName in scope")
            foundLogger = loggerLocator.get(loggerClass)
            println("ServiceLocator => Loaded $loggerName from global")
        }
        val logger = foundLogger as LoggerManager

        val countLocator = ServiceLocator.getInstance()
        val countClass = FrameCountUseCase::class
        val countName = countClass.java.simpleName
        // FrameCountUseCase is resolved before SettingsUseCase, but the constructor below takes it
        // after settings; the lookup order only decides the order of the trace lines.
        var foundCount: Any? = countLocator.scope?.get(countClass)
        if (foundCount != null) {
            println("ServiceLocator => Loaded $countName from scope")
        } else {
            println("ServiceLocator => Missing $countName in scope")
            foundCount = countLocator.get(countClass)
            println("ServiceLocator => Loaded $countName from global")
        }
        val frameCountUseCase = foundCount as FrameCountUseCase

        val lightLocator = ServiceLocator.getInstance()
        val lightClass = LightSensorReader::class
        val lightName = lightClass.java.simpleName
        // LightSensorReader follows the same two-step lookup and casts the result the same way.
        var foundLight: Any? = lightLocator.scope?.get(lightClass)
        if (foundLight != null) {
            println("ServiceLocator => Loaded $lightName from scope")
        } else {
            println("ServiceLocator => Missing $lightName in scope")
            foundLight = lightLocator.get(lightClass)
            println("ServiceLocator => Loaded $lightName from global")
        }
        val lightSensorReader = foundLight as LightSensorReader

        val settingsLocator = ServiceLocator.getInstance()
        val settingsClass = SettingsUseCase::class
        val settingsName = settingsClass.java.simpleName
        // With no active scope, the safe call yields null and the global registry supplies
        // SettingsUseCase.
        var foundSettings: Any? = settingsLocator.scope?.get(settingsClass)
        if (foundSettings != null) {
            println("ServiceLocator => Loaded $settingsName from scope")
        } else {
            println("ServiceLocator => Missing $settingsName in scope")
            foundSettings = settingsLocator.get(settingsClass)
            println("ServiceLocator => Loaded $settingsName from global")
        }
        val settingsUseCase = foundSettings as SettingsUseCase

        // In this package, VerifyUseCaseProvider is the class that builds a
        // DeviceThresholdProvider from a DeviceInfoProvider.
        val thresholdLocator = ServiceLocator.getInstance()
        val thresholdClass = DeviceThresholdProvider::class
        val thresholdName = thresholdClass.java.simpleName
        var foundThreshold: Any? = thresholdLocator.scope?.get(thresholdClass)
        if (foundThreshold != null) {
            println("ServiceLocator => Loaded $thresholdName from scope")
        } else {
            println("ServiceLocator => Missing $thresholdName in scope")
            foundThreshold = thresholdLocator.get(thresholdClass)
            println("ServiceLocator => Loaded $thresholdName from global")
        }
        // This is the last cast; once it succeeds, all eight dependencies are typed and ready.
        val deviceThresholdProvider = foundThreshold as DeviceThresholdProvider

        // Arguments are positional. settingsUseCase comes before frameCountUseCase and
        // lightSensorReader even though it was resolved after them, so any reordering must follow
        // the FlashFaceViewModel constructor, not the lookup sequence.
        return FlashFaceViewModel(
            faceDetectUseCase,
            eyeCloseUseCase,
            frameBatchUploader,
            logger,
            settingsUseCase,
            frameCountUseCase,
            lightSensorReader,
            deviceThresholdProvider
        )
    }
}
