package com.ralnonex.tvcoresdk.external

/**
 * Keys and defaults shared across the SDK; const values are inlined at compile time, so changing
 * one means rebuilding every caller.
 */
internal object Constant {
    /**
     * Used to embed access key in the plain text
     */
    internal const val ACCESS_KEY = "access_key"

    /**
     * Used to embed secret key in the plain text
     */
    internal const val SECRET_KEY = "secret_key"

    /**
     * Used to set client info
     */
    internal const val CLIENT_SETTING = "client_setting"

    /**
     * Used to pass the configuration set by the host app
     */
    internal const val TV_CONFIGURATION_BY_HOST_APP = "tv_configuration_by_host_app"
    /**
     * The logger keys sit beside ACCESS_KEY, SECRET_KEY and END_POINT under distinct names, so the
     * logger's values never overwrite the main ones.
     */
    internal const val TV_CALLBACK_HASH_CODE = "tv_callback_hash_code"

    internal const val ACCESS_KEY_LOGGER = "access_key_logger"

    internal const val SECRET_KEY_LOGGER = "secret_key_logger"

    internal const val END_POINT_LOGGER = "end_point_logger"

    /**
     * Used to embed end point in the plain text
     */
    internal const val END_POINT = "end_point"

    /**
     * Default request code
     */
    internal const val DEFAULT_REQUEST_CODE = 9876

    /**
     * One second is maximum time to allow user moves to a new position without
     * any face in the camera frame
     */
    internal const val MAX_TIME_MS_ALLOW_NO_FACE = 1000

    /**
     * Maximum times to detect no face before considering user will make some actions
     */
    internal const val MAX_NO_FACE_FRAME_DEFAULT = 6

    /**
     * Blur threshold in case host app don't customize this param, will be
     * used to compare with image blur score.
     */
    internal const val BLUR_THRESHOLD_DEFAULT = 0.291

    internal const val GLARE_THRESHOLD_DEFAULT = 0.001
    internal const val LIVENESS_CHECK_RECORDING_MAX_DURATION_DEFAULT = 45
    internal const val ID_RECORDING_MAX_DURATION_SECONDS_DEFAULT = 30
    /**
     * Interval defaults are in milliseconds; all three equal 2000, which is two seconds.
     */
    internal const val ACTIVE_LIVENESS_FLOW_INTERVAL_TIME_MS_DEFAULT = 2000
    internal const val ID_FLOW_INTERVAL_TIME_MS_DEFAULT = 2000
    internal const val FACE_TRACKING_MAX_INTERVAL_TIME_MS_DEFAULT = 2000
    internal const val SHOW_FRAME_PROCESSING_LOG = false
    internal const val ID_CARD_CAPTURING_VIDEO = "id-card-capturing-video.mp4"
    internal const val LIVENESS_CHECK_VIDEO = "liveness-check-video.mp4"

    internal const val KEY_IS_BACK_SIDE = "KEY_IS_BACK_SIDE"
    internal const val KEY_ID_IMAGE = "KEY_ID_IMAGE"
    internal const val KEY_SELFIE_IMAGES = "KEY_SELFIE_IMAGES"
    internal const val KEY_QR_IMAGE = "KEY_QR_IMAGE"
    internal const val CURRENT_STEP = "currentStep"
    internal const val KEY_DIALOG_TYPE = "KEY_DIALOG_TYPE"

    /**
     * Maximum number of retries for NFC connection
     */
    internal const val NFC_MAX_RETRIES = 10

    internal const val VERDICT_SURE = "SURE"
    internal const val CARD_TYPE_VN_PASSPORT = "vn.passport"

