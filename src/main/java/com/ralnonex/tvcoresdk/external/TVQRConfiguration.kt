package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVCardSide

/**
 * This is the configuration class of QR
 *
 * To use TVQRConfiguration, we create a builder from the Builder class and config the settings
 *
 * <pre>
 * val mConfiguration = TVQRConfiguration.Builder()
 *     .setCardType(TVCardType.GENERAL)
 *     .setCardSide(TVCardSide.FRONT)
 *     .setSkipConfirmScreen(false)
 *     .setEnableSound(false)
 *     .build()
 * </pre>
 *
 * @property cardSide                   The current card side that user scan
 * @property requestCode                The result of camera
 * @property isSkipConfirmScreen        Set to "true" to skip the confirmation screen, and vice versa
 * @property enableSound                Set to "true" to enable sound when scanning success, and vice versa
 * @property isEnableUploadImages       Set to "true" to upload images as JPEG data to server for server-side verification, and vice versa
 * @property isEnableUploadFrames       Set to "true" to upload video frames as JPEG data to server for server-side verification, and vice versa
 * @property cardType                   Set to scan card type
 * */
class TVQRConfiguration(builder: Builder) {
    val cardSide: TVCardSide
    val requestCode: Int?
    val isSkipConfirmScreen: Boolean
    val enableSound: Boolean
    val isEnableUploadImages: Boolean
    val isEnableUploadFrames: Boolean
    val cardType: TVCardType?

    init {
        // No default card type: it stays null unless setCardType was called.
        cardType = builder.cardType
        // setCardSide accepts null, so a null side falls back to FRONT here and cardSide is never
        // null.
        cardSide = builder.cardSide ?: TVCardSide.FRONT
        requestCode = builder.requestCode
        isSkipConfirmScreen = builder.isSkipConfirmScreen
        enableSound = builder.enableSound
        isEnableUploadImages = builder.isEnableUploadImages
        isEnableUploadFrames = builder.isEnableUploadFrames
    }

    /** Builder for [TVQRConfiguration]. */
    class Builder {
        internal var cardType: TVCardType? = null
        /**
         * The confirm screen is skipped, and sound and both uploads are on, unless the caller
         * turns them off.
         */
        internal var isSkipConfirmScreen = true
        internal var enableSound = true
        internal var isEnableUploadImages = true
        internal var isEnableUploadFrames = true
        /**
         * Nullable only so setCardSide can take null; build resolves null to FRONT.
         */
        internal var cardSide: TVCardSide? = TVCardSide.FRONT
        /**
         * Null means no request code was given; setRequestCode takes a non-null Int, so it can't
         * be cleared back to null.
         */
        internal var requestCode: Int? = null

        /**
         * Set QR Card side.
         *
         *  @param value The current card side that user scan
         * */
        fun setCardSide(value: TVCardSide?): Builder {
            cardSide = value
            return this
        }

        /**
         * Set request code for camera
         *
         *  @param value The result of camera
         * */
        fun setRequestCode(value: Int): Builder {
            requestCode = value
            return this
        }
        /**
         * Set QR card type.
         *
         *  @param value The card type that user scan
         * */
        fun setCardType(value: TVCardType): Builder {
            cardType = value
            return this
        }
        /**
         * Set to "true" to skip confirmation screen, otherwise "false".
         *
         * @param value Set value
         * */
        fun setSkipConfirmScreen(value: Boolean): Builder {
            isSkipConfirmScreen = value
            return this
        }

        /**
         * Set to "true" to enable sound when scanning success, otherwise "false"
         *
         * @param value Set value
         * */
        fun setEnableSound(value: Boolean): Builder {
            enableSound = value
            return this
        }
        /**
         * Set to "true" to Upload images as JPEG data for server-side verification, otherwise "false"
         *
         * @param value Set value
         * */
        fun setEnableUploadImages(value: Boolean): Builder {
            isEnableUploadImages = value
            return this
        }

        /**
         * Set to "true" to upload video frames as JPEG data to server for server-side verification, otherwise "false"
         *
         * @param value Set value
         * */
        fun setEnableUploadFrames(value: Boolean): Builder {
            isEnableUploadFrames = value
            return this
        }

        /**
         * Values are read at call time, so one builder can produce several configurations; setter
         * calls after build don't change ones already built.
         */
        fun build(): TVQRConfiguration {
            return TVQRConfiguration(this)
        }
    }
}
