/*
 * Public contract of the SDK facade: init overloads, read-only capability and state properties,
 * event listener registration, Activity-based capture flows, and server calls for face matching,
 * detection, transactions and image download. The capture and server operations return nothing and
 * report through a TVCapturingCallBack or a typed TVSDKCallback. The init overloads differ in how
 * configuration arrives: a TVClientSettings object, a server JSON string, or an endpoint with an
 * access key pair. Each of them adds optional language, theme, encryption or listeners.
 */
package com.ralnonex.tvcoresdk.external

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.ralnonex.apisdk.ApiService
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVCommonMetadata
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.external.faceauthen.TVFaceAuthenticationConfiguration
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

interface ITrustVisionSDK {

    val isSupportTransaction : Boolean
    /**
     * Nullable, unlike the other lists here, so callers must handle a missing value.
     */
    val zoomIssueDevices : List<String>?
    val supportedLanguages : List<String>
    /**
     * Lets callers check state before starting a flow, since nothing in the interface enforces
     * calling init first.
     */
    val isInitialized : Boolean
    val cameraOption : TVSDKConfiguration.TVCameraOption

    val livenessOptions : List<TVSDKConfiguration.TVLivenessMode>

    val cardTypes : List<TVCardType>

    fun isNfcSupport(context: Context): Boolean

    fun getDeviceInfo(context: Context): DeviceInfo

    fun notifyEvent(event: Event)

    /**
     * Listeners can also be passed as the eventListener parameter, which eight of the eleven init
     * overloads take.
     */
    fun addEventListener(eventListener: EventListener)

    fun clearEventListeners()

    /**
     * Every overload that has a requestKey parameter, this one included, declares
     * UnsupportedEncodingException and NoSuchAlgorithmException. None of the three
     * configuration-based overloads declares TVEmptyException.
     */
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun init(
        context: Context, clientSettings: TVClientSettings?, languageCode: String?,
        requestKey: String? = null, theme: TVTheme? = null,
        listener: BaseTrustVisionSDK.TVInitializeListener? = null, eventListener: EventListener? = null
    )

    /**
     * Has the same leading parameters as the next overload, but takes an ImageEncryption where
     * that one takes a requestKey. Here listener has no default, so it must be passed.
     */
    fun init(
        context: Context, jsonConfigurationByServer: String?, languageCode: String?, imageEncryption: ImageEncryption? = null
        , theme: TVTheme? = null, listener: BaseTrustVisionSDK.TVInitializeListener?,
        eventListener: EventListener? = null
    )

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun init(
        context: Context, jsonConfigurationByServer: String?, languageCode: String?,
        requestKey: String? = null, theme: TVTheme? = null,
        listener: BaseTrustVisionSDK.TVInitializeListener? = null, eventListener: EventListener? = null
    )

    /**
     * Each endpoint-based overload from here on declares TVEmptyException. This one takes no
     * language code or event listener, and its listener is non-null.
     */
    @Throws(TVEmptyException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        imageEncryption: ImageEncryption? = null, listener: BaseTrustVisionSDK.TVInitializeListener
    )

    @Throws(TVEmptyException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        languageCode: String?, listener: BaseTrustVisionSDK.TVInitializeListener?,
        eventListener: EventListener?
    )

    @Throws(TVEmptyException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        listener: BaseTrustVisionSDK.TVInitializeListener
    )

    /**
     * Adding requestKey brings in UnsupportedEncodingException and NoSuchAlgorithmException on top
     * of TVEmptyException.
     */
    @Throws(TVEmptyException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String, requestKey: String? = null,
        listener: BaseTrustVisionSDK.TVInitializeListener
    )

    @Throws(TVEmptyException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        languageCode: String?, requestKey: String? = null,
        listener: BaseTrustVisionSDK.TVInitializeListener?, eventListener: EventListener?
    )

    @Throws(TVEmptyException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        languageCode: String?, imageEncryption: ImageEncryption? = null,
        listener: BaseTrustVisionSDK.TVInitializeListener?, eventListener: EventListener?
    )

    /**
     * The widest endpoint overload. It adds theme, client request and session ids, custom headers
     * and shouldUseDefaultSettingsWhenConnectionFailed.
     */
    @Throws(TVEmptyException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        languageCode: String?, theme: TVTheme?,
        xClientRequestId: String?, xClientSessionId: String?,
        customHeaders: Map<String, String>?,
        shouldUseDefaultSettingsWhenConnectionFailed: Boolean,
        imageEncryption: ImageEncryption? = null, listener: BaseTrustVisionSDK.TVInitializeListener?,
        eventListener: EventListener?
    )

