/*
 * Holds the settings for one SDK session as a Serializable object whose properties can only be
 * written inside the class. A Builder collects values through chainable setters, and build() hands
 * it to the primary constructor. That constructor copies the Builder fields and then forces
 * livenessMode to NONE for action modes without a liveness step. The secondary constructors
 * translate selfie, ID, NFC, QR and face-authentication configurations, and each assigns only some
 * properties, leaving the rest at their declared defaults. Afterwards, getAllStepsWithApi and
 * getAllStepsWithoutApi turn actionMode plus a few flags into the ordered list of steps to run.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.faceauthen.TVAuthMode
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration
import java.io.Serializable
import java.util.Locale

/**
 * Every property has a private setter, so its value is fixed by whichever constructor ran.
 * Defaults declared here differ from the Builder's: isEnableReadCardInfo, isEnableIDSanityCheck
 * and isEnableSelfieSanityCheck start true here but false in Builder. A secondary constructor that
 * does not assign one of these therefore leaves it true.
 */
class TVSDKConfiguration : Serializable {
    var isEnableIDSanityCheck: Boolean = true
        private set
    var isEnableSelfieSanityCheck: Boolean = true
        private set
    var isEnableReadCardInfo: Boolean = true
        private set
    var isEnableScanQr: Boolean = true
        private set
    var isEnableVerifyLiveness: Boolean = true
        private set
    var isAutoShowGuideline = true
        private set
    var isShowProgressBarHeader = true
        private set
    /**
     * Declared val and never assigned by any constructor, so every instance reports true.
     */
    val isEnableSkipButtonNfc: Boolean = true
    var isRequestReadImageNfc: Boolean = true
        private set
    var isRequestCloneDetectionNfc: Boolean = true
        private set
    var isRequestIntegrityCheckNfc: Boolean = true
        private set
    var isEnableCallApiOcrNfc: Boolean = true
        private set
    /**
     * Also a val with no constructor assignment, so it is true for every instance.
     */
    val isEnableOcrAtSdk: Boolean = true
    var isEnableVerifyNfc: Boolean = true
        private set
    var isEnableCheckNfcData: Boolean = true
        private set
    /**
     * Stays empty unless the Builder or the face-authentication constructor supplies a value.
     */
    var cusUserId: String = ""
        private set
    var isEnableFaceAuthentication: Boolean = true
        private set
    var isEnableFaceRegistration: Boolean = true
        private set
    var isEnableUploadImages: Boolean = true
        private set
    var isEnableUploadFrames: Boolean = true
        private set

    var enableSound: Boolean = false
        private set
    /**
     * The face-authentication constructor sets this to null in Nfc mode. The Builder, ID, NFC and
     * QR constructors always store a non-null value.
     */
    var livenessMode: TVLivenessMode? = null
        private set
    /**
     * Both step methods switch on this value; null matches none of the named cases and falls to
     * their else branch, giving an empty list.
     */
    var actionMode: TVActionMode? = null
        private set
    var cardTypes: List<TVCardType>? = null
        private set
    var cardSide: TVCardSide? = null
        private set
    var cameraOption: TVCameraOption? = null
        private set
    /**
     * Non-null with BACK as default; every constructor except the Builder one writes BACK
     * explicitly.
     */
    var idCardDefaultCameraSide: TVDefaultCameraSide = TVDefaultCameraSide.BACK
        private set
    var livenessCheckDefaultCameraSide: TVDefaultCameraSide? = null
        private set
    var isEnableTiltChecking = false
        private set
    var isEnablePhotoGalleryPicker = false
        private set
    var isSkipConfirmScreen = false
        private set
    var isEnableDetectIdCardTampering = false
        private set
    var idTamperingLevel: String? = null
        private set
    var isIdCaptureOnlyMode = false
        private set
    var isEnableScanNfc = false
        private set
    var nfcMaxRetries: Int? = null
        private set
    /**
     * The getter below returns Constant.DEFAULT_REQUEST_CODE whenever the stored value is null.
     * Callers therefore never read null, even though constructors copy possibly-null values into
     * it.
     */
    var requestCode: Int? = null
        get() = field ?: Constant.DEFAULT_REQUEST_CODE
        private set
    var nfcCode: String? = null
        private set
    var hashSod: String? = null
        private set
    var cachedFields: List<String>? = null
        private set
    var issueDate: String? = null
        private set

    var selfieType: String? = null
        private set

    var faceAuthMode: TVAuthMode? = null
        private set

    /**
     * Units of work returned by the step methods. READ_CARD_INFO can appear twice in one list,
     * once after each card side is captured, so callers should not treat a step list as a set.
     */
    enum class TVStep {
        CAPTURE_ID, CAPTURE_BACK_ID, CAPTURE_SELFIE, READ_CARD_INFO, FACE_COMPARE, SCAN_NFC, CAPTURE_QR, CAPTURE_BACK_QR, FACE_AUTHENTICATION, FACE_REGISTRATION
    }

