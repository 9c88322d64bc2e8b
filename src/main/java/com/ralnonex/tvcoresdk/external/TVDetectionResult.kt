/*
 * Holds the outcome of one detection run as a Serializable value with Gson key names. It covers
 * liveness, face comparison, card reading, NFC, sanity, tampering and face-auth results, plus the
 * image ids, URLs and frame batch ids gathered along the way. Instances come either from the
 * public constructor, which carries only an error, or from the nested builder: its setters fill
 * internal fields, and build() copies them into the private constructor in one pass. Every stored
 * property except frontIdQr and backIdQr has a private setter, so a built result is otherwise
 * read-only from outside. faces and gestureFaces are worked out from the stored selfie images on
 * each read and are not stored.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

/**
 * Has no primary constructor, so every property initializer runs first and leaves each field null
 * before either secondary constructor body assigns anything.
 */
class TVDetectionResult : Serializable {
    /**
     * Each SerializedName fixes the JSON key Gson reads and writes, so renaming the Kotlin
     * property does not change the wire format, but changing the string does. The private setter
     * limits writes to the two constructors in this class.
     */
    @SerializedName("livenessResult")
    var livenessResult: TVLivenessResult? = null
        private set

    @SerializedName("faceCompareResult")
    var faceCompareResult: TVCompareFacesResult? = null
        private set

    @SerializedName("cardInfoResult")
    var cardInfoResult: TVCardInfoResult? = null
        private set

    @SerializedName("detectIDCardsResult")
    var detectIDCardsResult: TVDetectIDCardsResult? = null
        private set

    @SerializedName("error")
    var error: TVDetectionError? = null
        private set

    @SerializedName("nfcInfoResult")
    var nfcInfoResult: TVNfcInfoResult? = null
        private set

    @SerializedName("cardType")
    var cardType: TVCardType? = null
        private set

    @SerializedName("actionMode")
    var actionMode: TVSDKConfiguration.TVActionMode? = null
        private set

    /**
     * Properties without SerializedName, such as this one, are keyed by Gson under the backing
     * field's own name, so renaming them changes the JSON.
     */
    var frontCardImage: TVImageClass? = null
        private set
    var backCardImage: TVImageClass? = null
        private set

    /**
     * Unlike the neighbouring properties, these two QR holders have public setters, so callers can
     * replace them after build() has returned.
     */
    var frontIdQr: TVCardQr? = null
    var backIdQr: TVCardQr? = null

    var nfcImage: TVImageClass? = null
        private set

    @SerializedName("croppedIdFrontImageId")
    var croppedCardFrontImageId: String? = null
        private set

    @SerializedName("croppedIdBackImageId")
    var croppedCardBackImageId: String? = null
        private set

    /**
     * Still filled by the builder and still the only source for faces and gestureFaces below, so
     * clearing it also empties those two views.
     */
    @Deprecated("Will remove it in future, use [TVDetectionResult.faces] and [gestureFaces] instead",
        ReplaceWith("faces", "gestureFaces")
    )
    var selfieImages: List<SelfieImage>? = null
        private set

    @SerializedName("selfieSanityResult")
    var selfieSanityResult: TVSanityResult? = null
        private set

    @SerializedName("idSanityResult")
    var idSanityResult: TVSanityResult? = null
        private set

    @SerializedName("idTamperingResult")
    var idTamperingResult: TVSanityResult? = null
        private set

    @SerializedName("faceAuthenticationResult")
    var faceAuthenticationResult: TVFaceAuthenticationResult? = null
        private set

    @SerializedName("faceRegistrationResult")
    var faceRegistrationResult: TVFaceRegistrationResult? = null
        private set

    /**
     * Error-only result: the explicit nulls repeat the initializers, and all other fields,
     * including images, ids and batch ids, also stay null. Callers can therefore treat a non-null
     * error with everything else null as this path.
     */
    constructor(error: TVDetectionError) {
        livenessResult = null
        faceCompareResult = null
        cardInfoResult = null
        detectIDCardsResult = null
        this.error = error
    }

    /**
     * A getter-only alias with no backing field, so Gson and Java serialization never see it; it
     * always returns whatever livenessFrameBatchIds holds, including null.
     */
    @Deprecated(message = "", ReplaceWith("livenessFrameBatchIds"))
    val selfieFrameBatchIds: Collection<String>?
        get() = livenessFrameBatchIds

    /**
     * Transient keeps these raw byte arrays out of Java serialization, and out of Gson output
     * under Gson's default exclusion of transient fields.
     */
    @Transient
    var selfieVideos: List<ByteArray>? = null
        private set

