/*
 * Pairs a Bitmap with its hex-string encrypted form and a score that defaults to 0.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap

class TVEncryptedImage @JvmOverloads constructor(val rawImage: Bitmap, val encryptedImageHexString: String, val gestureScore: Float = 0f)
