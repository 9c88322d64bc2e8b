package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Pair
import com.ralnonex.apisdk.TVApi
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVCallback
import com.ralnonex.apisdk.data.TVCardInfoResponse
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.data.TVFaceAuthRequest
import com.ralnonex.apisdk.data.TVFaceRegistrationRequest
import com.ralnonex.apisdk.data.TVGestureImage
import com.ralnonex.apisdk.data.TVIdTamperingRequest
import com.ralnonex.apisdk.data.TVIdTamperingResponse
import com.ralnonex.apisdk.data.TVResponseData
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest
import com.ralnonex.apisdk.data.TVSyncFile
import com.ralnonex.apisdk.data.TVUploadImageResponse
import com.ralnonex.apisdk.data.TVVideoFile
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.faceauthen.TVAuthMode
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.TVAppState
import org.json.JSONObject
import java.util.Locale

object TVApiUtils {

    private const val TAG = "TVApiUtils"

    /**
     * Use snakecase to format the selfie type, face type to send to API server
     * @param selfieType [TVAuthMode] type
     * @return selfie type
     */
    private fun getSelfieType(selfieType: TVAuthMode): String = when (selfieType) {
        is TVAuthMode.Selfie -> selfieType::class.java.simpleName.snakeCase()
        is TVAuthMode.Nfc -> "id_card"
    }

    /**
     * Map the auth mode to the face type sent to API server
     * @param faceType [TVAuthMode] type
     * @return face type for [TVFaceRegistrationRequest]
     */
    private fun getFaceType(faceType: TVAuthMode): String = when (faceType) {
        is TVAuthMode.Selfie -> "selfie"
        is TVAuthMode.Nfc -> "id_card"
    }

    /**
     * Create a json format of [TVImageClass] for upload image sdk
     * @param file [TVImageClass]
     * @return JsonObject
     */
    private fun getMetadata(file: TVImageClass): JSONObject {
        return LoggerManager.createUploadedFileData(file)
    }

    private fun String.snakeCase(): String {
        // Each lowercase letter followed by an uppercase run or a digit gets an underscore before
        // the run, and then everything is lowercased. For example, "abcDef" becomes "abc_def",
        // "aBCd" becomes "a_bcd" and "ab1" becomes "ab_1". getSelfieType sends the snake-cased
        // simple class name of a Selfie subclass, so renaming that subclass changes the value the
        // server receives.
        return replace(Regex("([a-z])([A-Z]+|[0-9])"), "$1_$2").lowercase()
    }

    internal fun buildFaceAuthRequest(
        cusUserId: String,
        selfieImages: List<SelfieImage>,
        videoIds: List<String>?,
        authMode: TVAuthMode? = null
    ): TVFaceAuthRequest {
        val frontImages: MutableList<TVSyncFile> = ArrayList()
        val gestureImages: MutableList<TVGestureImage> = ArrayList()
        for (sfi in selfieImages) {
            // A frontal image and a gesture image are each added only when they have an imageId,
            // independently of each other within one SelfieImage.
            sfi.frontalImage?.imageId?.let {
                TVSyncFile.createById(it).run { frontImages.add(this) }
            }
            sfi.gestureImage?.let {
                it.imageId?.apply {
                    val gesture = sfi.gesture?.lowercase(Locale.ROOT)
                    val images = listOf(TVSyncFile.createById(this))
                    // The gesture name can be null. The image is still added under that null
                    // gesture.
                    val gestureImage = TVGestureImage(gesture, images)
                    gestureImages.add(gestureImage)
                }
            }
        }
        // An empty videoIds gives an empty list here, while buildFaceRegistrationRequest sends
        // null for the same input.
        val videoFiles = videoIds?.map { videoId -> TVVideoFile.createById(videoId) }?.toList()
        // selfieType stays null when no authMode is given.
        val selfieType = authMode?.let { getSelfieType(it) }
        return TVFaceAuthRequest(
            cusUserId, frontImages, gestureImages, videoFiles, selfieType, "transfer"
        )
    }

