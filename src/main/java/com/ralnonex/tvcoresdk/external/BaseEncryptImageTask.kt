package com.ralnonex.tvcoresdk.external

import android.util.Base64

import java.util.concurrent.Callable

open class BaseEncryptImageTask(
    private val imageByteArray: ByteArray?
) : Callable<String?> {

    /**
     * Subclasses change the output by overriding encryptBitmap.
     */
    override fun call(): String? {
        return encryptBitmap()
    }

    protected open fun encryptBitmap(): String? {
        // Empty input is treated like missing input, so the encryptor never receives a zero-length
        // array.
        @Suppress("NAME_SHADOWING")
        val imageByteArray = if (imageByteArray == null || imageByteArray.isEmpty()) {
            null
        } else {
            imageByteArray
        }

        // Falls back to plain Base64 when no encryption is configured or it yields nothing
        return BaseTrustVisionSDK.imageEncryption?.encrypt(imageByteArray) ?: Base64.encodeToString(imageByteArray ?: ByteArray(0), Base64.NO_WRAP)
    }
}
