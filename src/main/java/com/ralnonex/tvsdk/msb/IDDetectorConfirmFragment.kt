/*
 * Confirms a captured ID card image. When the card check reports API errors, it pops the top back
 * stack entry and opens this module's error screen with the same card image.
 */
package com.ralnonex.tvsdk.msb

import androidx.core.os.bundleOf
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.tvcoresdk.external.BaseIDDetectorConfirmFragment
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVImageClass

class IDDetectorConfirmFragment : BaseIDDetectorConfirmFragment() {
    override fun onIdCardApiError(errors: List<TVApiError>) {
        // If tvActivity is null, the pop is skipped but addFragment is still called with the error
        // screen.
        val argErrors = IDDetectorErrorFragment.getInstance(idCardImage.image, errors)

        // remove the top back stack entry
        tvActivity?.supportFragmentManager?.popBackStack()
        // open next screen (error screen)
        addFragment(argErrors)
    }

    companion object{
        fun getInstance(
            isBackSide: Boolean,
            idCardImage: TVImageClass,
            qrImages: TVCardQr? = null
        ): IDDetectorConfirmFragment {

            return IDDetectorConfirmFragment().apply {
                arguments = bundleOf(
                    "KEY_IS_BACK_SIDE" to isBackSide,
                    "KEY_ID_IMAGE" to idCardImage
                ).also { b ->
                    qrImages?.let {
                         b.putSerializable("KEY_QR_IMAGE", it)
                    }
                }
            }
        }
    }
}
