/*
 * Holds one detected card: its box, corner points, corner groups and card type, on top of
 * Prediction, with the label starting empty.
 */
package com.ralnonex.tvcoresdk.tflite

import com.ralnonex.tvcoresdk.external.TVCardType

class CardDetection : Prediction() {
    /**
     * Must be set before toString is called, since reading an unset lateinit property throws.
     */
    lateinit var box: FloatArray
    var corners: List<Corner>? = null
    var cornerGroups: MutableList<List<Corner>>? = null

    var cardType: TVCardType? = null

    init {
        label = ""
    }

    override fun toString(): String {
        return "Card {card_box=" + box.contentToString() + ", corners=" + corners + ", card_clazz=" + score + ", card_label='" + label + "', card_score=" + weight + "}"
    }
}