    internal fun buildFaceRegistrationRequest(
        cusUserId: String,
        selfieImages: List<SelfieImage>,
        videoIds: List<String>?,
        authMode: TVAuthMode? = null
    ): TVFaceRegistrationRequest {
        val frontImages: MutableList<TVSyncFile> = ArrayList()
        val gestureImages: MutableList<TVGestureImage> = ArrayList()
        for (sfi in selfieImages) {
            sfi.frontalImage?.imageId?.let {
                val syncFile = TVSyncFile.createById(it)
                frontImages.add(syncFile)
            }
            sfi.gestureImage?.let {
                val gesture = sfi.gesture?.lowercase(Locale.ROOT)
                it.imageId?.apply {
                    val images = listOf(TVSyncFile.createById(this))
                    val gestureImage = TVGestureImage(gesture, images)
                    gestureImages.add(gestureImage)
                }
            }
        }
        // Both null and empty videoIds give null video files.
        val videoFiles = videoIds?.let {
            if (it.isEmpty()) {
                null
            } else {
                it.map { videoId -> TVVideoFile.createById(videoId) }.toList()
            }
        }
        val selfieType = authMode?.let { getSelfieType(it) }
        val faceType = authMode?.let { getFaceType(it) }

        return TVFaceRegistrationRequest(
            cusUserId, frontImages, gestureImages, videoFiles, selfieType, faceType
        )
    }

    /**
     * Tasks are added by the bitmap path of uploadImage. Finished tasks are pruned when a new task
     * is added, and all tasks are removed by cancelAsyncTasks.
     */
    var asyncTasks: MutableList<ConvertBitmapAsyncTask> = ArrayList()

    /**
     * Cancel the [ConvertBitmapAsyncTask] task that convert bitmap to byte array in running
     */
    fun cancelAsyncTasks() {
        for (task in asyncTasks) {
            if (!task.isCancelled) {
                task.cancel(true)
            }
        }
        asyncTasks.clear()
    }

    internal fun returnSuccess(
        callback: TVSDKCallback<TVDetectionResult>,
        session: DetectionSession
    ) {
        // The result is built from the session before TVAppState is reset.
        val result = TVDetectionResult.DetectionResultBuilder()
            .setIdTamperingResult(session.idTamperingBuilder?.build())
            .setCardInfoResult(session.cardInfoBuilder?.build())
            .setCroppedCardFrontImageId(session.croppedCardFrontImageId)
            .setCroppedCardBackImageId(session.croppedCardBackImageId)
            .build()
        TVAppState.reset(null)
        BaseTrustVisionSDK.returnSuccess(callback, result, "startFullApi")
    }

    internal fun returnError(
        callback: TVSDKCallback<TVDetectionResult>,
        error: TVDetectionError
    ) {
        TVAppState.reset(null)
        BaseTrustVisionSDK.returnError(callback, error, "startFullApi")
    }

