/*
 * Carries a face-gesture code and an optional time interval as a Serializable value, with the
 * known codes defined as constants in the companion. Equality and hashing use only type, so two
 * instances that differ only in timeInterval are equal. toGestureType maps the four head-turn
 * codes to directions, and every other code maps to FRONTAL.
 */
package com.ralnonex.tvcoresdk.external.selfie

import com.ralnonex.tvcoresdk.external.TVGestureImage

import java.io.Serializable

class FaceDetectionType @JvmOverloads constructor(val type: Int, val timeInterval: Int=0) :
    Serializable {
    override fun equals(other: Any?): Boolean {
        return other != null && FaceDetectionType::class.java == other.javaClass && type == (other as FaceDetectionType).type
    }

    override fun hashCode(): Int {
        // Uses the same field as equals, so equal instances always hash alike.
        return type
    }

    fun toGestureType() : TVGestureImage.GestureType {
        return when (type) {
            TURN_LEFT -> {
                TVGestureImage.GestureType.LEFT
            }
            TURN_RIGHT -> {
                TVGestureImage.GestureType.RIGHT
            }
            FACE_UP -> {
                TVGestureImage.GestureType.UP
            }
            FACE_DOWN -> {
                TVGestureImage.GestureType.DOWN
            }
            else -> {
                // For example, SMILE (0x0009) or TIMEOUT (0x000b) both land here and give FRONTAL.
                TVGestureImage.GestureType.FRONTAL
            }
        }
    }

    companion object {
        const val NONE: Int = 0x0000
        const val NEUTRAL: Int = 0x0001
        const val OPEN_LEFT_EYE: Int = 0x0002
        const val OPEN_RIGHT_EYE: Int = 0x0003
        const val OPEN_MOUTH: Int = 0x0004
        const val TURN_LEFT: Int = 0x0005
        const val TURN_RIGHT: Int = 0x0006
        const val FACE_UP: Int = 0x0007
        const val FACE_DOWN: Int = 0x0008
        const val SMILE: Int = 0x0009
        const val CLOSE_EYES: Int = 0x000a
        const val TIMEOUT: Int = 0x000b
    }
}