    /**
     * Because the field is transient, Java serialization skips this JSONObject, and Gson with
     * default settings skips it too, so the key name here only matters if Gson is set up to
     * include transient fields.
     */
    @SerializedName("livenessMetadata")
    @Transient
    var livenessMetadata: JSONObject? = null
        private set

    /**
     * Batch id collections are stored by reference from the builder, so a caller that later
     * changes a mutable collection it passed in will see the change here.
     */
    @SerializedName("livenessFrameBatchIds")
    var livenessFrameBatchIds: Collection<String>? = null
        private set

    @SerializedName("frontCardFrameBatchIds")
    var frontCardFrameBatchIds: Collection<String>? = null
        private set
    @SerializedName("backCardFrameBatchIds")
    var backCardFrameBatchIds: Collection<String>? = null
        private set
    @SerializedName("frontCardQrFrameBatchIds")
    var frontCardQrFrameBatchIds: Collection<String>? = null
        private set
    @SerializedName("backCardQrFrameBatchIds")
    var backCardQrFrameBatchIds: Collection<String>? = null
        private set

    /**
     * The URL has no SerializedName while the matching id does, so in JSON the URL appears under
     * its field name; the same holds for the front and back ID URLs.
     */
    var selfieImageUrl: String? = null
        private set
    @SerializedName("selfieImageId")
    var selfieImageId: String? = null
        private set

    var idFrontImageUrl: String? = null
        private set
    @SerializedName("idFrontImageId")
    var idFrontImageId: String? = null
        private set

    var idBackImageUrl: String? = null
        private set
    @SerializedName("idBackImageId")
    var idBackImageId: String? = null
        private set

    /**
     * Maps each selfie image to its frontal image and drops nulls. It returns null only when
     * selfieImages is null. For example, three selfie images with one missing frontal image give a
     * two-element list.
     */
    val faces: List<TVImageClass>?
        get() = selfieImages?.mapNotNull { it.frontalImage }

    // Only selfie images with both a gesture and a gesture image are kept
    val gestureFaces: List<TVGestureFace>?
        get() = selfieImages?.mapNotNull {
            // If gesture is null, run is skipped and the safe call yields null, which mapNotNull
            // drops. If gestureImage is null, the labelled return drops the item as well. Example:
            // gesture "LEFT" with an image becomes a face with gesture "left" and a one-image
            // list.
            it.gesture?.run {
                // lowercase() uses the invariant locale, so the gesture text does not change with
                // the device language.
                TVGestureFace(
                    gesture = it.gesture!!.lowercase(),
                    images = listOf(it.gestureImage ?: return@mapNotNull null)
                )
            }
        }

    /**
     * Reachable only through DetectionResultBuilder.build(). It copies every builder field without
     * checks, so a result can carry an error and success data at once if both were set.
     */
    private constructor(builder: DetectionResultBuilder) {
        livenessResult = builder.mLivenessResult
        faceCompareResult = builder.mFaceCompareResult
        cardInfoResult = builder.mCardInfoResult
        nfcInfoResult = builder.mNfcInfoResult
        detectIDCardsResult = builder.mDetectIDCardsResult
        cardType = builder.cardType
        actionMode = builder.actionMode
        frontCardImage = builder.frontCardImage
        backCardImage = builder.backCardImage
        frontIdQr = builder.frontIdQr
        backIdQr = builder.backIdQr
        nfcImage = builder.nfcImage
        croppedCardFrontImageId = builder.croppedCardFrontImageId
        croppedCardBackImageId = builder.croppedCardBackImageId
        // Stores the builder's list reference as is; faces and gestureFaces read through it on
        // each access.
        selfieImages = builder.selfieImages
        // Builder names differ from result names on a few fields (selfieSanity, idSanity,
        // idTampering, faceAuthRegisterResult, mError), so a new field needs its name mapped here
        // by hand or it silently stays null.
        selfieSanityResult = builder.selfieSanity
        idSanityResult = builder.idSanity
        idTamperingResult = builder.idTampering
        faceAuthenticationResult = builder.faceAuthenticationResult
        faceRegistrationResult = builder.faceAuthRegisterResult
        error = builder.mError
        selfieVideos = builder.selfieVideos
        livenessMetadata = builder.livenessMetadata
        livenessFrameBatchIds = builder.livenessFrameBatchIds
        frontCardFrameBatchIds = builder.frontCardFrameBatchIds
        backCardFrameBatchIds = builder.backCardFrameBatchIds
        frontCardQrFrameBatchIds = builder.frontCardQrFrameBatchIds
        backCardQrFrameBatchIds = builder.backCardQrFrameBatchIds
        selfieImageUrl = builder.selfieImageUrl
        selfieImageId = builder.selfieImageId
        idFrontImageUrl = builder.idFrontImageUrl
        idFrontImageId = builder.idFrontImageId
        idBackImageUrl = builder.idBackImageUrl
        idBackImageId = builder.idBackImageId
    }