    /**
     * Selfie frames are saved at higher quality than ID frames, 90 against 80.
     */
    internal const val SELFIE_SAVING_FRAME_IMAGE_QUALITY = 90
    internal const val ID_CAPTURING_SAVING_FRAME_IMAGE_QUALITY = 80
    /**
     * Selfies are bounded to a 400 by 400 square, while ID frames allow twice the height of their
     * width, 800 by 400.
     */
    internal const val SELFIE_MAX_UPLOAD_WIDTH = 400
    internal const val SELFIE_MAX_UPLOAD_HEIGHT = 400
    internal const val ID_FRAME_MAX_HEIGHT = 800
    internal const val ID_FRAME_MAX_WIDTH = 400
    internal const val KEY_CARD_LABEL = "KEY_CARD_LABEL"

    // Blur threshold
    internal const val SMALL_BLURRY_THRESHOLD = 13.0
    /**
     * These thresholds differ by orders of magnitude, 13 against 4000 against 0.3, so they apply
     * to differently scaled scores and are not interchangeable.
     */
    internal const val LARGE_BLURRY_THRESHOLD = 4000.0
    internal const val FACE_BLURRY_THRESHOLD = 0.3

    internal const val CERTIFICATE_RAW_ID = "certificate_raw_id"

    /**
     * The key is split only for line length; the pieces must join with nothing between them, or
     * the key no longer parses.
     */
    internal const val EXIF_PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAz7v7asxMnjL3/jGEdM3Tj0h" +
            "Xbhr/mN2Bmj/Ye6Iy1TtgESWjrVYZJka+TL+L0Unhi8lWx2wRs+NiuYfg" +
            "+BUbseyLjGBqNtzxHZKvdhdiroyRyCSfpmfhQCPsKq/yk1mAe/91WYJblKhWYqW02IG/gh" +
            "rz0biYXCb5m6sRo7eJp4Fe21UNQWOoyV2M9o+nGl0P+VAIzqZmlPwwvwBilfXeWVPx96f2cAIhS" +
            "2bWffdX3wpc1CEmcv9VEfojjiXO7InkuPtH4W2EPZ08Cz3+eQ2kDzcjP98QTpuw2EXCS1wsk" +
            "ZC21jL8jzXHaW3BqOhsVG9TFSyclFgenrGsZithllK/tQIDAQAB"

    internal const val EXIF_DATA_ENCRYPTION_KEY = "YOUR_EXIF_DATA_ENCRYPTION_KEY"

    /**
     * Being const, guarded debug code stays compiled in, and flipping the flag takes a rebuild.
     */
    const val PERFORMANCE_DEBUG: Boolean = false
    const val PERFORMANCE_TAG = "performance_tag"
    const val DEFAULT_SELFIE_IMAGE_QUALITY = 100
    const val SERVER_DATE_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ssZ" // 2021-07-23T03:04:29+0000
    /**
     * This format carries no zone, so the result depends on the time zone set on the formatter.
     */
    const val SERVER_DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss.SSS" // 2021-08-10T06:11:55.649
    const val SERVER_DATE_FORMAT_3 = "yyyy-MM-dd'T'HH:mm:ssZZZZZ" // 2019-02-19T00:00:00+07:00
    const val SERVER_DATE_FORMAT_AUTHENTICATION = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ" // 2019-02-19T00:00:00.001+07:00

    object CustomRequestType {
        const val LIMITED_RETRY_START_TRANSACTION = "limited_retry_start_transaction"
        const val INFINITE_RETRY_START_TRANSACTION = "infinite_retry_start_transaction"
    }

    internal const val TV_IMAGE_UPLOAD_TAG = "imageUploadTag"

    internal const val VIDEO_LABEL = "video"
    internal const val AUDIO_LABEL = "audio"

    internal const val CARD_DETECTION_DOWNLOAD_URL =
        "https://storage.googleapis.com/tv-model-mobile/quantized_model.tflite"
    internal const val CARD_DETECTION_MODEL_ENCRYPTED_FILE_NAME_VN = "id_card_model"
    internal const val CARD_DETECTION_MODEL_ENCRYPTED_FILE_NAME_PH = "id_card_model_2"
}
