/*
 * Shows the result of a failed ID card check: the captured card image inside a mask view, a list
 * of API errors and a button that leaves the screen. bindingView looks up the views and
 * unbindingView clears them again. setupView shows the bitmap, fills the error list and wires the
 * button. onViewCreated sizes the mask for the first configured card type's orientation, and
 * applyTheme copies the ID confirmation theme onto the views when one is set.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.R

open class BaseIDDetectorErrorFragment : BaseFragment() {

    open var errors: List<TVApiError>? = null
    open var idCardBitmap: Bitmap? = null

    protected var rvErrors: RecyclerView? = null
    protected var ivIDCard: ImageView? = null
    protected var tvTrademark: TextView? = null
    protected var ibTryAgain: ImageButton? = null
    protected var maskView: MaskView? = null

    override val layoutResId: Int = resourceSDK.getLayoutSDKResId(R.layout.tv_fragment_id_detector_error)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // first() throws NoSuchElementException if no card types are configured.
        val cardType = configDecider.cardTypes.first()
        val constraintLayout = view.findViewById<View>(R.id.root_view) as ConstraintLayout
        // Only HORIZONTAL picks the landscape mask; every other orientation falls through to
        // portrait.
        if (cardType.orientation == TVCardType.TVCardOrientation.HORIZONTAL) {
            maskView?.updateConstraint(MaskView.ViewMode.LANDSCAPE, constraintLayout)
        } else {
            maskView?.updateConstraint(MaskView.ViewMode.PORTRAIT, constraintLayout)
        }
    }

    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()
        loadCardImage()
        rvErrors?.layoutManager = LinearLayoutManager(viewContext)
        // The list is passed as is, so a null errors value reaches the adapter unchanged.
        rvErrors?.adapter = ErrorListAdapter(errors)
        ibTryAgain?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                // Try again does not retry in place; it goes back through the activity's back
                // handling.
                tvActivity?.onBackPressed()
            }
        })
    }

    override fun bindingView(view: View) {
        maskView = view.findViewById(R.id.mask_view)
        rvErrors = view.findViewById(R.id.rv_errors)
        // The card image view comes from the mask view, so maskView must be assigned first; if the
        // mask view is not found, the image view stays null.
        ivIDCard = maskView?.imageView
        ibTryAgain = view.findViewById(R.id.ib_try_again)
        tvTrademark = view.findViewById(R.id.tv_trademark)
    }

    override fun unbindingView() {
        rvErrors = null
        ivIDCard = null
        ibTryAgain = null
        maskView = null
        tvTrademark = null
    }

    protected val currentScreenTheme: TVIdConfirmationTheme?
        get() = BaseTrustVisionSDK.theme?.idConfirmationTheme

    override fun applyTheme() {
        // With no theme set, the whole block is skipped and the layout's own styling stays.
        currentScreenTheme?.let {
            view?.setBackgroundColor(it.backgroundColor)
            tvTrademark?.applyLabelStyle(it.normalLabelTheme)

            // GONE, not INVISIBLE, so a hidden trademark also gives up its space in the layout.
            tvTrademark?.visibility = if (it.showTrademark) View.VISIBLE else View.GONE

            closeButton?.setImage(it.closeButtonImage, getDrawableSDKResId(R.drawable.tv_ic_close))

            relocateCloseButton(it.closeButtonLocation)
        }
    }

    private fun loadCardImage() {
        // Clips the drawn bitmap to the view's outline, so its corners follow the view's shape.
        ivIDCard?.clipToOutline = true
        ivIDCard?.setImageBitmap(idCardBitmap)
    }
}
