/*
 * Reports whether the device has NFC hardware and whether it is switched on, and asks the user to
 * confirm before the NFC step is skipped.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import androidx.appcompat.app.AlertDialog
import com.ralnonex.tvcoresdk.R

internal object NfcHelper {

    enum class NfcStatus {
        NFC_ENABLED, NFC_NOT_ENABLED, NFC_NOT_SUPPORT
    }

    fun getNfcStatus(context: Context): NfcStatus {
        // check if NFC is supported
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC))
            return NfcStatus.NFC_NOT_SUPPORT

        // A missing NfcManager, a null default adapter and a disabled adapter all give
        // NFC_NOT_ENABLED, because the hardware feature was already confirmed above.
        val adapter: NfcAdapter? = (context.getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter
        return if (adapter?.takeIf { it.isEnabled } == null) NfcStatus.NFC_NOT_ENABLED else NfcStatus.NFC_ENABLED
    }

    fun showSkipConfirmDialog(context: Context?, onConfirm: () -> Unit) {
        // With no context, no dialog is shown and onConfirm is never called.
        context ?: return

        AlertDialog.Builder(context)
            .setMessage(TVAppState.resourceSDK.getStringSDKResId(R.string.tv_id_detection_nfc_skip_confirm_message))
            .setPositiveButton(TVAppState.resourceSDK.getStringSDKResId(com.ralnonex.tvcoresdk.R.string.tv_id_detection_nfc_skip_confirm_admit)) { dialogInterface, i ->
                onConfirm.invoke()
            }
            .setNegativeButton(TVAppState.resourceSDK.getStringSDKResId(com.ralnonex.tvcoresdk.R.string.tv_id_detection_nfc_skip_confirm_deny)) { dialogInterface: DialogInterface, i: Int ->

            }
            .show()
    }
}
