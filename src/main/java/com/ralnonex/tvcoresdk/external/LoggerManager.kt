/*
 * Builds JSON payloads for SDK analytics events and passes them to Log.logEvent, but only when the
 * server-supplied client configuration allows it. The public log methods assemble a JSONObject
 * with the create helpers and then call logEvent. logEvent wraps logSdkEvent, which first asks
 * allowToSendEventByClientSetting, and through it isEnableLog, whether the tag and event name pass
 * the configured regex filters. The settings are read again from BaseTrustVisionSDK on every
 * check, so a new configuration applies from the next event. The final detection result is
 * serialized by ConvertResultLogTask, which is given to AsyncTaskRunner and logged under the
 * result tag with an sdk_mode event name.
 */
package com.ralnonex.tvcoresdk.external

import android.text.TextUtils
import com.google.android.gms.common.util.CollectionUtils
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.concurrent.Callable

object LoggerManager {

    /**
     * Values written into the request_status field of API payloads by createApiSubmitSuccess and
     * createApiSubmitFail.
     */
    object Status {
        const val SUCCESS = "success"
        const val FAIL = "fail"
    }

    /**
     * Tags are the first filter key in allowToSendEventByClientSetting and are matched in full
     * against the tag regex lists.
     */
    object Tag {
        const val COMMON = "common"
        const val RESULT = "result"

        const val ID_FRONT = "id_front"
        const val ID_BACK = "id_back"
        const val ID_QR = "id_qr"
        const val FULL = "full"
        const val SELFIE = "selfie"
        const val NFC = "nfc"
        const val CAM_PERMISSION = "cam_permission"
    }

    private const val TAG = "LoggerManager"

    /**
     * Event names are the second filter key and are matched in full against the event regex lists,
     * so a pattern such as user_activity\..* covers the whole dotted user_activity family.
     */
    object EventName {
        //------------------------------------api_client_settings-------------------------------------------
        const val API_CLIENT_SETTINGS = "api_client_settings"

        //------------------------------------api_upload-------------------------------------------
        const val API_UPLOAD = "api_upload"

        //------------------------------------api_download_image-------------------------------------------
        const val API_DOWNLOAD_IMAGE = "api_download_image"

        //------------------------------------api_start_transaction-------------------------------------------
        const val API_START_TRANSACTION = "api_start_transaction"

        //------------------------------------api_end_transaction-------------------------------------------
        const val API_END_TRANSACTION = "api_end_transaction"

        const val API_ID_CARD_SANITY = "api_verify_id_card_sanity_sync"
        const val API_PORTRAIT_SANITY = "api_verify_portrait_sanity_sync"
        const val API_ID_TAMPERING = "api_detect_id_card_tampering_sync"
        const val API_READ_CARD_INFO = "api_read_id_card_info_sync"
        const val API_DETECT_ID_CARDS = "api_detect_id_cards_sync"
        const val API_COMPARE_FACES = "api_compare_faces_sync"
        const val API_VERIFY_LIVENESS = "api_verify_face_liveness_sync"
        const val API_VERIFY_NFC = "api_verify_nfc_sync"

        //------------------------------------sdk_ui-------------------------------------------
        const val USER_ACTIVITY = "user_activity"
        const val USER_ACTIVITY_SHOW = "user_activity.show"
        const val USER_ACTIVITY_START = "user_activity.start"
        const val USER_ACTIVITY_SUBMIT = "user_activity.submit"

        const val USER_ACTIVITY_CLICK_START = "user_activity.click_start"
        const val USER_ACTIVITY_CAPTURE = "user_activity.capture"
        const val USER_ACTIVITY_CANCEL = "user_activity.cancel"

        const val SDK_UI_GUIDELINE_SHOW = "sdk_ui.guideline_show"

        const val SDK_UI_AUTO_CAPTURE = "sdk_ui.auto_capture"
        const val SDK_UI_SHOW_ALERT = "sdk_ui.show_alert"
        const val SDK_UI_GUIDELINE_TIMEOUT = "sdk_ui.guideline_time_out"
        const val USER_ACTIVITY_SCAN_TIMEOUT = "sdk_ui.scan_time_out"
        const val USER_ACTIVITY_SCAN_SUCCESS = "sdk_ui.scan_success"