    /**
     * Selects the step list. hasLivenessStep treats only FULL and LIVENESS as having liveness.
     * DETECT_ID_CARDS has no case in either step method, so it yields an empty list in both.
     */
    enum class TVActionMode {
        FULL, FACE_MATCHING, LIVENESS, READ_CARD_INFO_ONE_SIDE, READ_CARD_INFO_TWO_SIDE, DETECT_ID_CARDS, SCAN_NFC, CAPTURE_FRONT_CARD_SCAN_NFC, SCAN_QR_CODE, FACE_AUTHENTICATION,
        FACE_REGISTRATION
    }

    /**
     * Chooses which camera opens first; ID capture and liveness check each keep their own value of
     * this type.
     */
    enum class TVDefaultCameraSide {
        FRONT, BACK
    }

    enum class TVCameraOption {
        FRONT, BACK, BOTH
    }

    enum class TVCardSide {
        FRONT, BACK
    }

    /**
     * mapFrom matches the FLASH variants by their lowercase enum name, so renaming one of them
     * changes which input strings select it.
     */
    enum class TVLivenessMode {
        NONE, PASSIVE, ACTIVE, FLASH, FLASH_EDGE, FLASH_ADVANCED, FLASH_8, FLASH_16, FLASH_32;

        companion object {
            private const val OPT_PASSIVE = "passive"
            private const val OPT_ACTIVE = "active"
            private const val OPT_FLASH = "flash"

            /**
             * Turns a free-form option string into a mode, case-insensitively. For example,
             * "Flash_16" becomes "flash_16", passes the flash prefix test and matches FLASH_16.
             * "flashy" has the prefix but matches no name, so it falls back to FLASH. null, "" or
             * "foo" return NONE, and "PASSIVE" returns PASSIVE.
             */
            fun mapFrom(livenessOption: String?): TVLivenessMode {
                return when (val option = livenessOption?.lowercase(Locale.ROOT)) {
                    OPT_PASSIVE -> PASSIVE
                    OPT_ACTIVE -> ACTIVE
                    else -> {
                        // The == true comparison makes a null option fail the prefix test instead
                        // of throwing, which routes null input to NONE.
                        if (option?.startsWith(OPT_FLASH) == true) {
                            // Plain "flash" also finds FLASH here by name; the elvis fallback only
                            // matters for unknown flash-prefixed strings.
                            values().find {
                                it.name.lowercase(Locale.ROOT) == option
                            } ?: FLASH
                        } else NONE
                    }
                }
            }
        }
    }

    /**
     * The defaults here apply when a setter is not called: FACE_MATCHING, FRONT camera option,
     * livenessMode NONE, sound on and confirm screen skipped. Fields are internal so the primary
     * constructor can read them directly. isAutoShowGuideline, isShowProgressBarHeader and
     * nfcMaxRetries are written by no setter in this class, so build() always passes their initial
     * values.
     */
    class Builder {
        internal var isEnableSound = true
        internal var livenessMode: TVLivenessMode = TVLivenessMode.NONE
        internal var actionMode: TVActionMode = TVActionMode.FACE_MATCHING
        internal var cardTypes: List<TVCardType>? = null
        internal var cameraOption: TVCameraOption = TVCameraOption.FRONT
        internal var idCardDefaultCameraSide: TVDefaultCameraSide = TVDefaultCameraSide.BACK
        internal var livenessCheckDefaultCameraSide: TVDefaultCameraSide =
            TVDefaultCameraSide.FRONT
        internal var cardSide: TVCardSide = TVCardSide.FRONT
        internal var isEnableTiltChecking = false
        internal var isEnableReadCardInfo = false
        internal var isEnableIDSanityCheck = false
        internal var isEnableSelfieSanityCheck = false
        internal var isEnableDetectIdCardTampering = false
        internal var isSkipConfirmScreen = true
        internal var idTamperingLevel: String? = null
        internal var idCaptureOnlyMode = false
        internal var selfieType: String? = null
        internal var isEnableScanQr = true
        internal var isEnableScanNfc = false
        internal var isRequestReadImageNfc = true
        internal var isRequestCloneDetectionNfc: Boolean = true
        internal var isRequestIntegrityCheckNfc: Boolean = true
        internal var isEnableCallApiOcrNfc: Boolean = true
        internal var nfcMaxRetries: Int? = null
        internal var nfcCode: String? = null
        internal var isEnableVerifyLiveness: Boolean = true
        internal var requestCode: Int? = null
        internal var isEnableVerifyNfc: Boolean = true
        internal var hashSod: String? = null
        internal var cachedFields: List<String>? = null
        internal var isEnableCheckNfcData: Boolean = true
        internal var issueDate: String? = null
        internal var cusUserId: String = ""
        internal var faceAuthMode: TVAuthMode? = null
        internal var isEnableFaceAuthentication: Boolean = true
        internal var isEnableFaceRegistration: Boolean = true
        internal var isEnableUploadImages: Boolean = true
        internal var isEnableUploadFrames: Boolean = true
        internal var isAutoShowGuideline: Boolean = true
        internal var isShowProgressBarHeader: Boolean = true
        /**
         * Like the other setters taking a nullable enum, a null argument is ignored and the
         * current value is kept; setActionMode(null) on a fresh builder leaves FACE_MATCHING.
         */
        fun setActionMode(actionMode: TVActionMode?) = apply {
            if (actionMode != null) {
                this.actionMode = actionMode
            }
        }

