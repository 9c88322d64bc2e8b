/*
 * Shows an error popup with a title, body text, a close button and an optional cancel icon, and
 * reports which control was pressed through Callback. show(...) first stores its values in fields,
 * because the views exist only after onCreate, which then copies the fields into them. Both paths
 * default the button label to the emrtd_dialog_close string. Click handlers read the callback
 * fields at click time and then hide the dialog.
 */
package com.ralvano.emrtdsdk.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvano.emrtdsdk.R

class EmrtdErrorDialog : Dialog {

    /**
     * These fields hold the last values given to show(...) so onCreate can apply them, and the
     * callbacks are read again on every click.
     */
    private var title: String? = null

    private var content: String? = null

    private var close: String? = null

    private var cancelCallback: Callback? = null

    private var closeCallback: Callback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * View references stay null until onCreate, which is why show(...) uses safe calls and only
     * updates the views on later displays.
     */
    private var ivCancel: ImageView? = null

    private var tvTitle: TextView? = null

    private var tvContent: TextView? = null

    private var btnClose: Button? = null

    /**
     * Dialog runs onCreate only on first display, and the buttons call hide(). A later show(...)
     * on the same instance therefore updates these views itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emrtd_dialog_error)
        ivCancel = findViewById(R.id.ivCancel)
        tvTitle = findViewById(R.id.tvTitle)
        tvContent = findViewById(R.id.tvContent)
        btnClose = findViewById(R.id.btnClose)

        tvTitle?.text = title

        tvContent?.text = content

        if (close != null) {
            btnClose?.text = close
        } else {
            btnClose?.text = context.getString(R.string.emrtd_dialog_close)
        }

        if (cancelCallback != null) {
            ivCancel!!.visibility = View.VISIBLE
            ivCancel!!.setOnClickListener {
                cancelCallback?.onPress()
                hide()
            }
        } else {
            ivCancel?.visibility = View.GONE
            // The icon is hidden here, yet a listener is still set. It reads cancelCallback when
            // pressed, so a callback passed to a later show(...) works once that call makes the
            // icon visible.
            ivCancel?.setOnClickListener {
                cancelCallback?.onPress()
                hide()
            }
        }

        // Both branches install the same handler. A null closeCallback is skipped by the safe
        // call, and the press still hides the dialog.
        if (closeCallback != null) {
            btnClose?.setOnClickListener {
                closeCallback?.onPress()
                hide()
            }
        } else {
            btnClose?.setOnClickListener {
                closeCallback?.onPress()
                hide()
            }
        }
    }

    fun show(
        title: String?,
        content: String?,
        close: String?,
        cancelCallback: Callback?,
        closeCallback: Callback?
    ) {
        this.title = title
        this.content = content
        this.close = close
        this.cancelCallback = cancelCallback
        this.closeCallback = closeCallback
        tvTitle?.text = title
        tvContent?.text = content
        btnClose?.text = close ?: context.getString(R.string.emrtd_dialog_close)
        ivCancel?.visibility = if (cancelCallback != null) View.VISIBLE else View.GONE
        show()
    }

    interface Callback {
        fun onPress()
    }
}
