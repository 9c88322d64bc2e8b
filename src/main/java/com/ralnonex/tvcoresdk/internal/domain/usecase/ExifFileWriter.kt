/*
 * Embeds an encrypted JSON payload in the MakerNote tag of a JPEG and emits the edited bytes once.
 * The builder's data is round-tripped through Gson into a map, merged over the caller's tags,
 * serialized and encrypted; the JPEG goes to a temp file so ExifInterface can edit it, then is
 * read back and deleted.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import androidx.exifinterface.media.ExifInterface
import com.google.gson.Gson
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import com.ralnonex.tvcoresdk.internal.extension.encryptPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File

internal class ExifFileWriter(
    private val getCommonExif: ExifDataBuilder,
    private val gson: Gson,
    internalCacheDir: File,
) {
    /**
     * Created under the cache directory at construction when missing.
     */
    private val tempDir = File(internalCacheDir, "Temp").apply { if (!exists() || !isDirectory) mkdirs() }

    // Stores the common EXIF data (merged over extraTags) in the MakerNote tag of the image.
    fun writeExif(extraTags: Map<String, Any?>?, jpegBytes: ByteArray): Flow<Result<ByteArray>> = flow {
        val result = runCatching {
            val userTags = toExifMap(getCommonExif.buildExifData())
            // Because putAll runs last, builder values win on key clashes; with null extraTags the
            // builder map is used alone.
            val payload = extraTags?.toMutableMap()?.apply { putAll(userTags) } ?: userTags
            val json = gson.toJson(payload)
            val encrypted = json.toByteArray().encryptPayload()
            // A failed write returns null here, which is turned into an exception so it surfaces
            // as Result.failure.
            val tempFile = writeBytesToTempFile(jpegBytes) ?: throw NullPointerException()
            try {
                val exif = ExifInterface(tempFile)
                exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, encrypted)
                exif.saveAttributes()
                TVFileUtils.fileToByteArray(tempFile)
            } finally {
                // Runs even when editing or reading the file back throws.
                tempFile.delete()
            }
        }
        emit(result)
    }

    private fun toExifMap(data: TVExifData): Map<String, Any?> = gson.fromJson(gson.toJson(data), Map::class.java) as Map<String, Any?>

    private fun writeBytesToTempFile(bytes: ByteArray): File? {
        // The timestamp is only a prefix; createTempFile adds its own suffix to keep names
        // distinct.
        val tempFile = File.createTempFile("${System.currentTimeMillis()}", ".jpg", tempDir)
        return try {
            tempFile.outputStream().use { it.write(bytes) }
            tempFile
        } catch (e: Exception) {
            null
        }
    }
}