        /**
         * Unlike the enum setters, null is stored here and clears any earlier list.
         */
        fun setCachedFields(cachedFields: List<String>?) = apply {
            this.cachedFields = cachedFields
        }

        fun setCameraOption(cameraOption: TVCameraOption?) = apply {
            if (cameraOption != null) {
                this.cameraOption = cameraOption
            }
        }

        fun setCardSide(cardSide: TVCardSide?) = apply {
            if (cardSide != null) {
                this.cardSide = cardSide
            }
        }

        /**
         * Replaces any earlier list with a one-element list. Whichever of setCardType and
         * setCardTypes runs last decides cardTypes.
         */
        fun setCardType(cardType: TVCardType) = apply {
            this.cardTypes = listOf(cardType)
        }

        fun setCardTypes(cardTypes: List<TVCardType>) = apply {
            this.cardTypes = cardTypes
        }

        fun setCusUserId(cusUserId: String) = apply {
            this.cusUserId = cusUserId
        }

        fun setEnableCallApiOcrNfc(isEnableCallApiOcrNfc: Boolean) = apply {
            this.isEnableCallApiOcrNfc = isEnableCallApiOcrNfc
        }

        fun setEnableCheckNfcData(isEnableCheckNfcData: Boolean) = apply {
            this.isEnableCheckNfcData = isEnableCheckNfcData
        }

        fun setEnableDetectIdCardTampering(enableDetectIdCardTampering: Boolean) = apply {
            this.isEnableDetectIdCardTampering = enableDetectIdCardTampering
        }

        fun setEnableFaceAuthentication(isEnableFaceAuthentication: Boolean) = apply {
            this.isEnableFaceAuthentication = isEnableFaceAuthentication
        }

        fun setEnableFaceRegistration(isEnableFaceRegistration: Boolean) = apply {
            this.isEnableFaceRegistration = isEnableFaceRegistration
        }

        fun setEnableIDSanityCheck(enableIDSanityCheck: Boolean) = apply {
            this.isEnableIDSanityCheck = enableIDSanityCheck
        }

        fun setEnableReadCardInfo(enableReadCardInfo: Boolean) = apply {
            this.isEnableReadCardInfo = enableReadCardInfo
        }

        fun setEnableScanNfc(isEnableScanNfc: Boolean) = apply {
            this.isEnableScanNfc = isEnableScanNfc
        }

        fun setEnableScanQr(isEnableScanQr: Boolean) = apply {
            this.isEnableScanQr = isEnableScanQr
        }

        fun setEnableSelfieSanityCheck(enableSelfieSanityCheck: Boolean) = apply {
            this.isEnableSelfieSanityCheck = enableSelfieSanityCheck
        }

        fun setEnableSound(isEnable: Boolean) = apply {
            this.isEnableSound = isEnable
        }

        fun setEnableTiltChecking(enableTiltChecking: Boolean) = apply {
            this.isEnableTiltChecking = enableTiltChecking
        }

        fun setEnableUploadFrames(isEnableUploadFrames: Boolean) = apply {
            this.isEnableUploadFrames = isEnableUploadFrames
        }

        fun setEnableUploadImages(isEnableUploadImages: Boolean) = apply {
            this.isEnableUploadImages = isEnableUploadImages
        }

        fun setEnableVerifyLiveness(isEnableVerifyLiveness: Boolean) = apply {
            this.isEnableVerifyLiveness = isEnableVerifyLiveness
        }

        fun setEnableVerifyNfc(isEnableVerifyNfc: Boolean) = apply {
            this.isEnableVerifyNfc = isEnableVerifyNfc
        }

        fun setFaceAuthMode(faceAuthMode: TVAuthMode?) = apply {
            this.faceAuthMode = faceAuthMode
        }

        fun setHashSod(hashSod: String?) = apply {
            this.hashSod = hashSod
        }

        fun setIdCaptureOnlyMode(idCaptureOnlyMode: Boolean) = apply {
            this.idCaptureOnlyMode = idCaptureOnlyMode
        }

        fun setIdCardDefaultCameraSide(cameraSide: TVDefaultCameraSide?) = apply {
            if (cameraSide != null) {
                this.idCardDefaultCameraSide = cameraSide
            }
        }

