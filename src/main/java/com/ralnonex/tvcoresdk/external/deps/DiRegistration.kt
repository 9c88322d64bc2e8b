/*
 * Fills the process-wide ServiceLocator with the SDK's dependencies: the application Context,
 * eager and lazy singletons, and factory lambdas that build repositories, use cases and detectors
 * when asked. Singleton entries are added only when their class key is still absent, so whichever
 * registration comes first wins; factory entries and the ImageEncryption entry are overwritten on
 * every call. Each factory resolves its inputs at build time, checking the locator's current scope
 * first and the global registry second. The chains link up that way, for example
 * FrameBatchUploader needs ExifFileWriter, which needs ExifDataBuilder, which needs
 * DeviceInfoProvider, then MetadataRepository, AndroidFrameworkService and finally Context.
 */
package com.ralnonex.tvcoresdk.external.deps

import android.content.Context
import com.google.gson.Gson
import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.ImageEncryption
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.MetadataEncryption
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.internal.ActiveLivenessDetector
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.ImageEncryptionImpl
import com.ralnonex.tvcoresdk.internal.LivenessDetector
import com.ralnonex.tvcoresdk.internal.MetadataEncryptor
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.data.repository.ConfigRepositoryImpl
import com.ralnonex.tvcoresdk.internal.data.repository.DeviceInfoRepositoryImpl
import com.ralnonex.tvcoresdk.internal.data.repository.ExchangeResRepositoryImpl
import com.ralnonex.tvcoresdk.internal.data.service.AndroidFrameworkService
import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvcoresdk.internal.data.service.HostService
import com.ralnonex.tvcoresdk.internal.deps.FlashFaceScopeRegistrar
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.domain.repository.CodeRepository
import com.ralnonex.tvcoresdk.internal.domain.repository.MetadataRepository
import com.ralnonex.tvcoresdk.internal.domain.repository.SettingsRepository
import com.ralnonex.tvcoresdk.internal.domain.repository.VerificationRepository
import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceInfoProvider
import com.ralnonex.tvcoresdk.internal.domain.usecase.EmptyUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.ExifDataBuilder
import com.ralnonex.tvcoresdk.internal.domain.usecase.ExifFileWriter
import com.ralnonex.tvcoresdk.internal.domain.usecase.FaceDetectUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameBatchUploader
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameCountUseCase
import com.ralnonex.tvcoresdk.internal.domain.usecase.SettingsUseCase
import com.ralnonex.tvcoresdk.internal.framework.AndroidFrameworkServiceImpl
import com.ralnonex.tvcoresdk.internal.framework.HostConfigStore
import java.io.File

/**
 * Entry point for wiring. It can be called more than once: entries added by an earlier call are
 * kept, except for the factories and ImageEncryption, which are replaced.
 */
fun diInitialization(context: Context, registerMore: ((ServiceLocator) -> Unit)? = null) {
    // The locator is a shared instance, so every registration below changes state seen by all
    // callers of ServiceLocator.getInstance().
    val serviceLocator = ServiceLocator.getInstance()
    val applicationContext = context.applicationContext
    val contextClass = Context::class
    // Stores the application context rather than the caller's context. Because of the guard, a
    // Context registered earlier (for example by a previous call) stays in place.
    if (!serviceLocator.instances.containsKey(contextClass)) {
        serviceLocator.instances[contextClass] = applicationContext
    }
    // Singletons go in before the factories, but the order matters little for lookups: the factory
    // lambdas only read the registry when they run, not when they are stored.
    registerAllOtherSingletons(serviceLocator)
    registerLazySingletons(serviceLocator)
    registerAllFactories(serviceLocator)
    // Runs after the global factories exist and before the caller's hook.
    FlashFaceScopeRegistrar.registerFlashFaceScope()
    // The hook runs last, so anything it puts into the locator overrides the defaults registered
    // above. It is the place to supply keys that these functions never add, such as ApiService,
    // VerificationRepository, LivenessDetector and File.
    registerMore?.invoke(ServiceLocator.getInstance())
}

