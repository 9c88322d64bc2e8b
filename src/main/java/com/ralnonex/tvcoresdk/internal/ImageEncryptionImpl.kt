/*
 * Encrypts byte arrays and decrypts base-16 strings with an AES cipher keyed by a SHA-256 digest
 * of the constructor string's reversed UTF-8 bytes. The key is derived once at construction
 * through digestSecret and is shared by both directions. Each call builds a fresh cipher through
 * createAesCipher. Bitmap conversion is handed to TVGraphicsUtils.
 */
package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.external.ImageEncryption
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.internal.extension.createAesCipher
import com.ralnonex.tvcoresdk.internal.extension.toHexString
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher

class ImageEncryptionImpl @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class) constructor(
    stringToSign: String
) : ImageEncryption {

    override val secretKey: String = stringToSign

    /**
     * Derived once and 32 bytes long, the SHA-256 output size. A failed charset or algorithm
     * lookup makes the constructor throw.
     */
    private val keyBytes: ByteArray = digestSecret(stringToSign)

    override fun decrypt(encrypted: String?) =
        if (encrypted == null || encrypted.isEmpty()) {
            // Null or empty input gives an empty array, so null means only that decryption failed.
            ByteArray(0)
        } else {
            try {
                val cipher = createAesCipher(Cipher.DECRYPT_MODE, keyBytes)
                val len = encrypted.length
                val ret = ByteArray(len / 2)
                var i = 0
                while (i < len) {
                    // Each pair of base-16 digits makes one byte, so "3f" gives (3 shl 4) + 15 =
                    // 63. An odd length reads past the end, and a non-hex character throws; both
                    // return null through the catch.
                    ret[i / 2] =
                        ((encrypted[i].digitToInt(16) shl 4) + encrypted[i + 1].digitToInt(16)).toByte()
                    i += 2
                }
                cipher.doFinal(ret)
            } catch (ex: Exception) {
                println(ex.message)
                null
            }
        }

    override fun encrypt(orinal: ByteArray?) =
        if (orinal == null || orinal.isEmpty()) {
            // Null or empty input returns null, while a cipher failure returns an empty string.
            null
        } else {
            try {
                val cipher = createAesCipher(Cipher.ENCRYPT_MODE, keyBytes)
                cipher.doFinal(orinal).toHexString()
            } catch (ex: Exception) {
                println(ex.message)
                ""
            }
        }

    override fun convertBitmapToByteArray(bitmap: Bitmap?, quality: Int): ByteArray? {
        if(bitmap == null) return null
        return TVGraphicsUtils.toByteArray(bitmap, quality)
    }

    companion object {
        /**
         * SHA-256 digest of the UTF-8 bytes of the string, taken in reverse order.
         */
        @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
        fun digestSecret(stringToSign: String): ByteArray {

            val digest = MessageDigest.getInstance("SHA-256")
            digest.reset()

            val charset: Charset = Charset.forName("UTF-8")
            val temp: ByteArray = stringToSign.toByteArray(charset)
            var i = 0
            var j = temp.size - 1
            // Swaps the ends toward the middle, so [1,2,3] becomes [3,2,1], and the middle byte of
            // an odd length stays put.
            while (j > i) {
                val tmp = temp[j]
                temp[j] = temp[i]
                temp[i] = tmp
                j--
                i++
            }
            digest.update(temp)

            return digest.digest()
        }
    }

}
