/*
 * Holds an NFC verification outcome: an overall verdict string plus clone, integrity and BCA
 * statuses. A result comes either from the no-arg constructor, which fills NOT_CHECKED defaults,
 * or from the Builder. transform converts a TVNfcResponse status into a TVNfcVerificationStatus,
 * which can then be passed to the builder setters.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVNfcResponse
import java.io.Serializable

class TVNfcVerificationResult : Serializable {
    var verdict: String? = null
        private set

    class Builder {
        /**
         * Defaults to null, so a build without setVerdict leaves verdict null and isGood false,
         * unlike the no-arg constructor, which sets "not_check".
         */
        internal var verdict: String? = null

        /**
         * Each status starts as a fresh NOT_CHECKED instance and the setters take non-null values,
         * so a built result starts with non-null statuses.
         */
        internal var cloneStatus: TVNfcVerificationStatus = TVNfcVerificationStatus()

        internal var integrityStatus: TVNfcVerificationStatus = TVNfcVerificationStatus()

        internal var bcaStatus: TVNfcVerificationStatus = TVNfcVerificationStatus()

        fun build(): TVNfcVerificationResult {
            return TVNfcVerificationResult(this)
        }

        fun setBcaStatus(bcaStatus: TVNfcVerificationStatus): Builder {
            this.bcaStatus = bcaStatus
            return this
        }

        fun setCloneStatus(cloneStatus: TVNfcVerificationStatus): Builder {
            this.cloneStatus = cloneStatus
            return this
        }

        fun setIntegrityStatus(integrityStatus: TVNfcVerificationStatus): Builder {
            this.integrityStatus = integrityStatus
            return this
        }

        fun setVerdict(verdict: String?): Builder {
            this.verdict = verdict
            return this
        }
    }

    var cloneStatus: TVNfcVerificationStatus? = null

    var integrityStatus: TVNfcVerificationStatus? = null

    var bcaStatus: TVNfcVerificationStatus? = null
        private set

    constructor() {
        this.cloneStatus = TVNfcVerificationStatus()
        this.integrityStatus = TVNfcVerificationStatus()
        this.bcaStatus = TVNfcVerificationStatus()
        this.verdict = TVNfcVerdict.NOT_CHECKED.toString()
    }

    constructor(builder: Builder) {
        this.cloneStatus = builder.cloneStatus
        this.integrityStatus = builder.integrityStatus
        this.bcaStatus = builder.bcaStatus
        this.verdict = builder.verdict
    }

    /**
     * Compares against the exact string "good"; any other value, or null, gives false.
     */
    val isGood: Boolean
        get() = TVNfcVerdict.GOOD.toString() == verdict

    companion object {
        fun transform(status: TVNfcResponse.TVNfcVerificationStatus?): TVNfcVerificationStatus {
            val result = TVNfcVerificationStatus()
            // Without a verdict the default status is kept
            val info = status?.verdict ?: return result
            // Matching is exact and case-sensitive: "good" maps to GOOD, while "unknown",
            // "not_check" and "GOOD" all fall to else and become NOT_CHECKED, so UNKNOWN is never
            // produced here and error stays null.
            when (info) {
                TVNfcVerdict.GOOD.toString() -> {
                    result.setVerdict(TVNfcVerdict.GOOD)
                }
                TVNfcVerdict.ALERT.toString() -> {
                    result.setVerdict(TVNfcVerdict.ALERT)
                }
                TVNfcVerdict.ERROR.toString() -> {
                    result.setVerdict(TVNfcVerdict.ERROR)
                }
                TVNfcVerdict.NOT_PRESENT.toString() -> {
                    result.setVerdict(TVNfcVerdict.NOT_PRESENT)
                }
                else -> {
                    result.setVerdict(TVNfcVerdict.NOT_CHECKED)
                }
            }
            return result
        }
    }
}
