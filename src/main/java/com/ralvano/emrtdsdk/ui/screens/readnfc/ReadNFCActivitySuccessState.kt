package com.ralvano.emrtdsdk.ui.screens.readnfc

import android.widget.Button
import android.widget.TextView
import com.ralvano.emrtdsdk.NFCMessageKey
import com.ralvano.emrtdsdk.R
import styling.ButtonStyler
import styling.ViewStyler

fun ReadNFCActivity.applySuccessState() {
    // Throws if readerDialog is null or has no tvTitle, so call this only while the dialog is
    // shown.
    val tvTitle: TextView = readerDialog?.findViewById(R.id.tvTitle)!!
    setStatus(NFCMessageKey.ON_SUCCESS)
    // Falls back to the default popup config when the settings have no style
    val textStyle =
        viewModel.settings?.nfcPopupViewConfig?.secondary?.textStyle ?: nfcPopupDefaultConfig.popupParts.secondary?.textStyle
    // Success uses the secondary styles and failure the primary ones. With no style from either
    // source, the title keeps its look.
    textStyle?.let {
        ViewStyler.applyText(
            view = tvTitle,
            fontLoader = viewModel.theme,
            style = it
        )
    }
    val btnCancel: Button = readerDialog?.findViewById(R.id.btnCancel)!!
    val buttonStyle =
        viewModel.settings?.nfcPopupViewConfig?.secondary?.buttonStyle ?: nfcPopupDefaultConfig.popupParts.secondary?.buttonStyle
    buttonStyle?.let {
        // Nothing is set here when cornerStyle is null.
        it.cornerStyle?.cornerRadius = 18f
        ButtonStyler.apply(
            button = btnCancel,
            fontLoader = viewModel.theme,
            style = it
        )
    }
}
