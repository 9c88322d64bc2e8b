/*
 * Shows the scanning screen: the ImageView and layout fields are looked up in bindingView, and
 * setupView fills them from the session, showing the latest selfie, the card or NFC image with a
 * ratio matching the card orientation, and a running scanning bar. setupView reads these fields
 * with safe calls, so it does nothing to views that were never bound or were cleared.
 * unbindingView sets every field back to null so no views stay referenced after the view is gone.
 */
package com.ralnonex.tvcoresdk.external

import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.TVAppState

open class BaseScanningFragment: BaseFragment(){

    override val layoutResId = R.layout.tv_fragment_scanning

    private var ivSelfie: ImageView? = null

    private var ivIdCard: ImageView? = null

    private var groupImage: ConstraintLayout? = null

    private var scanningRange: LinearLayout? = null

    private var ivScanningBar: ImageView? = null

    override fun bindingView(view: View) {
        this.apply {
            ivSelfie = view.findViewById(R.id.iv_selfie)
            ivIdCard = view.findViewById(R.id.iv_id_card)
            groupImage = view.findViewById(R.id.group_image)
            scanningRange = view.findViewById(R.id.scanning_range)
            ivScanningBar = view.findViewById(R.id.scanning_bar)
        }
    }

    override fun unbindingView() {
        this.apply {
            ivSelfie = null
            ivIdCard = null
            groupImage = null
            scanningRange = null
            ivScanningBar = null
        }
    }

    override fun applyTheme() {}

    @Throws (TVEmptyException::class)
    override fun setupView() {
        super.setupView()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivSelfie?.clipToOutline = true
        }

        // Only the frontal image of the last selfie is shown, mirrored through flipFacingBitmap;
        // with no selfie the view keeps its layout image.
        session.selfieImages?.lastOrNull()?.frontalImage?.image?.let {
            ivSelfie?.setImageBitmap(TVGraphicsUtils.flipFacingBitmap(it))
        }

        // Copies groupImage's current constraints, changes only the card view's ratio and applies
        // them back. A HORIZONTAL first card type gives "W, 3:2", any other gives "W, 2:3".
        // first() throws NoSuchElementException if cardTypes is empty.
        ConstraintSet().apply {
            clone(groupImage)
            ivIdCard?.let {
                setDimensionRatio(it.id,
                    if (configDecider.cardTypes.first().orientation == TVCardType.TVCardOrientation.HORIZONTAL )   "W, 3:2"
                    else "W, 2:3"
                )
                applyTo(groupImage)
            }

        }

        groupImage?.requestLayout()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivIdCard?.clipToOutline = true
        }
        when {
            // An NFC image wins over the front card image and is scaled with CENTER_INSIDE so it
            // is not cropped; with neither image the view is left unchanged.
            session.nfcImage?.image != null -> {
                ivIdCard?.setImageBitmap(session.nfcImage?.image)
                ivIdCard?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            session.frontCardImage?.image != null -> {
                ivIdCard?.setImageBitmap(session.frontCardImage?.image)
            }
        }

        // The animation id is resolved through resourceSDK, so the resource actually loaded may
        // differ from tv_scanning_anim.
        val animation = AnimationUtils.loadAnimation(viewContext, TVAppState.resourceSDK.getAnimSDKResId(R.anim.tv_scanning_anim))
        ivScanningBar?.visibility = View.VISIBLE
        ivScanningBar?.startAnimation(animation)

    }
}
