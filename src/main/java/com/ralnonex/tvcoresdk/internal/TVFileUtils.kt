/*
 * Helpers for app-private files: JPEG images under filesDir/imageDir, fixed-name MP4 files in the
 * app's videoDir directory, and reading assets and files into strings, bytes or Base64. Most
 * methods catch I/O errors, print or log them, and return null, false or a partly filled result
 * instead of throwing.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

object TVFileUtils {
    private const val TAG = "TVFileUtils"
    const val VIDEO_INTERNAL_STORAGE_DIR = "videoDir"
    const val IMAGE_INTERNAL_STORAGE_DIR = "imageDir"
    @JvmStatic
    fun assetExists(context: Context, fileName: String): Boolean {
        return try {
            // Only the top level of the assets directory is listed, so a name inside a subfolder
            // is not found.
            context.resources.assets.list("")?.contains(fileName) == true
        } catch (exception: IOException) {
            exception.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun bitmapToFile(context: Context?, bitmapImage: Bitmap?, imageName: String, maxSizeInKB: Int = 0): File? {
        if (context == null || bitmapImage == null) return null

        //Create folder
        getImageFolder(context)?.let { folder ->
            if (!folder.exists()) {
                if (folder.mkdir()) Log.v(TAG, "Create folder ${folder.absolutePath} successfully") else Log.v(
                    TAG,
                    "Cannot create folder ${folder.absolutePath}"
                )
            }
        }
        val imagePath = File(getImageFolder(context), imageName)

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(imagePath)
            if (maxSizeInKB <= 0) {
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, TVAppState.configurationByLocal.compressImageQuality,fos)
            } else {
                compressBitmap(bitmapImage, maxSizeInKB).writeTo(fos)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return imagePath
    }

    /**
     * Worked example: with maxSizeInKB 200, quality 100 gives 350 KB, so the loop retries; 90
     * gives 180 KB and the loop stops, returning the quality 90 output. At most 11 qualities (100
     * down to 0) are tried, and if even quality 0 is too large, that output is still returned.
     */
    private fun compressBitmap(image: Bitmap, maxSizeInKB: Int): ByteArrayOutputStream {
        var compressQuality = 100 // quality decreases by 10 per iteration
        val stream = ByteArrayOutputStream()
        do {
            // Clearing the stream discards the previous attempt's bytes, so each size check
            // measures only the latest encoding.
            stream.reset()
            image.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream)
            compressQuality -= 10
        } while (compressQuality >= 0 && stream.toByteArray().size / 1024f > maxSizeInKB)

        return stream
    }

    @JvmStatic
    fun deleteFile(file: File): Boolean {
        if (file.exists() && file.isFile()) {
            return file.delete()
        }
        Log.d(TAG, "#deleteFile no such file")
        return false
    }

    @JvmStatic
    fun deleteImage(context: Context, fileName: String) {
        try {
            val filePath = getImagePath(context, fileName)
            val file = File(filePath)
            if (file.exists() && file.isFile()) {
                file.delete()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun deleteRecordedVideo(context: Context) {
        deleteFile(getLivenessVideoFile(context))
    }

    @JvmStatic
    fun fileToByteArray(file: File): ByteArray {
        // The buffer is sized from file.length(); if opening or reading throws, the array is still
        // returned, zero-filled where nothing was read.
        val size = file.length().toInt()
        val bytes = ByteArray(size)

        try {
            val buf = BufferedInputStream(FileInputStream(file))
            buf.read(bytes, 0, bytes.size)
            buf.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bytes
    }

    @JvmStatic
    fun getIdCardVideoFile(context: Context): File {
        val cw = ContextWrapper(context)
        // getDir creates the directory if it is missing; the file name is fixed, so every call
        // yields the same path.
        val dir = cw.getDir(VIDEO_INTERNAL_STORAGE_DIR, Context.MODE_PRIVATE)
        return File(dir, "id-card-capturing-video.mp4")
    }

    @JvmStatic
    fun getLivenessVideoFile(context: Context): File {
        val cw = ContextWrapper(context)
        val dir = cw.getDir(VIDEO_INTERNAL_STORAGE_DIR, Context.MODE_PRIVATE)
        return File(dir, "liveness-check-video.mp4")
    }

    @JvmStatic
    fun loadFileToBase64(filePath: String): String {
        val bytes = fileToByteArray(File(filePath))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    @JvmStatic
    fun loadImageFromStorage(path: String): Bitmap? {
        try {
            val f = File(path)
            // use closes the stream. decodeStream returns null for data it cannot decode, and only
            // a missing file is caught.
            return FileInputStream(f).use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun loadJSONFromAsset(context: Context, fileName: String): String? {
        return try {
            val `is` = context.assets.open(fileName)
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            String(buffer, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            Log.e(TAG, "#loadJSONFromAsset", e)
            null
        }
    }

    fun getImageFolder(context: Context?): File? {
        if(context == null) return null
        val cw = ContextWrapper(context)
        return File(cw.filesDir, IMAGE_INTERNAL_STORAGE_DIR)
    }

    fun getImagePath(context: Context, fileName: String): String {
        val imagePath = File(getImageFolder(context), fileName)
        return imagePath.absolutePath
    }

}