    /**
     * Mutable staging area: every field starts null, and a setter that is never called leaves the
     * matching result property null.
     */
    class DetectionResultBuilder {
        /**
         * Internal so only code in this module, such as the private constructor above, reads these
         * fields directly; outside callers go through the setters.
         */
        internal var mLivenessResult: TVLivenessResult? = null
        internal var mFaceCompareResult: TVCompareFacesResult? = null
        internal var mCardInfoResult: TVCardInfoResult? = null
        internal var mNfcInfoResult: TVNfcInfoResult? = null
        internal var mDetectIDCardsResult: TVDetectIDCardsResult? = null
        internal var mError: TVDetectionError? = null
        internal var cardType: TVCardType? = null
        internal var actionMode: TVSDKConfiguration.TVActionMode? = null
        internal var frontCardImage: TVImageClass? = null
        internal var backCardImage: TVImageClass? = null
        internal var frontIdQr: TVCardQr? = null
        internal var backIdQr: TVCardQr? = null
        internal var nfcImage: TVImageClass? = null
        internal var croppedCardFrontImageId: String? = null
        internal var croppedCardBackImageId: String? = null
        internal var selfieImages: List<SelfieImage>? = null
        internal var selfieSanity: TVSanityResult? = null
        internal var idSanity: TVSanityResult? = null
        internal var idTampering: TVSanityResult? = null
        internal var selfieVideos: List<ByteArray>? = null
        internal var livenessMetadata: JSONObject? = null
        internal var livenessFrameBatchIds: Collection<String>? = null

        internal var frontCardFrameBatchIds: Collection<String>? = null
        internal var backCardFrameBatchIds: Collection<String>? = null
        internal var frontCardQrFrameBatchIds: Collection<String>? = null
        internal var backCardQrFrameBatchIds: Collection<String>? = null

        internal var selfieImageUrl: String? = null
        internal var selfieImageId: String? = null

        internal var idFrontImageUrl: String? = null
        internal var idFrontImageId: String? = null

        internal var idBackImageUrl: String? = null
        internal var idBackImageId: String? = null

        internal var faceAuthenticationResult: TVFaceAuthenticationResult? = null
        internal var faceAuthRegisterResult: TVFaceRegistrationResult? = null

        /**
         * Takes a snapshot of the current builder state each time it is called, so one builder can
         * produce several results and later setter calls do not affect results already built.
         */
        fun build(): TVDetectionResult {
            return TVDetectionResult(this)
        }

        /**
         * Every setter follows the same pattern: it stores the argument, replacing any earlier
         * value (null clears it), and returns the same builder so calls can be chained in any
         * order.
         */
        fun setSelfieVideos(selfieVideos: List<ByteArray>?): DetectionResultBuilder {
            this.selfieVideos = selfieVideos
            return this
        }

        fun setLivenessMetadata(livenessMetadata: JSONObject?): DetectionResultBuilder {
            this.livenessMetadata = livenessMetadata
            return this
        }

        fun setFrontCardFrameBatchIds(frontCardFrameBatchIds: Collection<String>?): DetectionResultBuilder {
            this.frontCardFrameBatchIds = frontCardFrameBatchIds
            return this
        }

        fun setBackCardFrameBatchIds(backCardFrameBatchIds: Collection<String>?): DetectionResultBuilder {
            this.backCardFrameBatchIds = backCardFrameBatchIds
            return this
        }

        fun setFrontCardQrFrameBatchIds(frontCardQrFrameBatchIds: Collection<String>?): DetectionResultBuilder {
            this.frontCardQrFrameBatchIds = frontCardQrFrameBatchIds
            return this
        }

        fun setBackCardQrFrameBatchIds(backCardQrFrameBatchIds: Collection<String>?): DetectionResultBuilder {
            this.backCardQrFrameBatchIds = backCardQrFrameBatchIds
            return this
        }

        fun setLivenessFrameBatchIds(livenessFrameBatchIds: Collection<String>?): DetectionResultBuilder {
            this.livenessFrameBatchIds = livenessFrameBatchIds
            return this
        }

        fun setLivenessResult(mLivenessResult: TVLivenessResult?): DetectionResultBuilder {
            this.mLivenessResult = mLivenessResult
            return this
        }

        fun setFaceCompareResult(mFaceCompareResult: TVCompareFacesResult?): DetectionResultBuilder {
            this.mFaceCompareResult = mFaceCompareResult
            return this
        }

