/*
 * Runs OCR on bitmaps with a Tesseract engine loaded with "ocrb" trained data. The first recognize
 * call, or an explicit initEngine, copies ocrb.traineddata from the app assets into the external
 * cache's tessdata folder if it is absent. It then initialises one TessBaseAPI, which is held in
 * the companion so every instance shares it. recognize converts the bitmap to YUV420sp, wraps it
 * in a YuvCropImage, turns that back into a bitmap and returns the engine's UTF-8 text, or "" on
 * any exception.
 */
package com.ralnonex.tvcoresdk.internal

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log

import com.googlecode.tesseract.android.TessBaseAPI

import java.io.File
import java.io.FileOutputStream

class TesseractOcrEngine(private val activity: Activity) {

    companion object {
        /**
         * Shared across all instances and stays non-null after the first init.
         */
        private var tessBaseApi: TessBaseAPI? = null
    }

    private fun copyTrainedData() {
        val assetTessDataPath =
            activity.externalCacheDir
                .toString() + File.separator + "tessdata" + File.separator + "ocrb.traineddata"

        val tessFile = File(assetTessDataPath)
        val targetFile =
            File(activity.externalCacheDir.toString() + File.separator + "tessdata")

        // An existing file is used as it is, so the copy runs only once per cache.
        if (!tessFile.exists()) {
            try {
                if (!targetFile.exists()) {
                    targetFile.mkdirs()
                }

                val input = activity.assets.open("ocrb.traineddata")

                val fileOutputStream = FileOutputStream(tessFile)

                val buffer = ByteArray(1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    fileOutputStream.write(buffer, 0, read)
                }

                fileOutputStream.close()
                input.close()
            } catch (e: Exception) {
                // Deletes the partial file so the next attempt copies again instead of loading a
                // truncated file, then rethrows the error unchecked.
                tessFile.delete()
                throw RuntimeException(e)
            }
        }
    }


    fun recognize(bitmap: Bitmap): String {
        return try {
            val start = System.currentTimeMillis()
            if (tessBaseApi == null) {
                initEngine()
            }

            val width = bitmap.width
            val height = bitmap.height
            // bitmapToYuv420sp recycles the bitmap passed in, so the caller must not use it after
            // recognize.
            val yuv = ProcessUtils.bitmapToYuv420sp(width, height, bitmap)

            val cropImg =
                YuvCropImage(yuv, width, height, width, height)


            tessBaseApi?.setImage(cropImg.toBitmap())
            val result =
                tessBaseApi!!.utF8Text

            val end = System.currentTimeMillis()
            Log.i("TesseractOCREngine", "ocr time" + (end - start) + "ms")
            result
        } catch (e: java.lang.Exception) {
            Log.e("TesseractOCREngine", "extractText", e)
            ""
        }
    }

    /**
     * Locks on this instance; because the null check is inside the lock, repeat calls on it return
     * without doing any work.
     */
    @Synchronized
    fun initEngine() {
        val start = System.currentTimeMillis()

        if (tessBaseApi != null) return
        copyTrainedData()
        tessBaseApi = TessBaseAPI()
        // The data path is the parent of the tessdata folder, which is where copyTrainedData
        // placed the file.
        tessBaseApi?.init(activity.externalCacheDir!!.path, "ocrb")

        val end = System.currentTimeMillis()
        Log.i("TesseractOCREngine", "ocr init" + (end - start) + "ms")
    }
}
