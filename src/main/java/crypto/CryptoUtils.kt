package crypto

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The cipher of the request and response bodies' encryptedData: AES-256/CBC/PKCS5 with the
 * SHA-256 of the key text the callers build (prefix + session + timestamp ...) as the key and the
 * body's round, 16 random bytes in hex, as the IV. The cipher text travels as Base64.
 */
object CryptoUtils {

    fun generateRound(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun encrypt(data: String, key: String, round: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, round).doFinal(data.toByteArray()), Base64.NO_WRAP)

    fun decrypt(data: String, key: String, round: String): String =
        String(cipher(Cipher.DECRYPT_MODE, key, round).doFinal(Base64.decode(data, Base64.NO_WRAP)))

    private fun cipher(mode: Int, key: String, round: String): Cipher {
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
        val iv = round.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        }
    }
}
