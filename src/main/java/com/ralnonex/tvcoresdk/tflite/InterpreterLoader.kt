/*
 * Acts as a function that, each time it is invoked, loads the face detection model from the app
 * assets into a new interpreter running on four threads.
 */
package com.ralnonex.tvcoresdk.tflite

import android.content.res.AssetManager

import org.tensorflow.lite.Interpreter

internal class InterpreterLoader(private val assetManager: AssetManager) :
    () -> Interpreter {
    override operator fun invoke(): Interpreter {
        val modelPath = "face_detection_front.tflite"
        val options =
            Interpreter.Options().setNumThreads(4)
        return Interpreter(TFLiteUtils.loadModelFile(assetManager, modelPath), options)
    }
}