    internal fun readIdCardInfo(
        cardType: String,
        frontIdImageId: String?,
        backIdImageId: String?,
        qrImageId: String?,
        callback: TVSDKCallback<TVDetectionResult>
    ) {
        try {
            val apiService = TVApi.getInstance()
            val session = TVAppState.session
            val enableReadIdCardInfo = ConfigDecider.isEnableReadIdCardInfoApiFlow()
            // With the card-info flow disabled, whatever the session already holds, such as the
            // tampering result, is returned as success.
            if (!enableReadIdCardInfo) {
                returnSuccess(callback, session)
                return
            }
            val request = TVSyncCardInfoRequest()
            request.cardType = cardType
            // image1 is the front image when frontIdImageId is not null, otherwise the back image.
            val image1 = TVSyncFile.createById(frontIdImageId ?: backIdImageId)
            request.image1 = image1
            // Unlike startFullApi, a blank front id does not add a back image as image2.
            if (!frontIdImageId.isNullOrBlank()) {
                val image2 = TVSyncFile.createById(backIdImageId)
                request.image2 = image2
            }
            if (!qrImageId.isNullOrBlank()) {
                val qr1Images: MutableList<TVSyncFile> = ArrayList()
                qr1Images.add(TVSyncFile.createById(qrImageId))
                request.qr1Images = qr1Images
            }
            apiService.syncReadIdCardInfo(
                request, true, object : TVCallback<TVCardInfoResponse> {
                    override fun onSuccess(data: TVCardInfoResponse) {
                        // A fresh builder replaces any card info left in the session from earlier.
                        session.cardInfoBuilder = TVCardInfoResult.Builder().apply {
                            setRequestId(data.requestId)
                            setTimestamp(data.serverInfos?.timestamp)
                        }
                        data.image1?.let { image ->
                            session.croppedCardFrontImageId = image.transformedImageId
                            image.qr?.let {
                                session.cardInfoBuilder?.setRawQR(it.raw)
                            }
                        }
                        data.image2?.let { image ->
                            session.croppedCardBackImageId = image.transformedImageId
                        }

                        // Existing info is cleared only when the server returns at least one
                        // field. A missing value is stored as "".
                        if (data.cardInformation?.isNotEmpty() == true) {
                            session.cardInfoBuilder?.clearInfo()
                            data.cardInformation?.forEach { cardInfo ->
                                val info = TVCardInfoResult.Info(
                                    field = cardInfo.field,
                                    value = cardInfo.value ?: "",
                                    confidenceVerdict = cardInfo.confidenceVerdict,
                                    confidenceScore = cardInfo.confidenceScore
                                )
                                val _info = info
                                session.cardInfoBuilder?.addInfo(_info)
                            }
                        }
                        returnSuccess(callback, session)
                    }

                    override fun onError(errors: List<TVApiError>) {
                        // Only the first server error is reported.
                        val error = TVDetectionError(errors[0])

                        returnError(callback, error)
                    }
                })
        } catch (e: Exception) {
            // Failures thrown before or while sending the request, for example from
            // TVApi.getInstance, are reported through returnError as internal errors.
            e.printStackTrace()
            val error = TVDetectionError(TVApiError.internalError(e))
            returnError(callback, error)
        }
    }

