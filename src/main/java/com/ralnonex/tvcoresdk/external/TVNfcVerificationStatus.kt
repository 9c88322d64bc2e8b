/*
 * Mutable, serializable verdict for one NFC check that starts at NOT_CHECKED with no error;
 * setVerdict changes it, and hasError reports whether an error was attached.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

class TVNfcVerificationStatus : Serializable {
    var verdict = TVNfcVerdict.NOT_CHECKED
        private set
    var error: TVDetectionError? = null

    val isGood: Boolean get() = TVNfcVerdict.GOOD == verdict

    /**
     * Leaves any earlier error in place.
     */
    fun setVerdict(verdict: TVNfcVerdict) {
        this.verdict = verdict
    }

    fun setVerdict(verdict: TVNfcVerdict, error: TVDetectionError?) {
        this.verdict = verdict
        this.error = error
    }

    /**
     * Returns the argument only when it is non-null and GOOD, and otherwise returns this; for
     * example, an ALERT status checked with a GOOD one yields the GOOD one.
     */
    fun checkWith(verificationStatus: TVNfcVerificationStatus?): TVNfcVerificationStatus =
        if (verificationStatus != null && verificationStatus.isGood) verificationStatus else this

    fun hasError(): Boolean = error != null

    override fun toString(): String {
        return "NfcVerificationStatus{" +
                "verdict=" + verdict +
                ", error=" + error +
                '}'
    }
}
