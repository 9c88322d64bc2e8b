package com.ralvano.emrtdsdk.ui.screens.readnfc

import android.widget.Button
import android.widget.TextView
import com.ralvano.emrtdsdk.NFCMessageKey
import com.ralvano.emrtdsdk.R
import styling.ButtonStyler
import styling.ViewStyler

fun ReadNFCActivity.applyFailureState() {
    // Throws if readerDialog is null or has no tvTitle, so call this only while the dialog is
    // shown.
    val tvTitle: TextView = readerDialog?.findViewById(R.id.tvTitle)!!
    setStatus(NFCMessageKey.ON_FAILURE)
    // Falls back to the default popup config when the settings have no style
    val textStyle =
        viewModel.settings?.nfcPopupViewConfig?.primary?.textStyle ?: nfcPopupDefaultConfig.popupParts.primary?.textStyle
    // If neither the settings nor the default config has a text style, the title keeps its current
    // look.
    textStyle?.let {
        ViewStyler.applyText(
            view = tvTitle,
            fontLoader = viewModel.theme,
            style = it
        )
    }
    val btnCancel: Button = readerDialog?.findViewById(R.id.btnCancel)!!
    val buttonStyle =
        viewModel.settings?.nfcPopupViewConfig?.primary?.buttonStyle ?: nfcPopupDefaultConfig.popupParts.primary?.buttonStyle
    buttonStyle?.let {
        // Sets the radius on the style before it is applied. Nothing is set when cornerStyle is
        // null.
        it.cornerStyle?.cornerRadius = 18f
        ButtonStyler.apply(
            button = btnCancel,
            fontLoader = viewModel.theme,
            style = it
        )
    }
}
