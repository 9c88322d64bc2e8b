/*
 * Carries the outcome of reading an ID card over NFC. It holds either only an error, or the parsed
 * card data together with MRZ, document, image, hash and status values collected in a builder. The
 * builder is filled through its setters and then passed to the constructor, which copies each
 * value once. The two flags can only be turned on, through markChipRead and markVerified.
 */
package com.ralnonex.tvcoresdk.internal

import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVNfcVerificationResult

class NfcIdCardResult {
    private var data: NfcIdCardData? = null
    private var error: TVDetectionError? = null
    private var verificationResult: TVNfcVerificationResult? = null
    private var mrzLine: String? = null
    private var documentNumber: String? = null
    private var mrzData: String? = null
    private var expiryDateText: String? = null
    private var photoData: String? = null
    private var signatureData: String? = null
    private var rawHash: String? = null
    /**
     * Both flags default to false and are set only from the builder.
     */
    private var chipRead = false
    private var verified = false

    /**
     * An error-only result leaves the data, every string and the verification result null, and
     * both flags false.
     */
    constructor(error: TVDetectionError?) {
        this.error = error
    }

    constructor(builder: NfcIdCardResultBuilder) {
        this.data = builder.getData()
        // A result built from the builder never carries an error, so a non-null getError means the
        // error constructor was used.
        this.error = null
        this.verificationResult = builder.getVerificationResult()
        this.mrzLine = builder.getMrzLine()
        this.documentNumber = builder.getDocumentNumber()
        this.mrzData = builder.getMrzData()
        this.expiryDateText = builder.getExpiryDateText()
        this.photoData = builder.getPhotoData()
        this.signatureData = builder.getSignatureData()
        this.rawHash = builder.getRawHash()
        this.chipRead = builder.isChipRead()
        this.verified = builder.isVerified()
    }

    fun getData(): NfcIdCardData? {
        return data
    }

    fun getMrzData(): String? {
        return mrzData
    }

    fun getPhotoData(): String? {
        return photoData
    }

    fun getSignatureData(): String? {
        return signatureData
    }

    fun getRawHash(): String? {
        return rawHash
    }

    fun getExpiryDateText(): String? {
        return expiryDateText
    }

    fun getError(): TVDetectionError? {
        return error
    }

    fun isVerified(): Boolean {
        return verified
    }

    fun getDocumentNumber(): String? {
        return documentNumber
    }

    fun getMrzLine(): String? {
        return mrzLine
    }

    fun getVerificationResult(): TVNfcVerificationResult? {
        return verificationResult
    }

    /**
     * Returns the flag copied from the builder at construction; later changes to the builder do
     * not reach a result that is already built.
     */
    fun isChipRead(): Boolean {
        return chipRead
    }

    /**
     * Only data, error and verificationResult are printed; the MRZ, document, image, hash and flag
     * values are left out.
     */
    override fun toString(): String {
        return "NfcIDCardResult{" +
                "data=" + data +
                ", error=" + error +
                ", verificationResult=" + verificationResult +
                '}'.toString()
    }

    /**
     * Most setters return the builder so calls can be chained. setData and setVerificationResult
     * return nothing, so they need separate statements.
     */
    class NfcIdCardResultBuilder {
        private var data: NfcIdCardData? = null
        private var verificationResult: TVNfcVerificationResult? = null
        private var mrzLine: String? = null
        private var documentNumber: String? = null
        private var mrzData: String? = null
        private var expiryDateText: String? = null
        private var photoData: String? = null
        private var signatureData: String? = null
        private var rawHash: String? = null
        private var chipRead = false
        private var verified = false

        fun getData(): NfcIdCardData? {
            return data
        }

        fun setData(data: NfcIdCardData?) {
            this.data = data
        }

        fun setMrzLine(mrzLine: String?): NfcIdCardResultBuilder {
            this.mrzLine = mrzLine
            return this
        }

        fun getMrzLine(): String? {
            return mrzLine
        }

        fun getVerificationResult(): TVNfcVerificationResult? {
            return verificationResult
        }

        fun setVerificationResult(verificationResult: TVNfcVerificationResult?) {
            this.verificationResult = verificationResult
        }

        fun getMrzData(): String? {
            return mrzData
        }

        fun setMrzData(mrzData: String?): NfcIdCardResultBuilder {
            this.mrzData = mrzData
            return this
        }

        fun setPhotoData(photoData: String?): NfcIdCardResultBuilder {
            this.photoData = photoData
            return this
        }

        fun getPhotoData(): String? {
            return photoData
        }

        fun setSignatureData(signatureData: String?): NfcIdCardResultBuilder {
            this.signatureData = signatureData
            return this
        }

        fun getSignatureData(): String? {
            return signatureData
        }

        fun setRawHash(rawHash: String?): NfcIdCardResultBuilder {
            this.rawHash = rawHash
            return this
        }

        fun getRawHash(): String? {
            return rawHash
        }

        fun setExpiryDateText(expiryDateText: String?): NfcIdCardResultBuilder {
            this.expiryDateText = expiryDateText
            return this
        }

        fun getExpiryDateText(): String? {
            return expiryDateText
        }

        fun setDocumentNumber(documentNumber: String?): NfcIdCardResultBuilder {
            this.documentNumber = documentNumber
            return this
        }

        fun isVerified(): Boolean {
            return verified
        }

        fun getDocumentNumber(): String? {
            return documentNumber
        }

        /**
         * The flag cannot be cleared again, so every result built from this builder afterwards is
         * verified.
         */
        fun markVerified(): NfcIdCardResultBuilder {
            this.verified = true
            return this
        }

        fun isChipRead(): Boolean {
            return chipRead
        }

        fun markChipRead(): NfcIdCardResultBuilder {
            this.chipRead = true
            return this
        }
    }
}