        fun setIdTamperingLevel(idTamperingLevel: String?) = apply {
            this.idTamperingLevel = idTamperingLevel
        }

        fun setIssueDate(issueDate: String?) = apply {
            this.issueDate = issueDate
        }

        fun setLivenessCheckDefaultCameraSide(cameraSide: TVDefaultCameraSide?) = apply {
            if (cameraSide != null) {
                this.livenessCheckDefaultCameraSide = cameraSide
            }
        }

        fun setLivenessMode(livenessMode: TVLivenessMode?) = apply {
            if (livenessMode != null) {
                this.livenessMode = livenessMode
            }
        }

        fun setNfcCode(nfcCode: String?) = apply {
            this.nfcCode = nfcCode
        }

        fun setRequestCloneDetectionNfc(requestCloneDetectionNfc: Boolean) = apply {
            this.isRequestCloneDetectionNfc = requestCloneDetectionNfc
        }

        /**
         * When this is never called, requestCode stays null and the configuration's getter
         * substitutes the default code.
         */
        fun setRequestCode(requestCode: Int) = apply {
            this.requestCode = requestCode
        }

        fun setRequestIntegrityCheckNfc(requestIntegrityCheckNfc: Boolean) = apply {
            this.isRequestIntegrityCheckNfc = requestIntegrityCheckNfc
        }

        fun setRequestReadImageNfc(isRequestReadImageNfc: Boolean) = apply {
            this.isRequestReadImageNfc = isRequestReadImageNfc
        }

        fun setSelfieType(selfieType: String?) = apply {
            this.selfieType = selfieType
        }

        fun setSkipConfirmScreen(isSkipConfirmScreen: Boolean) = apply {
            this.isSkipConfirmScreen = isSkipConfirmScreen
        }

        /**
         * Each call builds a new instance from the values the builder holds at that moment, so one
         * builder can produce several configurations.
         */
        fun build() = TVSDKConfiguration(this)
    }

    /**
     * Copies the Builder's fields one for one. isEnablePhotoGalleryPicker is not copied, so
     * configurations built this way keep it false.
     */
    constructor(builder: Builder) {
        enableSound = builder.isEnableSound
        livenessMode = builder.livenessMode
        actionMode = builder.actionMode
        cardTypes = builder.cardTypes
        cameraOption = builder.cameraOption
        idCardDefaultCameraSide = builder.idCardDefaultCameraSide
        livenessCheckDefaultCameraSide = builder.livenessCheckDefaultCameraSide
        cardSide = builder.cardSide
        isEnableTiltChecking = builder.isEnableTiltChecking
        // This must run after actionMode is assigned above, because hasLivenessStep reads it. For
        // example, actionMode FACE_MATCHING with livenessMode ACTIVE ends with NONE, while FULL or
        // LIVENESS keep ACTIVE.
        if (!hasLivenessStep()) livenessMode = TVLivenessMode.NONE
        isEnableReadCardInfo = builder.isEnableReadCardInfo
        isEnableIDSanityCheck = builder.isEnableIDSanityCheck
        isEnableSelfieSanityCheck = builder.isEnableSelfieSanityCheck
        isEnableDetectIdCardTampering = builder.isEnableDetectIdCardTampering
        isSkipConfirmScreen = builder.isSkipConfirmScreen
        idTamperingLevel = builder.idTamperingLevel
        isIdCaptureOnlyMode = builder.idCaptureOnlyMode
        selfieType = builder.selfieType
        isEnableScanQr = builder.isEnableScanQr
        isEnableScanNfc = builder.isEnableScanNfc
        isRequestReadImageNfc = builder.isRequestReadImageNfc
        isRequestCloneDetectionNfc = builder.isRequestCloneDetectionNfc
        isRequestIntegrityCheckNfc = builder.isRequestIntegrityCheckNfc
        isEnableCallApiOcrNfc = builder.isEnableCallApiOcrNfc
        nfcMaxRetries = builder.nfcMaxRetries
        nfcCode = builder.nfcCode
        isEnableVerifyLiveness = builder.isEnableVerifyLiveness
        requestCode = builder.requestCode
        isEnableVerifyNfc = builder.isEnableVerifyNfc
        hashSod = builder.hashSod
        cachedFields = builder.cachedFields
        isEnableCheckNfcData = builder.isEnableCheckNfcData
        issueDate = builder.issueDate
        cusUserId = builder.cusUserId
        faceAuthMode = builder.faceAuthMode
        isEnableFaceAuthentication = builder.isEnableFaceAuthentication
        isEnableFaceRegistration = builder.isEnableFaceRegistration
        isEnableUploadFrames = builder.isEnableUploadFrames
        isEnableUploadImages = builder.isEnableUploadImages
        isAutoShowGuideline = builder.isAutoShowGuideline
        isShowProgressBarHeader = builder.isShowProgressBarHeader
    }

