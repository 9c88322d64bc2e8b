/*
 * Builds a 32-byte key from the first 16 bytes of a supplied key and the last 16 bytes of a fresh
 * 32-byte random seed, then uses that key to AES-encrypt data. The whole seed is handed to RSA
 * encryption under a Base64 public key. The key is made once, in init. An empty input leaves both
 * the key and the seed null.
 */
package com.ralnonex.tvcoresdk.internal

import android.util.Base64
import com.ralnonex.tvcoresdk.external.MetadataEncryption
import com.ralnonex.tvcoresdk.internal.extension.createAesCipher
import com.ralnonex.tvcoresdk.internal.extension.rsaEncrypt
import java.security.SecureRandom
import javax.crypto.Cipher

class MetadataEncryptor(imageSecretKey: ByteArray, private val securityPublicKey: String) :
    MetadataEncryption {

    private var secretKey: ByteArray? = null
    private var randomSeed: ByteArray? = null

    init {
        generateKey(imageSecretKey)
    }

    override fun encrypt(data: ByteArray): ByteArray {
        return try {
            val encrypt = Cipher.ENCRYPT_MODE
            val aesCipher = createAesCipher(encrypt, secretKey!!)
            aesCipher.doFinal(data)
        } catch (e: Exception) {
            e.printStackTrace()
            byteArrayOf()
        }
    }

    override fun generateKey(imageSecretKey: ByteArray) {
        if (imageSecretKey.isEmpty()) return
        val secretKeyLength = 16
        randomSeed = ByteArray(secretKeyLength * 2)

        val secureRandom = SecureRandom()
        secureRandom.nextBytes(randomSeed)

        // A non-empty input shorter than 16 bytes makes this slice throw.
        secretKey = (imageSecretKey.slice(0..secretKeyLength - 1) +
                randomSeed!!.slice(randomSeed!!.size - secretKeyLength until randomSeed!!.size)).toByteArray()
    }

    override fun getEncryptedKeyB(): ByteArray {
        // The seed is not checked here, so a null seed throws instead of returning.
        return rsaEncrypt(randomSeed!!, Base64.decode(securityPublicKey, Base64.DEFAULT))
    }
}
