package com.ralvano.emrtdsdk.ui.screens.readnfc

import android.widget.Button
import android.widget.TextView
import com.ralvano.emrtdsdk.NFCMessageKey
import com.ralvano.emrtdsdk.R
import melrobex.ButtonStyler
import melrobex.TextStyler

fun ReadNFCActivity.applySuccessState() {
    // Throws if readerDialog is null or has no tvTitle, so call this only while the dialog is
    // shown.
    val tvTitle: TextView = readerDialog?.findViewById(R.id.tvTitle)!!
    setStatus(NFCMessageKey.ON_SUCCESS)
    // Falls back to the default popup config when the settings have no style
    val textStyle =
        viewModel.config?.nfcPopupViewConfig?.readCardSuccess?.title ?: nfcPopupDefaultConfig.content.readCardSuccess?.title
    // Success uses the read_card_success styles and failure the read_card_failure ones. With no style from either
    // source, the title keeps its look.
    textStyle?.let {
        TextStyler.applyTextStyle(
            view = tvTitle,
            context = viewModel.appContext,
            effectConfig = it
        )
    }
    val btnCancel: Button = readerDialog?.findViewById(R.id.btnCancel)!!
    val buttonStyle =
        viewModel.config?.nfcPopupViewConfig?.readCardSuccess?.buttonCancel ?: nfcPopupDefaultConfig.content.readCardSuccess?.buttonCancel
    buttonStyle?.let {
        // Nothing is set here when the title is null.
        it.title?.cornerRadius = 18f
        ButtonStyler.styleButton(
            button = btnCancel,
            context = viewModel.appContext,
            config = it
        )
    }
}
