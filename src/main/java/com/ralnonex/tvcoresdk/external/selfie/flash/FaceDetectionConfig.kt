/*
 * Holds the camera oval, camera side, orientation, viewport size and flash settings that the
 * selfie flash face detection uses. Every property has a default, so an empty constructor call
 * gives a front camera, portrait, zero-sized config.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.RectF
import com.ralnonex.apisdk.data.settings.flash.FlashingMode
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.internal.domain.entity.Size as Size2

data class FaceDetectionConfig(val ovalRect: RectF = RectF(),
                               val cameraSide: CameraSide = CameraSide.FRONT,
                               val isDeviceLandscape: Boolean = false,
                               val viewPortSize: Size2 = Size2(0, 0),
                               val flashModeKey: String = "flash",
                               val frameInterval: Int = 0,
                               val brightness: Int = 0) {

    /**
     * Declared in the class body rather than the constructor, so data class equals, hashCode and
     * copy ignore it, and each instance builds its own FlashingMode.
     */
    val defaultFlashMode: FlashingMode = FlashingMode().apply {
        colors = " r rr  r"
        framesPerColor = 4
    }
}