    fun startFullApi(
        cardType: String,
        frontIdImageId: String?,
        backIdImageId: String?,
        qrImageId: String?,
        videoIds: List<String>?,
        levelIdTampering: String?,
        callback: TVSDKCallback<TVDetectionResult>
    ) {
        try {
            val apiService = TVApi.getInstance()
            val enableDetectIdCardTampering =
                ConfigDecider.isEnableDetectIdCardTamperingApiFlow
            // With tampering detection disabled, the flow goes straight to card info.
            if (!enableDetectIdCardTampering) {
                readIdCardInfo(
                    cardType,
                    frontIdImageId,
                    backIdImageId,
                    qrImageId,
                    callback
                )
                return
            }
            val request = TVIdTamperingRequest()
            request.cardType = cardType
            val session = TVAppState.session
            val image1 = TVSyncFile.createById(frontIdImageId ?: backIdImageId)
            request.image1 = image1
            // Any non-null front id, even a blank one, adds the back image as image2.
            if (frontIdImageId != null) {
                val image2 =
                    TVSyncFile.createById(backIdImageId) // front and back images are required.
                request.image2 = image2
            }
            request.level = levelIdTampering
            videoIds?.let {
                val videos: MutableList<TVVideoFile> = ArrayList(it.size)
                for (id in it) videos.add(TVVideoFile.createById(id))
                request.videos = videos
            }
            // Unlike readIdCardInfo, a QR entry is always added, even when qrImageId is null or
            // blank.
            val qr1Images: MutableList<TVSyncFile?> = ArrayList()
            qr1Images.add(TVSyncFile.createById(qrImageId))
            request.qr1Images = qr1Images
            apiService.syncDetectIdTampering(
                request,
                object : TVCallback<TVIdTamperingResponse?> {
                    override fun onSuccess(data: TVIdTamperingResponse?) {
                        // A null response leaves any idTamperingBuilder already in the session in
                        // place.
                        data?.let {
                            session.idTamperingBuilder = TVSanityResult.Builder().setTamperingData(it)
                        }
                        // A missing tampering builder counts as a pass, because null != false. If
                        // the check fails and always-pass is off, the flow still ends in
                        // returnSuccess, not returnError, and the result carries only the
                        // tampering data, with no card info.
                        if (session.idTamperingBuilder?.isGood != false
                            || TVAppState.configDecider.isEnableAlwaysPass
                        ) {
                            readIdCardInfo(
                                cardType,
                                frontIdImageId,
                                backIdImageId,
                                qrImageId,
                                callback
                            )
                        } else {
                            returnSuccess(callback, session)
                        }
                    }

                    override fun onError(errors: List<TVApiError>) {
                        val error = TVDetectionError(errors[0])
                        returnError(callback, error)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            val error = TVDetectionError(TVApiError.internalError(e))
            returnError(callback, error)
        }
    }

    /**
     * The method to upload the selfie, front image etc. to the server to detect the
     * uploaded files
     * @param image [TVImageClass] that store the Bitmap or ByteArray.This param is required.
     * @param label the type of the image sent to server: OTHER_NFC_ID_FRONT_IMAGE_LABEL, LIVE_SELFIE etc.
     * @param metadata metadata contain some extra information. It can be an empty map
     * @return [TVResponseData] to hold the data in a simple format
     */
    @Throws(TVEmptyException::class)
    fun uploadImage(
        image: TVImageClass,
        label: String?,
        metadata: Map<String, String>?
    ): TVResponseData<TVUploadImageResponse>? {
        // Image bytes array must has data.
        image.imageByteArray.takeIf { bytes ->
            bytes?.isNotEmpty() == true
        }?.let {
            // Existing bytes take priority over the bitmap. A TVEmptyException thrown here
            // propagates, while the same exception from the bitmap path below is caught and ends
            // in null.
            return TVApi.getInstance().uploadImage(image.imageByteArray, label, metadata)
        }

        // catch the error to notify or to log
        try {
            return image.image?.let {
                val byteArray = TVGraphicsUtils.toByteArray(
                    it,
                    TVAppState.configurationByLocal.compressImageQuality
                )
                TVApi.getInstance().uploadImage(
                    byteArray, label, metadata
                )
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // Reached when there are neither bytes nor a bitmap, or when compression or upload threw.
        return null
    }

    /**
     * The method to upload the selfie, front image etc. to the server to detect the
     * uploaded files
     * @param image [TVImageClass] that store the Bitmap or ByteArray.This param is required.
     * @param label the type of the image sent to server: OTHER_NFC_ID_FRONT_IMAGE_LABEL, LIVE_SELFIE etc.
     * @param metadata metadata contain some extra information. It can be an empty map
     * @param callback [TVCallback] to notify the upload file status: onError or onSuccess
     */
    fun uploadImage(
        image: TVImageClass,
        label: String?,
        metadata: Map<String, String>?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
        uploadImage(image, label, metadata, null, callback)
    }

    /**
     * The method to upload the selfie, front image etc. to the server to detect the
     * uploaded files
     * @param image [TVImageClass] that store the Bitmap or ByteArray.This param is required.
     * @param label the type of the image sent to server: OTHER_NFC_ID_FRONT_IMAGE_LABEL, LIVE_SELFIE etc.
     * @param metadata metadata contain some extra information. It can be an empty map
     * @param tag tag passed along with the upload
     * @param callback [TVCallback] to notify the upload file status: onError or onSuccess
     */
    fun uploadImage(
        image: TVImageClass,
        label: String?,
        metadata: Map<String, String>?,
        tag: String?,
        callback: TVCallback<TVUploadImageResponse>?
    ) {
        val encryptImage = BaseTrustVisionSDK.imageEncryption
        val secretToken: String? = encryptImage?.secretKey
        val headers = HashMap<String, String>()
        var imageData: ByteArray? = null
        val isEncrypted = !secretToken.isNullOrBlank()

        // When a secret key is set, the upload sends the UTF-8 bytes of the encrypted hex string,
        // not the raw image bytes, and adds the X-TV-Key header.
        if (isEncrypted) {
            image.encryptedHexString?.let {
                imageData = it.toByteArray(Charsets.UTF_8)
            }
            headers["X-TV-Key"] = secretToken!!
        } else {
            imageData = image.imageByteArray
        }

        // With no usable bytes yet, the data is produced in the background and this method calls
        // itself again. The second call finds the data on image and goes straight to the upload.
        if (imageData?.isNotEmpty() != true) {
            if (isEncrypted && image.imageByteArray?.isNotEmpty() == true) {
                Log.e(TAG, "encrypt image to uploadImage $label")
                AsyncTaskRunner().execute(
                    BaseEncryptImageTask(image.imageByteArray),
                    object : AsyncTaskRunner.Callback2<String?> {
                        override fun onComplete(hexString: String?) {
                            if (hexString.isNullOrEmpty()) {
                                callback?.onError(listOf(TVApiError.internalError(Exception("Image data is empty"))))
                                return
                            }
                            // The hex string is cached on image, so the retry and any later upload
                            // of the same image skip encryption.
                            image.encryptedHexString = hexString
                            uploadImage(
                                image, label, metadata, tag, callback
                            )
                        }

                        override fun onError(t: Throwable) {
                            callback?.onError(listOf(TVApiError.internalError(Exception(t.message))))
                        }
                    })
            } else {
                Log.e(TAG, "convert bitmap to uploadImage normal $label")
                // convert bitmap to ByteArray
                val task = ConvertBitmapAsyncTask(object : ConvertTaskListener {
                    override fun onConvertCompleted(data: ByteArray?, hash: String?) {
                        // Empty output, including the empty pair returned when conversion fails,
                        // ends the flow here. No upload happens and the callback gets an error.
                        if (data?.isNotEmpty() == true) {
                            // Storing the converted bytes on image lets the retry, and later
                            // uploads, skip conversion.
                            image.imageByteArray = data
                            uploadImage(
                                image, label, metadata, tag, callback
                            )
                        } else {
                            callback?.onError(listOf(TVApiError.internalError(Exception("Image data is empty"))))
                        }
                    }
                })
                asyncTasks.removeAll { it.status == AsyncTask.Status.FINISHED }
                asyncTasks.add(task)
                task.execute(image.image)
            }
        } else {
            try {
                TVApi.getInstance().uploadImage(
                    imageData,
                    label,
                    metadata,
                    tag,
                    headers, getMetadata(image), callback
                )
            } catch (e: TVEmptyException) {
                // Only TVEmptyException is turned into a callback error. Any other exception from
                // the upload propagates to the caller.
                callback?.onError(listOf(TVApiError.internalError(e)))
            }
        }
    }

    // It is better that convert the bitmap to byte array in background
    class ConvertBitmapAsyncTask  // Constructor takes the listener
        (
        // This is the interface from which we have to call
        private val mListener: ConvertTaskListener
    ) : AsyncTask<Bitmap, Void, Pair<ByteArray, String>>() {
        @Deprecated("Deprecated in Java")
        protected override fun doInBackground(vararg bitmaps: Bitmap): Pair<ByteArray, String> {
            return try {
                // Calculate ByteArray
                val imageByteArray = TVGraphicsUtils.toByteArray(
                    bitmaps[0],
                    TVAppState.configurationByLocal.compressImageQuality
                )
                // The hash is passed to the listener, but the uploadImage listener ignores it.
                val imageHash = TVCommonUtils.calculateHashSHA(imageByteArray)
                Pair(imageByteArray, imageHash)
            } catch (t: Throwable) {
                Log.e(TAG, "doInBackground", t)
                // On failure, an empty array and an empty hash are returned so that onPostExecute
                // still runs. Only bitmaps[0] is converted.
                Pair(ByteArray(0), "")
            }
        }

        @Deprecated("Deprecated in Java")
        protected override fun onPostExecute(result: Pair<ByteArray, String>) {
            // don't progress to check asyncTasks to remove the task that has instance is this task

            if (!isCancelled) mListener.onConvertCompleted(result.first, result.second)
            // A cancelled task never reaches its listener, so a pending upload started from it
            // neither runs nor reports to its callback.
            super.onPostExecute(result)
        }
    }

    // Declaring our interface
    interface ConvertTaskListener {
        fun onConvertCompleted(data: ByteArray?, hash: String?)
    }
}