        fun setCardInfoResult(mCardInfoResult: TVCardInfoResult?): DetectionResultBuilder {
            this.mCardInfoResult = mCardInfoResult
            return this
        }

        fun setDetectIDCardsResult(mDetectIDCardsResult: TVDetectIDCardsResult?): DetectionResultBuilder {
            this.mDetectIDCardsResult = mDetectIDCardsResult
            return this
        }

        /**
         * Does not clear the other fields, so an error set here sits alongside any results already
         * set on this builder.
         */
        fun setError(mError: TVDetectionError?): DetectionResultBuilder {
            this.mError = mError
            return this
        }

        fun setCardType(cardType: TVCardType?): DetectionResultBuilder {
            this.cardType = cardType
            return this
        }

        fun setActionMode(actionMode: TVSDKConfiguration.TVActionMode?): DetectionResultBuilder {
            this.actionMode = actionMode
            return this
        }

        fun setFrontCardImage(frontCardImage: TVImageClass?): DetectionResultBuilder {
            this.frontCardImage = frontCardImage
            return this
        }

        fun setBackCardImage(backCardImage: TVImageClass?): DetectionResultBuilder {
            this.backCardImage = backCardImage
            return this
        }

        /**
         * These values end up in the two publicly writable properties of the result.
         */
        fun setFrontIdQr(frontIdQr: TVCardQr?): DetectionResultBuilder {
            this.frontIdQr = frontIdQr
            return this
        }

        fun setBackIdQr(backIdQr: TVCardQr?): DetectionResultBuilder {
            this.backIdQr = backIdQr
            return this
        }

        fun setCroppedCardFrontImageId(croppedCardFrontImageId: String?): DetectionResultBuilder {
            this.croppedCardFrontImageId = croppedCardFrontImageId
            return this
        }

        fun setCroppedCardBackImageId(croppedCardBackImageId: String?): DetectionResultBuilder {
            this.croppedCardBackImageId = croppedCardBackImageId
            return this
        }

        /**
         * Feeds selfieImages, which faces and gestureFaces are derived from on the result.
         */
        fun setSelfieImages(selfieImages: List<SelfieImage>?): DetectionResultBuilder {
            this.selfieImages = selfieImages
            return this
        }

        fun setSelfieSanityResult(selfieSanity: TVSanityResult?): DetectionResultBuilder {
            this.selfieSanity = selfieSanity
            return this
        }

        fun setIdSanityResult(idSanity: TVSanityResult?): DetectionResultBuilder {
            this.idSanity = idSanity
            return this
        }

        fun setIdTamperingResult(idTampering: TVSanityResult?): DetectionResultBuilder {
            this.idTampering = idTampering
            return this
        }

        fun setSelfieImageUrl(selfieImageUrl: String?): DetectionResultBuilder {
            this.selfieImageUrl = selfieImageUrl
            return this
        }

        fun setSelfieImageId(selfieImageId: String?): DetectionResultBuilder {
            this.selfieImageId = selfieImageId
            return this
        }

        fun setIdFrontImageUrl(idFrontImageUrl: String?): DetectionResultBuilder {
            this.idFrontImageUrl = idFrontImageUrl
            return this
        }

        fun setIdFrontImageId(idFrontImageId: String?): DetectionResultBuilder {
            this.idFrontImageId = idFrontImageId
            return this
        }

        fun setIdBackImageUrl(idBackImageUrl: String?): DetectionResultBuilder {
            this.idBackImageUrl = idBackImageUrl
            return this
        }

        fun setIdBackImageId(idBackImageId: String?): DetectionResultBuilder {
            this.idBackImageId = idBackImageId
            return this
        }

        fun setFaceAuthenticationResult(faceAuthenticationResult: TVFaceAuthenticationResult?): DetectionResultBuilder {
            this.faceAuthenticationResult = faceAuthenticationResult
            return this
        }

        fun setFaceAuthRegisterResult(faceAuthRegisterResult: TVFaceRegistrationResult?): DetectionResultBuilder {
            this.faceAuthRegisterResult = faceAuthRegisterResult
            return this
        }

        fun setNfcImage(nfcImage: TVImageClass?): DetectionResultBuilder {
            this.nfcImage = nfcImage
            return this
        }

        /**
         * Writes mNfcInfoResult, the field the private constructor copies into nfcInfoResult.
         */
        fun setNfcInfoResult(nfcInfoResult: TVNfcInfoResult?): DetectionResultBuilder {
            this.mNfcInfoResult = nfcInfoResult
            return this
        }
    }
}
