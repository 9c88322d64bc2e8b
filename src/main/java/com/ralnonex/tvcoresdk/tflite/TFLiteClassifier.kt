/*
 * Runs a TFLite model on two image patches, one cut around each of two landmark points, and turns
 * its single output into a decision. estimate crops a square around each point, resizes it with
 * scaleBitmap and converts it to a byte buffer through TFLiteUtils. It runs the left patch first
 * and runs the right one only if the left score does not pass the threshold. The interpreter and
 * the one-slot output buffer are shared by every call, so the whole inference runs under a lock on
 * this instance.
 */
package com.ralnonex.tvcoresdk.tflite

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import org.tensorflow.lite.Interpreter
import kotlin.math.max
import kotlin.math.min

class TFLiteClassifier(
    context: Context,
    modelFileName: String,
    private val quantized: Boolean,
    numThreads: Int,
    private val inputSize: Int,
) : ImagePointEstimator {
    /**
     * Both equal inputSize, so scaleBitmap fits each crop into an inputSize-by-inputSize box.
     */
    private var scaleSize = inputSize
    private var padSize = inputSize
    private val interpreter: Interpreter
    /**
     * The model writes its one score here, and both runs reuse it.
     */
    private val output = FloatArray(1)

    init {
        interpreter = TFLiteUtils.loadInterpreter(modelFileName) {
            val options = Interpreter.Options().setNumThreads(numThreads)
            Interpreter(
                TFLiteUtils.loadModelByteBufferFromAsset(
                    context,
                    modelFileName
                ), options
            )
        }
    }

    /**
     * Reads only landmarks[0] and landmarks[1]. It returns 2 if either patch scores above
     * threshold, otherwise 1. size caps each crop side.
     */
    override fun estimate(bitmap: Bitmap, landmarks: Array<PointF>, threshold: Double, size: Int): Int {
        return synchronized(this@TFLiteClassifier) {
            var left = Point(landmarks[0].x.toInt(), landmarks[0].y.toInt())
            var right = Point(landmarks[1].x.toInt(), landmarks[1].y.toInt())

            // If left is to the right of right, swap
            if (left.x > right.x) {
                val temp = left
                left = right
                right = temp
            }

            // Example: x values 100 and 300 give midX 200 and half-sides of 100 each; with size
            // 120 both are capped to 60, giving 120-pixel crops.
            val midX = (left.x + right.x) / 2
            var sizeLeft = midX - left.x
            var sizeRight = right.x - midX

            if (sizeLeft >= size / 2) sizeLeft = size / 2
            if (sizeRight >= size / 2) sizeRight = size / 2
            // Keeps the crop side at 2 or more, because createBitmap needs a positive width and
            // height.
            sizeLeft = max(sizeLeft, 1)
            sizeRight = max(sizeRight, 1)

            // Square crop around each point, shifted to stay inside the bitmap.
            val leftPos = Point(
                max(min(left.x - sizeLeft, bitmap.width - sizeLeft * 2), 0),
                max(min(left.y - sizeLeft, bitmap.height - sizeLeft * 2), 0)
            )
            // Example: right.x 630, sizeRight 60, width 640 gives min(570, 520), so x is 520 and
            // the crop ends at the right edge.
            val rightPos = Point(
                max(min(right.x - sizeRight, bitmap.width - sizeRight * 2), 0),
                max(min(right.y - sizeRight, bitmap.height - sizeRight * 2), 0)
            )

            val croppedLeft = Bitmap.createBitmap(
                bitmap,
                leftPos.x,
                leftPos.y,
                sizeLeft * 2,
                sizeLeft * 2
            )
            val croppedRight = Bitmap.createBitmap(
                bitmap,
                rightPos.x,
                rightPos.y,
                sizeRight * 2,
                sizeRight * 2
            )

            val inputLeft =
                scaleBitmap(croppedLeft, scaleSize, padSize)
            val inputRight =
                scaleBitmap(croppedRight, scaleSize, padSize)

            // Both patches are converted before any inference, even if the right one goes unused.
            val images = listOf(inputLeft, inputRight).map {
                TFLiteUtils.convertBitmapToByteBuffer(it, inputSize, quantized)
            }

            val inputs = arrayOf<Any>(images[0])
            val outputs = HashMap<Int, Any>()
            outputs[0] = output

            interpreter.runForMultipleInputsOutputs(inputs, outputs)

            // synchronized is inline, so this return leaves estimate directly, and the right patch
            // is never run.
            if (output[0] > threshold) return 2

            // Reuses the same outputs map, so output[0] is overwritten with the right patch's
            // score.
            val inputs2 = arrayOf(images[1])
            interpreter.runForMultipleInputsOutputs(inputs2, outputs)

            // This score becomes the value of the synchronized block, and let maps it to 2 or 1.
            output[0]
        }.let {
            if (it > threshold) 2
            else 1
        }
    }

    /**
     * Resizes to fit inside width by height while keeping the aspect ratio; no padding is added.
     * Example: a 200x100 bitmap into 224x224 gives 224x112. The square crops from estimate always
     * come out inputSize square.
     */
    private fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // A non-positive target size returns the bitmap unchanged.
        if (height <= 0 || width <= 0) {
            return bitmap
        }
        val rectW = bitmap.width.toFloat()
        val rectH = bitmap.height.toFloat()
        val rectRatio = rectW / rectH

        val imgW = width.toFloat()
        val imgH = height.toFloat()
        val imgRatio = imgW / imgH

        var newW = width
        var newH = height
        if (imgRatio > rectRatio) {
            newW = (imgH * rectRatio).toInt()
        } else {
            newH = (imgW / rectRatio).toInt()
        }
        return Bitmap.createScaledBitmap(bitmap, newW, newH, true)
    }
}
