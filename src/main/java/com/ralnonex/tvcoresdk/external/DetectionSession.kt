/*
 * Holds the mutable state collected during one detection flow: card images and QR results for each
 * side, selfie images and videos, result builders for sanity, card info, face comparison, NFC,
 * liveness and face checks, plus the upload tag and video ids. Every field starts null except
 * exifData, which starts as a new TVExifData, so code reading this session must handle values that
 * are not yet set.
 */
package com.ralnonex.tvcoresdk.external

import org.json.JSONObject

class DetectionSession {
    var error: TVDetectionError? = null
    var frontCardImage: TVImageClass? = null
    var passiveImageBlur: TVImageBlur? = null
    var frontIdQr: TVCardQr? = null
    var idSanityBuilder: TVSanityResult.Builder? = null
    var backCardImage: TVImageClass? = null
    var backIdQr: TVCardQr? = null
    var idTamperingBuilder: TVSanityResult.Builder? = null

    var cachedFrontCardImage: TVImageClass? = null
    var selfieVideos: List<ByteArray>? = null
    var selfieImages: MutableList<SelfieImage>? = null
    var selfieSanityBuilder: TVSanityResult.Builder? = null
    var croppedCardFrontImageId: String? = null
    var croppedCardBackImageId: String? = null
    var cachedFrontCardQr: TVCardQr? = null
    var idDetectionResult: TVDetectIDCardsResult? = null
    var cardInfoBuilder: TVCardInfoResult.Builder? = null
    var verdictCardType: TVCardType? = null

    var compareFacesBuilder: TVCompareFacesResult.Builder? = null

    var nfcParams: TVNfcParams? = null
    var nfcImage: TVImageClass? = null
    var nfcInfoBuilder: TVNfcInfoResult.Builder? = null
    var livenessMetadata: JSONObject? = null
    var faceRegistrationBuilder: TVFaceRegistrationResult.Builder? = null
    var livenessBuilder: TVLivenessResult.Builder? = null
    var faceAuthenticationBuilder: TVFaceAuthenticationResult.Builder? = null
    var imageUploadTag: String? = null
    /**
     * Groups video ids by frame tag; each LinkedHashSet keeps ids in insertion order and drops
     * duplicates.
     */
    var mapVideoIds: MutableMap<BaseDetectionFragment.FrameTag, LinkedHashSet<String>>? = null
    var exifData = TVExifData()

    /**
     * Resets only the NFC image and info builder, so nfcParams stays set.
     */
    fun clearNfcData() {
        nfcImage = null
        nfcInfoBuilder = null
    }
}
