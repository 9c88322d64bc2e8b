package com.ralvano.emrtdsdk.ui.screens.readnfc

import android.widget.Button
import android.widget.TextView
import com.ralvano.emrtdsdk.NFCMessageKey
import com.ralvano.emrtdsdk.R
import melrobex.ButtonStyler
import melrobex.TextStyler

fun ReadNFCActivity.applyFailureState() {
    // Throws if readerDialog is null or has no tvTitle, so call this only while the dialog is
    // shown.
    val tvTitle: TextView = readerDialog?.findViewById(R.id.tvTitle)!!
    setStatus(NFCMessageKey.ON_FAILURE)
    // Falls back to the default popup config when the settings have no style
    val textStyle =
        viewModel.config?.nfcPopupViewConfig?.readCardFailure?.title ?: nfcPopupDefaultConfig.content.readCardFailure?.title
    // If neither the settings nor the default config has a text style, the title keeps its current
    // look.
    textStyle?.let {
        TextStyler.applyTextStyle(
            view = tvTitle,
            context = viewModel.appContext,
            effectConfig = it
        )
    }
    val btnCancel: Button = readerDialog?.findViewById(R.id.btnCancel)!!
    val buttonStyle =
        viewModel.config?.nfcPopupViewConfig?.readCardFailure?.buttonCancel ?: nfcPopupDefaultConfig.content.readCardFailure?.buttonCancel
    buttonStyle?.let {
        // Sets the radius on the style before it is applied. Nothing is set when the title is
        // null.
        it.title?.cornerRadius = 18f
        ButtonStyler.styleButton(
            button = btnCancel,
            context = viewModel.appContext,
            config = it
        )
    }
}
