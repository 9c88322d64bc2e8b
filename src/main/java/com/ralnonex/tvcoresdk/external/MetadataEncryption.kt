/*
 * Contract for encrypting byte arrays and exposing an encrypted key.
 */
package com.ralnonex.tvcoresdk.external

interface MetadataEncryption {

    fun encrypt(data: ByteArray): ByteArray

    fun generateKey(imageSecretKey: ByteArray)

    fun getEncryptedKeyB(): ByteArray
}
