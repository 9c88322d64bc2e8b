/*
 * Uploads liveness selfie images (a frontal image and an optional gesture image each), an optional
 * recorded video and frame batches, then runs a sanity check and a liveness verification through
 * TVApi, reporting outcomes to a VerifyLivenessListener through the main handler. Each selfie gets
 * its own TaskGroup, and when that group completes the selfie joins mListSelfieImage and the count
 * check runs. A second group, prepareForVerifyLivenessTaskGroup, gets two entries at construction,
 * one for the sanity step and one for the video step, plus one per frame batch, and its completion
 * listener starts onReadyToVerifyLiveness. Video ids and the sanity and liveness results are
 * written to the shared TVAppState session. After reset, enableImageUploadListener has to run
 * before startCheckingSelfieImage, so that the two entries exist again.
 */
package com.ralnonex.tvcoresdk.external

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler

import com.google.android.gms.common.util.CollectionUtils
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVGestureImage
import com.ralnonex.apisdk.data.TVSelfieSanityResponse
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.data.TVUploadImageResponse
import com.ralnonex.apisdk.data.TVUploadMediaFileResponse
import com.ralnonex.apisdk.data.TVVerifyLivenessResponse
import com.ralnonex.apisdk.data.TVVideoFile
import com.ralnonex.apisdk.data.request.LivenessVerificationRequest
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment.FrameTag
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import com.ralnonex.tvcoresdk.internal.VerifyLivenessMetadata

import java.util.Date
import java.util.Locale

