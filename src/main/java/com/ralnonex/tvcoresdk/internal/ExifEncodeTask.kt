/*
 * Serializes one TVExifData to JSON on a background thread, encrypts its bytes with
 * encryptPayload, and passes the string, or null after any exception, to onComplete on the UI
 * thread.
 */
package com.ralnonex.tvcoresdk.internal

import android.os.AsyncTask
import com.ralnonex.apisdk.utils.GsonUtils
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.internal.extension.encryptPayload

internal class ExifEncodeTask(
    private val onComplete: (imageEncoded: String?) -> Unit
) : AsyncTask<TVExifData, Any, String?>() {
    override fun doInBackground(vararg params: TVExifData): String? {
        return try {
            // Only the first argument is read; running the task with no argument fails inside the
            // try and yields null.
            var exifData = params[0]
            val exifJsonData = GsonUtils.toJson(exifData)
            exifJsonData.toByteArray().encryptPayload()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        onComplete(result)
    }
}
