/*
 * Carries the outcome of an NFC document read as a serializable value that is built only through
 * the nested Builder. Callers chain setters on the mutable builder, then build copies every
 * builder field into the result through the private constructor. The data-group strings, the info
 * list and the nested verification result are exposed read-only, while the request id, error code
 * and error message are kept private. getCloneStatus reaches through the verification result to
 * its clone status.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVNfcInfoResult : Serializable {
    /**
     * Each setter stores its argument, null included, and returns the same builder so calls can be
     * chained. build may be called more than once, and values set afterwards do not alter results
     * already built, though a list passed in is shared rather than copied.
     */
    class Builder {
        /**
         * Every field starts null, so any value left unset reaches the result as null.
         */
        internal var infos: List<TVCardInfoResult.Info>? = null
        internal var com: String? = null
        internal var dg1: String? = null
        internal var dg2: String? = null
        internal var dg13: String? = null
        internal var dg14: String? = null
        internal var dg15: String? = null
        internal var sod: String? = null
        internal var verificationResult: TVNfcVerificationResult? = null
        internal var requestId: String? = null
        internal var errorCode: String? = null
        internal var errorMessage: String? = null
        internal var ignoreOldInput: Boolean? = null

        fun build(): TVNfcInfoResult {
            return TVNfcInfoResult(this)
        }

        fun setInfos(infos: List<TVCardInfoResult.Info>?): Builder {
            this.infos = infos
            return this
        }

        fun setCom(com: String?): Builder {
            this.com = com
            return this
        }

        fun setDg1(dg1: String?): Builder {
            this.dg1 = dg1
            return this
        }

        fun setDg2(dg2: String?): Builder {
            this.dg2 = dg2
            return this
        }

        fun setDg13(dg13: String?): Builder {
            this.dg13 = dg13
            return this
        }

        fun setDg14(dg14: String?): Builder {
            this.dg14 = dg14
            return this
        }

        fun setDg15(dg15: String?): Builder {
            this.dg15 = dg15
            return this
        }

        fun setSod(sod: String?): Builder {
            this.sod = sod
            return this
        }

        fun setVerificationResult(verificationResult: TVNfcVerificationResult?): Builder {
            this.verificationResult = verificationResult
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun setErrorCode(errorCode: String?): Builder {
            this.errorCode = errorCode
            return this
        }

        fun setErrorMessage(errorMessage: String?): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun setIgnoreOldInput(ignoreOldInput: Boolean?): Builder {
            this.ignoreOldInput = ignoreOldInput
            return this
        }
    }

    private val requestId: String?
    val infos: List<TVCardInfoResult.Info>?
    val com: String?
    val dg1: String?
    val dg2: String?
    val dg13: String?
    val dg14: String?
    val dg15: String?
    val sod: String?
    var verificationResult: TVNfcVerificationResult? = null
        /**
         * Only the constructor assigns it, so after build the reference cannot be replaced from
         * outside, though the object it points to stays mutable.
         */
        private set

    private val errorCode: String?
    private val errorMessage: String?
    val ignoreOldInput: Boolean?

    private constructor(builder: Builder) {
        this.requestId = builder.requestId
        this.infos = builder.infos
        this.com = builder.com
        this.dg1 = builder.dg1
        this.dg2 = builder.dg2
        this.dg13 = builder.dg13
        this.dg14 = builder.dg14
        this.dg15 = builder.dg15
        this.sod = builder.sod
        this.verificationResult = builder.verificationResult
        this.errorCode = builder.errorCode
        this.errorMessage = builder.errorMessage
        this.ignoreOldInput = builder.ignoreOldInput
    }

    /**
     * Yields null when no verification result was set; otherwise it returns the result's
     * cloneStatus, which is a public nullable var and may itself be null.
     */
    fun getCloneStatus(): TVNfcVerificationStatus? {
        return verificationResult?.cloneStatus
    }
}
