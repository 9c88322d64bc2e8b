/*
 * Handles the three outcomes of the QR guideline dialog. A positive tap or a timeout starts QR
 * reading for the dialog's type, while the negative button finishes without a QR image. Each path
 * logs an event through the presenter, except that the negative button logs only for the RETRY
 * type.
 */
package com.ralnonex.tvcoresdk.external.idcard

import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.qr.BaseScanQrGuidelineDialog
import org.json.JSONObject

internal class QrGuidelineDialogListener(
    private val fragment: CoreIDDetectorFragment,
    private val type: BaseScanQrGuidelineDialog.Type, private val qrGuidelineDialogShowedTime: Long
) : BaseScanQrGuidelineDialog.QrDialogListener {
    override fun onPositiveButtonClicked() {
        val extras = JSONObject().apply {
            // Track the time between the dialog being shown and
            // the user clicking the button to start the scan
            put("click_after_in_seconds", TVCommonUtils.durationToPresentSecond(qrGuidelineDialogShowedTime))
        }
        fragment.presenter.logEventIdQr("user_activity.click_start", extras)
        fragment.startQrReading(type)
    }

    override fun onNegativeButtonClicked() {
        if (type == BaseScanQrGuidelineDialog.Type.RETRY) {
            fragment.presenter.logEventIdQr("user_activity.invalid_qr_skip", null)
        }
        fragment.prepareToFinishWithoutQrImage()
    }

    override fun onTimeout() {
        // A timeout acts like a positive click but records no elapsed time.
        fragment.presenter.logEventIdQr("sdk_ui.guideline_time_out", null)
        fragment.startQrReading(type)
    }

}
