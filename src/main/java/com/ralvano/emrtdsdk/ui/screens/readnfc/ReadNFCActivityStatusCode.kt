/*
 * Passes a numeric status code unchanged to the activity's showMessage.
 */
package com.ralvano.emrtdsdk.ui.screens.readnfc

fun ReadNFCActivity.showStatusCode(code: Int) {
    showMessage(code)
}
