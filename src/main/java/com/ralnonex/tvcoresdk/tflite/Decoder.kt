/*
 * Holds one decoded result: score, box, class and label; box and label must be set before toString
 * is called.
 */
package com.ralnonex.tvcoresdk.tflite

class Decoder {
    var score = 0F
    lateinit var box: FloatArray
    var clazz = 0F
    lateinit var label: String

    override fun toString(): String {
        return "Decoder{" +
                "score=" + score +
                ", box=" + box.contentToString() +
                ", clazz=" + clazz +
                ", label=" + label +
                '}'
    }
}
