/*
 * Client configuration that the core SDK reads. It supplies the DI hook, the resource remapping
 * and the UI factories for ID capture and for the active, passive and flash face flows. resImpl is
 * created once, and both ResourceSDK and ClientServiceProvider use that same instance.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.BaseResourceSDK
import com.ralnonex.tvcoresdk.external.ClientUiConfig
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator

object LocalClientConfigImpl : LocalClientConfig() {
    internal val resImpl: ClientService = ClientServiceImpl()

    override val isEnableCacheFrontCard: Boolean
        get() = true

    override val shouldShowCaptureAnimation: Boolean = false

    override val diRegistration: ((ServiceLocator) -> Unit)
        get() = DiRegistrationAction

    /**
     * Every read builds a new ResourceSDK, and each one wraps the same resImpl.
     */
    override val resourceSDK: BaseResourceSDK
        get() = ResourceSDK(resImpl)

    /**
     * Each read copies the base UI config and replaces only the four screen factories, so every
     * other field keeps the base value.
     */
    override val uiConfig: ClientUiConfig
        get() = super.uiConfig.copy(
                createIdCapturingUi = IdDetectorFragmentFactory,
                createPassiveUi = PassiveFaceFragmentFactory,
                createActiveUi = ActiveFaceFragmentFactory,
                createFlashUi = MsbFlashFragmentFactory
        )
}
