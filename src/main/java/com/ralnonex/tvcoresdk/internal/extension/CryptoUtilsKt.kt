/*
 * Hybrid-encrypts a byte payload. encryptPayload draws a random 32-character alphanumeric key and
 * encrypts its bytes with RSA under the Base64 public key from the local configuration. It then
 * encrypts the payload with AES-GCM under that same key. Both ciphertexts are hex-encoded and
 * joined as "key.data", so the receiver must decrypt the AES key with the RSA private key first.
 */
package com.ralnonex.tvcoresdk.internal.extension

import android.util.Base64

import com.ralnonex.tvcoresdk.internal.TVAppState

import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.random.asKotlinRandom

fun ByteArray.encryptPayload(): String {
    val charPool = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    val secureRandom = SecureRandom().asKotlinRandom()
    val key32 = (0 until 32)
        .map { charPool.random(secureRandom) }
        .joinToString("")

    // 32 ASCII characters encode to 32 bytes, which selects AES-256.
    val keyBytes = key32.toByteArray()

    /** rsa encrypt key */
    val publicKeyBytes = Base64.decode(TVAppState.configurationByLocal.securityPublicKey, Base64.DEFAULT)
    val cipherKeyBytes = rsaEncrypt(keyBytes, publicKeyBytes)
    val cipherKeyHex = cipherKeyBytes.toHexString()

    /** aes encrypt payload */
    val encryptedDataHex = try {
        val encryptedData = createAesCipher(Cipher.ENCRYPT_MODE, keyBytes).doFinal(this)
        encryptedData.toHexString()
    } catch (e: Exception) {
        ""
    }

    return "$cipherKeyHex.$encryptedDataHex"
}

fun rsaEncrypt(data: ByteArray, keyBytes: ByteArray): ByteArray {
    // Expects the key as X.509 SubjectPublicKeyInfo bytes.
    val publicKey: PublicKey = KeyFactory.getInstance(RSA).generatePublic(X509EncodedKeySpec(keyBytes))
    val cipher = Cipher.getInstance(RSA_CIPHER).apply {
        init(Cipher.ENCRYPT_MODE, publicKey)
    }

    return cipher.doFinal(data)
}

fun createAesCipher(mode: Int, secretBytes: ByteArray): Cipher {
    val key = SecretKeySpec(secretBytes, "AES")
    val gcmNoPadding = "AES/GCM/NoPadding"

    val iv = ByteArray(12)

    val cipher = Cipher.getInstance(gcmNoPadding)

    // Uses a 128-bit authentication tag, which doFinal appends to the ciphertext when encrypting.
    val gcmParameterSpec = GCMParameterSpec(128, iv)
    cipher.init(mode, key, gcmParameterSpec)
    return cipher
}

private const val RSA_CIPHER = "RSA/NONE/PKCS1Padding"
private const val RSA = "RSA"
