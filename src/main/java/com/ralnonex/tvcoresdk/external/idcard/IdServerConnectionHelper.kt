/*
 * Talks to the ID-card verification server for one card side, chosen by isBackSide. It uploads
 * card, QR and NFC images and frame batches, then runs the sanity check, the tampering check and
 * the card-info read. Upload results are written back into the TVAppState session: image ids, the
 * per-tag video id map and the sanity and tampering builders. Later requests are built from those
 * session fields, so uploads and the sanity check come before the checks that read them. Image
 * uploads are counted through uploadingTaskGroup, whose listener reports onUploadCompleted. Errors
 * and tampering completion are posted through mainHandler to VerifyIDCardListener.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.os.Handler
import com.google.android.gms.common.util.CollectionUtils
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCardInfoResponse
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVIDSanityResponse
import com.ralnonex.apisdk.data.TVIdTamperingRequest
import com.ralnonex.apisdk.data.TVIdTamperingResponse
import com.ralnonex.apisdk.data.TVInvalidParamException
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.data.TVUploadImageResponse
import com.ralnonex.apisdk.data.TVUploadMediaFileResponse
import com.ralnonex.apisdk.data.TVVideoFile
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment.FrameTag
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.TVApiUtils
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSanityResult
import com.ralnonex.tvcoresdk.external.TaskGroup
import com.ralnonex.tvcoresdk.internal.TVAppState
import java.util.Date
import java.util.Locale

/**
 * One instance serves one side: isBackSide picks the session slots, media label, default tampering
 * level, sanity image choice and log event tag.
 */