// Each dependency is looked up in the active scope first and falls back to the global registry.
private fun registerAllFactories(serviceLocator: ServiceLocator) {
    // The Context lookup logs by simple class name. With no active scope, scope?.get yields null
    // and the log reads "ServiceLocator => Missing Context in scope", then "Loaded Context from
    // global". If the global lookup throws, only the "Missing" line is printed, because the second
    // message comes after get returns.
    serviceLocator.factories[AndroidFrameworkService::class] = {
        val contextClass = Context::class
        val contextName = contextClass.java.simpleName
        var context = serviceLocator.scope?.get(contextClass)
        if (context != null) {
            // When a scoped Context exists, the global one is never consulted, so a scope can swap
            // the context for everything built in it.
            println("ServiceLocator => Loaded $contextName from scope")
        } else {
            println("ServiceLocator => Missing $contextName in scope")
            // No exception handling here: a failure in the global lookup, or a value that is not a
            // Context at the cast below, propagates out of the factory.
            context = serviceLocator.get(contextClass)
            println("ServiceLocator => Loaded $contextName from global")
        }
        AndroidFrameworkServiceImpl(
            context = context as Context
        )
    }
    // Each time the lambda runs it builds a new anonymous ClientService that overrides nothing, so
    // it relies entirely on the interface's default members.
    serviceLocator.factories[ClientService::class] = { object : ClientService {} }
    // CodeRepository is backed by ExchangeResRepositoryImpl around the resolved ClientService. A
    // ClientService placed in the scope takes precedence over the default anonymous one above.
    serviceLocator.factories[CodeRepository::class] = {
        val clientServiceClass = ClientService::class
        val clientServiceName = clientServiceClass.java.simpleName
        var clientService = serviceLocator.scope?.get(clientServiceClass)
        if (clientService != null) {
            println("ServiceLocator => Loaded $clientServiceName from scope")
        } else {
            println("ServiceLocator => Missing $clientServiceName in scope")
            clientService = serviceLocator.get(clientServiceClass)
            println("ServiceLocator => Loaded $clientServiceName from global")
        }
        ExchangeResRepositoryImpl(clientService as ClientService)
    }
    // MetadataRepository is built as DeviceInfoRepositoryImpl. Its AndroidFrameworkService is
    // resolved through the locator, which is how a scoped Context can reach it indirectly.
    serviceLocator.factories[MetadataRepository::class] = {
        val frameworkServiceClass = AndroidFrameworkService::class
        val frameworkServiceName = frameworkServiceClass.java.simpleName
        var frameworkService = serviceLocator.scope?.get(frameworkServiceClass)
        if (frameworkService != null) {
            println("ServiceLocator => Loaded $frameworkServiceName from scope")
        } else {
            println("ServiceLocator => Missing $frameworkServiceName in scope")
            frameworkService = serviceLocator.get(frameworkServiceClass)
            println("ServiceLocator => Loaded $frameworkServiceName from global")
        }
        DeviceInfoRepositoryImpl(frameworkService as AndroidFrameworkService)
    }
    // No entry for ApiService is added by these registration functions. Building a
    // SettingsRepository therefore depends on one coming from the active scope, the registerMore
    // hook or another registration.
    serviceLocator.factories[SettingsRepository::class] = {
        val apiServiceClass = ApiService::class
        val apiServiceName = apiServiceClass.java.simpleName
        var apiService = serviceLocator.scope?.get(apiServiceClass)
        if (apiService != null) {
            println("ServiceLocator => Loaded $apiServiceName from scope")
        } else {
            println("ServiceLocator => Missing $apiServiceName in scope")
            apiService = serviceLocator.get(apiServiceClass)
            println("ServiceLocator => Loaded $apiServiceName from global")
        }
        ConfigRepositoryImpl(
            apiService = apiService as ApiService,
            localService = ""
        )
    }
    // Of all the dependencies here, only ImageEncryption is optional. Every other lookup in this
    // lambda must succeed, or the factory fails.
    serviceLocator.factories[MetadataEncryption::class] = {
        val imageEncryption = (serviceLocator.scope?.get(ImageEncryption::class) ?: try {
            serviceLocator.get(ImageEncryption::class)
        } catch (e: NoSuchElementException) {
            null
        }) as ImageEncryption?
        val appStateClass = TVAppState::class
        val appStateName = appStateClass.java.simpleName
        var appState = serviceLocator.scope?.get(appStateClass)
        if (appState != null) {
            println("ServiceLocator => Loaded $appStateName from scope")
        } else {
            println("ServiceLocator => Missing $appStateName in scope")
            appState = serviceLocator.get(appStateClass)
            println("ServiceLocator => Loaded $appStateName from global")
        }
        MetadataEncryptor(
            securityPublicKey = (appState as TVAppState).configurationByLocal.securityPublicKey,
            imageSecretKey = imageEncryption?.secretKey?.let {
                // The secret key is passed through ImageEncryptionImpl.digestSecret rather than
                // used directly. If either ImageEncryption or its secretKey is null, the chain
                // falls back to an empty byte array, so the constructor always gets a non-null
                // array.
                ImageEncryptionImpl.digestSecret(it)
            } ?: byteArrayOf()
        )
    }
    // The registry key is the concrete ActiveLivenessDetector type. Requests for the
    // LivenessDetector interface do not match this entry.
    serviceLocator.factories[ActiveLivenessDetector::class] = {
        val contextClass = Context::class
        val contextName = contextClass.java.simpleName
        var context = serviceLocator.scope?.get(contextClass)
        if (context != null) {
            println("ServiceLocator => Loaded $contextName from scope")
        } else {
            println("ServiceLocator => Missing $contextName in scope")
            context = serviceLocator.get(contextClass)
            println("ServiceLocator => Loaded $contextName from global")
        }
        ActiveLivenessDetector(
            context = context as Context
        )
    }
    // The lookup key is LivenessDetector, which differs from the ActiveLivenessDetector key
    // registered above. This factory only works if something registers a LivenessDetector entry,
    // in the scope or globally.
    serviceLocator.factories[FaceDetectUseCase::class] = {
        val livenessDetectorClass = LivenessDetector::class
        val livenessDetectorName = livenessDetectorClass.java.simpleName
        var livenessDetector = serviceLocator.scope?.get(livenessDetectorClass)
        if (livenessDetector != null) {
            println("ServiceLocator => Loaded $livenessDetectorName from scope")
        } else {
            println("ServiceLocator => Missing $livenessDetectorName in scope")
            livenessDetector = serviceLocator.get(livenessDetectorClass)
            println("ServiceLocator => Loaded $livenessDetectorName from global")
        }
        FaceDetectUseCase(
            detector = livenessDetector as LivenessDetector
        )
    }
    // Needs four locator lookups: VerificationRepository, ImageEncryption, MetadataEncryption and
    // ExifFileWriter. The MetadataEncryption and ExifFileWriter entries are themselves factories
    // defined in this function, so building one uploader can set off the ExifDataBuilder and
    // DeviceInfoProvider chains too.
    serviceLocator.factories[FrameBatchUploader::class] = {
        val verificationRepositoryClass = VerificationRepository::class
        val verificationRepositoryName = verificationRepositoryClass.java.simpleName
        var verificationRepository = serviceLocator.scope?.get(verificationRepositoryClass)
        if (verificationRepository != null) {
            println("ServiceLocator => Loaded $verificationRepositoryName from scope")
        } else {
            println("ServiceLocator => Missing $verificationRepositoryName in scope")
            verificationRepository = serviceLocator.get(verificationRepositoryClass)
            println("ServiceLocator => Loaded $verificationRepositoryName from global")
        }
        val imageEncryption = (serviceLocator.scope?.get(ImageEncryption::class) ?: try {
            // The same optional pattern as in the MetadataEncryption factory. A null result is
            // passed on to the uploader unchanged, so the uploader must accept a missing
            // ImageEncryption.
            serviceLocator.get(ImageEncryption::class)
        } catch (e: NoSuchElementException) {
            null
        }) as ImageEncryption?
        val metadataEncryptionClass = MetadataEncryption::class
        val metadataEncryptionName = metadataEncryptionClass.java.simpleName
        var metadataEncryption = serviceLocator.scope?.get(metadataEncryptionClass)
        if (metadataEncryption != null) {
            println("ServiceLocator => Loaded $metadataEncryptionName from scope")
        } else {
            println("ServiceLocator => Missing $metadataEncryptionName in scope")
            metadataEncryption = serviceLocator.get(metadataEncryptionClass)
            println("ServiceLocator => Loaded $metadataEncryptionName from global")
        }
        val exifFileWriterClass = ExifFileWriter::class
        val exifFileWriterName = exifFileWriterClass.java.simpleName
        var exifFileWriter = serviceLocator.scope?.get(exifFileWriterClass)
        if (exifFileWriter != null) {
            println("ServiceLocator => Loaded $exifFileWriterName from scope")
        } else {
            println("ServiceLocator => Missing $exifFileWriterName in scope")
            exifFileWriter = serviceLocator.get(exifFileWriterClass)
            println("ServiceLocator => Loaded $exifFileWriterName from global")
        }
        FrameBatchUploader(
            repository = verificationRepository as VerificationRepository,
            imageEncryption = imageEncryption,
            metadataEncryption = metadataEncryption as MetadataEncryption,
            addExif = exifFileWriter as ExifFileWriter,
            gson = GsonUtils.getInstance(),
            graphicsUtils = TVGraphicsUtils,
            encodeBase64 = EmptyUseCase()
        )
    }
    // Resolves Gson through the locator, so a scoped Gson is used here. FrameBatchUploader, by
    // contrast, takes GsonUtils.getInstance() directly and also uses TVGraphicsUtils itself rather
    // than the locator entries.
    serviceLocator.factories[ExifFileWriter::class] = {
        val exifDataBuilderClass = ExifDataBuilder::class
        val exifDataBuilderName = exifDataBuilderClass.java.simpleName
        var exifDataBuilder = serviceLocator.scope?.get(exifDataBuilderClass)
        if (exifDataBuilder != null) {
            println("ServiceLocator => Loaded $exifDataBuilderName from scope")
        } else {
            println("ServiceLocator => Missing $exifDataBuilderName in scope")
            exifDataBuilder = serviceLocator.get(exifDataBuilderClass)
            println("ServiceLocator => Loaded $exifDataBuilderName from global")
        }
        val gsonClass = Gson::class
        val gsonName = gsonClass.java.simpleName
        var gson = serviceLocator.scope?.get(gsonClass)
        if (gson != null) {
            println("ServiceLocator => Loaded $gsonName from scope")
        } else {
            println("ServiceLocator => Missing $gsonName in scope")
            gson = serviceLocator.get(gsonClass)
            println("ServiceLocator => Loaded $gsonName from global")
        }
        val fileClass = File::class
        val fileName = fileClass.java.simpleName
        var flashDirectory = serviceLocator.scope?.get(fileClass)
        if (flashDirectory != null) {
            println("ServiceLocator => Loaded $fileName from scope")
        } else {
            println("ServiceLocator => Missing $fileName in scope")
            // The File entry is looked up by its type alone, so there can be only one File per
            // scope or global registry. Whatever File is found becomes the writer's
            // internalCacheDir.
            flashDirectory = serviceLocator.get(fileClass)
            println("ServiceLocator => Loaded $fileName from global")
        }
        ExifFileWriter(
            getCommonExif = exifDataBuilder as ExifDataBuilder,
            gson = gson as Gson,
            internalCacheDir = flashDirectory as File
        )
    }
    // The repository is resolved scope-first. The app state, however, is the TVAppState object
    // passed directly, not the lazy TVAppState entry in the locator, so a scoped app state does
    // not reach this use case.
    serviceLocator.factories[SettingsUseCase::class] = {
        val settingsRepositoryClass = SettingsRepository::class
        val settingsRepositoryName = settingsRepositoryClass.java.simpleName
        var settingsRepository = serviceLocator.scope?.get(settingsRepositoryClass)
        if (settingsRepository != null) {
            println("ServiceLocator => Loaded $settingsRepositoryName from scope")
        } else {
            println("ServiceLocator => Missing $settingsRepositoryName in scope")
            settingsRepository = serviceLocator.get(settingsRepositoryClass)
            println("ServiceLocator => Loaded $settingsRepositoryName from global")
        }
        SettingsUseCase(
            repo = settingsRepository as SettingsRepository,
            appState = TVAppState,
            gson = GsonUtils.getInstance()
        )
    }
    // Builds a FrameCountUseCase over whatever CodeRepository resolves. By default that is the
    // ExchangeResRepositoryImpl factory, which in turn needs a ClientService.
    serviceLocator.factories[FrameCountUseCase::class] = {
        val codeRepositoryClass = CodeRepository::class
        val codeRepositoryName = codeRepositoryClass.java.simpleName
        var codeRepository = serviceLocator.scope?.get(codeRepositoryClass)
        if (codeRepository != null) {
            println("ServiceLocator => Loaded $codeRepositoryName from scope")
        } else {
            println("ServiceLocator => Missing $codeRepositoryName in scope")
            codeRepository = serviceLocator.get(codeRepositoryClass)
            println("ServiceLocator => Loaded $codeRepositoryName from global")
        }
        FrameCountUseCase(
            repo = codeRepository as CodeRepository
        )
    }
    // Resolves MetadataRepository at build time. Without a scope this goes through the global
    // MetadataRepository factory and then AndroidFrameworkService down to the Context registered
    // in diInitialization.
    serviceLocator.factories[DeviceInfoProvider::class] = {
        val metadataRepositoryClass = MetadataRepository::class
        val metadataRepositoryName = metadataRepositoryClass.java.simpleName
        var metadataRepository = serviceLocator.scope?.get(metadataRepositoryClass)
        if (metadataRepository != null) {
            println("ServiceLocator => Loaded $metadataRepositoryName from scope")
        } else {
            println("ServiceLocator => Missing $metadataRepositoryName in scope")
            metadataRepository = serviceLocator.get(metadataRepositoryClass)
            println("ServiceLocator => Loaded $metadataRepositoryName from global")
        }
        DeviceInfoProvider(
            repo = metadataRepository as MetadataRepository
        )
    }
    // Combines device info with HostService. Unless a scope or the hook overrides it, HostService
    // resolves to the HostConfigStore singleton registered eagerly below.
    serviceLocator.factories[ExifDataBuilder::class] = {
        val deviceInfoProviderClass = DeviceInfoProvider::class
        val deviceInfoProviderName = deviceInfoProviderClass.java.simpleName
        var deviceInfoProvider = serviceLocator.scope?.get(deviceInfoProviderClass)
        if (deviceInfoProvider != null) {
            println("ServiceLocator => Loaded $deviceInfoProviderName from scope")
        } else {
            println("ServiceLocator => Missing $deviceInfoProviderName in scope")
            deviceInfoProvider = serviceLocator.get(deviceInfoProviderClass)
            println("ServiceLocator => Loaded $deviceInfoProviderName from global")
        }
        val hostServiceClass = HostService::class
        val hostServiceName = hostServiceClass.java.simpleName
        var hostService = serviceLocator.scope?.get(hostServiceClass)
        if (hostService != null) {
            println("ServiceLocator => Loaded $hostServiceName from scope")
        } else {
            println("ServiceLocator => Missing $hostServiceName in scope")
            hostService = serviceLocator.get(hostServiceClass)
            println("ServiceLocator => Loaded $hostServiceName from global")
        }
        ExifDataBuilder(
            getDeviceInfo = deviceInfoProvider as DeviceInfoProvider,
            hostService = hostService as HostService
        )
    }
}