    /**
     * Always produces a LIVENESS action. cardTypes and cardSide stay null, and the ID and NFC
     * flags keep their true property defaults. livenessMode is copied as given, without the
     * hasLivenessStep filter, which would keep it anyway for LIVENESS.
     */
    constructor(config: TVSelfieConfiguration) {
        enableSound = config.enableSound
        livenessMode = config.livenessMode
        cameraOption = config.cameraOption
        idCardDefaultCameraSide = TVDefaultCameraSide.BACK
        livenessCheckDefaultCameraSide = config.defaultCameraSide
        actionMode = TVActionMode.LIVENESS
        isEnableSelfieSanityCheck = config.isEnableSanityCheck
        isSkipConfirmScreen = config.isSkipConfirmScreen
        selfieType = config.selfieType
        isEnableVerifyLiveness = config.isEnableVerifyLiveness
        requestCode = config.requestCode
        isAutoShowGuideline = config.isAutoShowGuideline
        isShowProgressBarHeader = config.isShowProgressBarHeader
        isEnableUploadImages = config.isEnableUploadImages
        isEnableUploadFrames = config.isEnableUploadFrames
    }

    /**
     * Builds a card-reading run with liveness off and fixed camera sides, whatever the input says.
     * Alongside the face-authentication constructor, it is one of the two places that set
     * isEnablePhotoGalleryPicker.
     */
    constructor(idConfiguration: TVIDConfiguration) {
        enableSound = idConfiguration.enableSound
        livenessMode = TVLivenessMode.NONE
        // isReadBothSide true gives READ_CARD_INFO_TWO_SIDE; false gives READ_CARD_INFO_ONE_SIDE,
        // whose step list then depends on cardSide.
        actionMode =
            if (idConfiguration.isReadBothSide) TVActionMode.READ_CARD_INFO_TWO_SIDE else TVActionMode.READ_CARD_INFO_ONE_SIDE
        cardTypes = idConfiguration.cardTypes
        cardSide = idConfiguration.cardSide
        cameraOption = TVCameraOption.FRONT
        idCardDefaultCameraSide = TVDefaultCameraSide.BACK
        livenessCheckDefaultCameraSide = TVDefaultCameraSide.FRONT
        isEnableIDSanityCheck = idConfiguration.isEnableSanityCheck
        isEnableTiltChecking = idConfiguration.isEnableTiltChecking
        isEnableReadCardInfo = idConfiguration.isEnableReadCardInfo
        isEnablePhotoGalleryPicker = idConfiguration.isEnablePhotoGalleryPicker
        isSkipConfirmScreen = idConfiguration.isSkipConfirmScreen
        isEnableDetectIdCardTampering = idConfiguration.isEnableDetectIdCardTampering
        idTamperingLevel = idConfiguration.idTamperingLevel
        isIdCaptureOnlyMode = idConfiguration.isIdCaptureOnlyMode
        isEnableScanQr = idConfiguration.isEnableScanQr
        isEnableScanNfc = idConfiguration.isEnableScanNfc
        isRequestReadImageNfc = idConfiguration.isRequestReadImageNfc
        isRequestCloneDetectionNfc = idConfiguration.isRequestCloneDetectionNfc
        isRequestIntegrityCheckNfc = idConfiguration.isRequestIntegrityCheckNfc
        isEnableCallApiOcrNfc = idConfiguration.isEnableCallApiOcrNfc
        nfcMaxRetries = idConfiguration.nfcMaxRetries
        requestCode = idConfiguration.requestCode
        isEnableVerifyNfc = idConfiguration.isEnableVerifyNfc
        isEnableCheckNfcData = idConfiguration.isEnableCheckNfcData
        isEnableUploadImages = idConfiguration.isEnableUploadImages
        isEnableUploadFrames = idConfiguration.isEnableUploadFrames
        isAutoShowGuideline = idConfiguration.isAutoShowGuideline
        isShowProgressBarHeader = idConfiguration.isShowProgressBarHeader
    }

    /**
     * Always produces a SCAN_NFC action with scanning forced on, sound off and the confirm screen
     * skipped. The step lists for this mode contain only SCAN_NFC.
     */
    constructor(nfcConfiguration: TVNfcConfiguration) {
        isSkipConfirmScreen = true
        cameraOption = TVCameraOption.FRONT
        livenessMode = TVLivenessMode.NONE
        enableSound = false
        livenessCheckDefaultCameraSide = TVDefaultCameraSide.FRONT
        idCardDefaultCameraSide = TVDefaultCameraSide.BACK
        nfcCode = nfcConfiguration.nfcCode
        isEnableScanNfc = true
        actionMode = TVActionMode.SCAN_NFC
        nfcMaxRetries = nfcConfiguration.nfcMaxRetries
        isRequestReadImageNfc = nfcConfiguration.isRequestReadImageNfc
        isRequestCloneDetectionNfc = nfcConfiguration.isRequestCloneDetectionNfc
        isRequestIntegrityCheckNfc = nfcConfiguration.isRequestIntegrityCheckNfc
        requestCode = nfcConfiguration.requestCode
        isEnableVerifyNfc = nfcConfiguration.isEnableVerifyNfc
        hashSod = nfcConfiguration.hashSod
        cachedFields = nfcConfiguration.cachedFields
        isEnableCheckNfcData = nfcConfiguration.isEnableCheckNfcData
        issueDate = nfcConfiguration.issueDate
    }