        const val USER_ACTIVITY_FRONTAL = "user_activity.frontal"
        const val USER_ACTIVITY_LEFT = "user_activity.left"
        const val USER_ACTIVITY_RIGHT = "user_activity.right"
        const val USER_ACTIVITY_UP = "user_activity.up"
        const val USER_ACTIVITY_DOWN = "user_activity.down"

        const val USER_ACTIVITY_BACK = "user_activity.back"
        const val USER_ACTIVITY_SCAN_NFC = "user_activity.scan.nfc"

        const val USER_ACTIVITY_RETRY = "user_activity.retry"
        const val USER_ACTIVITY_ALLOW = "user_activity.allow"
        const val USER_ACTIVITY_SHOW_CONFIRM = "user_activity.show_confirm"
        const val USER_ACTIVITY_CAM = "user_activity.cam"

        const val USER_ACTIVITY_SCAN_NFC_READ_AVATAR = "user_activity.scan.nfc.read.avatar"
        const val USER_ACTIVITY_SCAN_NFC_AUTHEN = "user_activity.scan.nfc.authen"
        const val USER_ACTIVITY_SCAN_NFC_READ_DATA = "user_activity.scan.nfc.read.data"

        const val USER_ACTIVITY_INVALID_QR_SKIP = "user_activity.invalid_qr_skip"
        const val USER_ACTIVITY_INVALID_QR_RETRY = "user_activity.invalid_qr_retry"
        const val SDK_UI_INVALID_QR_ALERT = "sdk_ui.invalid_qr_alert"

        //-----------------------sdk_mode -----------------------------
        const val SDK_MODE = "sdk_mode"

        //-----------------------LOAD MODEL-----------------------------
        const val SDK_LOAD_MODEL = "sdk.load_model"
    }

    /**
     * Picks the ID side tag, for example true gives id_back and false gives id_front.
     */
    fun getIdEventTag(isBackSide: Boolean): String = if (isBackSide) Tag.ID_BACK else Tag.ID_FRONT

    /**
     * Read through the configuration chain on every access and never cached; any missing link
     * gives null, which makes isEnableLog return false.
     */
    val serverLogSetting: TVClientSettings.SDKSettings.ServerLogSettings?
        get() = BaseTrustVisionSDK.configurationByServer?.settings?.sdkSettings?.serverLogSettings

    /**
     * A non-null enableForVersions list takes precedence and the enable flag is then ignored.
     * Logging is on only if the list contains the version string written below, so an empty list
     * turns it off. Without a list, the plain enable flag decides, and a missing value counts as
     * false.
     */
    fun isEnableLog(): Boolean {
        if (serverLogSetting?.enableForVersions != null) {
            serverLogSetting?.enableForVersions?.let {
                for (version in it) {
                    if ("4.0.1.15" == version) {
                        return true
                    }
                }
            }
            // Reached when the version list is present but has no matching entry.
            return false
        }
        return serverLogSetting?.enable ?: false
    }