@SuppressLint("StaticFieldLeak")
class VerifyLivenessHelper(
    private val quantitySelfieImagesNeedToUpload: Int,
    private val context: Context?,
    private val mainHandler: Handler,
    private val listener: VerifyLivenessListener
) {

    /**
     * Read from the app state on first use, not at construction.
     */
    private val mConfiguration by lazy { TVAppState.configurationByHostApp }
    private val configDecider by lazy { TVAppState.configDecider }

    private var cameraSide: CameraSide? = null

    /**
     * Selfies whose upload group has completed, or the list handed to
     * startCheckingUploadedSelfieImages; it is the source for the count check, the sanity image
     * and the liveness request.
     */
    private val mListSelfieImage = mutableListOf<SelfieImage>()

    private val mSession by lazy { TVAppState.session }

    /**
     * Completion listener for the preparation group; it must be declared above that group, because
     * Kotlin runs property initializers in order and a later declaration would still be null when
     * the group is built.
     */
    private val onPrepareForVerifyLivenessCompleted = object : TaskGroup.TaskGroupListener {
        override fun onCompleted() {
            onReadyToVerifyLiveness()
        }
    }

    /**
     * Re-attached by enableImageUploadListener; unlike the listener built in uploadSelfieImage, it
     * only re-runs the count check and does not add a selfie.
     */
    private val onOneSelfieImageUploadedListener = object : TaskGroup.TaskGroupListener {
        override fun onCompleted() = selfieImageUploadedCompleted()
    }

    /**
     * Holds the most recent frontal upload failure that did not abort the flow because a gesture
     * image followed; selfieImageUploadedCompleted reports it when too few frontal ids remain.
     */
    private var lastUploadFrontalImageError: List<TVApiError>? = null

    private var verifyLivenessMetadata: VerifyLivenessMetadata? = null

    /**
     * Kept so that reset can cancel every per-selfie group and enableImageUploadListener can
     * re-attach listeners to them.
     */
    private val imageUploadingTaskGroups = mutableListOf<TaskGroup>()

    /**
     * Guards the double enter so that repeated calls do not add more pending steps than the two
     * that startCheckingSelfieImage later leaves.
     */
    private var isInitedWaitForPrepareVerifyLivenessComplete = false

    interface VerifyLivenessListener {
        fun onVerifyLivenessSucceed()
        fun onAllImagesUploaded(uploadedSelfieImages: List<SelfieImage>)
        fun onError(errors: List<TVApiError>)
    }

    /**
     * Adds one pending entry for the sanity step and one for the video step;
     * startCheckingSelfieImage leaves each exactly once, either at once or from a success
     * callback.
     */
    private fun initWaitingForPrepareVerifyLivenessComplete() {
        if (isInitedWaitForPrepareVerifyLivenessComplete) {
            return
        }

        isInitedWaitForPrepareVerifyLivenessComplete = true

        prepareForVerifyLivenessTaskGroup.enter()
        prepareForVerifyLivenessTaskGroup.enter()
    }

    /**
     * This must stay above the init block, since the init block enters this group and property
     * initializers and init blocks run top to bottom.
     */
    private val prepareForVerifyLivenessTaskGroup = TaskGroup(onPrepareForVerifyLivenessCompleted)

    init {
        initWaitingForPrepareVerifyLivenessComplete()
    }

    /**
     * Stops pending async helper tasks and any TVApi requests of type "default", but it leaves the
     * task groups and the collected selfies untouched, unlike reset.
     */
    fun cancel() {
        Log.e(TAG, "cancel")
        TVApiUtils.cancelAsyncTasks()
        TVApi.cancelRequestsOfTypes(listOf("default"))
    }

    /**
     * Call this after reset: it restores listeners on the existing groups and, because reset
     * cleared the flag, enters the preparation group twice again.
     */
    fun enableImageUploadListener() {
        imageUploadingTaskGroups.forEach { it.setTaskGroupListener(onOneSelfieImageUploadedListener) }
        prepareForVerifyLivenessTaskGroup.setTaskGroupListener(onPrepareForVerifyLivenessCompleted)
        initWaitingForPrepareVerifyLivenessComplete()
    }

    private fun deleteRecordedVideo(context: Context?) {
        // A null context skips the deletion entirely.
        TVFileUtils.deleteFile(TVFileUtils.getLivenessVideoFile(context ?: return))
    }

    /**
     * A LinkedHashSet keeps upload order, so the videos are listed in the order their ids were
     * saved.
     */
    private fun getVideosFromIds(ids: LinkedHashSet<String>): MutableList<TVVideoFile?> {
        val videoFiles = mutableListOf<TVVideoFile?>()
        val iterator: MutableIterator<String> = ids.iterator()
        while (iterator.hasNext()) {
            val fileId: String = iterator.next()
            val videoFile = TVVideoFile.createById(fileId)
            videoFiles.add(videoFile)
        }
        return videoFiles
    }

    /**
     * Posting keeps every listener callback on the handler's thread, whichever thread the API
     * callback ran on.
     */
    private fun handleApiError(errors: List<TVApiError>) {
        mainHandler.post {
            listener.onError(errors)
        }
    }

    /**
     * Selfies without a frontal image id are skipped, for example when their frontal upload
     * failed; three selfies with one failed frontal upload give two ids.
     */
    private fun imageIdsFromSelfieImages(selfieImages: List<SelfieImage>?): List<String>? {
        if (selfieImages == null) {
            return null
        }

        val result = mutableListOf<String>()

        selfieImages.forEach { selfieImage ->
            selfieImage.frontalImage?.imageId?.let {
                result.add(it)
            }
        }

        return result
    }

    /**
     * With a quantity of 3, a list of size 3 or more counts as done; with a quantity of 0, this is
     * true before any upload.
     */
    private fun isAllImagesUploaded() = mListSelfieImage.size >= quantitySelfieImagesNeedToUpload

    /**
     * Requires at least MIN_FRONTAL_IMAGE_NUMBER ids, so one successful frontal upload out of
     * three is not enough.
     */
    private fun isEnoughFrontalImageUploaded(): Boolean {
        val imageIds = imageIdsFromSelfieImages(mListSelfieImage) ?: return false
        return imageIds.size >= MIN_FRONTAL_IMAGE_NUMBER
    }

    /**
     * A selfie counts as frontal only when its gesture type exists and has type value 1; a null
     * gesture type gives false.
     */
    private fun isFrontalImage(selfieImage: SelfieImage): Boolean {
        return selfieImage.getGestureType()?.let { gestureType ->
            gestureType.type == 1
        } ?: false
    }

    /**
     * True when no gesture image will be uploaded after this frontal image, which decides whether
     * a frontal failure is reported at once.
     */
    internal fun isLastFrontalImage(selfieImage: SelfieImage): Boolean {
        return selfieImage.gestureImage == null || selfieImage.gestureImage!!.image == null
    }

    private fun onAllImageUploaded(uploadedSelfieImages: List<SelfieImage>) {
        mainHandler.post {
            listener.onAllImagesUploaded(uploadedSelfieImages)
        }
    }

    /**
     * Started by the preparation group's completion, so it runs only after sanity, video and
     * frame-batch steps have all left the group.
     */
    private fun onReadyToVerifyLiveness() {
        try {
            val isSanityIsVerified = handleSanityIsVerified()

            // When liveness is disabled or sanity was bad, no liveness request is sent and the
            // listener still gets a success callback.
            if (isSanityIsVerified) {
                verifyLiveness()
            } else {
                onVerifySucceed()
            }
        } catch (e: TVEmptyException) {
            handleApiError(listOf(TVApiError.internalError(e)))
            Log.e(TAG, "handleSanityIsVerified", e)
        }
    }

    /**
     * Sanity counts as good when no sanity builder exists, meaning the check never ran, when the
     * result is good, or when the always-pass setting is on.
     */
    private fun handleSanityIsVerified(): Boolean {
        val isGoodSanity = if (mSession.selfieSanityBuilder != null) {
            mSession.selfieSanityBuilder!!.isGood || configDecider.isEnableAlwaysPass
        } else {
            true
        }

        return shouldVerifyLiveness() && isGoodSanity
    }

    internal fun onVerifySucceed() {
        mainHandler.post {
            listener.onVerifyLivenessSucceed()
        }
    }

    /**
     * Ids are grouped per frame tag in the session; a missing or null entry gets a new set, and a
     * repeated id is not added twice to a set.
     */
    internal fun saveSelfieVideoId(frameTag: FrameTag, id: String) {
        if (mSession.mapVideoIds == null)
            mSession.mapVideoIds = HashMap()
        if (mSession.mapVideoIds!!.containsKey(frameTag) && mSession.mapVideoIds!![frameTag] != null) {
            val ids: LinkedHashSet<String>? = mSession.mapVideoIds!![frameTag]
            ids?.add(id)
        } else {
            mSession.mapVideoIds!![frameTag] = linkedSetOf(id)
        }
    }

    /**
     * Called after each selfie's group completes, and returns early until the list reaches the
     * required quantity.
     */
    private fun selfieImageUploadedCompleted() {
        val selfieImagesTotal = mListSelfieImage.size
        Log.d(
            TAG,
            "one more selfieImage uploaded. Total uploaded selfieImage = $selfieImagesTotal"
        )
        if (!isAllImagesUploaded()) {
            return
        }

        Log.d(TAG, "all upload image tasks finished")
        // An error is reported only when both conditions hold: fewer than two frontal ids and a
        // stored frontal error; too few ids with no stored error still reports all images.
        if (!isEnoughFrontalImageUploaded() && !CollectionUtils.isEmpty(lastUploadFrontalImageError)) {
            Log.d(TAG, "not enough frontal images")
            handleApiError(lastUploadFrontalImageError!!)
        } else {
            onAllImageUploaded(mListSelfieImage)
        }
    }

    /**
     * A null list gives null, so the request builder receives null rather than an empty list.
     */
    private fun syncFileFromId(ids: List<String>?): List<TVSyncFile>? {
        if (ids == null) {
            return null
        } else {
            val result = mutableListOf<TVSyncFile>()

            ids.forEach {
                result.add(TVSyncFile.createById(it))
            }

            return result
        }
    }

    fun setVerifyLivenessMetadata(verifyLivenessMetadata: VerifyLivenessMetadata?) {
        this.verifyLivenessMetadata = verifyLivenessMetadata
    }

    /**
     * Liveness is verified only when the host configuration has a liveness step, a mode other than
     * NONE, and the decider enables it.
     */
    fun shouldVerifyLiveness(): Boolean {
        return mConfiguration.hasLivenessStep() &&
                mConfiguration.livenessMode != TVSDKConfiguration.TVLivenessMode.NONE &&
                configDecider.isEnableVerifyLiveness()
    }

    /**
     * A quantity of 0 turns sanity off, since verifySanity uses the last selfie's frontal image
     * id.
     */
    fun shouldVerifySanity(): Boolean {
        return configDecider.isEnableSelfieSanityCheck
                && quantitySelfieImagesNeedToUpload > 0
    }

    private fun uploadFrontalImage(
        selfieImage: SelfieImage,
        metadata: Map<String, String>,
        taskGroup: TaskGroup
    ) {
        // Without a frontal bitmap the group is not entered, so this selfie's completion depends
        // only on its gesture upload.
        selfieImage.frontalImage?.image ?: return

        // Enter runs before the request starts, so the group cannot complete before this upload
        // answers.
        taskGroup.enter()
        val startTime = System.currentTimeMillis()
        TVApiUtils.uploadImage(
            selfieImage.frontalImage!!,
            selfieImage.frontalImage!!.label,
            metadata,
            mSession.imageUploadTag,
            object : TVCallback<TVUploadImageResponse> {
                @SuppressLint("MissingPermission")
                override fun onError(errors: List<TVApiError>) {
                    Log.eApi(TAG, "uploadFrontalImage failed$errors")
                    LoggerManager.logUploadError(
                        "selfie",
                        startTime,
                        errors,
                        LoggerManager.createUploadedFileData(selfieImage.frontalImage!!)
                    )
                    // Fail at once only when no gesture image follows; otherwise keep the error and go on
                    if (isLastFrontalImage(selfieImage)) {
                        // This path does not leave the group, so the selfie is never added to
                        // mListSelfieImage.
                        handleApiError(errors)
                    } else {
                        lastUploadFrontalImageError = errors
                        // Unlike onSuccess, the group is left here directly on the callback thread
                        // rather than through mainHandler.
                        taskGroup.leave()
                    }
                }

                @SuppressLint("MissingPermission")
                override fun onSuccess(data: TVUploadImageResponse) {
                    // The id is stored on the shared frontal image, so imageIdsFromSelfieImages
                    // and verifySanity can read it later.
                    selfieImage.frontalImage!!.imageId = data.imageId

                    LoggerManager.logUploadSuccess(
                        "selfie",
                        startTime,
                        data.serverInfos?.timestamp,
                        LoggerManager.createUploadedFileData(selfieImage.frontalImage!!)
                    )

                    mainHandler.post {
                        taskGroup.leave()
                    }
                }
            }
        )
    }

    /**
     * Nếu có lỗi khi upload gesture image thì sẽ quăng về lỗi luôn
     */
    private fun uploadGestureImage(
        gestureImage: TVImageClass?,
        metadata: Map<String, String>,
        taskGroup: TaskGroup
    ) {
        // A missing gesture image or bitmap returns before enter, so the group does not wait for
        // it.
        if (gestureImage == null || gestureImage.image == null)
            return

        taskGroup.enter()
        val startTime = System.currentTimeMillis()
        TVApiUtils.uploadImage(
            gestureImage,
            gestureImage.label,
            metadata,
            mSession.imageUploadTag,
            object : TVCallback<TVUploadImageResponse> {
                @SuppressLint("MissingPermission")
                override fun onError(errors: List<TVApiError>) {
                    Log.e(TAG, "uploadGestureImage failed")

                    LoggerManager.logUploadError(
                        "selfie",
                        startTime,
                        errors,
                        LoggerManager.createUploadedFileData(gestureImage)
                    )
                    // The group is not left after a gesture failure, so this selfie never
                    // completes its group.
                    handleApiError(errors)
                }

                @SuppressLint("MissingPermission")
                override fun onSuccess(data: TVUploadImageResponse) {
                    Log.eApi(TAG, "uploadGestureImage succeed")
                    gestureImage.imageId = data.imageId

                    LoggerManager.logUploadSuccess(
                        "selfie",
                        startTime,
                        data.serverInfos?.timestamp,
                        LoggerManager.createUploadedFileData(gestureImage)
                    )

                    mainHandler.post {
                        gestureImage.imageId = data.imageId
                        taskGroup.leave()
                    }
                }
            }
        )
    }

    private fun uploadLivenessVideo() {

        // A null context does nothing, and then the video entry in the preparation group is never
        // left.
        context?.let {
            val livenessVideoFile = TVFileUtils.getLivenessVideoFile(it)
            val fileByteArray = TVFileUtils.fileToByteArray(livenessVideoFile)
            // The hash and byte size are used only in the upload log data.
            val hashFile = TVCommonUtils.calculateHashSHA(fileByteArray)
            val startTime = System.currentTimeMillis()

            TVApi.getInstance().uploadMediaFile(
                TVFileUtils.fileToByteArray(livenessVideoFile),
                "video",
                TVCommonUtils.getMimeType(livenessVideoFile.path),
                null,
                LoggerManager.createUploadedFileData(hashFile, "video", null, fileByteArray.size.toLong()),
                object : TVCallback<TVUploadMediaFileResponse> {
                    @SuppressLint("MissingPermission")
                    override fun onError(errors: List<TVApiError>) {

                        LoggerManager.logUploadError(
                            "selfie",
                            startTime,
                            errors,
                            LoggerManager.createUploadedFileData(
                                hashFile,
                                "video",
                                null,
                                fileByteArray.size.toLong()
                            )
                        )

                        // The recorded video file is deleted whether the upload fails or succeeds.
                        deleteRecordedVideo(context)
                        handleApiError(errors)
                    }

                    @SuppressLint("MissingPermission")
                    override fun onSuccess(data: TVUploadMediaFileResponse) {

                        LoggerManager.logUploadSuccess(
                            "selfie",
                            startTime,
                            data.serverInfos?.timestamp,
                            LoggerManager.createUploadedFileData(
                                hashFile,
                                "video",
                                data.fileId,
                                fileByteArray.size.toLong()
                            )
                        )

                        // The video id is stored under the SELFIE tag, the only tag verifyLiveness
                        // reads videos from.
                        saveSelfieVideoId(
                            FrameTag.SELFIE,
                            data.fileId!!
                        )

                        deleteRecordedVideo(context)
                        // Leaves the video-step entry made at construction.
                        prepareForVerifyLivenessTaskGroup.leave()
                    }
                })

        }

    }

    /**
     * The camera value is cameraSide.toString(), so a null side is sent as the text "null".
     */
    private fun uploadSelfieImage(selfieImage: SelfieImage) {
        val metadata = mutableMapOf<String, String>().apply {
            put("camera", cameraSide.toString())
        }

        // The selfie joins mListSelfieImage only when every upload entered for it has left this
        // group.
        val taskGroup = TaskGroup(object : TaskGroup.TaskGroupListener {
            override fun onCompleted() {
                mListSelfieImage.add(selfieImage)
                selfieImageUploadedCompleted()
            }
        })
        imageUploadingTaskGroups.add(taskGroup)

        uploadFrontalImage(selfieImage, metadata, taskGroup)

        val gestureImage = selfieImage.gestureImage
        if (gestureImage != null && gestureImage.image != null) {
            uploadGestureImage(gestureImage, metadata, taskGroup)
        }
    }

    /**
     * The given list replaces any collected selfies, and a null argument throws at the !!
     * conversion.
     */
    fun startCheckingUploadedSelfieImages(uploadedSelfieImages: List<SelfieImage>?) {
        mListSelfieImage.clear()

        mListSelfieImage.addAll(uploadedSelfieImages!!)
        this.startCheckingSelfieImage()
    }

    /**
     * Each branch leaves exactly one of the two entries from
     * initWaitingForPrepareVerifyLivenessComplete: a disabled step leaves at once, an enabled one
     * leaves from its success callback.
     */
    fun startCheckingSelfieImage() {
        if (shouldVerifySanity())
            verifySanity()
        else
            prepareForVerifyLivenessTaskGroup.leave()

        // The video is uploaded only when liveness is verified and the decider asks for the video.
        if (shouldVerifyLiveness() && configDecider.shouldUploadSelfieVideo)
            uploadLivenessVideo()
        else
            prepareForVerifyLivenessTaskGroup.leave()
    }

    /**
     * The flag is cleared but the preparation group is not entered again here;
     * enableImageUploadListener does that.
     */
    fun reset() {
        Log.e(TAG, "reset")

        mListSelfieImage.clear()

        imageUploadingTaskGroups.forEach {
            it.cancel()
        }

        imageUploadingTaskGroups.clear()

        prepareForVerifyLivenessTaskGroup.cancel()
        isInitedWaitForPrepareVerifyLivenessComplete = false
    }

    fun uploadFrameBatch(
        frameTag: FrameTag,
        frames: MutableList<TVFrameClass>,
        batchShippingListener: FrameBatchShippingListener?,
    ) {
        // An empty batch returns before enter, so it never holds back liveness verification.
        if (CollectionUtils.isEmpty(frames)) return

        val metadata = mutableMapOf<String, String>()
        // The tag name is lowercased independently of the device locale.
        metadata["type"] = frameTag.toString().lowercase(Locale.ROOT)

        // Each batch adds one pending entry, so verification waits until this batch's upload
        // succeeds.
        prepareForVerifyLivenessTaskGroup.enter()

        val startTime = System.currentTimeMillis()
        try {
            val maps = mutableMapOf<String, String>()
            // The key header is added only when an encryption secret key is set and not empty.
            if (BaseTrustVisionSDK.imageEncryption?.secretKey?.isNotEmpty() == true) {
                maps["X-TV-Key"] = BaseTrustVisionSDK.imageEncryption?.secretKey!!
            }
            TVApi.getInstance().uploadFrames(
                TVFrameClass.toFrameFiles(frames),
                "video",
                metadata,
                object : TVCallback<TVUploadMediaFileResponse> {
                    override fun onError(errors: List<TVApiError>) {

                        LoggerManager.logUploadError(
                            "selfie",
                            startTime,
                            errors,
                            LoggerManager.createUploadedFrameBatch("video", null)
                        )
                        // On failure the group entry stays, so verification never starts after a
                        // failed batch.
                        handleApiError(errors)

                    }

                    override fun onSuccess(data: TVUploadMediaFileResponse) {

                        LoggerManager.logUploadSuccess(
                            "selfie",
                            startTime,
                            data.serverInfos?.timestamp,
                            LoggerManager.createUploadedFrameBatch("video", data.fileId)
                        )

                        saveSelfieVideoId(
                            frameTag,
                            data.fileId!!
                        )
                        // The entry is left before the batch listener is notified, so the listener
                        // can start the next batch.
                        prepareForVerifyLivenessTaskGroup.leave()
                        batchShippingListener?.onCompleted()
                    }

                },
                maps,
            )
        } catch (e: TVEmptyException) {
            // The entry made above is not left on this path either.
            handleApiError(listOf(TVApiError.internalError(e)))
            Log.e(TAG, "uploadFrameBatch", e)
        }
    }

    /**
     * The side is stored for the metadata of later uploads; once the quantity is reached, the
     * collected list is reported and this selfie is not uploaded.
     */
    fun uploadImage(selfieImage: SelfieImage, cameraSide: CameraSide?) {
        this.cameraSide = cameraSide
        if (isAllImagesUploaded()) {
            onAllImageUploaded(mListSelfieImage)
        } else {
            uploadSelfieImage(selfieImage)
        }
    }


    /**
     * Builds a single request from all collected frontal ids, the gesture images of non-frontal
     * selfies, and any SELFIE-tag video ids.
     */
    private fun verifyLiveness() {
        val selfieImages = mListSelfieImage

        val imageIds = imageIdsFromSelfieImages(selfieImages)

        val gestures = mutableListOf<TVGestureImage>()

        selfieImages.forEach { selfieImage ->
            if (!isFrontalImage(selfieImage) && selfieImage.gestureImage != null) {
                val imageSyncFile = TVSyncFile.createById(selfieImage.gestureImage!!.imageId)
                // The gesture name is the enum name lowercased with Locale.ROOT, so the device
                // language does not change it.
                val gestureName = selfieImage.getGestureType()!!.toGestureType().name
                    .lowercase(Locale.ROOT)
                gestures.add(TVGestureImage(gestureName, listOf(imageSyncFile)))
            }
        }

        var videoFiles: List<TVVideoFile?>? = null
        val videoIds: LinkedHashSet<String>? = mSession.mapVideoIds?.get(FrameTag.SELFIE)

        videoIds?.let {
            // Videos are sent only when the set is not empty and frame upload is enabled;
            // otherwise the request gets null videos.
            val ids = if(it.isEmpty())
                    null
                else if(configDecider.isEnableUploadFrames) {
                    it
                } else null

            ids?.let { stringIDs ->
                videoFiles = getVideosFromIds(stringIDs)
            }
        }
        val startTime = System.currentTimeMillis()
        val request = LivenessVerificationRequest.Builder()
            .withSelfieType(mConfiguration.livenessMode?.name?.lowercase() ?: "")
            .withImages(syncFileFromId(imageIds))
            .withGestures(gestures)
            .withVideos(videoFiles)
            .withMetadata(verifyLivenessMetadata)
            .build()

        TVApi.getInstance().verifyLiveness(
            request,
            object : TVCallback<TVVerifyLivenessResponse> {
                override fun onError(errors: List<TVApiError>) {
                    LoggerManager.logApiSubmitError(
                        "selfie",
                        "api_verify_face_liveness_sync",
                        startTime,
                        errors
                    )
                    handleApiError(errors)
                }

                override fun onSuccess(data: TVVerifyLivenessResponse) {
                    LoggerManager.logApiSubmitSuccess(
                        "selfie",
                        "api_verify_face_liveness_sync",
                        startTime,
                        data.requestId,
                        data.serverInfos?.timestamp
                    )

                    // The result is stored on the shared session before the success callback is
                    // posted.
                    mSession.livenessBuilder = TVLivenessResult.Builder().apply {
                        setRequestId(data.requestId)
                        setTimeStamp(data.serverInfos?.timestamp)
                        setLive(data.isLive)
                        setScore(data.score)
                    }

                    onVerifySucceed()
                }
            }
        )
    }

    private fun verifySanity() {
        // A new builder is set before the request, so handleSanityIsVerified sees this run's
        // result rather than an older one.
        mSession.selfieSanityBuilder = TVSanityResult.Builder()
        val startTime = System.currentTimeMillis()
        TVApi.getInstance().syncVerifySelfieSanity(
            TVSyncFile.createById(
                mListSelfieImage.lastOrNull()?.frontalImage?.imageId
            ),
            mConfiguration.selfieType,
            object : TVCallback<TVSelfieSanityResponse> {
                @SuppressLint("MissingPermission")
                override fun onError(errors: List<TVApiError>) {
                    LoggerManager.logApiSubmitError(
                        "selfie",
                        "api_verify_portrait_sanity_sync",
                        startTime,
                        errors
                    )
                    mSession.selfieSanityBuilder!!.apply {
                        // Only the first error's code is recorded, and an empty error list would
                        // throw here.
                        setError(errors[0].code!!)
                        setGood(false)
                        setScore(0f)
                        setTimeStamp(generateTimeStamp())
                    }
                    // The preparation group is not left after a sanity error, so liveness
                    // verification does not follow.
                    handleApiError(errors)
                }

                @SuppressLint("MissingPermission")
                override fun onSuccess(data: TVSelfieSanityResponse) {

                    LoggerManager.logApiSubmitSuccess(
                        "selfie",
                        "api_verify_portrait_sanity_sync",
                        startTime,
                        data.requestId,
                        data.serverInfos?.timestamp
                    )

                    mSession.selfieSanityBuilder!!.apply {
                        setRequestId(data.requestId)

                        // A response without a sanity error counts as good; otherwise its error
                        // code is stored and the result is marked bad.
                        if (data.sanity.error == null) {
                            setGood(true)
                        } else {
                            setError(data.sanity.error?.code!!)
                            setGood(false)
                        }

                        setScore(data.sanity.score)
                        setTimeStamp(data.serverInfos?.timestamp)
                    }

                    // Leaves the sanity-step entry made at construction.
                    prepareForVerifyLivenessTaskGroup.leave()
                }
            }
        )
    }


    /**
     * Used only for failed sanity calls, where no server timestamp is available; it formats the
     * device's current time with that pattern.
     */
    private fun generateTimeStamp(): String? {
        return TVCommonUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(
            Date(System.currentTimeMillis())
        )
    }

    companion object {
        internal const val TAG = "VerifyLivenessHelper"
        private const val MIN_FRONTAL_IMAGE_NUMBER = 2
    }
}
