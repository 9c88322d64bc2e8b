/*
 * Holds the serializable result of reading a card: field entries, parsed QR entries, the raw QR
 * text, a request id and a timestamp. A Builder collects these, either through whole-list setters
 * or one entry at a time. build() passes the Builder to the private constructor, which keeps the
 * same list references.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVCardInfoResult private constructor(builder: Builder) : Serializable {
    val infos: MutableList<Info>?
    val parsedQr: MutableList<Info>?
    val rawQR: String?
    val requestId: String?
    val timestamp: String?

    init {
        this.infos = builder.infos
        this.parsedQr = builder.parsedQr
        this.rawQR = builder.rawQR
        this.requestId = builder.requestId
        this.timestamp = builder.timestamp
    }

    class Builder {
        internal var infos: MutableList<Info>? = null
        internal var parsedQr: MutableList<Info>? = null
        internal var rawQR: String? = null
        internal var requestId: String? = null
        internal var timestamp: String? = null

        fun setInfos(infos: MutableList<Info>?): Builder {
            this.infos = infos
            return this
        }

        fun setParsedQrInfos(infos: MutableList<Info>?): Builder {
            this.parsedQr = infos
            return this
        }

        fun setRawQR(rawFrontQR: String?): Builder {
            this.rawQR = rawFrontQR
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

        /**
         * Entries are keyed by field. An existing entry with an equal field, including a null
         * field, is removed before the new one is appended. Adding field "name" twice leaves one
         * entry holding the second value, now at the end of the list.
         */
        fun addInfo(info: Info): Builder {
            if (this.infos == null) {
                this.infos = ArrayList<Info>()
            }
            val oldInfo = this.infos?.find { i ->
                i.field == info.field
            }
            if (oldInfo != null)
                this.infos?.remove(oldInfo)
            this.infos?.add(info)
            return this
        }

        /**
         * Unlike addInfo, this does no de-duplication, so repeated fields are all kept in
         * insertion order.
         */
        fun addParsedQrInfo(info: Info): Builder {
            if (this.parsedQr == null) {
                this.parsedQr = ArrayList<Info>()
            }
            this.parsedQr!!.add(info)
            return this
        }


        /**
         * Empties the list in place without replacing it. If no list exists yet, nothing is
         * created and infos stays null.
         */
        fun clearInfo(): Builder {
            this.infos?.clear()
            return this
        }

        fun build(): TVCardInfoResult {
            return TVCardInfoResult(this)
        }
    }

    class Info constructor (
        val field: String? = "",
        var value: String? = "",
        val confidenceVerdict: String? = "",
        val confidenceScore: Float? = 0.0f,
    ): Serializable
}
