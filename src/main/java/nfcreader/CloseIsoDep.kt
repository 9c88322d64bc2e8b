/*
 * Closes the activity's IsoDep connection, swallowing any exception.
 */
package nfcreader

import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity

fun ReadNFCActivity.closeIsoDep() {
    try {
        // Skips closing when isoDep is null or already disconnected.
        if (isoDep?.isConnected == true) {
            isoDep?.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
