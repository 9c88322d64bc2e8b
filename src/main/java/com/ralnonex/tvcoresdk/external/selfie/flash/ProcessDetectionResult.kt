/*
 * Turns one detector result into a one-item Flow of Result that holds the chosen face. When
 * nothing was recognised, or no face lies in the oval, it emits an empty DetectedFace. Otherwise
 * each face box is scaled up to the detection bitmap, mapped into view-port space and filtered by
 * the oval. More than one face in the oval gives a failure and posts the multiple-faces error. A
 * single face carries its landmarks and, when closed-eye checking is on, is passed through the
 * eye-closed check's own flow.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import com.ralnonex.apisdk.data.settings.flash.FlashLivenessSettings
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.tflite.ObjectDetector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal fun FlashFaceViewModel.processDetectionResult(
    pair: Pair<Bitmap, List<ObjectDetector.LandmarkedRecognition>>,
    bitmapToDetect: Bitmap,
    config: FaceDetectionConfig,
    settings: FlashLivenessSettings,
    rotatedBitmap: Ref.ObjectRef<Bitmap?>
): Flow<Result<FlashFaceViewModel.Companion.DetectedFace>> {
    return flowOf(
        when {
            // An empty recognition list is still a success, just with no face in it.
            pair.second.isEmpty() -> {
                Result.success(FlashFaceViewModel.Companion.DetectedFace())
            }

            else -> {
                val (rotatedCopy, recognitions) = pair
                // DetectionStarted is posted only while faceDetected is false, so later frames
                // with faces do not post it again.
                if (faceDetected == false) {
                    detectionState.setData(FlashFaceUiState.DetectionStarted)
                }
                faceDetected = true
                generateDebugInfo(recognitions, rotatedCopy)

                // For example, a 480-wide detection bitmap and a 240-wide rotated copy give 2,
                // which doubles every box edge.
                val scaleFactor = (bitmapToDetect.width.toFloat() / rotatedCopy.width)
                //transform face rect to view port
                val faceOwners = mutableListOf<ObjectDetector.LandmarkedRecognition>()
                val faces = recognitions
                    .mapNotNull { recognition ->
                        recognition.getRecognition()
                            ?.getLocation()
                            ?.let { RectF(it) }
                            ?.apply {
                                top *= scaleFactor
                                left *= scaleFactor
                                right *= scaleFactor
                                bottom *= scaleFactor
                            }
                            ?.let { it.transform(rotatedBitmap.element!!.size, config.viewPortSize) }
                            ?.also { faceOwners.add(recognition) }
                    }
                val validFaces = getValidFacesInArea(faces, config.ovalRect)
                //multiple faces case
                when {
                    validFaces.size > 1 -> {
                        debugFace.setData(validFaces)
                        debugInfo.setData((debugInfo.value as FlashFaceUiState.DebugInfo).copy(error = "multiple faces"))
                        detectionState.setData(faceFail(R.string.tv_liveness_flash_multiple_faces))

                        Result.failure(Throwable("multiple faces"))
                    }
                    validFaces.isEmpty() -> {
                        Result.success(FlashFaceViewModel.Companion.DetectedFace())
                    }
                    //case single face
                    else -> {
                        // indexOf compares RectF by value, so if two boxes are equal the first
                        // owner's landmarks are taken.
                        val points = faceOwners[faces.indexOf(validFaces[0])].getLandmarks()
                        val face = FlashFaceViewModel.Companion.DetectedFace(faceRect = validFaces[0], points = points)
                        // The eye check returns its own flow, which replaces the single-item flow,
                        // and its result is mapped onto this face.
                        if (settings.closeEyesSettings.isEnable) {
                            // landmarks are scaled back to the size of the bitmap used for detection
                            return detectEyeClose.checkEyesClosed(
                                bitmapToDetect,
                                points.map { PointF(it.x * scaleFactor, it.y * scaleFactor) }.toTypedArray()
                            )
                                .mapEyeCloseResult(face)
                        }
                        Result.success(face)
                    }
                }
            }
        }
    )
}
