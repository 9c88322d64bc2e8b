/*
 * Carries the outcome of a liveness check, filled through Builder's chained setters and fixed once
 * build() copies them into read-only fields. Any setter left uncalled leaves score 0, isLive false
 * and null requestId and timestamp.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVLivenessResult private constructor(builder: Builder) : Serializable {

    /**
     * The Float score is widened to Double, so 0.9f arrives as 0.8999999761581421, not 0.9.
     */
    val score: Double = builder.score.toDouble()
    val isLive: Boolean = builder.isLive
    /**
     * Request Id from this verification request
     */
    val requestId: String? = builder.requestId
    val timestamp: String? = builder.timestamp

    class Builder {
        var score: Float = 0F
        var isLive: Boolean = false
        var requestId: String? = null
        var timestamp: String? = null

        fun setScore(score: Float): Builder {
            this.score = score
            return this
        }
        fun setLive(isLive: Boolean): Builder {
            this.isLive = isLive
            return this
        }
        fun setTimeStamp(timestamp: String?): Builder {
            this.timestamp = timestamp
            return this
        }
        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun build(): TVLivenessResult {
            return TVLivenessResult(this)
        }
    }
}
