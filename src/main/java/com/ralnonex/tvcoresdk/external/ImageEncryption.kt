/*
 * Pluggable hook that turns a bitmap into bytes and encrypts or decrypts them as strings.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap

interface ImageEncryption {
    val secretKey : String?

    fun convertBitmapToByteArray(bmp: Bitmap?, quality: Int): ByteArray?

    fun encrypt(data: ByteArray?): String?

    fun decrypt(encrypted: String?): ByteArray?
}
