/*
 * Holds the result of a face comparison as a serializable value: a score, a match verdict, a
 * request id and a timestamp. Values are gathered in the nested Builder, and build() copies them
 * into the result once, in the init block.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVCompareFacesResult private constructor(builder: Builder) : Serializable {
    enum class MatchResult {
        MATCHED, UNMATCHED, UNSURE
    }

    val score: Double
    val matchResult: MatchResult?
    val requestId: String?
    val timestamp: String?

    class Builder {

        var score = 0.0
            private set

        var matchResult: MatchResult? = null
            private set

        var requestId: String? = null
            private set

        var timestamp: String? = null
            private set

        fun setScore(score: Double): Builder {
            this.score = score
            return this
        }

        fun setMatchResult(matchResult: MatchResult?): Builder {
            this.matchResult = matchResult
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun setTimeStamp(timestamp: String?): Builder {
            this.timestamp = timestamp
            return this
        }

        fun build(): TVCompareFacesResult {
            return TVCompareFacesResult(this)
        }

        // Setter that returns Unit rather than the builder, for callers that assign fields one at
        // a time instead of chaining. setTimestamp below works the same way.
        fun setScore_2(score: Double) {
            this.score = score
        }

        fun setMatchResult_2(matchResult: MatchResult?) {
            this.matchResult = matchResult
        }

        fun setRequestId_2(requestId: String?) {
            this.requestId = requestId
        }

        fun setTimestamp(timestamp: String?) {
            this.timestamp = timestamp
        }
    }

    /**
     * The values are copied here, so changing the builder after build() leaves this result as it
     * is. An unset score reads as 0.0.
     */
    init {
        score = builder.score
        matchResult = builder.matchResult
        requestId = builder.requestId
        timestamp = builder.timestamp
    }
}
