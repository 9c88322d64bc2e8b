/*
 * Builds an immutable, Serializable face-match outcome through a mutable Builder. The caller fills
 * the builder, then calls build(), and the private constructor copies each builder value into
 * read-only properties.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

/**
 * The constructor is private, so Builder.build() is the only way to create an instance.
 */
class TVFaceAuthenticationResult private constructor(builder: Builder) : Serializable {

    val requestId: String?
    val status: String?
    val score: Double?
    val matchResult: MatchResult?

    init {
        // These copies are taken when build() runs, so later setter calls on the same builder do
        // not change a result that is already built.
        this.requestId = builder.getRequestId()
        this.status = builder.getStatus()
        this.score = builder.getScore()
        this.matchResult = builder.getMatchResult()
    }

    class Builder() {
        private var requestId: String? = null
        private var status: String? = null
        private var score: Double? = null
        private var matchResult: MatchResult? = null

        fun getRequestId() = this.requestId

        fun getStatus() = this.status

        fun getScore() = this.score

        fun getMatchResult() = this.matchResult

        /**
         * The set methods return the builder so calls can be chained, while the assign methods do
         * the same assignment and return nothing. Either style leaves the builder in the same
         * state.
         */
        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun assignRequestId(requestId: String?) {
            this.requestId = requestId
        }

        fun setStatus(status: String?): Builder {
            this.status = status
            return this
        }

        fun assignStatus(status: String?) {
            this.status = status
        }

        fun setScore(score: Double?): Builder {
            this.score = score
            return this
        }

        fun assignScore(score: Double?) {
            this.score = score
        }

        fun setMatchResult(matchResult: MatchResult?): Builder {
            this.matchResult = matchResult
            return this
        }

        fun assignMatchResult(matchResult: MatchResult?) {
            this.matchResult = matchResult
        }

        fun build(): TVFaceAuthenticationResult {
            return TVFaceAuthenticationResult(this)
        }
    }

    /**
     * This is nullable on the result, so a result built without a match outcome reports null.
     */
    enum class MatchResult {
        MATCHED, UNMATCHED, UNSURE
    }
}