    /**
     * Decides in two stages, the tag first and then the event name. In each stage a non-empty skip
     * list is used and the accept list is ignored; the accept list counts only when the skip list
     * is empty. Regex.matches needs the whole string to match, so with accepted tags ["id_.*"] the
     * tag id_front passes and selfie is rejected. If neither list is set for a stage, everything
     * passes that stage.
     */
    private fun allowToSendEventByClientSetting(tag: String, eventName: String?): Boolean {
        if (!isEnableLog()) {
            return false
        }
        serverLogSetting?.let {
            val skippedTagRegexps = it.skippedTagRegexps
            val acceptedTagRegexps = it.acceptedTagRegexps
            if (!CollectionUtils.isEmpty(skippedTagRegexps)) {
                skippedTagRegexps.forEach {
                    if (Regex(it).matches(tag)) {
                        return false
                    }
                }
            } else if (!CollectionUtils.isEmpty(acceptedTagRegexps)) {
                // Set if any accepted tag pattern matches; return@forEach only moves on to the
                // next pattern.
                var match = false
                acceptedTagRegexps.forEach {
                    if (Regex(it).matches(tag)) {
                        match = true
                        return@forEach
                    }
                }
                if (!match) {
                    return false
                }
            }
            val skippedEventRegexps = it.skippedEventRegexps
            val acceptedEventRegexps = it.acceptedEventRegexps
            if (!CollectionUtils.isEmpty(skippedEventRegexps)) {
                skippedEventRegexps.forEach {
                    // A null event name meets !! here whenever an event list is non-empty, and the
                    // exception reaches the catch in logEvent.
                    if (Regex(it).matches(eventName!!)) {
                        return false
                    }
                }
            } else if (!CollectionUtils.isEmpty(acceptedEventRegexps)) {
                acceptedEventRegexps.forEach {
                    if (Regex(it).matches(eventName!!)) {
                        return true
                    }
                }
                return false
            }
        }
        // Reached when no list rejected the event, including when the settings are null after
        // isEnableLog passed.
        return true
    }

    private fun logSdkEvent(tag: String, eventName: String?, log: JSONObject?) {
        // The filter call sits outside this try, so anything it throws is caught one level up in
        // logEvent.
        if (allowToSendEventByClientSetting(tag, eventName)) {
            try {
                Log.d(TAG, tag + ", " + eventName + ", " + log?.toString() ?: "null")
                Log.logEvent(tag, eventName, log)
            } catch (e: Exception) {
                Log.e(TAG, "logSdkEvent error", e)
            }
        }
    }

    /**
     * Public entry point for all events; it swallows and logs any exception, so callers never see
     * a logging failure.
     */
    fun logEvent(tag: String, eventName: String?, log: JSONObject?) {
        try {
            logSdkEvent(tag, eventName, log)
        } catch (e: Exception) {
            Log.e(TAG, "Log event error", e)
        }
    }

    /**
     * timeInMs is a start time in the System.currentTimeMillis scale, and time_in_ms is the
     * elapsed time, for example a start of 1000 with a current time of 1350 gives 350. Only the
     * first error in the list is reported. With org.json, putting a null request_id or upload_data
     * leaves that key out.
     */
    private fun createApiSubmitData(timeInMs: Long, serverTimestamp: String?, status: String, requestId: String?,
                                    errors: List<TVApiError>?, uploadData: JSONObject?): JSONObject {
        val json = JSONObject()
        try {
            json.put("request_status", status)
            json.put("time_in_ms", System.currentTimeMillis() - timeInMs)
            if (serverTimestamp != null) {
                json.put("timestamp", serverTimestamp)
            }
            if (!CollectionUtils.isEmpty(errors)) {
                json.put("error_code", errors!![0].code)
                json.put("error_message", errors[0].message)
            }
            json.put("request_id", requestId)
            json.put("upload_data", uploadData)
        } catch (e: JSONException) {
            Log.e(TAG, "createApiSubmitData data error", e)
        }

        return json
    }

    /**
     * Failure payloads never carry a request id or server timestamp.
     */
    private fun createApiSubmitFail(timeInMs: Long, errors: List<TVApiError>?,
                                    uploadData: JSONObject? = null): JSONObject {
        return createApiSubmitData(timeInMs, null, Status.FAIL, null, errors,
                uploadData)
    }

    /**
     * Success payloads never carry error fields.
     */
    private fun createApiSubmitSuccess(timeInMs: Long, requestId: String?, serverTimestamp: String?,
                                       uploadData: JSONObject? = null): JSONObject {
        return createApiSubmitData(timeInMs, serverTimestamp, Status.SUCCESS, requestId, null,
                uploadData)
    }

    /**
     * Upload successes carry no request id, only the server timestamp and the file description.
     */
    fun logUploadSuccess(tag: String, startTime: Long, serverTimestamp: String?, fileData: JSONObject) {
        logApiSubmitSuccess(tag, EventName.API_UPLOAD, startTime, null, serverTimestamp, fileData)
    }

