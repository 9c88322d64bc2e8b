/*
 * Builds an immutable, Serializable registration outcome with only a request id and a status. It
 * follows the same builder flow as the authentication result: fill the builder, call build(), and
 * the values are copied.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVFaceRegistrationResult private constructor(builder: Builder) : Serializable {

    val requestId: String?
    val status: String?

    init {
        // Values are read at build time, so one builder can be changed and built again without
        // affecting earlier results.
        this.requestId = builder.getRequestId()
        this.status = builder.getStatus()
    }

    class Builder() {
        private var requestId: String? = null
        private var status: String? = null

        fun getRequestId() = this.requestId

        fun getStatus() = this.status

        /**
         * The chainable setter and the assign method differ only in whether the builder is
         * returned.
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

        fun build(): TVFaceRegistrationResult {
            return TVFaceRegistrationResult(this)
        }
    }
}