/**
 * Registers eager singletons: the objects themselves are stored, not Lazy wrappers. Existing
 * entries are left in place.
 */
private fun registerAllOtherSingletons(serviceLocator: ServiceLocator) {
    val loggerManagerClass = LoggerManager::class
    if (!serviceLocator.instances.containsKey(loggerManagerClass)) {
        // Keyed by the LoggerManager class and stored as the object itself.
        serviceLocator.instances[loggerManagerClass] = LoggerManager
    }
    val hostServiceClass = HostService::class
    if (!serviceLocator.instances.containsKey(hostServiceClass)) {
        // HostConfigStore is stored under the HostService interface key, which is the key the
        // ExifDataBuilder factory asks for.
        serviceLocator.instances[hostServiceClass] = HostConfigStore
    }
}

/**
 * These entries are Kotlin Lazy wrappers, so the object inside (or the GsonUtils.getInstance()
 * call) is not evaluated until the wrapper's value is first read. All of them are guarded by
 * containsKey, except ImageEncryption.
 */
private fun registerLazySingletons(serviceLocator: ServiceLocator) {
    val tvCommonUtilsClass = TVCommonUtils::class
    if (!serviceLocator.instances.containsKey(tvCommonUtilsClass)) {
        // Only the Lazy is stored. Touching TVCommonUtils is deferred until the value is first
        // requested.
        serviceLocator.instances[tvCommonUtilsClass] = lazy { TVCommonUtils }
    }
    val tvGraphicsUtilsClass = TVGraphicsUtils::class
    if (!serviceLocator.instances.containsKey(tvGraphicsUtilsClass)) {
        serviceLocator.instances[tvGraphicsUtilsClass] = lazy { TVGraphicsUtils }
    }
    val gsonClass = Gson::class
    if (!serviceLocator.instances.containsKey(gsonClass)) {
        // GsonUtils.getInstance() runs at most once for this wrapper, on first access, and later
        // reads return the same result.
        serviceLocator.instances[gsonClass] = lazy { GsonUtils.getInstance() }
    }
    val appStateClass = TVAppState::class
    if (!serviceLocator.instances.containsKey(appStateClass)) {
        // The MetadataEncryption factory reads this key and casts the result to TVAppState to get
        // configurationByLocal.securityPublicKey.
        serviceLocator.instances[appStateClass] = lazy { TVAppState }
    }
    // Always replaces an earlier registration
    serviceLocator.instances[ImageEncryption::class] = lazy { BaseTrustVisionSDK.imageEncryption }
    // Like the other guarded entries, a ConfigDecider registered before this point is kept, and
    // the lazy default is only added when the key is absent.
    val configDeciderClass = ConfigDecider::class
    if (!serviceLocator.instances.containsKey(configDeciderClass)) {
        serviceLocator.instances[configDeciderClass] = lazy { ConfigDecider }
    }
}
