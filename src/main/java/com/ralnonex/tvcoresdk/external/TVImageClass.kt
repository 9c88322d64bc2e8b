/*
 * Holds one captured image: its bitmap, label and id, the JPEG bytes made from it, and optional
 * encrypted, NFC and metadata values. Assigning imageByteArray recomputes hash,
 * hashContentHexString and fileLength, so every path that fills the bytes keeps them in step. The
 * bytes can come from convertDefaultByteArray, from saveExif's file round-trip, or from a direct
 * assignment. updateEncryptedImage encrypts on a background thread and signals a TaskGroup when it
 * finishes. Fields marked @Transient (bitmap, bytes, length) are left out of Java serialization.
 */
package com.ralnonex.tvcoresdk.external

import android.content.Context
import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils.compressBitmap
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils.toByteArray
import com.ralnonex.tvcoresdk.internal.ExifEncodeTask
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import java.io.Serializable

class TVImageClass : Serializable {

    /**
     * Copies references rather than deep copies; metadata, verdictCardId and NFC fields are not
     * copied, and assigning imageByteArray last recomputes hash and fileLength from it.
     */
    constructor(tvImageClass: TVImageClass) {
        this.encryptedHexString = tvImageClass.encryptedHexString
        this.image = tvImageClass.image
        this.imageId = tvImageClass.imageId
        this.label = tvImageClass.label
        this.gestureScore = tvImageClass.gestureScore
        this.hash = tvImageClass.hash
        this.fileLength = tvImageClass.fileLength
        this.imageByteArray = tvImageClass.imageByteArray
    }

    constructor(label: String?, image: Bitmap?) {
        this.label = label
        this.image = image
    }

    constructor(
        label: String,
        image: Bitmap?,
        nfcData: Map<String, String>,
        nfcRawBase64: String?
    ) {
        this.label = label
        this.image = image
        this.nfcData = nfcData
        this.nfcRawBase64 = nfcRawBase64
    }

    constructor(imageId: String?, label: String?, image: Bitmap?) {
        this.label = label
        this.image = image
        this.imageId = imageId
    }


    var metadata: MutableMap<String, String>? = null

    internal var verdictCardId: String? = null

    var hashContentHexString: String = ""
        private set

    @Transient
    var imageByteArray: ByteArray? = null
        set(value) {
            field = value
            // When the hash call returns null, hash stays null and hashContentHexString becomes an
            // empty string.
            this.hash = TVCommonUtils.calculateHashSHA(value).also {
                this.hashContentHexString = it ?: ""
            }
            // Null bytes give a length of 0.
            this.fileLength = value?.size ?: 0
        }

    var encryptedHexString: String? = null

    @Transient
    var image: Bitmap? = null

    var imageId: String? = null

    var label: String? = null

    var gestureScore: Float = 0F

    var hash: String? = null
        private set

    @Transient
    var fileLength: Int = 0
        private set

    var nfcData: Map<String, String>? = null

    var nfcRawBase64: String? = null

    /**
     * Falls back to label when no verdict card id was set.
     */
    fun getVerdictCardId(): String? = verdictCardId ?: label

    /**
     * Does nothing if bytes already exist or there is no bitmap.
     */
    internal fun convertDefaultByteArray(quality: Int = 100) {
        if (this.imageByteArray == null) {
            this.image?.let {
                this.imageByteArray = TVGraphicsUtils.toByteArray(it, quality)
            }
        }
    }

    /**
     * Saves exif data into image file using ExifInterface.saveAttributes
     * then reads it back as byte array
     */
    internal fun saveExif(context: Context?, exifData: TVExifData, quality: Int, onComplete: () -> Unit): ExifEncodeTask {
        // Requires a non-null image, else throws.
        val bmp = TVGraphicsUtils.compressBitmap(image!!, quality)
        val file = TVFileUtils.bitmapToFile(context, bmp, "id_image.jpg")
        if (!bmp.isRecycled) bmp.recycle()

        // Throws if the file could not be written.
        val exif = ExifInterface(file!!)
        // A null or empty value skips the maker-note tag, but the file is still read back, deleted
        // and onComplete called.
        return ExifEncodeTask { value ->
            if (!value.isNullOrEmpty()) {
                exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, value)
                exif.saveAttributes()
                Log.d("TVImageClass", "EXIF data " + exif.getAttribute(ExifInterface.TAG_MAKER_NOTE))
            }
            // Reading the saved file means the hash covers the embedded EXIF data.
            this.imageByteArray = TVFileUtils.fileToByteArray(file)
            file.delete()
            onComplete()
        }.apply { execute(exifData) }
    }

    fun updateEncryptedImage(dispatchGroup: TaskGroup?) {
        // Skips work if already encrypted, encryption is off, or there is no bitmap.
        if (encryptedHexString == null && BaseTrustVisionSDK.shouldEncryptImage() && image != null) {
            // Entered before the thread starts so waiters block until leave.
            dispatchGroup?.enter()
            Thread {
                val stime = System.currentTimeMillis()
                Log.e("encrypt", "start encrypt")
                // With no encryptor configured the result stays null, so a later call tries again.
                encryptedHexString = BaseTrustVisionSDK.imageEncryption?.run {
                    encrypt(convertBitmapToByteArray(image!!, TVAppState.configurationByLocal.compressImageQuality))
                }
                Log.e("encrypt", "end encrypt " + (System.currentTimeMillis() - stime).toString())
                dispatchGroup?.leave()
            }.start()
        }
    }

    companion object {
        const val BLURRY_LARGE_SCORE_KEY = "lap_large_sc"
        const val BLURRY_SMALL_SCORE_KEY = "lap_small_sc"
        const val GLARE_SCORE_KEY = "glare_sc"

        const val CARD_CORNERS_KEY = "card_corners"

        const val QR_METADATA_KEY = "raw"

        const val PORTRAIT_LABEL = "portrait"

        @JvmStatic
        fun hasBitmap(tvImageClass: TVImageClass?): Boolean = tvImageClass?.image != null

        @JvmStatic
        fun hasId(tvImageClass: TVImageClass?): Boolean = tvImageClass?.imageId != null
    }

}
