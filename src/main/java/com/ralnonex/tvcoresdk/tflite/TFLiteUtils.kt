/*
 * Collects the helpers the TFLite detectors share: native model encryption and decryption, model
 * loading into buffers, a per-filename interpreter cache, pixel-to-buffer conversion, and small
 * geometry functions. Any first use of the object loads the native libraries, which the external
 * functions need. Model bytes flow from an asset or from filesDir, through the native decrypt
 * calls, into direct ByteBuffers or mapped files, and from there to whatever builds the
 * Interpreter passed to loadInterpreter.
 */
package com.ralnonex.tvcoresdk.tflite

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.PointF

import com.ralnonex.tvcoresdk.external.TVGraphicsUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

import org.tensorflow.lite.Interpreter

object TFLiteUtils {
    /**
     * c++_shared is loaded before trustvision-lib. If either library is missing, the first access
     * to TFLiteUtils fails with UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("trustvision-lib")
    }

    /**
     * Keyed by model filename. Entries are added once per name and never removed.
     */
    private val cachedTfLite: MutableMap<String, Interpreter> = mutableMapOf()

    /**
     * Recurses to the end and returns one empty list, then appends each element on the way back,
     * so every tuple lists its elements in reverse set order. For [a,b] and [1,2] the result is
     * [1,a],[2,a],[1,b],[2,b]. Each element recomputes the sub-product, so no inner list is shared
     * between tuples.
     */
    private fun <T> cartesianProduct(index: Int, vararg sets: List<T>): List<List<T>> {
        val ret: MutableList<List<T>> = mutableListOf()
        if (index == sets.size) {
            ret.add(ArrayList<T>())
        } else {
            for (obj: T in sets[index]) {
                for (set: List<T> in cartesianProduct(index + 1, *sets)) {
                    (set as MutableList<T>).add(obj)
                    ret.add(set)
                }
            }
        }
        return ret
    }

    /**
     * An empty input set makes the whole product empty.
     */
    internal fun <T> cartesianProduct(vararg sets: List<T>): List<List<T>> {
        require(sets.size >= 2) { "Can't have a product of fewer than two sets (got " + sets.size + ")" }
        return cartesianProduct<T>(0, *sets)
    }

    /**
     * Gives the angle at u, in degrees, between the rays u→v and u→k; for u (0,0), v (1,0) and k
     * (0,1) it returns 90. If v or k equals u, the zero length makes the result NaN.
     */
    fun computeAngle(u: PointF, v: PointF, k: PointF): Float {
        val uv = PointF(v.x - u.x, v.y - u.y)
        val uk = PointF(k.x - u.x, k.y - u.y)
        val lengthUV = sqrt(uv.x.toDouble().pow(2.0) + uv.y.toDouble().pow(2.0)).toFloat()
        val lengthUK = sqrt(uk.x.toDouble().pow(2.0) + uk.y.toDouble().pow(2.0)).toFloat()
        val cosA = (uv.x * uk.x + uv.y * uk.y) / (lengthUV * lengthUK)
        val angleRad = acos(cosA.toDouble())
        return (angleRad * 180 / PI).toFloat()
    }

