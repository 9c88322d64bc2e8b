/*
 * After a 500 ms suspend, registers foreground dispatch for IsoDep tags, but only when NFC is
 * enabled.
 */
package nfcreader

import android.nfc.tech.IsoDep

import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity

import kotlinx.coroutines.delay

suspend fun ReadNFCActivity.enableForegroundDispatch() {
    delay(500)
    if (nfcAdapter?.isEnabled == true) {
        // Enable foreground dispatch for NFC tag detection
        val techLists = arrayOf(arrayOf(IsoDep::class.java.name))
        // Null intent filters plus the IsoDep tech list route matching tags to pendingIntent.
        nfcAdapter?.enableForegroundDispatch(
            this, pendingIntent, null, techLists
        )
    }
}
