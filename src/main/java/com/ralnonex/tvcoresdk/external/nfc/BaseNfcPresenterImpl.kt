/*
 * Presenter that links NFC chip data to the backend API through the shared detection session.
 * checkNfcData resolves an id number and issue date, then asks the API for a hash and cached
 * fields to keep in session.nfcParams. saveNfcResultToSession turns a chip-read result into a
 * TVNfcInfoResult.Builder in session.nfcInfoBuilder. doCallApi then either sends that builder's
 * data to syncVerifyNfc and merges the response back into it, or goes straight to the view. So
 * saveNfcResultToSession must run before doCallApi. If the builder is still null, verifyNfcResult
 * returns without calling the view at all.
 */
package com.ralnonex.tvcoresdk.external.nfc

import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCheckNfcRequest
import com.ralnonex.apisdk.data.TVCheckNfcResponse
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVNfcRequest
import com.ralnonex.apisdk.data.TVNfcResponse
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.DetectionSession
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.TVCardInfoResult
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVNfcInfoResult
import com.ralnonex.tvcoresdk.external.TVNfcParams
import com.ralnonex.tvcoresdk.external.TVNfcVerificationResult
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.NfcIdCardResult
import com.ralnonex.tvcoresdk.internal.TVAppState
import java.lang.ref.WeakReference

/**
 * The view is held weakly, so the presenter does not keep it alive; once it is collected, view
 * returns null and every view call is skipped through the safe call.
 */
