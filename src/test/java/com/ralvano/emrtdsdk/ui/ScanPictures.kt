package com.ralvano.emrtdsdk.ui

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage

/** Pictures for the camera stand-in to show: Robolectric draws no pixels, so they are made here and handed over. */
object ScanPictures {
    /** A QR code of the text, black on white. */
    fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val pixels = IntArray(300 * 300) { if (matrix[it % 300, it / 300]) 0xFF000000.toInt() else -1 }
        return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 300, 0, 0, 300, 300) }
    }

    /** The lines in black on white, in the machine's DejaVu Sans Mono. */
    fun printed(vararg lines: String): Bitmap {
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(1000, 60 + 50 * lines.size, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, image.width, image.height)
            color = Color.BLACK
            font = Font("DejaVu Sans Mono", Font.PLAIN, 32)
            lines.forEachIndexed { i, line -> drawString(line, 30, 70 + 50 * i) }
            dispose()
        }
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            .apply { setPixels(pixels, 0, width, 0, 0, width, height) }
    }
}