    /**
     * Always produces SCAN_QR_CODE with the back camera. cardSide later picks CAPTURE_QR for FRONT
     * and CAPTURE_BACK_QR for any other value, including null.
     */
    constructor(qrConfiguration: TVQRConfiguration) {
        isSkipConfirmScreen = qrConfiguration.isSkipConfirmScreen
        // A null cardType yields a null cardTypes rather than a list holding null.
        cardTypes = qrConfiguration.cardType?.let { listOf(it) }
        cardSide = qrConfiguration.cardSide
        cameraOption = TVCameraOption.BACK
        livenessMode = TVLivenessMode.NONE
        livenessCheckDefaultCameraSide = TVDefaultCameraSide.FRONT
        idCardDefaultCameraSide = TVDefaultCameraSide.BACK
        requestCode = qrConfiguration.requestCode
        enableSound = qrConfiguration.enableSound
        isEnableScanQr = true
        actionMode = TVActionMode.SCAN_QR_CODE
        isEnableUploadFrames = qrConfiguration.isEnableUploadFrames
        isEnableUploadImages = qrConfiguration.isEnableUploadImages
    }


    /**
     * Works in two stages. The authType switch fixes the action mode and some check flags. Then a
     * series of when expressions on authMode fill the camera, NFC and QR settings, either from the
     * nested Nfc or Selfie config or from fixed values. Those expressions have no else branch, so
     * Nfc and Selfie cover every TVAuthMode.
     */
    constructor(config: TVFaceAuthenticationConfiguration) {
        faceAuthMode = config.authMode;
        isEnableFaceAuthentication = config.isEnableFaceAuthentication
        isEnableFaceRegistration = config.isEnableFaceRegistration

        // Only AUTH and REGISTRATION are handled here; the selfie and liveness sanity checks are
        // turned off in both.
        when (config.authType) {
            TVFaceAuthenticationConfiguration.Companion.AuthType.AUTH -> {
                isEnableSelfieSanityCheck = false
                isEnableVerifyLiveness = false
                actionMode = TVActionMode.FACE_AUTHENTICATION
            }

            TVFaceAuthenticationConfiguration.Companion.AuthType.REGISTRATION -> {
                // Registration turns NFC scanning on and ID sanity and tampering checks off. The
                // isEnableVerifyNfc value set here is overwritten further down by the
                // authMode-based assignment.
                isEnableScanNfc = true
                isEnableIDSanityCheck = false
                isEnableDetectIdCardTampering = false
                isEnableVerifyNfc = true
                isEnableSelfieSanityCheck = false
                isEnableVerifyLiveness = false
                // Registration restricts capture to a single fixed card type with a horizontal
                // orientation and this QR side value, replacing any caller-supplied card types.
                val qr = com.ralnonex.apisdk.data.TVCardType.TVQrSide(true, null, null)
                cardTypes = listOf(
                    TVCardType(
                        "vn.cccd_new",
                        "CCCD Chip",
                        true,
                        TVCardType.TVCardOrientation.HORIZONTAL,
                        qr,
                        null
                    )
                )
                actionMode = TVActionMode.FACE_REGISTRATION
            }

        }

        // Both modes read the skip flag from their own nested config, so the default here has no
        // effect once this runs.
        when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                this.isSkipConfirmScreen = authMode.config.isSkipConfirmScreen
            }

