package com.ralvano.emrtdsdk.ui.screens.readnfc

import androidx.lifecycle.ViewModelProvider
import base.BaseEmrtdActivity
import com.ralvano.emrtdsdk.R
import sdk.EmrtdSdk
import viewmodel.ResultViewModel

/**
 * The chip reading screen that the facade, the QR and MRZ screens and the device screen open. For
 * now it only joins the SDK (its injector, language and result reporting through BaseEmrtdActivity);
 * reading the chip is not written yet.
 */
class ReadNFCActivity : BaseEmrtdActivity<ResultViewModel>() {

    override fun layoutResId() = R.layout.emrtd_activity_read_nfc

    override fun createViewModel(): ResultViewModel =
        ViewModelProvider(this, viewModelFactory).get(ResultViewModel::class.java)

    override fun setupViews() {
        val component = EmrtdSdk.injector
        viewModelFactory = component.viewModelFactory()
        emrtd = component.sdk
    }
}
