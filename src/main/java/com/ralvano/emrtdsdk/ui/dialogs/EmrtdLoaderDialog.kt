/*
 * Shows a loading overlay from the emrtd_dialog_loader layout that the user cannot dismiss, so
 * callers must close it in code.
 */
package com.ralvano.emrtdsdk.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.ralvano.emrtdsdk.R

class EmrtdLoaderDialog : Dialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emrtd_dialog_loader)
        // A transparent window background leaves only the layout's own drawing visible.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // This runs in onCreate, so it overrides any cancelable value passed to the constructor,
        // and back press or an outside touch no longer dismisses the dialog.
        setCancelable(false)
    }
}
