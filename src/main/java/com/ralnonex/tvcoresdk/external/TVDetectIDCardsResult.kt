/*
 * Holds the result of ID card detection: a list of cards plus a request id and a timestamp, built
 * through the nested Builder. Each CardInfo splits a dotted label into a card type and a side.
 * Known types map to display names, and any other type is named Unknown.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVDetectIDCardsResult private constructor(builder: Builder) : Serializable {
    /**
     * The label "vn.cccd.front" gives type "vn.cccd" and side "front". A label with no dot puts
     * the whole label in both, and a null label leaves both null.
     */
    class CardInfo @JvmOverloads constructor(cardLabel: String? = "") : Serializable {
        val cardType: String?
        val cardSide: String?
        val cardName: String
            get() = when (cardType) {
                "in.aadhaar" -> "Aadhaar"
                "vn.cccd" -> "CCCD"
                "vn.cccd_new" -> "CCCD Chip"
                "in.pan" -> "PAN"
                "vn.passport" -> "Passport"
                "in.voter" -> "Voter"
                "vn.cmnd_old" -> "CMND Old"
                "vn.cmnd_new" -> "CMND New"
                "vn.mid" -> "Military"
                "in.passport" -> "Passport"
                else -> "Unknown"
            }

        fun getCardLabel(): String? {
            return cardLabel
        }

        private val cardLabel: String?

        init {
            this.cardLabel = cardLabel
            cardType = this.cardLabel?.substringBeforeLast(".")
            cardSide = this.cardLabel?.substringAfterLast(".")
        }
    }

    /**
     * This stays null until the builder gets cards. It is the builder's own list, not a copy, so
     * cards added to the builder after build() also show up here.
     */
    private val cards: List<CardInfo>?
    var verdict: String? = null
    private val requestId: String?
    private val timestamp: String?

    fun getCards(): List<CardInfo>? {
        return cards
    }

    fun getRequestId(): String? {
        return requestId
    }

    fun getTimestamp(): String? {
        return timestamp
    }

    class Builder {
        internal var cards: MutableList<CardInfo>? = null
        internal var requestId: String? = null
        internal var timestamp: String? = null

        fun setCards(cards: MutableList<CardInfo>?): Builder {
            this.cards = cards
            return this
        }

        /**
         * Creates the list on the first call only. Cards passed earlier through setCards are
         * therefore appended to, not replaced.
         */
        fun addCard(card: CardInfo): Builder {
            if (cards == null) {
                cards = ArrayList()
            }
            cards?.add(card)
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun setTimestamp(timestamp: String?): Builder {
            this.timestamp = timestamp
            return this
        }

        fun build(): TVDetectIDCardsResult {
            return TVDetectIDCardsResult(this)
        }
    }

    init {
        cards = builder.cards
        requestId = builder.requestId
        timestamp = builder.timestamp
    }
}
