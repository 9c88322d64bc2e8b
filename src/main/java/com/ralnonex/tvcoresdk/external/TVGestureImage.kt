package com.ralnonex.tvcoresdk.external

/***
 * Each [TVGestureImage] represents encrypted images for a user's gesture, instructed by the SDK
 *
 * @property gestureType a [GestureType] of the captured gesture.
 * @property frontalImage an [TVEncryptedImage] for front-facing face.
 * @property gestureImage an [TVEncryptedImage] for user's gestures.
 *
 */
class TVGestureImage(val gestureType: GestureType, val frontalImage: TVEncryptedImage, val gestureImage: TVEncryptedImage) {
    /**
     * A list of possible user's gestures (user's face from front, up, down, left or right view)
     */
    enum class GestureType {
        /**
         * FRONTAL is listed alongside the four turned directions, so a gesture image may itself be
         * a front-facing capture.
         */
        UP, DOWN, LEFT, RIGHT, FRONTAL
    }
}
