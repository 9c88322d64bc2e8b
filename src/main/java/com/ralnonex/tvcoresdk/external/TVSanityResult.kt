/*
 * Holds the outcome of an ID tampering or selfie sanity check (score, pass flag, request id,
 * per-check details, error text and timestamp) as a read-only Serializable value. Values are
 * gathered in the nested Builder, set directly through its properties and fluent setters or filled
 * from API responses by setTamperingData and setApiErrors. build() passes the builder to the
 * private constructor, which copies its current values. copy() loads an existing result back into
 * a builder so a changed version can be built.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVIdTamperingResponse
import java.io.Serializable
import java.util.Date

/**
 * The constructor is private, so instances are made only through Builder.build().
 */
class TVSanityResult private constructor(builder: Builder) : Serializable {
    class Detail internal constructor(
        val name: String,
        val score: Float,
        val verdict: String
    ) : Serializable

    class Builder {
        private var _score = 0f
        private var _isGood = false
        private var _requestId: String? = null
        private var _details: List<Detail>? = null
        private var _error: String? = null
        private var _timestamp: String? = null
        /**
         * The details list is copied by reference, so the new builder and the original result hold
         * the same list object.
         */
        fun copy(original: TVSanityResult) {
            _score = original.score
            _isGood = original.isGood
            _requestId = original.requestId
            _details = original.details
            _error = original.error
            _timestamp = original.timestamp
        }

        var score: Float
            get() = _score
            /**
             * The renamed setter is needed because its JVM signature setScore(float) would
             * otherwise clash with the fluent setScore(Float): Builder below, which differs only
             * in return type.
             */
            @JvmName("setScoreValue")
            set(value) {
                _score = value
            }

        var isGood: Boolean
            get() = _isGood
            @JvmName("setGoodValue")
            set(value) {
                _isGood = value
            }

        var requestId: String?
            get() = _requestId
            @JvmName("setRequestIdValue")
            set(value) {
                _requestId = value
            }

        var details: List<Detail>?
            get() = _details
            @JvmName("setDetailsValue")
            set(value) {
                _details = value
            }

        var error: String?
            get() = _error
            @JvmName("setErrorValue")
            set(value) {
                _error = value
            }

        /**
         * No rename is needed here because the generated setter is setTimestamp while the fluent
         * method is setTimeStamp.
         */
        var timestamp: String?
            get() = _timestamp
            set(value) {
                _timestamp = value
            }

        fun setScore(score: Float): Builder {
            _score = score
            return this
        }

        fun setGood(good: Boolean): Builder {
            _isGood = good
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            _requestId = requestId
            return this
        }

        fun setDetails(details: List<Detail>?): Builder {
            _details = details
            return this
        }

        fun setError(error: String?): Builder {
            _error = error
            return this
        }

        /**
         * Only the first error's message is kept; an empty list leaves error null. The timestamp
         * is the device's current time, formatted with the given pattern.
         */
        fun setApiErrors(errors: List<TVApiError>): Builder {
            val e = errors.firstOrNull()
            return this.apply {
                setError(e?.message)
                setGood(false)
                setScore(0F)
                setTimeStamp(TVCommonUtils.createDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(Date(System.currentTimeMillis())))
            }
        }

        fun setTimeStamp(timestamp: String?): Builder {
            _timestamp = timestamp
            return this
        }

        fun setTamperingData(data: TVIdTamperingResponse): Builder {
            setRequestId(data.requestId)
            val error = data.cardTampering.error
            if (error != null) {
                setError(error.message)
                setGood(false)
                // On error the server score is still recorded instead of being reset to zero.
                setScore(data.cardTampering.score)
                setTimeStamp(data.serverInfos?.timestamp)
                val map = data.cardTampering.details.map {
                    Detail(it.name, it.score, it.verdict)
                }
                // The first detail's verdict replaces the error message; for example details
                // [("x", 0.9, "fake")] give error "fake".
                if (map.isNotEmpty()) {
                    setError(map.first().verdict)
                }
                setDetails(map)
                // setTimeStamp returns this Builder, which is never null, so this branch always
                // returns here and the success values below are set only when cardTampering.error
                // is null.
                if (setTimeStamp(data.serverInfos?.timestamp) != null) {
                    return this
                }
            }
            setGood(true)
            setScore(data.cardTampering.score)
            setTimeStamp(data.serverInfos?.timestamp)
            return this
        }

        fun build(): TVSanityResult {
            return TVSanityResult(this)
        }
    }

    val score: Float

    val isGood: Boolean

    val requestId: String?

    val details: List<Detail>?

    val error: String?

    val timestamp: String?

    init {
        // Reads the builder's properties at build time, so later builder changes do not affect
        // this result.
        score = builder.score
        isGood = builder.isGood
        requestId = builder.requestId
        details = builder.details
        error = builder.error
        timestamp = builder.timestamp
    }
}
