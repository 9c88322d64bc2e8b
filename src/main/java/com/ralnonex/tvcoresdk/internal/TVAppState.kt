/*
 * Process-wide state for one SDK run: the current detection session, the host app's configuration
 * and a queue of steps still to run. init stores the configuration and fills the queue from it.
 * reloadStepQueue refills the queue and skips ahead to a given step. reset clears everything for
 * the next run, optionally carrying cached front-card data into the new session, and cancels
 * pending async tasks and API requests of the given types.
 */
package com.ralnonex.tvcoresdk.internal

import com.ralnonex.apisdk.TVApi
import com.ralnonex.tvcoresdk.external.BaseResourceSDK
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.DetectionSession
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.TVApiUtils
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVStep

import java.util.LinkedList

object TVAppState {
    internal var session = DetectionSession()
    var stepQueue = LinkedList<TVSDKConfiguration.TVStep>()
    var configurationByHostApp = TVSDKConfiguration.Builder().build()
    var idFlowIndex = -1

    internal var configDecider = ConfigDecider

    //Resource
    val configurationByLocal: LocalClientConfig
        get() = BaseTrustVisionSDK
            .configurationByLocal!!

    val resourceSDK: BaseResourceSDK
        get() = configurationByLocal.resourceSDK


    /**
     * The step list depends on the local config's isUiOnly flag: UI-only runs use the steps
     * without API calls.
     */
    private val allStep: List<TVStep>
        get() {
            return if (configurationByLocal.isUiOnly) {
                configurationByHostApp.getAllStepsWithoutApi()
            } else {
                configurationByHostApp.getAllStepsWithApi()
            }

        }

    fun init(configurationByHostApp: TVSDKConfiguration) {
        TVAppState.configurationByHostApp = configurationByHostApp
        stepQueue = LinkedList()
        stepQueue.addAll(allStep)
    }

    fun reloadStepQueue(currentStep: TVStep?) {
        stepQueue.clear()
        stepQueue.addAll(allStep)
        if (currentStep != null) {
            // Drops the steps before currentStep; if currentStep is not in the list, the queue
            // ends empty.
            while (stepQueue.peek() != null && stepQueue.peek() != currentStep)
                stepQueue.poll()
        }
    }

    fun reset(requestTypes: List<String>?) {

        var frontCardImage: TVImageClass? = null
        var frontIdQr: TVCardQr? = null

        // The front-card image and QR survive a reset only when caching is enabled and the mode is
        // one-side card reading. A current image with an id wins over the earlier cached one.
        if (configurationByLocal.isEnableCacheFrontCard &&
            configurationByHostApp.actionMode == TVSDKConfiguration.TVActionMode.READ_CARD_INFO_ONE_SIDE) {
            if (TVImageClass.hasId(session.frontCardImage)) {
                frontCardImage = TVImageClass(session.frontCardImage!!)
            } else if (session.cachedFrontCardImage != null) {
                frontCardImage = TVImageClass(session.cachedFrontCardImage!!)
            }
            if (TVCardQr.hasId(session.frontIdQr)) {
                frontIdQr = session.frontIdQr
            }
        }

        session = DetectionSession()
        session.cachedFrontCardImage = frontCardImage
        session.cachedFrontCardQr = frontIdQr

        configurationByHostApp = TVSDKConfiguration.Builder().build()
        stepQueue.clear()
        TVApiUtils.cancelAsyncTasks()
        TVApi.cancelRequestsOfTypes(requestTypes)
    }
}
