/*
 * Five NFC read-state keys: idle, start, reading, success and failure.
 */
package com.ralvano.emrtdsdk

enum class NFCMessageKey {
    ON_IDLE,
    ON_START,
    ON_READING,
    ON_SUCCESS,
    ON_FAILURE
}
