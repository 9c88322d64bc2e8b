package com.ralvano.emrtdsdk.ui.screens.pace

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import base.BaseEmrtdActivity
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.ui.screens.qrcode.QrCodeScannerActivity
import com.ralvano.emrtdsdk.ui.screens.readmrz.ReadMRZActivity
import input.InputSource
import melrobex.ButtonStyler
import melrobex.TextStyler
import sdk.EmrtdSdk
import syteria.MrzReaderManager.DocumentType
import viewmodel.MrzViewModel

/**
 * The chip refused the CAN (PACE failed): the card's data is given again by scanning its MRZ, its
 * QR code or typing it in, and the chosen screen opens the reading screen again with it. The
 * reading's result is handed back down to the screen that opened this one.
 */
class PaceFailActivity : BaseEmrtdActivity<MrzViewModel>() {

    override fun layoutResId() = R.layout.emrtd_activity_pace_fail

    override fun createViewModel(): MrzViewModel =
        ViewModelProvider(this, viewModelFactory).get(MrzViewModel::class.java)

    override fun setupViews() {
        val component = EmrtdSdk.injector
        viewModelFactory = component.viewModelFactory()
        emrtd = component.sdk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = viewModel.config?.selectMethodScreenConfig
        val context = viewModel.appContext
        val header = findViewById<View>(R.id.iHeader)
        header.findViewById<View>(R.id.ivLeftAction).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        header.findViewById<android.widget.TextView>(R.id.tvTitle).setText(R.string.pace_header_title_method)
        TextStyler.applyTextStyle(header.findViewById(R.id.tvTitle), context, config?.titleLabel)
        TextStyler.applyTextStyle(findViewById(R.id.tvTitleMethod), context, config?.contentMessage)
        ButtonStyler.styleButton(findViewById(R.id.btnScanMRZ), context, config?.buttonScanMrz)
        ButtonStyler.styleButton(findViewById(R.id.btnInputData), context, config?.buttonInput)
        findViewById<View>(R.id.btnScanMRZ).setOnClickListener {
            resultLauncher.launch(Intent(this, ReadMRZActivity::class.java).putExtra("IS_RETRY_PACE", true))
        }
        findViewById<View>(R.id.btnScanQR).setOnClickListener {
            resultLauncher.launch(Intent(this, QrCodeScannerActivity::class.java).putExtra("IS_RETRY_PACE", InputSource.Empty))
        }
        findViewById<View>(R.id.btnInputData).setOnClickListener {
            resultLauncher.launch(Intent(this, PaceInputActivity::class.java))
        }
        // A passport has neither a QR code nor a 12-digit ID number: only its MRZ opens it.
        if (viewModel.documentType == DocumentType.PASSPORT) {
            findViewById<View>(R.id.btnScanQR).visibility = View.GONE
            findViewById<View>(R.id.btnInputData).visibility = View.GONE
        }
    }
}
