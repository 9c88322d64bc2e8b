/*
 * Holds the settings for an NFC read flow as an immutable, Serializable value, with defaults that
 * turn every boolean step on and leave the rest null. Kotlin callers use the primary constructor
 * with named arguments. Java callers get a Builder from the static builder(), set fields through
 * chained setters, and call build(), which goes through the private constructor.
 */
package com.ralnonex.tvcoresdk.external

import java.io.Serializable

/**
 * The NFC flow configuration
 */
data class TVNfcConfiguration(
    val nfcCode: String? = null,
    val isRequestReadImageNfc: Boolean = true,
    val isRequestCloneDetectionNfc: Boolean = true,
    val isRequestIntegrityCheckNfc: Boolean = true,
    val nfcMaxRetries: Int? = null,
    val requestCode: Int?= null,
    val isEnableVerifyNfc: Boolean = true,
    val hashSod: String? = null,
    val cachedFields: List<String>? = null,
    val isEnableCheckNfcData: Boolean = true,
    val issueDate: String? = null
) : Serializable {
    @Deprecated(
        "This only use for Java",
        ReplaceWith("")
    )
    /**
     * Mutable staging object whose field defaults mirror the primary constructor's, so
     * TVNfcConfiguration.builder().build() equals TVNfcConfiguration() under data-class equality.
     */
    class Builder {
        internal var nfcCode: String? = null
        internal var isRequestReadImageNfc = true
        internal var isRequestCloneDetectionNfc = true
        internal var isRequestIntegrityCheckNfc = true
        internal var nfcMaxRetries: Int? = null
        internal var requestCode: Int? = null
        internal var isEnableVerifyNfc: Boolean = true
        internal var cachedFields: List<String>? = null
        internal var hashSod: String? = null
        internal var isEnableCheckNfcData: Boolean = true
        internal var issueDate: String? = null

        fun setCachedFields(cachedFields: List<String>?): Builder = apply { this.cachedFields = cachedFields }

        fun setEnableCheckNfcData(isEnableCheckNfcData: Boolean): Builder =
            apply { this.isEnableCheckNfcData = isEnableCheckNfcData }

        fun setEnableVerifyNfc(isEnableVerifyNfc: Boolean) = apply { this.isEnableVerifyNfc = isEnableVerifyNfc }

        fun setHashSod(hashSod: String?): Builder = apply { this.hashSod = hashSod }

        fun setIssueDate(issueDate: String?): Builder = apply { this.issueDate = issueDate }

        fun setNfcCode(nfcCode: String?) = apply { this.nfcCode = nfcCode }

        fun setNfcMaxRetries(nfcMaxRetries: Int?) = apply { this.nfcMaxRetries = nfcMaxRetries }

        fun setRequestCloneDetectionNfc(requestCloneDetectionNfc: Boolean) = apply {
            isRequestCloneDetectionNfc = requestCloneDetectionNfc
        }

        /**
         * Takes a non-null Int, so a Java caller cannot reset requestCode to null here; it stays
         * null only if this setter is never called.
         */
        fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

        fun setRequestIntegrityCheckNfc(requestIntegrityCheckNfc: Boolean) = apply {
            isRequestIntegrityCheckNfc = requestIntegrityCheckNfc
        }

        fun setRequestReadImageNfc(isRequestReadImageNfc: Boolean) = apply {
            this.isRequestReadImageNfc = isRequestReadImageNfc
        }

        /**
         * Every call creates a new instance from the builder's current fields, so the builder can
         * be reused or changed later without affecting configurations already built.
         */
        fun build() = TVNfcConfiguration(this)
    }

    /**
     * Arguments are positional and must follow the primary constructor's order, not the builder's
     * field order. Here hashSod comes before cachedFields. Swapping two of the Boolean arguments
     * would still compile but would silently mix up the flags.
     */
    private constructor(builder: Builder) : this(
        builder.nfcCode,
        builder.isRequestReadImageNfc,
        builder.isRequestCloneDetectionNfc,
        builder.isRequestIntegrityCheckNfc,
        builder.nfcMaxRetries,
        builder.requestCode,
        builder.isEnableVerifyNfc,
        builder.hashSod,
        builder.cachedFields,
        builder.isEnableCheckNfcData,
        builder.issueDate
    )

    companion object {
        // Makes builder() callable from Java as TVNfcConfiguration.builder() instead of going
        // through Companion.
        @JvmStatic
        @Deprecated(
            "This only use for Java",
            ReplaceWith("")
        )
        fun builder(): Builder = Builder()
    }
}
