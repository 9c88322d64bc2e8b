/*
 * Adapts NfcAdapter's reader callback by passing each discovered tag to the given listener.
 */
package com.ralnonex.tvcoresdk.internal

import android.nfc.NfcAdapter
import android.nfc.Tag

internal class NfcTagListener2(private val cardEvent: NfcTagListener) :
    NfcAdapter.ReaderCallback {
    override fun onTagDiscovered(tag: Tag) {
        cardEvent.onTagDetected(tag)
    }
}
