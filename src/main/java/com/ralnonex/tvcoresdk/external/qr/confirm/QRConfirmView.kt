/*
 * View contract that lets the presenter end the QR confirmation step.
 */
package com.ralnonex.tvcoresdk.external.qr.confirm

import com.ralnonex.tvcoresdk.external.BaseView

interface QRConfirmView : BaseView {

    fun finishCurrentStep()
}
