/*
 * Creates a fresh, empty LinkedList of bitmaps on every invoke call.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.graphics.Bitmap
import java.util.LinkedList

internal object VCamQueueInitializer : Function0<LinkedList<Bitmap>> {
    override fun invoke(): LinkedList<Bitmap> = LinkedList()
}
