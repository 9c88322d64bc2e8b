/*
 * Confirms a captured QR image for one side of a card and stores it on the shared session. On
 * confirm, the image first gets EXIF data or compression, then encryption, then is saved to the
 * session; each step starts the next from its completion callback. When API calls and uploads are
 * allowed, the image is uploaded through a connection helper, and the step ends when the upload
 * completes. The helper exists only after onViewCreated has run. Closing the fragment drops the
 * stored QR for that side and its video id.
 */
package com.ralnonex.tvcoresdk.external.qr.confirm

import android.os.Build
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseEncryptImageTask
import com.ralnonex.tvcoresdk.external.DetectionSession
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.idcard.IdServerConnectionHelper
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.DeviceInfo
import com.ralnonex.tvcoresdk.internal.TVAppState
import java.lang.ref.WeakReference

/**
 * isBackSide picks both the session field (backIdQr or frontIdQr) and the frame tag used by every
 * method below.
 */
class QRConfirmPresenterImpl(val weakView: WeakReference<QRConfirmView>,
                             val isBackSide: Boolean) : QRConfirmPresenter {

    protected val configurationByHostApp : TVSDKConfiguration by lazy {
        TVAppState.configurationByHostApp
    }
    protected val configurationByLocal : LocalClientConfig by lazy {
        TVAppState.configurationByLocal
    }
    protected val session: DetectionSession by lazy {
        TVAppState.session
    }
    protected val configDecider: ConfigDecider by lazy {
        TVAppState.configDecider
    }

    private var qrServerConnectionHelper: IdServerConnectionHelper? = null

    /**
     * Read again from the weak reference on each access, so it becomes null once the view is
     * collected; callers use safe calls for this reason.
     */
    protected val view: QRConfirmView?
        get() = weakView.get()

    /**
     * Removes each given tag from the session's video id map; does nothing when the map is null.
     */
    private fun clearVideoIds(positionsToUpload: List<BaseDetectionFragment.FrameTag>) {
        if (session.mapVideoIds != null) {
            for (frameTag in positionsToUpload) {
                session.mapVideoIds?.remove(frameTag)
            }
        }
    }

    /**
     * Runs the encryption task off the calling thread. On an error the hex string is left as it
     * was and onCompleted still runs, so the confirm chain continues either way.
     */
    private fun encryptImage(image: TVImageClass, onCompleted: () -> Unit) {
        AsyncTaskRunner().execute(BaseEncryptImageTask(image.imageByteArray),
                object : AsyncTaskRunner.Callback2<String?> {
                    override fun onComplete(result: String?) {
                        image.encryptedHexString = result
                        onCompleted.invoke()
                    }

                    override fun onError(e: Throwable) {
                        onCompleted.invoke()
                    }
                })
    }

    /**
     * With EXIF recording on, device info is collected (a null device id becomes "") and the
     * image's saveExif calls onComplete. Otherwise the image is only compressed at the same
     * quality, and onComplete runs right away.
     */
    private fun saveExif(imageToUpload: TVImageClass, onComplete: () -> Unit) {
        if (configDecider.enableIdRecordExifData) {
            val context = view?.viewContext
            val exifData = TVExifData()
            exifData.exifDeviceInfo.deviceId = DeviceInfo.getDeviceId() ?: ""
            exifData.exifDeviceInfo.deviceModel = Build.MODEL
            exifData.exifDeviceInfo.branchName = Build.MANUFACTURER
            exifData.exifDeviceInfo.osVersion = DeviceInfo.getOSVersion()
            exifData.sdkInfo = DeviceInfo.getSDKVersion()
            // Save EXIF
            imageToUpload.saveExif(context, exifData, TVAppState.configurationByLocal.compressImageQuality, onComplete)
        } else {
            // Compress image
            imageToUpload.convertDefaultByteArray(TVAppState.configurationByLocal.compressImageQuality)
            onComplete.invoke()
        }
    }

    /**
     * A null image leaves the session untouched; otherwise that side's QR is replaced by a
     * single-image entry.
     */
    private fun saveQRImage(qrImage : TVImageClass?) {
        qrImage?.let {
            if (isBackSide) {
                session.backIdQr = TVCardQr(true, listOf(qrImage))
            } else {
                session.frontIdQr = TVCardQr(true, listOf(qrImage))
            }
        }
    }

    /**
     * False in UI-only mode or in ID-capture-only mode.
     */
    private fun shouldCallApi() =
        !configurationByLocal.isUiOnly && !configurationByHostApp.isIdCaptureOnlyMode

    override fun onConfirm(qrImage : TVImageClass) {
        saveExif(qrImage) {
            encryptImage(qrImage) {
                saveQRImage(qrImage)
                if (shouldCallApi() && configDecider.isEnableUploadImages) {
                    // If onViewCreated did not create the helper, this call does nothing and the
                    // step is not finished here.
                    qrServerConnectionHelper?.uploadQrImage(qrImage)
                } else {
                    view?.finishCurrentStep()
                }
            }
        }
    }

    /**
     * Clears only the side this presenter handles, both its session QR and its video id entry.
     */
    override fun onUserCloseFragment() {
        val tag: BaseDetectionFragment.FrameTag
        if (isBackSide) {
            session.backIdQr = null
            tag = BaseDetectionFragment.FrameTag.QR_BACK
        } else {
            session.frontIdQr = null
            tag = BaseDetectionFragment.FrameTag.QR_FRONT
        }
        clearVideoIds(listOf(tag))
    }

    override fun onViewCreated() {
        if (view == null) return
        // The helper, and with it the upload path in onConfirm, exists only when API calls are
        // allowed at view creation.
        if (shouldCallApi()) {
            val listener = object : IdServerConnectionHelper.VerifyIDCardListener {
                override fun onVerifySanityCompleted() {
                }

                override fun onVerifyTamperingCompleted() {
                }

                override fun onUploadCompleted() {
                    view?.finishCurrentStep()
                }

                override fun onError(errors: List<TVApiError>) {
                    // Only the first error of the list is passed to the view.
                    view?.onAPIErrors(errors[0])
                }
            }
            qrServerConnectionHelper = IdServerConnectionHelper(
                listener, view!!.fragmentMainHandler, isBackSide)
        }
    }
}
