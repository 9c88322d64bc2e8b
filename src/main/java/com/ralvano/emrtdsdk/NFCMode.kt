/*
 * Two NFC modes, DEVICE or BLUETOOTH, with no extra data.
 */
package com.ralvano.emrtdsdk

enum class NFCMode {
    DEVICE,
    BLUETOOTH
}
