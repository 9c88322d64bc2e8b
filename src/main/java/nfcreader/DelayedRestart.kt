/*
 * Waits 300 ms, then restarts NFC reading.
 */
package nfcreader

import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity

import kotlinx.coroutines.delay

suspend fun ReadNFCActivity.delayedRestart() {
    // Suspends without blocking the thread.
    delay(300)
    restartNfcReading()
}
