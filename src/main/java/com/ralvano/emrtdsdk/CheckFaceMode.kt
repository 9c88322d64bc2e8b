/*
 * Two face-check modes, each carrying an integer code: 1 or 2.
 */
package com.ralvano.emrtdsdk

enum class CheckFaceMode(val value: Int) {
    SPEED(1),
    EXACTLY(2)
}