    @Throws(TVEmptyException::class)
    fun init(
        context: Context, endPoint: String, accessKeyId: String, accessKeySecret: String,
        languageCode: String?, xClientRequestId: String?, xClientSessionId: String?,
        listener: BaseTrustVisionSDK.TVInitializeListener?, eventListener: EventListener?
    )


    fun changeLanguageCode(newLanguageCode: String?)

    fun startTrustVisionSDK(
        activity: Activity, configurationByHostApp: TVSDKConfiguration?, callBack: TVCapturingCallBack
    )

    /**
     * faceAuth and faceAuthRegister take identical inputs and differ only in result type:
     * TVFaceAuthenticationResult versus TVFaceRegistrationResult.
     */
    @Throws(TVEmptyException::class)
    fun faceAuth(cusUserId: String, listSelfieImages: List<SelfieImage>, videoIds: List<String>?, callBack: TVSDKCallback<TVFaceAuthenticationResult>)
    @Throws(TVEmptyException::class)
    fun faceAuthRegister(cusUserId: String, listSelfieImages: List<SelfieImage>, videoIds: List<String>?, callBack: TVSDKCallback<TVFaceRegistrationResult>)

    /**
     * Each start flow takes the host Activity, a nullable configuration and a TVCapturingCallBack,
     * and its outcome arrives only through the callback.
     */
    fun startNfcScanning(activity: Activity, tvNfcConfiguration: TVNfcConfiguration?, callBack: TVCapturingCallBack)
    fun startQRScanning(activity: Activity, tvqrConfiguration: TVQRConfiguration?, callBack: TVCapturingCallBack)
    fun startIDCapturing(activity: Activity, tvidConfiguration: TVIDConfiguration?, callBack: TVCapturingCallBack)
    fun startSelfieCapturing(activity: Activity, tvSelfieConfiguration: TVSelfieConfiguration?, callBack: TVCapturingCallBack)
    fun startFaceAuthentication(activity: Activity, tvSelfieForAuthenticationConfiguration: TVFaceAuthenticationConfiguration?, callBack: TVCapturingCallBack)
    /**
     * Only the longer overload, which adds isNoFacesResultRequired and type, declares
     * TVEmptyException.
     */
    fun faceMatching(imageId1: String, imageId2: String, callBack: TVCapturingCallBack)
    @Throws(TVEmptyException::class)
    fun faceMatching(imageId1: String, imageId2: String, isNoFacesResultRequired: Boolean, type: String?, callBack: TVCapturingCallBack)
    /**
     * Only cardType and callBack are non-null. Every image id, videoIds and levelIdTampering may
     * be omitted.
     */
    fun startFullApi(cardType: String, frontIdImageId: String?, backIdImageId: String?, qrIdImageId: String?, videoIds: List<String>?, levelIdTampering: String?, callBack: TVSDKCallback<TVDetectionResult>)
    @Throws(TVEmptyException::class)
    fun detectIdCards(cardType: String, imageId: String, callBack: TVCapturingCallBack)
    /**
     * Three forms: reference id only; reference id with channel name and TVCommonMetadata; or
     * StartTransactionData with an explicit ApiService. All three report TVTransactionData.
     */
    @Throws(TVEmptyException::class)
    fun startTransaction(referenceID: String?, callback: TVSDKCallback<TVTransactionData>)
    @Throws(TVEmptyException::class)
    fun startTransaction(referenceID: String?, channelName: String?, tvCommonMetadata: TVCommonMetadata?, callback: TVSDKCallback<TVTransactionData>)
    @Throws(TVEmptyException::class)
    fun startTransaction(startTransactionData: StartTransactionData?, apiService: ApiService, callback: TVSDKCallback<TVTransactionData>)
    /**
     * Reports a String result. The second form adds an optional vilCafNumber and statusCode.
     */
    @Throws(TVEmptyException::class)
    fun endTransaction(applicationContext: Context, callback: TVSDKCallback<String>)
    @Throws(TVEmptyException::class)
    fun endTransaction(context: Context, vilCafNumber: String?, statusCode: Int?, callback: TVSDKCallback<String>)
    @Throws(TVEmptyException::class)
    fun downloadImage(imageId: String, callback: TVSDKCallback<Bitmap>)
}
