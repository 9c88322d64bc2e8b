/*
 * Shows a captured QR image so the user can confirm it or retry, reading the image and a back-side
 * flag from the arguments that getInstance sets. bindingView looks up the views, setupView puts
 * the image into the mask's image view and wires throttled button listeners, and unbindingView
 * clears those references. Confirming locks the UI and hands the image to a lazily created
 * presenter. finishCurrentStep later unlocks the UI and moves on, while retrying or closing tells
 * the presenter the user left.
 */
package com.ralnonex.tvcoresdk.external.qr.confirm

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.bundleOf

import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseConfirmFragment
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.MaskView
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener

import java.lang.ref.WeakReference

open class BaseQRConfirmFragment: BaseConfirmFragment(), QRConfirmView {
    protected var maskView: MaskView? = null
    protected var ivQr: ImageView? = null
    protected var btnConfirm: AppCompatImageButton? = null

    protected var btnTryAgain: AppCompatImageButton? = null

    /**
     * Falls back to false when there are no arguments or the key is absent.
     */
    protected val isBackSide: Boolean by lazy {
        arguments?.getBoolean(KEY_IS_BACK_SIDE) ?: false
    }
    protected val qrImage: TVImageClass? by lazy {
        // API 33 added the typed getSerializable overload; older versions use the untyped call
        // with a safe cast, so a value of any other type gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(KEY_QR_IMAGE, TVImageClass::class.java)
        } else
            arguments?.getSerializable(KEY_QR_IMAGE) as? TVImageClass
    }
    /**
     * Created lazily on first use, after the arguments are set; subclasses can supply their own
     * through getQrConfirmPresenter.
     */
    protected val presenter: QRConfirmPresenter by lazy {
        getQrConfirmPresenter()
    }

    override val layoutResId: Int = R.layout.tv_fragment_qr_detector_confirm

    override fun finishCurrentStep() {
        // Posted to the main handler so it can be called from any thread; it re-enables the
        // confirm and close buttons that onClickConfirmButton disabled.
        fragmentMainHandler.post {
            btnConfirm?.isEnabled = true
            enableCloseButton()
            moveToNextStep()
        }
    }

    protected open fun getQrConfirmPresenter(): QRConfirmPresenter {
        return QRConfirmPresenterImpl(
            WeakReference(this),
            this.isBackSide
        )
    }

    override fun applyTheme() {}

    override fun bindingView(view: View) {
        super.bindingView(view)
        progressBar = view.findViewById<BaseLoadingProgressBar>(R.id.progress_bar)
        btnConfirm = view.findViewById(R.id.ib_confirm)
        btnTryAgain = view.findViewById(R.id.ib_try_again)
        val mask = view.findViewById<MaskView>(R.id.mask_view)
        maskView = mask
        // The QR image view belongs to the mask view, so a missing mask leaves ivQr null and
        // setupView returns early.
        ivQr = mask?.imageView
    }

    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()
        val image = qrImage
        val imageView = ivQr
        // Without an image or an image view there is nothing to confirm
        if (image == null || imageView == null) {
            tvActivity?.handleCallbackNull()
            return
        }
        imageView.setImageBitmap(image.image)
        btnConfirm?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickConfirmButton()
            }
        })
        btnTryAgain?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickTryAgainButton()
            }
        })
    }

    protected open fun onClickConfirmButton() {
        LoggerManager.logEvent("id_qr", "user_activity.submit", null)
        btnConfirm?.isEnabled = false
        disableCloseButton()
        showLoadingScreen()
        // The non-null assertion relies on setupView wiring the buttons only after it has checked
        // qrImage for null.
        presenter.onConfirm(qrImage!!)
    }

    protected open fun onClickTryAgainButton() {
        presenter.onUserCloseFragment()
        LoggerManager.logEvent("id_qr", "user_activity.retry", null)
        onBackPressed()
    }

    override fun unbindingView() {
        super.unbindingView()
        btnConfirm = null
        btnTryAgain = null
        ivQr = null
        maskView = null
    }

    override fun onClickCloseButton() {
        super.onClickCloseButton()
        presenter.onUserCloseFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    companion object {
        private const val KEY_IS_BACK_SIDE = "KEY_IS_BACK_SIDE"
        private const val KEY_QR_IMAGE = "KEY_QR_IMAGE"

        /**
         * qrImage reads the image back with getSerializable, so it goes into the bundle as a
         * Serializable.
         */
        fun getInstance(isBackSide: Boolean, qrImage: TVImageClass): BaseQRConfirmFragment {
            return BaseQRConfirmFragment().apply {
                arguments = bundleOf(KEY_IS_BACK_SIDE to isBackSide, KEY_QR_IMAGE to qrImage)
            }
        }
    }
}
