package com.ralnonex.tvcoresdk.external

/**
 * One constant per reason a frame is rejected; renaming or reordering changes name() and
 * ordinal().
 */
enum class LivenessDetectorInvalidType {
    FACE_NOT_FOUND, // No face has been found in the Frame
    MULTIPLE_FACES, // Multiple faces have been found in the Frame but only one is expected
    FACE_TOO_SMALL, // Face's size is too small in the Frame
    FACE_TOO_LARGE, // Face's size is too large in the Frame
    FACE_OUT_OF_RECT, //  Face is not inside the expected rect
    VERTICAL_CHECK_FAILED, // Selfie orientation is not straight
    CLOSE_EYES, // Eyes are closed
    BLURRY, // Face is blurred
    PASSIVE_LIVENESS_WRONG_GESTURE // Gesture is not straight forward
}
