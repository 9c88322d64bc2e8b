/*
 * Holds the options for a selfie capture as an immutable, Serializable value. Kotlin callers set
 * them through the primary constructor's named defaults. Java callers call builder(), chain
 * setters on Builder, then call build(), which passes every builder field to the private
 * constructor. Both paths start from the same defaults except extraConfigs: the constructor
 * default copies isEnableExitConfirmPopup into the map, while Builder starts from an empty map.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVCameraOption
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVDefaultCameraSide
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode
import java.io.Serializable

/**
 * The default for extraConfigs reads the isEnableExitConfirmPopup parameter declared above it, so
 * TVSelfieConfiguration(isEnableExitConfirmPopup = true) gives extraConfigs of
 * {"isEnableExitConfirmPopup": true}. Passing extraConfigs explicitly replaces that map, and the
 * flag is then not added to it. Because the class is Serializable, values put into extraConfigs
 * must also be serializable for the object to serialize.
 */
data class TVSelfieConfiguration(
    val cameraOption: TVCameraOption = TVCameraOption.FRONT,
    val defaultCameraSide: TVDefaultCameraSide = TVDefaultCameraSide.FRONT,
    val livenessMode: TVLivenessMode = TVLivenessMode.PASSIVE,
    val enableSound: Boolean = false,
    val isEnableSanityCheck: Boolean = false,
    val isEnableVerticalChecking: Boolean = false,
    val isSkipConfirmScreen: Boolean = true,
    val selfieType: String? = null,
    val isEnableVerifyLiveness: Boolean = true,
    val requestCode: Int? = null,
    val isEnableUploadImages: Boolean = true,
    val isEnableUploadFrames: Boolean = true,
    val isAutoShowGuideline: Boolean = true,
    val isShowProgressBarHeader: Boolean = true,
    @Deprecated(
        message = "Will remove in future",
        replaceWith = ReplaceWith("extraConfigs")
    )
    val isEnableExitConfirmPopup: Boolean = false,
    val extraConfigs: Map<String, Any> = mapOf(
        "isEnableExitConfirmPopup" to isEnableExitConfirmPopup
    ),
) : Serializable {

    /**
     * selfieType is a nullable String rather than this enum; value gives the matching string for
     * each entry, for example BLIND_POS gives blind_pos.
     */
    enum class SelfieType(val value: String) {
        BLIND("blind"),
        POS("pos"),
        BLIND_POS("blind_pos")
    }

    // Alias of enableSound exposed as isEnableSound()
    val isEnableSound: Boolean
        get() = enableSound

    // Guideline and progress bar header settings are taken from the builder here
    private constructor(builder: Builder) : this(
        cameraOption = builder.cameraOption,
        defaultCameraSide = builder.defaultCameraSide,
        livenessMode = builder.livenessMode,
        enableSound = builder.isEnableSound,
        isEnableSanityCheck = builder.isEnableSanityCheck,
        isEnableVerticalChecking = builder.isEnableVerticalChecking,
        isSkipConfirmScreen = builder.isSkipConfirmScreen,
        selfieType = builder.selfieType,
        isEnableVerifyLiveness = builder.isEnableVerifyLiveness,
        requestCode = builder.requestCode,
        isEnableUploadImages = builder.isEnableUploadImages,
        isEnableUploadFrames = builder.isEnableUploadFrames,
        isAutoShowGuideline = builder.isAutoShowGuideline,
        isShowProgressBarHeader = builder.isShowProgressBarHeader,
        isEnableExitConfirmPopup = builder.isEnableExitConfirmPopup,
        extraConfigs = builder.extraConfigs,
    )

    @Deprecated("This only use for Java")
    class Builder {

        internal var cameraOption = TVCameraOption.FRONT
        internal var defaultCameraSide = TVDefaultCameraSide.FRONT
        internal var livenessMode = TVLivenessMode.PASSIVE
        internal var isEnableSound = false
        internal var isEnableSanityCheck = false
        internal var isEnableVerticalChecking = false
        internal var isSkipConfirmScreen = true
        internal var isEnableExitConfirmPopup = false
        internal var selfieType: String? = null
        internal var isEnableVerifyLiveness = true
        internal var requestCode: Int? = null
        internal var isEnableUploadImages: Boolean = true
        internal var isEnableUploadFrames: Boolean = true
        internal var isAutoShowGuideline: Boolean = true
        internal var isShowProgressBarHeader: Boolean = true
        // Starts empty, so a Builder-made configuration has no isEnableExitConfirmPopup entry in
        // extraConfigs unless setExtraConfigs supplies one; setEnableExitConfirmPopup only sets
        // the separate field.
        internal var extraConfigs: Map<String, Any> = emptyMap()

        // Reads the builder's current fields on each call, so building, changing a setter and
        // building again gives two configurations that differ in that field; the extraConfigs map
        // reference is passed through as is.
        fun build(): TVSelfieConfiguration {
            return TVSelfieConfiguration(this)
        }

        // Every setter uses apply and so returns this Builder for chaining from Java, for example
        // builder().setEnableSound(true).build().
        fun setAutoShowGuideline(isAutoShowGuideline: Boolean) = apply {
            this.isAutoShowGuideline = isAutoShowGuideline
        }

        // A null argument leaves the previous value in place, so setCameraOption(null) on a fresh
        // builder keeps FRONT; setDefaultCameraSide and setLivenessMode behave the same way.
        fun setCameraOption(cameraOption: TVCameraOption?) = apply {
            cameraOption?.let {
                this.cameraOption = it
            }
        }

        fun setDefaultCameraSide(cameraSide: TVDefaultCameraSide?) = apply {
            cameraSide?.let {
                this.defaultCameraSide = it
            }
        }

        fun setEnableExitConfirmPopup(isEnableExitConfirmPopup: Boolean) = apply {
            this.isEnableExitConfirmPopup = isEnableExitConfirmPopup
        }

        fun setEnableSanityCheck(isEnableSanityCheck: Boolean) = apply {
            this.isEnableSanityCheck = isEnableSanityCheck
        }

        fun setEnableSound(enableSound: Boolean) = apply {
            this.isEnableSound = enableSound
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

        fun setEnableVerticalChecking(enableVerticalChecking: Boolean) = apply {
            isEnableVerticalChecking = enableVerticalChecking
        }

        fun setExtraConfigs(extraConfigs: Map<String, Any>) = apply {
            this.extraConfigs = extraConfigs
        }

        fun setLivenessMode(livenessMode: TVLivenessMode?) = apply {
            livenessMode?.let {
                this.livenessMode = it
            }
        }

        // Unlike the enum setters, null here overwrites and clears any earlier request code;
        // setSelfieType treats null the same way.
        fun setRequestCode(requestCode: Int?) = apply {
            this.requestCode = requestCode
        }

        fun setSelfieType(selfieType: String?) = apply {
            this.selfieType = selfieType
        }

        fun setShowProgressBarHeader(isShowProgressBarHeader: Boolean) = apply {
            this.isShowProgressBarHeader = isShowProgressBarHeader
        }

        fun setSkipConfirmScreen(isSkipConfirmScreen: Boolean) = apply {
            this.isSkipConfirmScreen = isSkipConfirmScreen
        }
    }

    companion object {

        /**
         * JvmStatic lets Java call TVSelfieConfiguration.builder() directly instead of going
         * through Companion.
         */
        @JvmStatic
        @Deprecated("This only use for Java")
        fun builder() = Builder()
    }
}
