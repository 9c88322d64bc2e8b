/*
 * Encodes byte arrays as uppercase hex or as unwrapped Base64 text.
 */
package com.ralnonex.tvcoresdk.internal.extension

import android.util.Base64

fun ByteArray.toHexString(): String {
    val hexArray = "0123456789ABCDEF".toCharArray()
    val hexChars = CharArray(this.size * 2)
    for (j in this.indices) {
        // Masking with 0xFF maps signed bytes into 0..255, so -1 becomes 255 and prints as FF.
        val v = this[j].toInt() and 0xFF
        hexChars[j * 2] = hexArray[v ushr 4]
        hexChars[j * 2 + 1] = hexArray[v and 0x0F]
    }
    return String(hexChars)
}

fun ByteArray.toBase64(): String {
    return Base64.encodeToString(this, Base64.NO_WRAP)
}
