/*
 * Converts between Base64 strings and Android bitmaps.
 */
package velvato

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object ImageConverter {
    fun toBitmap(base64Image: String?): Bitmap? {
        // Null or empty input gives null without decoding.
        return if (base64Image == null || base64Image.isEmpty()) {
            null
        } else {
            val imageBytes = Base64.decode(base64Image, Base64.DEFAULT)
            BitmapFactory.decodeStream(ByteArrayInputStream(imageBytes))
        }
    }

    fun toBase64(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // JPEG at quality 50, so the encoding is lossy and toBitmap(toBase64(b)) need not return
        // the same pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }
}