    fun logUploadError(tag: String, startTime: Long, errors: List<TVApiError>, fileData: JSONObject) {
        logApiSubmitError(tag, EventName.API_UPLOAD, startTime, errors, fileData)
    }

    fun logApiSubmitError(tag: String, eventName: String?, startApiTime: Long,
                          errors: List<TVApiError>, uploadData: JSONObject? = null) {
        val log: JSONObject = createApiSubmitFail(startApiTime, errors, uploadData)
        logEvent(tag, eventName, log)
    }

    fun logApiSubmitSuccess(tag: String, eventName: String?, startApiTime: Long,
                            requestId: String?, serverTimestamp: String?, uploadData: JSONObject? = null) {
        val log: JSONObject = createApiSubmitSuccess(startApiTime, requestId, serverTimestamp, uploadData)
        logEvent(tag, eventName, log)
    }

    /**
     * Same elapsed-time rule as the API payloads, logged under sdk.load_model; a null status or
     * error message is left out of the JSON.
     */
    fun logLoadTFModel(tag: String, status: String?, startTimeMs: Long, errorMessage: String?) {
        val log = JSONObject()
        try {
            log.put("status", status)
            log.put("time_in_ms", System.currentTimeMillis() - startTimeMs)
            log.put("error", errorMessage)
        } catch (e: JSONException) {
            Log.e(TAG, "create logLoadTFModel data error", e)
        }
        logEvent(tag, EventName.SDK_LOAD_MODEL, log)
    }

    /**
     * Copies entries in map iteration order. If one put throws a JSONException, the loop stops
     * there and the object holding the entries copied so far is returned, so the result is never
     * null despite the nullable type.
     */
    fun createLogData(infos: Map<String, Any?>): JSONObject? {
        val log = JSONObject()
        try {
            infos.forEach { (key, value) ->
                log.put(key, value)
            }
        } catch (e: JSONException) {
            Log.e(TAG, "create log json error", e)
        }
        return log
    }

    /**
     * Like the map-only overload, but adds time_in_ms as the time elapsed since startTime. If an
     * entry fails, time_in_ms is not added.
     */
    fun createLogData(infos: Map<String, Any?>, startTime: Long): JSONObject? {
        val data = JSONObject()
        try {
            infos.forEach { (key, value) ->
                data.put(key, value)
            }
            data.put("time_in_ms", System.currentTimeMillis() - startTime)
        } catch (e: JSONException) {
            Log.e(TAG, "create log json error", e)
        }
        return data
    }

    /**
     * A single-entry payload. A failed put returns an empty object rather than null.
     */
    fun createLogData(key: String, value: Any?): JSONObject {
        val data = JSONObject()
        try {
            data.put(key, value)
        } catch (e: JSONException) {
            Log.e(TAG, "create log json error", e)
        }
        return data
    }

    /**
     * Writes the same four keys as the overload below, read from the image object, so that both
     * produce the same upload_data layout.
     */
    fun createUploadedFileData(imageClass: TVImageClass) = JSONObject().apply {
        try {
            put("hash", imageClass.hash)
            put("label", imageClass.label)
            put("file_size_in_b", imageClass.fileLength)
            put("file_id", imageClass.imageId)
        } catch (e: JSONException) {
            Log.e(TAG, "create log uploadedFileData data error", e)
        }
    }

    fun createUploadedFileData(hash: String?, label: String?, fileId: String?,
                               fileLength: Long): JSONObject {
        val data = JSONObject()
        try {
            data.put("hash", hash)
            data.put("label", label)
            data.put("file_id", fileId)
            data.put("file_size_in_b", fileLength)
        } catch (e: JSONException) {
            Log.e(TAG, "create log UploadedFileData data error", e)
        }
        return data
    }

    /**
     * A reduced form of the uploaded file data for frame batches, with no hash or size.
     */
    fun createUploadedFrameBatch(label: String?, fileId: String?): JSONObject {
        val data = JSONObject()
        try {
            data.put("label", label)
            data.put("file_id", fileId)
        } catch (e: JSONException) {
            Log.e(TAG, "create log UploadedFileData data error", e)
        }
        return data
    }