    /**
     * The bitmap must be exactly inputSize×inputSize, because getPixels uses the bitmap's own
     * width as stride while the array holds only inputSize² entries. Each pixel is written as R,
     * G, B and alpha is dropped; for example 0xFF102030 gives 16, 32, 48. That is one byte per
     * channel when quantized, or an unscaled float per channel otherwise. The buffer comes back
     * with its position at the end.
     */
    fun convertBitmapToByteBuffer(
        bitmap: Bitmap,
        inputSize: Int,
        isModelQuantized: Boolean
    ): ByteBuffer {
        val intValues = IntArray(inputSize * inputSize)
        val imgData: ByteBuffer = if (isModelQuantized) {
            ByteBuffer.allocateDirect(1 * inputSize * inputSize * 3)
        } else {
            ByteBuffer.allocateDirect(4 * inputSize * inputSize * 3)
        }
        imgData.order(ByteOrder.nativeOrder())
        bitmap.getPixels(intValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        imgData.rewind()
        for (i in 0 until inputSize) {
            for (j in 0 until inputSize) {
                val pixelValue = intValues[i * inputSize + j]
                if (isModelQuantized) {
                    imgData.put((pixelValue shr 16 and 0xFF).toByte())
                    imgData.put((pixelValue shr 8 and 0xFF).toByte())
                    imgData.put((pixelValue and 0xFF).toByte())
                } else { // Float model
                    imgData.putFloat(((pixelValue shr 16 and 0xFF)).toFloat())
                    imgData.putFloat(((pixelValue shr 8 and 0xFF)).toFloat())
                    imgData.putFloat(((pixelValue and 0xFF)).toFloat())
                }
            }
        }
        return imgData
    }


    /**
     * The native decrypt and encrypt calls are synchronized on TFLiteUtils, so only one runs at a
     * time.
     */
    @Synchronized
    external fun decryptModelFile(filePath: String?): ByteArray
    @Synchronized
    external fun decryptModelFileFromAsset(
        assetManager: AssetManager?,
        fileName: String?
    ): ByteArray


    fun downscale(image: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        return TVGraphicsUtils.resizeAndGC(image, maxWidth, maxHeight)
    }

    @Synchronized
    external fun encryptModelFileFromAsset(assetManager: AssetManager?, fileName: String?): ByteArray
    /**
     * Overwrites filesDir/encrypt with the native output. A failure in the native call escapes
     * this method; only failures while writing are printed and swallowed.
     */
    fun encryptSave(context: Context, fileName: String) {
        val encryptedBytes = encryptModelFileFromAsset(context.assets, fileName)
        try {
            val encryptFile = File(context.filesDir, "encrypt")
            if (!encryptFile.exists()) {
                encryptFile.createNewFile()
            }
            FileOutputStream(encryptFile).use { stream -> stream.write(encryptedBytes) }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // Squared distance; no square root is taken.
    fun euclideanDistances(point1: PointF, point2: PointF): Float {
        return ((point1.x - point2.x).toDouble().pow(2.0) + (point1.y - point2.y).toDouble().pow(2.0)).toFloat()
    }

    /**
     * Decrypts filesDir/filePath and writes the plain bytes to filesDir/TV_EKYC/id_card_model,
     * replacing any earlier copy. Only an IOException during the write is caught.
     */
    fun exportToFile(context: Context, filePath: String?) {
        val bytes = TFLiteUtils.decryptModelFile(File(context.filesDir, filePath).absolutePath)
        val pathDir = File(
            context.filesDir,
            "TV_EKYC"
        )
        if (!pathDir.exists()) {
            pathDir.mkdirs()
        }
        val file = File(pathDir, "id_card_model")
        try {
            FileOutputStream(file).use { stream -> stream.write(bytes) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The orElse factory runs only when no interpreter is cached for that filename; later calls
     * get the same instance.
     */
    fun loadInterpreter(modelFilename: String, orElse: () -> Interpreter) =
        cachedTfLite.getOrPut(modelFilename, orElse)

    @Throws(IOException::class)
    fun loadModel(context: Context, modelFilename: String?): MappedByteBuffer {
        val file = File(context.filesDir, modelFilename)
        val mappedByteBuffer = FileInputStream(file).use { inputStream ->
            inputStream.channel.map(
                FileChannel.MapMode.READ_ONLY,
                0,
                inputStream.channel.size()
            )
        }

        return mappedByteBuffer
    }

    @Throws(IOException::class)
    fun loadModelByteBufferFromAsset(context: Context, fileName: String?): ByteBuffer {
        val bytes = TFLiteUtils.decryptModelFileFromAsset(context.assets,fileName)
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.order(ByteOrder.nativeOrder())
        buffer.put(bytes)
        return buffer
    }
    @Throws(IOException::class)
    fun loadModelByteBufferFromFilePath(context: Context,path: String?): ByteBuffer {
        val bytes = TFLiteUtils.decryptModelFile(File(context.filesDir, path).absolutePath)
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.order(ByteOrder.nativeOrder())
        buffer.put(bytes)
        return buffer
    }
    @Throws(IOException::class)
    fun loadModelFile(assets: AssetManager, modelFilename: String?): MappedByteBuffer {
        val fileDescriptor = assets.openFd(modelFilename!!)
        try {
            FileInputStream(fileDescriptor.fileDescriptor).use { inputStream ->
                val fileChannel = inputStream.channel
                val startOffset = fileDescriptor.startOffset
                val declaredLength = fileDescriptor.declaredLength
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            }
        } finally {
            fileDescriptor.close()
        }
    }

    /**
     * Writes three floats per pixel in R, G, B order, mapping 0 to -1 and 255 to 0.9921875. The
     * output needs 12·width·height bytes remaining, and imgInt is read row-major with inputWidth
     * as stride.
     */
    fun normalizeImageByte(
        imgInt: IntArray,
        output: ByteBuffer,
        inputWidth: Int,
        inputHeight: Int
    ) {
        for (i in 0 until inputHeight) {
            for (j in 0 until inputWidth) {
                val value = imgInt[i * inputWidth + j]
                output.putFloat(((value shr 16 and 0xFF) - 128f) / 128f)
                output.putFloat(((value shr 8 and 0xFF) - 128f) / 128f)
                output.putFloat(((value and 0xFF) - 128f) / 128f)
            }
        }
    }

    /**
     * Uses the same layout as normalizeImageByte but keeps the raw 0–255 values. A null output
     * throws at the first pixel.
     */
    fun toFloat32(imgInt: IntArray, output: ByteBuffer?, inputWidth: Int, inputHeight: Int) {
        for (i in 0 until inputHeight) {
            for (j in 0 until inputWidth) {
                val value = imgInt[i * inputWidth + j]
                output!!.putFloat(((value shr 16 and 0xFF)).toFloat())
                output.putFloat(((value shr 8 and 0xFF)).toFloat())
                output.putFloat(((value and 0xFF)).toFloat())
            }
        }
    }
}
