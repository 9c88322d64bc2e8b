/*
 * View callback the NFC presenter invokes once verification finishes or is skipped.
 */
package com.ralnonex.tvcoresdk.external.nfc

import com.ralnonex.tvcoresdk.external.BaseView

interface NfcView : BaseView {
    fun afterVerifyNfc()
}