    /**
     * Hands the result to AsyncTaskRunner with a null second argument, so this method returns
     * without building or sending the result log itself.
     */
    fun submitSdkResultLog(tvDetectionResult: TVDetectionResult) {
        AsyncTaskRunner().execute(ConvertResultLogTask(tvDetectionResult), null)
    }

    private class ConvertResultLogTask(private val detectionResult: TVDetectionResult) : Callable<Void> {
        /**
         * Does nothing unless the image object and its image are both present and its hash is
         * empty. Then it fills imageByteArray by encoding the image through TVGraphicsUtils with
         * 100 as the second argument. An existing hash is left untouched.
         */
        private fun calculateHash(imageClass: TVImageClass?) {
            imageClass?.let {
                it.image?.let { image ->
                    if (TextUtils.isEmpty(it.hash)) {
                        it.imageByteArray = TVGraphicsUtils.toByteArray(image, 100)
                    }
                }
            }
        }

        /**
         * Returns one SHA hash string per video, in input order, and an empty list for null or
         * empty input. The !! throws if the hashing utility returns null for a video.
         */
        private fun calculateSelfieVideoHash(selfieVideos: List<ByteArray>?): List<String> {
            val hashVideos: MutableList<String> = java.util.ArrayList<String>()
            if (!CollectionUtils.isEmpty(selfieVideos)) {
                selfieVideos?.forEach {
                    hashVideos.add(TVCommonUtils.calculateHashSHA(it)!!)
                }
            }
            return hashVideos
        }

        /**
         * Covers both the frontal and gesture image of every selfie entry.
         */
        private fun updateSelfieImageHash(selfieImages: List<SelfieImage>?) {
            if (CollectionUtils.isEmpty(selfieImages)) {
                return
            }
            selfieImages?.forEach {
                calculateHash(it.frontalImage)
                calculateHash(it.gestureImage)
            }
        }

        /**
         * The image preparation steps run before GsonUtils.toJson, so whatever they set on the
         * image objects is captured in the serialized result. The size and hash fields are then
         * added on top of that JSON. Exceptions thrown here are not caught by this method.
         */
        override fun call(): Void? {
            calculateHash(detectionResult.frontCardImage)
            calculateHash(detectionResult.backCardImage)
            updateSelfieImageHash(detectionResult.selfieImages)

            val logObj = JSONObject(GsonUtils.toJson(detectionResult))

            // Log selfie image size
            detectionResult.selfieImageUrl?.let {
                val file = File(it)
                if (file.isFile) {
                    // The size is bytes divided by 1024 and formatted to two decimals, for example
                    // 2048 bytes gives 2.00. String.format uses the default locale, so the decimal
                    // separator follows the device.
                    val fileSizeInKB = file.length() / 1024.0F
                    logObj.put("selfieImageUrl_size_kb", String.format("%.2f", fileSizeInKB))
                }
            }
            detectionResult.idFrontImageUrl?.let {
                val file = File(it)
                if (file.isFile) {
                    val fileSizeInKB = file.length() / 1024.0F
                    logObj.put("idFrontImageUrl_size_kb", String.format("%.2f", fileSizeInKB))
                }
            }
            detectionResult.idBackImageUrl?.let {
                val file = File(it)
                if (file.isFile) {
                    val fileSizeInKB = file.length() / 1024.0F
                    logObj.put("idBackImageUrl_size_kb", String.format("%.2f", fileSizeInKB))
                }
            }

            // Only the video hashes are added to the log; no size is computed for videos.
            detectionResult.selfieVideos?.let {
                val hashVideos: List<String> = calculateSelfieVideoHash(it)
                logObj.put("selfieVideosHash", hashVideos)
            }

            // A null action mode gives "sdk_mode.null". The lowercase result does not depend on the
            // device locale.
            val mode = detectionResult.actionMode?.name?.lowercase(Locale.ROOT)
            // For an action mode named FULL this gives sdk_mode.full, which the event regex filter
            // then checks like any other event name.
            val eventName = String.format("%s.%s", EventName.SDK_MODE, mode)
            logEvent(Tag.RESULT, eventName, logObj)
            return null
        }
    }
}
