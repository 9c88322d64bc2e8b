/*
 * Fills a scope definition's factory map for the flash-face flow, and its factories resolve their
 * own dependencies through inject. declareScope runs ModuleDeclaration on a fresh ScopeDefinition.
 * Later, createScope wraps each registered factory in a Lazy, so a lambda here runs only when a
 * scope instance first asks for its type. Inside those lambdas, inject tries the global locator's
 * current scope first, then the global locator.
 */
package com.ralnonex.tvcoresdk.internal.deps

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralnonex.apisdk.ApiService
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.LivenessDetector
import com.ralnonex.tvcoresdk.internal.data.repository.VerificationRepositoryImpl
import com.ralnonex.tvcoresdk.internal.data.sources.FrameBatchSender
import com.ralnonex.tvcoresdk.internal.data.sources.VerificationRemoteSource
import com.ralnonex.tvcoresdk.internal.domain.repository.VerificationRepository
import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceThresholdProvider
import com.ralnonex.tvcoresdk.internal.domain.usecase.EyeCloseConfig
import com.ralnonex.tvcoresdk.internal.domain.usecase.EyeCloseUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.LightSensorReader
import com.ralnonex.tvcoresdk.tflite.ImagePointEstimator
import java.io.File

// Resolves from the current scope first and falls back to the global locator.
private inline fun <reified T : Any> inject(): T {
    val locator = ServiceLocator.getInstance()
    val clazz = T::class
    val name = clazz.java.simpleName
    // Reads the scope held by the global locator, not the definition being filled, so dependencies
    // come from whichever scope instance is current when a lazy is first evaluated.
    var found: T? = locator.scope?.get(clazz)
    if (found != null) {
        println("ServiceLocator => Loaded $name from scope")
    } else {
        println("ServiceLocator => Missing $name in scope")
        // The global lookup throws NoSuchElementException when the type has neither an instance
        // nor a factory there.
        found = locator.get(clazz)
        println("ServiceLocator => Loaded $name from global")
    }
    return found
}

internal object ModuleDeclaration : (ScopeDefinition) -> Unit {
    override fun invoke(scope: ScopeDefinition) {
        val locator = scope.locator

        // Keys are exact classes, so only a request for Int::class reaches this provider.
        locator.factories[Int::class] = LayoutIdProvider

        locator.factories[ViewModel::class] = FlashFaceViewModelProvider(scope)

        locator.factories[ViewModelProvider.Factory::class] = ViewModelFactoryProvider(scope)

        locator.factories[EyeCloseConfig::class] = DetectionConfigProvider

        locator.factories[ImagePointEstimator::class] = EncryptedModelProvider(scope)

        locator.factories[LightSensorReader::class] =
            { inject<Context>().let { LightSensorReader(it) } }

        // The estimator and config are resolved when this lambda runs, each taken from the current
        // scope if it holds them.
        locator.factories[EyeCloseUseCase::class] = {
            inject<ImagePointEstimator>().let { estimator ->
                inject<EyeCloseConfig>().let { configuration ->
                    EyeCloseUseCase(estimator, configuration)
                }
            }
        }

        // A request for File resolves to the Context's cache directory.
        locator.factories[File::class] = {
            inject<Context>().let { context -> context.cacheDir }
        }

        locator.factories[VerificationRepository::class] = {
            inject<VerificationRemoteSource>().let { source ->
                inject<FrameBatchSender>().let { sender ->
                    inject<ConfigDecider>().let { decider ->
                        VerificationRepositoryImpl(source, sender, decider)
                    }
                }
            }
        }

        locator.factories[ApiService::class] = ApiServiceProvider

        locator.factories[VerificationRemoteSource::class] = FlashDataSourceProvider(scope)

        locator.factories[FrameBatchSender::class] = HostDataSourceProvider(scope)

        locator.factories[LivenessDetector::class] = LivenessDetectorProvider(scope)

        locator.factories[DeviceThresholdProvider::class] = VerifyUseCaseProvider(scope)

    }
}