class IdServerConnectionHelper(
    private val listener: VerifyIDCardListener,
    private val mainHandler: Handler,
    internal val isBackSide: Boolean
) {
    /**
     * Host-app configuration; only idTamperingLevel is read in this class.
     */
    private val configurationByHostApp = TVAppState.configurationByHostApp
    private var isInitedWaitForTaskComplete: Boolean = false
    /**
     * Session taken from TVAppState; this class both reads uploaded ids from it and writes upload
     * results and check builders into it.
     */
    internal val session = TVAppState.session
    /**
     * Decides which checks run for a side and supplies the configured card types; cardTypes must
     * be non-empty wherever first() is called on it.
     */
    private val configDecider = TVAppState.configDecider
    /**
     * Maps isBackSide to the TVCardSide used when asking configDecider whether a check is enabled
     * for this side.
     */
    private val cardSide  by lazy {
        if (isBackSide) { TVSDKConfiguration.TVCardSide.BACK } else { TVSDKConfiguration.TVCardSide.FRONT }
    }

    init {
        initWaitingForTaskComplete()
    }

    /**
     * Callback for readIdCardInfo: idNumber is an empty string when the response has no "id"
     * field, and issueDate is null without an "issue_date" field.
     */
    interface ReadIdCardInfoListener {
        fun onSucceed(idNumber: String, issueDate: String?)
        fun onError(errors: List<TVApiError>)
    }

    /**
     * Receives the verify flow's results: onError may follow any failed upload or check, and each
     * completion call marks the end of one stage.
     */
    interface VerifyIDCardListener {
        fun onError(errors: List<TVApiError>)
        fun onVerifySanityCompleted()
        fun onVerifyTamperingCompleted()
        fun onUploadCompleted()
    }

    companion object {
        internal const val TAG = "IdServerConnectionHelper"
    }

    /**
     * Given to uploadingTaskGroup at construction and again by enableTaskListener; it forwards
     * straight to listener.onUploadCompleted without posting to mainHandler.
     */
    private val onUploadingCompletedListener = object : TaskGroup.TaskGroupListener {
        override fun onCompleted() {
            listener.onUploadCompleted()
        }
    }

    /**
     * Orientation of the first configured card type; first() throws NoSuchElementException if
     * cardTypes is empty.
     */
    private val isCardHorizontal by lazy {
        (configDecider.cardTypes).first().orientation == TVCardType.TVCardOrientation.HORIZONTAL
    }

    /**
     * Tracks in-flight image uploads: uploadCardImage, uploadNfcImage and uploadQrImage call enter
     * before starting and leave after a successful upload.
     */
    internal val uploadingTaskGroup = TaskGroup(onUploadingCompletedListener)

    /**
     * Builds "id_card.<cardId>.<side>"; for example, cardId "abc" on the back side gives
     * "id_card.abc.back".
     */
    private fun getMediaLabel(): String = "id_card.${getVerdictCardType().cardId}${if(isBackSide) ".back" else ".front"}"

    /**
     * Picks the first tampering image. It prefers the live front image if it has an id, then the
     * cached front image, and falls back to the back image, which may itself be null or lack an
     * id.
     */
    private fun getImage1ForTampering(): TVImageClass? =
        when {
            TVImageClass.hasId(session.frontCardImage) -> session.frontCardImage
            TVImageClass.hasId(session.cachedFrontCardImage) -> session.cachedFrontCardImage
            else -> session.backCardImage
        }

    /**
     * Returns the back image as a second image only when some front image (live or cached) and the
     * back image both have ids. With only one side uploaded, image1 alone carries that side.
     */
    private fun getImage2ForTampering(): TVImageClass? =
        when {
            (TVImageClass.hasId(session.frontCardImage) || TVImageClass.hasId(session.cachedFrontCardImage)) && TVImageClass.hasId(session.backCardImage) -> session.backCardImage
            else -> null
        }

    /**
     * Id of the first image of this side's QR entry. It is null when the entry is missing,
     * TVCardQr.hasId rejects it, or it has no images.
     */
    private fun getQrImageId(): String? = if (isBackSide) { session.backIdQr?.let { if (TVCardQr.hasId(it)) it.images?.firstOrNull()?.imageId else null } } else { session.frontIdQr?.let { if (TVCardQr.hasId(it)) it.images?.firstOrNull()?.imageId else null } }

    /**
     * Prefers session.verdictCardType and falls back to the first configured card type.
     */
    private fun getVerdictCardType(): TVCardType = session.verdictCardType ?: configDecider.cardTypes.first()

    /**
     * Flattens recorded frame-batch ids into video files in the fixed tag order CARD_FRONT,
     * CARD_BACK, QR_FRONT, QR_BACK. It returns null when no id was ever saved, and an empty list
     * when the map holds none of these tags.
     */
    private fun getVideoFilesFromIds(): MutableList<TVVideoFile>? {
        if (session.mapVideoIds == null) {
            return null
        }

        val files = ArrayList<TVVideoFile>()

        // Drop this side's QR frames when no QR image was uploaded for it
        if (getQrImageId() == null) {
            // This mutates the session map, so the dropped QR ids are gone for every later reader
            // of the session, not just this request.
            session.mapVideoIds?.remove(if(isBackSide) FrameTag.QR_BACK else FrameTag.QR_FRONT)
        }

        session.mapVideoIds?.get(FrameTag.CARD_FRONT)?.let { files.addAll(TVVideoFile.createByIds(it)) }
        session.mapVideoIds?.get(FrameTag.CARD_BACK)?.let { files.addAll(TVVideoFile.createByIds(it)) }
        session.mapVideoIds?.get(FrameTag.QR_FRONT)?.let { files.addAll(TVVideoFile.createByIds(it)) }
        session.mapVideoIds?.get(FrameTag.QR_BACK)?.let { files.addAll(TVVideoFile.createByIds(it)) }

        return files
    }

    /**
     * Posts to mainHandler, so listener.onError runs on the handler's thread whichever thread the
     * API callback arrives on.
     */
    internal fun handleApiError(errors: List<TVApiError>) {
        mainHandler.post {
            listener.onError(errors)
        }
    }

    /**
     * Only flips the guard flag once; cancel clears it, so a later enableTaskListener sets it
     * again.
     */
    private fun initWaitingForTaskComplete() {
        if (isInitedWaitForTaskComplete)
            return
        isInitedWaitForTaskComplete = true
    }

    /**
     * Reports tampering completion via mainHandler. It is also used when tampering is skipped, so
     * listeners get the same signal whether or not a request was sent.
     */
    private fun onVerifySucceed() {
        mainHandler.post(Runnable {
            listener.onVerifyTamperingCompleted()
        })
    }

    /**
     * Creates the map lazily and appends the id to the tag's insertion-ordered set, so a repeated
     * id is kept once. For example, saving "a", "b", "a" under CARD_FRONT leaves {a, b}.
     */
    internal fun saveVideoId(frameTag: FrameTag, id: String) {
        if (session.mapVideoIds == null) {
            session.mapVideoIds = LinkedHashMap<FrameTag, LinkedHashSet<String>>()
        }
        if (session.mapVideoIds!!.containsKey(frameTag) && session.mapVideoIds!![frameTag] != null) {
            val ids = session.mapVideoIds!![frameTag]
            ids?.add(id)
        } else {
            val ids = listOf(id)
            session.mapVideoIds!![frameTag] = LinkedHashSet(ids)
        }
    }

    /**
     * Stops the upload group, background API tasks and requests of type "default".
     * enableTaskListener re-sets the group's listener and the guard flag cleared here.
     */
    fun cancel() {
        uploadingTaskGroup.cancel()
        isInitedWaitForTaskComplete = false
        TVApiUtils.cancelAsyncTasks()
        TVApi.cancelRequestsOfTypes(listOf("default"))
    }

    /**
     * Sends the tampering request when the sanity result allows it and tampering detection is on
     * for this side. In both skip branches it still calls onVerifyTamperingCompleted, so the
     * caller sees the same completion either way.
     */
    fun doDetectIdTampering() {
        // isGood != false holds for both null (no sanity run) and true. For example, a failed
        // sanity with isGood=false skips tampering unless isEnableAlwaysPass is set.
        if (session.idSanityBuilder?.isGood != false || configDecider.isEnableAlwaysPass)  {

            if(configDecider.isEnableDetectIdCardTampering(cardSide)) {
                // A fresh builder per run, filled by the callback with either the response data or
                // the API errors.
                session.idTamperingBuilder = TVSanityResult.Builder()
                val image2TamperingId = getImage2ForTampering()?.imageId
                val image2File: TVSyncFile? = image2TamperingId?.let {
                    TVSyncFile.createByIdAndLabel(
                        it,
                        getImage2ForTampering()?.label
                    )
                }

                // May remove this side's QR tag from session.mapVideoIds as a side effect, before
                // the request is built.
                val videoFiles: MutableList<TVVideoFile>? = getVideoFilesFromIds()

                val requestSync = TVIdTamperingRequest().apply {
                    image1 = TVSyncFile.createByIdAndLabel(getImage1ForTampering()?.imageId, getImage1ForTampering()?.label)
                    image2 = image2File
                    cardType = getVerdictCardType().cardId
                    // Side-specific default level when the host app sets none
                    level = configurationByHostApp.idTamperingLevel?.takeIf { it.isNotBlank() } ?: if (isBackSide) { "2" } else { "1" }
                    videos = videoFiles
                }

                // Falls back to the cached front QR when no live front QR exists; the back QR has
                // no cached fallback.
                val frontQr = if (session.frontIdQr != null) { session.frontIdQr } else {session.cachedFrontCardQr}
                val frontQrImage = frontQr?.images

                val firstQrImagesSync =  frontQrImage?.let {
                    val imagesSync = ArrayList<TVSyncFile>()
                    for (qrImage in frontQrImage) {
                        val sync = TVSyncFile.createById(qrImage.imageId)
                        sync?.let {
                            imagesSync.add(it)
                        }
                    }
                    // Null rather than an empty list when no QR image produced a sync file, so the
                    // qr1/qr2 choice below treats it as absent.
                    imagesSync.takeIf { it.isNotEmpty() }
                }

                val backQr = session.backIdQr
                val secondQrImages =  backQr?.images?.let {
                    val imagesSync = ArrayList<TVSyncFile>()
                    for (qrImage in it) {
                        val sync = TVSyncFile.createById(qrImage.imageId)
                        sync?.let {
                            imagesSync.add(it)
                        }
                    }
                    imagesSync.takeIf { it.isNotEmpty() }
                }

                // Front QR images go to qr1 and back ones to qr2. With no front set, the back
                // images move into qr1 and qr2 stays unset.
                requestSync.qr1Images = firstQrImagesSync ?: secondQrImages
                if (firstQrImagesSync != null) {
                    requestSync.qr2Images = secondQrImages
                }

                // Start time for the latency logged in both the success and the error paths.
                val startTime = System.currentTimeMillis()
                try {
                    TVApi.getInstance().syncDetectIdTampering(
                        requestSync,
                        object : TVCallback<TVIdTamperingResponse> {
                            override fun onError(errors: List<TVApiError>) {
                                LoggerManager.logApiSubmitError(
                                    LoggerManager.getIdEventTag(isBackSide),
                                    "api_detect_id_card_tampering_sync", startTime, errors
                                )
                                // Errors are stored on the builder before notifying, so the
                                // session's tampering result records the failure.
                                session.idTamperingBuilder?.setApiErrors(errors)
                                handleApiError(errors)
                            }

                            override fun onSuccess(data: TVIdTamperingResponse) {
                                session.idTamperingBuilder?.setTamperingData(data)
                                val eventTag = LoggerManager.getIdEventTag(isBackSide)
                                LoggerManager.logApiSubmitSuccess(eventTag,
                                    "api_detect_id_card_tampering_sync",
                                    startTime, data.requestId,
                                    data.serverInfos?.timestamp)
                                onVerifySucceed()
                            }
                        })
                } catch (e: TVEmptyException) {
                    // The API call threw instead of calling onError, so the logging and error
                    // notification are repeated here.
                    val errors = listOf(TVApiError.internalError(e))
                    LoggerManager.logApiSubmitError(
                        LoggerManager.getIdEventTag(isBackSide),
                        "api_detect_id_card_tampering_sync", startTime, errors
                    )
                    handleApiError(errors)
                    Log.e(TAG, "doDetectIdTampering", e)
                } catch (e: TVInvalidParamException) {
                    val errors = listOf(TVApiError.internalError(e))
                    LoggerManager.logApiSubmitError(
                        LoggerManager.getIdEventTag(isBackSide),
                        "api_detect_id_card_tampering_sync", startTime, errors
                    )
                    handleApiError(errors)
                    Log.e(TAG, "doDetectIdTampering", e)
                }
            } else {
                // Tampering is disabled for this side: report completion without a request.
                onVerifySucceed()
            }
        } else {
            // Sanity failed and always-pass is off: completion is still reported, and the sanity
            // builder keeps the failure for the caller to read.
            onVerifySucceed()
        }
    }

    /**
     * Runs the server sanity check for this side, or for both sides from the back-side helper when
     * two-sided sanity is on. When neither applies, it reports completion at once on the calling
     * thread.
     */
    fun doSanityCheck() {
        // Only the back-side helper runs the two-sided check, sending the front image as image1
        // and the back image as image2.
        val shouldIDTwoSidesCheck = configDecider.isEnableBothSidesIDSanityCheck() && isBackSide
        if (!configDecider.isEnableIDSanityCheck(cardSide) && !shouldIDTwoSidesCheck) {
            listener.onVerifySanityCompleted()
            return
        }

        // Replaced on every run; doDetectIdTampering later reads its isGood to decide whether
        // tampering runs.
        session.idSanityBuilder = TVSanityResult.Builder()

        val requestSync = TVSyncCardInfoRequest()
        requestSync.cardType = getVerdictCardType().cardId
        val frontImage = session.frontCardImage
        val backImage = session.backCardImage

        // A back-only check sends the back image. The front side and the two-sided check send the
        // front image: a back helper with two-sided on sends image1=front and image2=back.
        requestSync.image1 = when {
            isBackSide && !shouldIDTwoSidesCheck -> backImage?.let {
                TVSyncFile.createByIdAndLabel(
                    it.imageId,
                    it.label
                )
            }

            else -> frontImage?.let { TVSyncFile.createByIdAndLabel(it.imageId, it.label) }
        }

        if (shouldIDTwoSidesCheck) {
            requestSync.image2 = backImage?.let { TVSyncFile.createByIdAndLabel(it.imageId, it.label) }
        }

        val startTime1 = System.currentTimeMillis()
        try {
            TVApi.getInstance().syncVerifyIDSanity(
                requestSync, object : TVCallback<TVIDSanityResponse> {
                override fun onError(errors: List<TVApiError>) {
                    LoggerManager.logApiSubmitError(
                        LoggerManager.getIdEventTag(
                            isBackSide
                        ), "api_verify_id_card_sanity_sync", startTime1, errors
                    )
                    // Requires a non-empty error list. The failure is recorded as not good with
                    // score 0, a timestamp formatted locally with a zone offset, and the first
                    // error's code.
                    session.idSanityBuilder!!.error = errors[0].code
                    session.idSanityBuilder!!.isGood = false
                    session.idSanityBuilder!!.score = 0.0f
                    session.idSanityBuilder!!.timestamp =
                        TVCommonUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
                            .format(Date(System.currentTimeMillis()))
                    handleApiError(errors)
                }

                override fun onSuccess(data: TVIDSanityResponse) {
                    val eventTag = LoggerManager.getIdEventTag(isBackSide)
                    LoggerManager.logApiSubmitSuccess(eventTag,
                        "api_verify_id_card_sanity_sync",
                        startTime1, data.requestId,
                        data.serverInfos?.timestamp
                    )
                    // isGood depends only on whether the sanity block carries an error; the score
                    // and the server timestamp are copied as given.
                    session.idSanityBuilder!!.requestId = data.requestId
                    val sanityError = data.sanity.error
                    if (sanityError != null) {
                        session.idSanityBuilder!!.error = sanityError.code
                    }
                    session.idSanityBuilder!!.isGood = sanityError == null
                    session.idSanityBuilder!!.score = data.sanity.score
                    session.idSanityBuilder!!.timestamp = data.serverInfos?.timestamp
                    // Called directly, not through mainHandler, unlike the error path, which goes
                    // through handleApiError.
                    listener.onVerifySanityCompleted()
                }
            }
            )
        } catch (e: TVEmptyException) {
            // The API call threw synchronously; it is logged and reported as an internal error the
            // same way as the onError path, without filling the builder.
            val errors = listOf(TVApiError.internalError(e))
            LoggerManager.logApiSubmitError(
                LoggerManager.getIdEventTag(isBackSide),
                "api_verify_id_card_sanity_sync", startTime1, errors
            )
            handleApiError(errors)
            Log.e(TAG, "doSanityCheck", e)
        } catch (e: TVInvalidParamException) {
            val errors = listOf(TVApiError.internalError(e))
            LoggerManager.logApiSubmitError(
                LoggerManager.getIdEventTag(isBackSide),
                "api_verify_id_card_sanity_sync", startTime1, errors
            )
            handleApiError(errors)
            Log.e(TAG, "doSanityCheck", e)
        }
    }

    /**
     * Re-attaches the upload completion listener to the task group, for example after cancel, and
     * sets the guard flag again.
     */
    fun enableTaskListener() {
        uploadingTaskGroup.setTaskGroupListener(onUploadingCompletedListener)
        initWaitingForTaskComplete()
    }

    /**
     * Reads the ID number and issue date from the server. originalSizeImage only has to end up
     * with an id; the request itself is built from the session's front and back images and QR
     * entries.
     */
    fun readIdCardInfo(originalSizeImage: TVImageClass, listener: ReadIdCardInfoListener?) {
        // Upload the image first, then retry once it has an id
        if (originalSizeImage.imageId.isNullOrEmpty()) {
            // The retry is made from onSuccess after imageId is set, so the second call skips this
            // branch. Upload errors go straight to the caller's listener, not through
            // handleApiError.
            val startTime = System.currentTimeMillis()
            TVApiUtils.uploadImage(
                originalSizeImage,
                originalSizeImage.label,
                originalSizeImage.metadata,
                session.imageUploadTag,
                object : TVCallback<TVUploadImageResponse> {
                    override fun onError(errors: List<TVApiError>) {
                        LoggerManager.logUploadError(
                            LoggerManager.getIdEventTag(isBackSide),
                            startTime,
                            errors,
                            LoggerManager.createUploadedFileData(originalSizeImage)
                        )
                        listener?.onError(errors)
                    }

                    override fun onSuccess(data: TVUploadImageResponse) {
                        Log.e(TAG, "uploadCardImage image id: ${data.imageId}")
                        val eventTag = LoggerManager.getIdEventTag(isBackSide)
                        LoggerManager.logUploadSuccess(
                            eventTag,
                            startTime,
                            data.serverInfos?.timestamp,
                            LoggerManager.createUploadedFileData(originalSizeImage)
                        )
                        originalSizeImage.imageId = data.imageId
                        // Recursive retry on the callback's thread, now with a non-empty id.
                        readIdCardInfo(originalSizeImage, listener)
                    }
                }
            )

            return
        }

        val request = TVSyncCardInfoRequest()
        request.cardType = getVerdictCardType().cardId
        val startTime = System.currentTimeMillis()

        // Only session images that already carry a non-empty id are sent.
        val frontFile = if (!session.frontCardImage?.imageId.isNullOrEmpty()) {
            TVSyncFile.createByIdAndLabel(session.frontCardImage!!.imageId, session.frontCardImage!!.label)
        } else null

        val backFile = if (!session.backCardImage?.imageId.isNullOrEmpty()) {
            TVSyncFile.createByIdAndLabel(session.backCardImage!!.imageId, session.backCardImage!!.label)
        } else null

        // Same pairing as tampering: front as image1 and back as image2, or the back image alone
        // as image1.
        request.image1 = frontFile ?: backFile
        if (frontFile != null) {
            request.image2 = backFile
        }

        val frontQr = session.frontIdQr
        // QR images without an id are skipped, and a QR entry rejected by TVCardQr.hasId
        // contributes nothing.
        val listFrontQr = if (TVCardQr.hasId(frontQr)) {
            frontQr?.images?.let {
                val qrimagesOfId: MutableList<String> = ArrayList()
                for (qrImage1 in it) {
                    qrImage1.imageId?.let { imageId -> qrimagesOfId.add(imageId) }
                }
                qrimagesOfId.map { i -> TVSyncFile.createById(i) }
            }
        } else null

        val backQrId = if (TVCardQr.hasId(session.backIdQr)) { session.backIdQr?.images?.mapNotNull { image -> image.imageId } } else null

        val listBackQr =  backQrId?.map { i -> TVSyncFile.createById(i) }

        // With no front list, the back QR goes to qr1. qr2 is set only when the front list is
        // non-empty, so an empty front list still takes qr1 and leaves qr2 unset.
        request.qr1Images = listFrontQr ?: listBackQr

        if (listFrontQr?.isNotEmpty() == true) {
            request.qr2Images = listBackQr
        }

        try {
            TVApi.getInstance().syncReadIdCardInfo(request,
                false,
                object : TVCallback<TVCardInfoResponse?> {

                    override fun onError(errors: List<TVApiError>) {
                        // The caller's listener is called on the callback's thread, not through
                        // mainHandler.
                        listener?.onError(errors)
                        LoggerManager.logApiSubmitError(
                            LoggerManager.getIdEventTag(isBackSide),
                            "api_read_id_card_info_sync", startTime, errors)
                    }

                    override fun onSuccess(data: TVCardInfoResponse?) {
                        var idNumber = ""
                        var issueDate: String? = null

                        // Field names match case-insensitively, and if a field repeats, the last
                        // value wins. With no listener the response is not parsed but is still
                        // logged.
                        listener?.let {
                            data?.cardInformation?.forEach { info ->
                                if (info.field.equals("id", ignoreCase = true)) {
                                    idNumber = info.value
                                }

                                if (info.field.equals("issue_date", ignoreCase = true)) {
                                    issueDate = info.value
                                }
                            }
                            listener.onSucceed(idNumber, issueDate)
                        }

                        val eventTag = LoggerManager.getIdEventTag(isBackSide)
                        val requestId = data!!.requestId
                        val timestamp = data.serverInfos?.timestamp
                        LoggerManager.logApiSubmitSuccess(eventTag, "api_read_id_card_info_sync", startTime,
                            requestId, timestamp)
                    }
                })
        } catch (e: Exception) {
            // Any exception from building or sending the request becomes a single internal error
            // for the caller's listener.
            Log.d(TAG, "read id number", e)
            listener?.onError(listOf(TVApiError.internalError(e)))
        }
    }

    /**
     * Uploads a card image once and stores it as this side's session front or back image. An
     * already-uploaded image only balances enter and leave.
     */
    fun uploadCardImage(originalSizeImage: TVImageClass) {
        // Enter comes before the id check, so the early return can leave and the group sees a
        // balanced pair.
        uploadingTaskGroup.enter()

        if (!originalSizeImage.imageId.isNullOrEmpty()) {
            uploadingTaskGroup.leave()
            return
        }

        val startTime = System.currentTimeMillis()

        // No metadata is sent here, unlike the upload in readIdCardInfo.
        TVApiUtils.uploadImage(
            originalSizeImage,
            originalSizeImage.label,
            null,
            session.imageUploadTag,
            object : TVCallback<TVUploadImageResponse> {
                override fun onError(errors: List<TVApiError>) {
                    LoggerManager.logUploadError(
                        LoggerManager.getIdEventTag(isBackSide),
                        startTime,
                        errors,
                        LoggerManager.createUploadedFileData(originalSizeImage)
                    )
                    handleApiError(errors)
                }

                override fun onSuccess(data: TVUploadImageResponse) {
                    Log.e(TAG, "uploadCardImage image id: ${data.imageId}")
                    // The id is set before the image is placed in the session, so requests built
                    // from the session see it.
                    originalSizeImage.imageId = data.imageId
                    val eventTag = LoggerManager.getIdEventTag(isBackSide)
                    LoggerManager.logUploadSuccess(
                        eventTag,
                        startTime,
                        data.serverInfos?.timestamp,
                        LoggerManager.createUploadedFileData(originalSizeImage)
                    )
                    if (isBackSide) {
                        session.backCardImage = originalSizeImage
                    } else {
                        session.frontCardImage = originalSizeImage
                    }
                    // leave is the last step, so the group's count drops only once the session
                    // holds the uploaded image.
                    uploadingTaskGroup.leave()
                }
            }
        )
    }

    /**
     * Uploads one batch of frames as a "video" media file and records the returned file id under
     * frameTag, which getVideoFilesFromIds later turns into tampering video inputs. This upload
     * does not use uploadingTaskGroup.
     */
    fun uploadFrameBatch(
        frameTag: FrameTag,
        frames: List<TVFrameClass>,
        metadata: Map<String, String>,
        batchShippingListener: FrameBatchShippingListener?
    ) {
        // An empty list returns silently, and batchShippingListener is not called.
        if (CollectionUtils.isEmpty(frames)) return

        val startTime = System.currentTimeMillis()
        // Lowercased tag text used as the log event tag; an enum constant CARD_FRONT with the
        // default toString gives "card_front".
        val eventTag = frameTag.toString().lowercase(Locale.getDefault())

        val headers = HashMap<String, String>()
        // The header is added only when a non-empty key is configured.
        BaseTrustVisionSDK.imageEncryption?.secretKey?.let {
            if (it.isNotEmpty()) {
                headers["X-TV-Key"] = it
            }
        }

        try {
            TVApi.getInstance().uploadFrames(
                TVFrameClass.toFrameFiles(frames),
                "video",
                metadata,
                object : TVCallback<TVUploadMediaFileResponse> {
                    override fun onError(errors: List<TVApiError>) {
                        LoggerManager.logUploadError(
                            eventTag,
                            startTime,
                            errors,
                            LoggerManager.createUploadedFrameBatch(
                                "video",
                                null
                            )
                        )
                        handleApiError(errors)
                    }

                    override fun onSuccess(data: TVUploadMediaFileResponse) {
                        LoggerManager.logUploadSuccess(
                            eventTag,
                            startTime,
                            data.serverInfos?.timestamp,
                            LoggerManager.createUploadedFrameBatch(
                                "video",
                                data.fileId
                            )
                        )
                        // The id is saved before the batch listener is notified, so the listener
                        // can find it in the session map.
                        saveVideoId(frameTag, data.fileId)
                        if (batchShippingListener != null) {
                            batchShippingListener.onCompleted()
                        }
                    }
                }
            ,
                headers
            )
        } catch (e: TVEmptyException) {
            // Only TVEmptyException is caught here, and this path reports the error without
            // logging the upload.
            handleApiError(listOf(TVApiError.internalError(e)))
            Log.e(TAG, "uploadFrameBatch", e)
        }
    }

    /**
     * Uploads the NFC image with nfcData plus raw_base64 as metadata. On success the id and
     * nfcData are copied onto session.nfcImage, not onto the passed image.
     */
    fun uploadNfcImage(nfcBitmap: TVImageClass) {
        uploadingTaskGroup.enter()
        // toMutableMap makes a new map, so adding raw_base64 leaves nfcData unchanged. With no
        // nfcData the metadata stays null and raw_base64 is not sent.
        val metadata = nfcBitmap.nfcData?.toMutableMap()
        nfcBitmap.nfcRawBase64?.let { metadata?.put("raw_base64", it) }
        val startTime = System.currentTimeMillis()

        TVApiUtils.uploadImage(
            nfcBitmap,
            nfcBitmap.label,
            metadata,
            session.imageUploadTag,
            object : TVCallback<TVUploadImageResponse> {
                override fun onError(errors: List<TVApiError>) {
                    LoggerManager.logUploadError(
                        LoggerManager.getIdEventTag(isBackSide),
                        startTime,
                        errors,
                        LoggerManager.createUploadedFileData(nfcBitmap)
                    )
                    handleApiError(errors)
                }

                override fun onSuccess(data: TVUploadImageResponse) {
                    val eventTag = LoggerManager.getIdEventTag(isBackSide)
                    LoggerManager.logUploadSuccess(
                        eventTag,
                        startTime,
                        data.serverInfos?.timestamp,
                        LoggerManager.createUploadedFileData(nfcBitmap)
                    )
                    Log.e("uploadQRdImage image id: ", data.imageId)
                    // If session.nfcImage is null, these writes do nothing, but leave still runs.
                    session.nfcImage?.imageId = data.imageId
                    session.nfcImage?.nfcData = nfcBitmap.nfcData
                    uploadingTaskGroup.leave()
                }
            }
        )
    }

    /**
     * Uploads a QR image and writes the id back onto the passed object. It does not place the
     * image in the session; later requests read QR ids from session.frontIdQr and backIdQr.
     */
    fun uploadQrImage(qrImage: TVImageClass) {
        uploadingTaskGroup.enter()
        val startTime = System.currentTimeMillis()

        TVApiUtils.uploadImage(
            qrImage,
            qrImage.label,
            qrImage.metadata,
            session.imageUploadTag,
            object : TVCallback<TVUploadImageResponse> {
                override fun onError(errors: List<TVApiError>) {
                    LoggerManager.logUploadError(
                        LoggerManager.getIdEventTag(isBackSide),
                        startTime,
                        errors,
                        LoggerManager.createUploadedFileData(qrImage)
                    )
                    handleApiError(errors)
                }

                override fun onSuccess(data: TVUploadImageResponse) {
                    qrImage.imageId = data.imageId
                    val eventTag = LoggerManager.getIdEventTag(isBackSide)
                    LoggerManager.logUploadSuccess(
                        eventTag,
                        startTime,
                        data.serverInfos?.timestamp,
                        LoggerManager.createUploadedFileData(qrImage)
                    )
                    Log.e("uploadQRdImage image id: ", data.imageId)
                    // leave runs only after a successful upload, once the id is set on qrImage.
                    uploadingTaskGroup.leave()
                }
            })
    }
}