            is TVAuthMode.Selfie -> {
                this.isSkipConfirmScreen = authMode.config.isSkipConfirmScreen
            }
        }

        // Set explicitly to BACK for both auth types, matching the property default.
        this.idCardDefaultCameraSide = TVDefaultCameraSide.BACK

        cusUserId = config.cusUserId
        enableSound = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.enableSound;
            }

            is TVAuthMode.Selfie -> {
                authMode.config.enableSound;
            }
        }

        // Nfc mode always uses the back camera; Selfie mode takes the option from its nested
        // config.
        cameraOption = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                TVCameraOption.BACK;
            }

            is TVAuthMode.Selfie -> {
                authMode.config.cameraOption;
            }
        }

        // Nfc mode gets a null livenessMode. Selfie mode keeps its own, even though actionMode is
        // FACE_AUTHENTICATION or FACE_REGISTRATION and the hasLivenessStep reset used by the
        // Builder path is not applied.
        livenessMode = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                null;
            }

            is TVAuthMode.Selfie -> {
                authMode.livenessMode;
            }
        }

        livenessCheckDefaultCameraSide = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                null;
            }

            is TVAuthMode.Selfie -> {
                authMode.config.defaultCameraSide;
            }
        }

        // From here down, the Selfie branches return false or null for QR, tilt, clone, integrity,
        // retry, gallery, tampering, OCR and verification settings. Only Nfc mode forwards them
        // from its config.
        isEnableScanQr = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnableScanQr;
            }

            is TVAuthMode.Selfie -> {
                false;
            }
        }

        isEnableTiltChecking = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnableTiltChecking;
            }

            is TVAuthMode.Selfie -> {
                false;
            }
        }

        isRequestCloneDetectionNfc = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isRequestCloneDetectionNfc
            }

            is TVAuthMode.Selfie -> {
                false;
            }
        }

        isRequestIntegrityCheckNfc = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isRequestIntegrityCheckNfc
            }

            is TVAuthMode.Selfie -> {
                false;
            }
        }

        nfcMaxRetries = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.nfcMaxRetries
            }

            is TVAuthMode.Selfie -> {
                null
            }
        }
        isEnablePhotoGalleryPicker = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnablePhotoGalleryPicker
            }

            is TVAuthMode.Selfie -> {
                false
            }
        }

        idTamperingLevel = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.idTamperingLevel
            }

            is TVAuthMode.Selfie -> {
                null
            }
        }

        isEnableCallApiOcrNfc = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnableCallApiOcrNfc;
            }

            is TVAuthMode.Selfie -> {
                false;
            }
        }

        // This assignment runs after the authType switch, so for REGISTRATION in Selfie mode the
        // earlier true becomes false.
        isEnableVerifyNfc = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnableVerifyNfc;
            }

            is TVAuthMode.Selfie -> {
                false;
            }
        }

        // Both modes forward the upload flags from their nested config, so these two never fall
        // back to fixed values.
        isEnableUploadImages = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnableUploadImages;
            }

            is TVAuthMode.Selfie -> {
                authMode.config.isEnableUploadImages;
            }
        }

        isEnableUploadFrames = when (val authMode = config.authMode) {
            is TVAuthMode.Nfc -> {
                authMode.config.isEnableUploadFrames;
            }

            is TVAuthMode.Selfie -> {
                authMode.config.isEnableUploadFrames;
            }
        }

        // Taken from the outer config, not from the nested Nfc or Selfie config; null still reads
        // back as the default code.
        requestCode = config.requestCode
    }


    /**
     * Steps of the current action mode, including the steps that call the API.
     */
    fun getAllStepsWithApi(): List<TVStep> {
        // Maps actionMode, plus isIdCaptureOnlyMode, cardSide or faceAuthMode where relevant, to
        // an ordered step list. The list includes the server-side steps READ_CARD_INFO,
        // FACE_COMPARE, FACE_AUTHENTICATION and FACE_REGISTRATION.
        return when (actionMode) {
            // For FULL with capture-only off, the list has seven entries, with READ_CARD_INFO
            // after each side capture. With capture-only on, both READ_CARD_INFO entries are
            // dropped, leaving five.
            TVActionMode.FULL -> if (isIdCaptureOnlyMode) listOf(
                TVStep.CAPTURE_ID,
                TVStep.CAPTURE_BACK_ID,
                TVStep.SCAN_NFC,
                TVStep.CAPTURE_SELFIE,
                TVStep.FACE_COMPARE
            ) else listOf(
                TVStep.CAPTURE_ID,
                TVStep.READ_CARD_INFO,
                TVStep.CAPTURE_BACK_ID,
                TVStep.READ_CARD_INFO,
                TVStep.SCAN_NFC,
                TVStep.CAPTURE_SELFIE,
                TVStep.FACE_COMPARE
            )

            // Returned as a mutable list, unlike most other cases; callers receive it typed as
            // List.
            TVActionMode.FACE_MATCHING -> mutableListOf(
                TVStep.CAPTURE_ID,
                TVStep.CAPTURE_SELFIE,
                TVStep.FACE_COMPARE
            )

            TVActionMode.LIVENESS -> listOf(TVStep.CAPTURE_SELFIE)
            // FRONT gives two steps; BACK gives three because NFC follows the back capture. A null
            // cardSide also takes the back branch.
            TVActionMode.READ_CARD_INFO_ONE_SIDE -> if (cardSide == TVCardSide.FRONT) {
                listOf(TVStep.CAPTURE_ID, TVStep.READ_CARD_INFO)
            } else {
                listOf(TVStep.CAPTURE_BACK_ID, TVStep.READ_CARD_INFO, TVStep.SCAN_NFC)
            }

            // Capture-only mode removes both READ_CARD_INFO entries but keeps NFC after the back
            // side.
            TVActionMode.READ_CARD_INFO_TWO_SIDE -> if (isIdCaptureOnlyMode) {
                listOf(TVStep.CAPTURE_ID, TVStep.CAPTURE_BACK_ID, TVStep.SCAN_NFC)
            } else {
                listOf(
                    TVStep.CAPTURE_ID,
                    TVStep.READ_CARD_INFO,
                    TVStep.CAPTURE_BACK_ID,
                    TVStep.READ_CARD_INFO,
                    TVStep.SCAN_NFC
                )
            }
            TVActionMode.CAPTURE_FRONT_CARD_SCAN_NFC -> {
                listOf(
                    TVStep.CAPTURE_ID,
                    TVStep.READ_CARD_INFO,
                    TVStep.SCAN_NFC
                )
            }

            TVActionMode.SCAN_NFC -> {
                listOf(TVStep.SCAN_NFC)
            }

            TVActionMode.SCAN_QR_CODE -> {
                // One step only; the card side decides front or back QR capture, and a null side
                // counts as back.
                mutableListOf(if (cardSide == TVCardSide.FRONT) TVStep.CAPTURE_QR else TVStep.CAPTURE_BACK_QR)
            }

            TVActionMode.FACE_AUTHENTICATION -> {
                listOf(
                    TVStep.CAPTURE_SELFIE, TVStep.FACE_AUTHENTICATION
                )
            }

            // Nfc auth mode registers from card capture, card reading and NFC. Selfie mode
            // registers from a single selfie.
            TVActionMode.FACE_REGISTRATION -> {
                if (faceAuthMode is TVAuthMode.Nfc) {
                    listOf(
                        TVStep.CAPTURE_ID,
                        TVStep.CAPTURE_BACK_ID,
                        TVStep.READ_CARD_INFO,
                        TVStep.SCAN_NFC,
                        TVStep.FACE_REGISTRATION
                    )
                } else {
                    listOf(
                        TVStep.CAPTURE_SELFIE, TVStep.FACE_REGISTRATION
                    )
                }
            }

            else -> emptyList()
        }
    }

    /**
     * Steps of the current action mode, without the steps that call the API.
     */
    fun getAllStepsWithoutApi(): List<TVStep> {
        // Mirrors getAllStepsWithApi with the server-side steps removed. FACE_MATCHING and
        // CAPTURE_FRONT_CARD_SCAN_NFC have no case here, so they return an empty list.
        return when (actionMode) {
            // isIdCaptureOnlyMode is not consulted here, since with server steps removed both of
            // its variants give the same four steps.
            TVActionMode.FULL -> listOf(
                TVStep.CAPTURE_ID,
                TVStep.CAPTURE_BACK_ID,
                TVStep.SCAN_NFC,
                TVStep.CAPTURE_SELFIE
            )

            TVActionMode.LIVENESS -> listOf(TVStep.CAPTURE_SELFIE)
            TVActionMode.READ_CARD_INFO_ONE_SIDE -> if (cardSide == TVCardSide.FRONT) {
                listOf(TVStep.CAPTURE_ID)
            } else {
                listOf(TVStep.CAPTURE_BACK_ID, TVStep.SCAN_NFC)
            }

            // Same three steps whether or not capture-only mode is on.
            TVActionMode.READ_CARD_INFO_TWO_SIDE -> {
                listOf(TVStep.CAPTURE_ID, TVStep.CAPTURE_BACK_ID, TVStep.SCAN_NFC)
            }

            TVActionMode.SCAN_NFC -> {
                listOf(TVStep.SCAN_NFC)
            }

            TVActionMode.SCAN_QR_CODE -> {
                mutableListOf(if (cardSide == TVCardSide.FRONT) TVStep.CAPTURE_QR else TVStep.CAPTURE_BACK_QR)
            }

            TVActionMode.FACE_AUTHENTICATION -> {
                listOf(TVStep.CAPTURE_SELFIE)
            }

            // Nfc mode keeps capture and NFC without READ_CARD_INFO and FACE_REGISTRATION; Selfie
            // mode keeps only the selfie.
            TVActionMode.FACE_REGISTRATION -> {
                if (faceAuthMode is TVAuthMode.Nfc) {
                    listOf(
                        TVStep.CAPTURE_ID,
                        TVStep.CAPTURE_BACK_ID,
                        TVStep.SCAN_NFC,
                    )
                } else {
                    listOf(
                        TVStep.CAPTURE_SELFIE
                    )
                }
            }

            else -> mutableListOf()
        }
    }

    // capture ID, capture Back ID will not have liveness.
    fun hasLivenessStep(): Boolean {
        // Only LIVENESS and FULL count. The primary constructor relies on this to reset
        // livenessMode to NONE for every other mode.
        return actionMode == TVActionMode.LIVENESS || actionMode == TVActionMode.FULL
    }
}