class BaseNfcPresenterImpl internal constructor(val weakView: WeakReference<NfcView?>) :
    BaseNfcPresenter {
    /**
     * These values are read from TVAppState once, at construction; if TVAppState is later given
     * new objects, this presenter keeps the ones it captured.
     */
    protected val session: DetectionSession = TVAppState.session
    protected var configDecider: ConfigDecider = TVAppState.configDecider

    protected val configurationByHostApp: TVSDKConfiguration = TVAppState.configurationByHostApp
    protected val configurationByLocal: LocalClientConfig = TVAppState.configurationByLocal

    private fun afterVerifyNfc() {
        view?.afterVerifyNfc()
    }

    /**
     * True only when API calls are allowed and the config decider enables verification; doCallApi
     * uses it to choose between a server call and going straight to the view.
     */
    private val shouldVerifyNfc: Boolean
        // Call api config
        get() = shouldCallApi && configDecider.isEnableVerifyNfc()

    @Throws(TVEmptyException::class)
    override fun checkNfcData() {
        // Each field is resolved on its own, session first and host configuration second: if the
        // session has an id number but a null issue date, the date comes from the host
        // configuration.
        var nfcCode: String? = null
        var nfcIssueDate: String? = null
        if (session.nfcParams != null) {
            nfcCode = session.nfcParams?.idNumber
            nfcIssueDate = session.nfcParams?.issueDate
        }

        if (nfcCode == null) {
            nfcCode = configurationByHostApp.nfcCode
        }
        if (nfcIssueDate == null) {
            nfcIssueDate = configurationByHostApp.issueDate
        }

        val code = nfcCode
        val issueDate = nfcIssueDate
        // The request is sent even if both values are still null; the error callback is left
        // empty, so a failed check leaves the session unchanged.
        TVApi.getInstance()
            .syncCheckNfcData(TVCheckNfcRequest(code, issueDate), object : TVCallback<TVCheckNfcResponse> {
                override fun onSuccess(data: TVCheckNfcResponse) {
                    // Existing params are updated in place and keep their own id number and date;
                    // otherwise new params are built from the resolved values, and a non-empty
                    // hash here makes shouldCheckNfcData false afterwards.
                    if (session.nfcParams != null) {
                        session.nfcParams!!.hashSod = data.nfcData.hashSod
                        session.nfcParams!!.cachedFields = data.nfcData.inputFields
                    } else {
                        session.nfcParams = TVNfcParams(
                            code, issueDate, data.nfcData.hashSod,
                            data.nfcData.inputFields
                        )
                    }
                }

                override fun onError(errors: MutableList<TVApiError>) {
                }
            })
    }

    override fun doCallApi() {
        if (shouldVerifyNfc) {
            verifyNfcResult()
        } else {
            afterVerifyNfc()
        }
    }

    protected val view: NfcView?
        get() = weakView.get()


    /**
     * A UI-only local configuration disables every API call, because both shouldCheckNfcData and
     * shouldVerifyNfc require this to be true.
     */
    override val shouldCallApi: Boolean
        get() = !configurationByLocal.isUiOnly


    override val shouldCheckNfcData: Boolean
        get() {
            // A check is needed only when no hash is known yet: with checking enabled, a null
            // session hash and an empty host hash give true, and a non-empty host hash gives
            // false.
            var shouldCheck = shouldCallApi && configDecider.isEnableCheckNfcData
            if (session.nfcParams != null && !session.nfcParams!!.hashSod.isNullOrEmpty()) shouldCheck = false
            else if (!configurationByHostApp.hashSod.isNullOrEmpty()) shouldCheck = false
            return shouldCheck
        }

    /**
     * Only the image and the result builder are cleared; nfcParams and its fetched hash stay, so a
     * retry does not repeat the data check.
     */
    override fun reset() {
        session.nfcImage = null
        session.nfcInfoBuilder = null
    }

    override fun saveNfcResultToSession(result: NfcIdCardResult?) {
        // Results whose chip was not read are ignored, and any builder already in the session is
        // kept.
        if (result != null && result.isChipRead()) {
            val nfcData = result.getData()
            val nfcInfoResult = TVNfcInfoResult.Builder()
            // Each chip field becomes an Info with verdict "SURE" and score 1.0f; null chip data
            // gives an empty list.
            val fields = if(nfcData != null) nfcData.toMap() else null
            val infos: MutableList<TVCardInfoResult.Info> =
                ArrayList()
            if (fields != null) {
                for (key in fields.keys) {
                    infos.add(
                        TVCardInfoResult.Info(key, fields[key], "SURE", 1.0f)
                    )
                }
            }
            nfcInfoResult.setInfos(infos)
            nfcInfoResult.setVerificationResult(result.getVerificationResult())
            nfcInfoResult.setCom(result.getMrzLine()).setSod(result.getDocumentNumber()).setDg1(result.getMrzData())
                .setDg2(result.getExpiryDateText()).setDg13(result.getPhotoData())
                .setDg14(result.getSignatureData())
                .setDg15(result.getRawHash()).setIgnoreOldInput(result.isVerified())
            session.nfcInfoBuilder = nfcInfoResult
        }
    }

    /**
     * Reads TVAppState directly rather than the configuration captured at construction.
     */
    override fun shouldCancel(): Boolean {
        return (TVAppState.configurationByHostApp.actionMode == TVSDKConfiguration.TVActionMode.SCAN_NFC)
    }

    protected fun verifyNfcResult() {
        // With no saved builder there is nothing to send, and neither afterVerifyNfc nor
        // onAPIErrors is called.
        if (session.nfcInfoBuilder != null) {
            val request = TVNfcRequest()
            request.com = session.nfcInfoBuilder!!.com
            request.sod = session.nfcInfoBuilder!!.sod
            request.dg1 = session.nfcInfoBuilder!!.dg1
            request.dg2 = session.nfcInfoBuilder!!.dg2
            request.dg13 = session.nfcInfoBuilder!!.dg13
            request.dg14 = session.nfcInfoBuilder!!.dg14
            request.dg15 = session.nfcInfoBuilder!!.dg15
            request.ignoreOldInput = session.nfcInfoBuilder!!.ignoreOldInput

            // The start time is passed to the logger on the success, error and exception paths
            // alike.
            val startTimeMs = System.currentTimeMillis()
            val moduleName = "nfc"
            val apiName = "api_verify_nfc_sync"

            try {
                TVApi.getInstance().syncVerifyNfc(request, object : TVCallback<TVNfcResponse> {
                    override fun onSuccess(data: TVNfcResponse) {
                        val cardInformation = data.cardInformation
                        // Server card information replaces the chip-derived infos only when it is
                        // non-empty; otherwise the locally built list stays.
                        if (cardInformation != null && cardInformation.size > 0) {
                            val infos: MutableList<TVCardInfoResult.Info> =
                                ArrayList()
                            for (info in cardInformation) {
                                infos.add(
                                    TVCardInfoResult.Info(
                                        info.field,
                                        info.value,
                                        info.getConfidenceVerdict(),
                                        info.getConfidenceScore()
                                    )
                                )
                            }
                            session.nfcInfoBuilder?.setInfos(infos)
                        }
                        val imageId = data.image.id

                        // The portrait image is stored only when the server returns a non-empty
                        // image id.
                        if (!imageId.isNullOrEmpty()) session.nfcImage =
                            TVImageClass(data.image.id, "portrait", null)
                        val nfcVerification = data.nfcVerification
                        if (nfcVerification != null) {
                            val nfcVerificationResultBuilder: TVNfcVerificationResult.Builder =
                                TVNfcVerificationResult.Builder()

                            // The server's integrity status is passed through checkWith together
                            // with the status recorded from the chip.
                            val integrityStatus =
                                TVNfcVerificationResult.transform(nfcVerification.integrityStatus)
                            nfcVerificationResultBuilder.setIntegrityStatus(
                                integrityStatus.checkWith(
                                    session.nfcInfoBuilder?.verificationResult?.integrityStatus
                                )
                            )

                            // A clone status already recorded from the chip takes precedence; the
                            // server's value is used only when the local one is null.
                            val cloneStatus = session.nfcInfoBuilder?.verificationResult?.cloneStatus?:TVNfcVerificationResult.transform(nfcVerification.cloneStatus)

                            nfcVerificationResultBuilder.setCloneStatus(
                               cloneStatus
                            )

                            // BCA status and verdict come only from the server response.
                            nfcVerificationResultBuilder.setBcaStatus(
                                TVNfcVerificationResult.transform(nfcVerification.bcaStatus)
                            )

                            nfcVerificationResultBuilder.setVerdict(nfcVerification.verdict)


                            // The chip's verification result is replaced only when the response
                            // carries nfcVerification.
                            session.nfcInfoBuilder?.setVerificationResult(nfcVerificationResultBuilder.build())
                        }

                        session.nfcInfoBuilder?.setRequestId(data.requestId)
                        val requestId = data.requestId
                        LoggerManager.logApiSubmitSuccess(
                            moduleName,
                            apiName,
                            startTimeMs,
                            requestId, data.serverInfos?.timestamp
                        )
                        // The view is notified only after the builder has been updated and the
                        // success has been logged.
                        afterVerifyNfc()
                    }

                    override fun onError(errors: MutableList<TVApiError>) {
                        LoggerManager.logApiSubmitError(
                            moduleName,
                            apiName,
                            startTimeMs,
                            errors
                        )
                        if (errors.isNotEmpty()) {
                            // Only the first error's code and message are recorded on the builder.
                            session.nfcInfoBuilder?.setErrorCode(errors[0].code)
                            session.nfcInfoBuilder?.setErrorMessage(errors[0].message)
                        }
                        view?.onAPIErrors(errors[0])
                    }
                })
            } catch (ex: TVEmptyException) {
                // A TVEmptyException thrown by the call is wrapped as an internal error, logged
                // under the same module and API names, and shown to the view like any API error.
                val errors: List<TVApiError> = listOf(TVApiError.internalError(ex))
                LoggerManager.logApiSubmitError(
                    "nfc", "api_verify_nfc_sync", startTimeMs,
                    errors
                )
                view?.onAPIErrors(errors[0])
                Log.e(TAG, "verifyNfc", ex)
            }
        }
    }

    companion object {
        private const val TAG = "BaseNfcPresenterImpl"
    }
}
