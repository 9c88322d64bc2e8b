package com.ralnonex.tvcoresdk.tflite

import com.ralnonex.tvcoresdk.external.TVCardType

class CardDetection : Prediction() {
    lateinit var box: FloatArray
    var corners: List<Corner>? = null
    var cornerGroups: List<List<Corner>>? = null

    var cardType: TVCardType? = null

    /**
     * Writes go to the superclass too, keeping both fields equal.
     */
    override var label = ""
        set(value) { super.label = value; field = value }

    override var weight = 0F
        set(value) { super.weight = value; field = value }

    /**
     * Prints score as card_clazz. Reading box throws until it is assigned.
     */
    override fun toString(): String {
        return "Card {card_box=" + box.contentToString() + ", corners=" + corners + ", card_clazz=" + score + ", card_label='" + label + "', card_score=" + weight + "}"
    }
}
