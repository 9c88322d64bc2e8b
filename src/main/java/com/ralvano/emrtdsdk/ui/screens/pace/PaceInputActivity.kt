/*
 * Reads the card's three fields as typed and runs them through CardNfcInput only to check them. A
 * rejected field gets the error text under it, and the others are cleared. Input that passes is
 * handed to the reading screen through resultLauncher, as InputSource.INPUT of the ID number under
 * "IS_RETRY_PACE".
 */
package com.ralvano.emrtdsdk.ui.screens.pace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import base.BaseEmrtdActivity
import com.google.android.material.textfield.TextInputEditText
import com.ralvano.emrtdsdk.EmrtdSDK
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import input.InputSource
import melrobex.ButtonStyler
import melrobex.InputStyler
import melrobex.TextStyler
import sdk.EmrtdSdk
import viewmodel.MrzViewModel

/**
 * The card's ID number, birth date and expiry date typed in after a failed PACE. They are checked
 * as the facade checks CardNfcInput (1049, 1050, 1051, shown under the field); the ID number then
 * opens the reading screen again, whose CAN is its last six digits.
 */
class PaceInputActivity : BaseEmrtdActivity<MrzViewModel>() {

    override fun layoutResId() = R.layout.ermtd_activity_pace_input

    override fun createViewModel(): MrzViewModel =
        ViewModelProvider(this, viewModelFactory).get(MrzViewModel::class.java)

    /**
     * createViewModel reads the viewModelFactory that is set here from the SDK injector.
     */
    override fun setupViews() {
        val component = EmrtdSdk.injector
        viewModelFactory = component.viewModelFactory()
        emrtd = component.sdk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = viewModel.config?.inputInfoScreenConfig
        val context = viewModel.appContext
        val header = findViewById<View>(R.id.iHeader)
        header.findViewById<View>(R.id.ivLeftAction).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        header.findViewById<TextView>(R.id.tvTitle).setText(R.string.pace_header_title_input)
        TextStyler.applyTextStyle(header.findViewById(R.id.tvTitle), context, config?.titleLabel)
        val id = findViewById<TextInputEditText>(R.id.edtNumberCard)
        val birth = findViewById<TextInputEditText>(R.id.edtDateBirth)
        val expiry = findViewById<TextInputEditText>(R.id.edtDateExpiry)
        InputStyler.styleInputText(id, context, config?.inputId)
        InputStyler.styleInputText(birth, context, config?.inputDateOfBirth)
        InputStyler.styleInputText(expiry, context, config?.inputDateOfExpired)
        ButtonStyler.styleButton(findViewById(R.id.btnRetryReadCard), context, config?.buttonConfirm)
        findViewById<View>(R.id.btnRetryReadCard).setOnClickListener {
            // Each error code that CardNfcInputException can carry must be a key here, because
            // getValue below throws for any code that is not.
            val errors = mapOf(EmrtdError.ID_CARD_NO_INVALID to R.id.errorNumberCard, EmrtdError.DOB_INVALID to R.id.errorBirthDay, EmrtdError.DOE_INVALID to R.id.errorDateExpiry)
            // All error views are hidden before each check, so only the field that fails this time
            // shows its message.
            errors.values.forEach { findViewById<View>(it).visibility = View.GONE }
            try {
                // The returned CAN is dropped. The call is made so that an invalid ID number,
                // birth date or expiry date throws before anything is launched.
                EmrtdSDK.CardNfcInput(id.text.toString(), birth.text.toString(), expiry.text.toString())
                    .getCanCode(applicationContext)
            } catch (e: EmrtdSDK.CardNfcInput.CardNfcInputException) {
                findViewById<TextView>(errors.getValue(e.error.errorCode)).apply {
                    text = e.error.errorMessage
                    visibility = View.VISIBLE
                }
                // Returning from the click lambda keeps the reading screen closed until the input
                // passes.
                return@setOnClickListener
            }
            // The ID text goes on as typed. ReadNFCActivity.takeInput builds the CAN from it and
            // sets no MRZ to compare DG1 against for this input.
            resultLauncher.launch(
                Intent(this, ReadNFCActivity::class.java)
                    .putExtra("IS_RETRY_PACE", InputSource.INPUT(id.text.toString()))
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }
}
