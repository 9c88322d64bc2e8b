/*
 * Models the result of an NFC verification call as Gson-mapped JSON, adding an image and a nested
 * verification block to what TVCardInfoResponse already holds. The verification block groups three
 * status objects with an overall score and verdict, and each status carries an error code, message
 * and verdict of its own.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVNfcResponse extends TVCardInfoResponse {
    /**
     * Holds the overall outcome plus the three per-check statuses. Every field is left null when
     * its key is absent from the JSON.
     */
    public static class TVNfcVerification {
        @SerializedName(value = "bca_status", alternate = "bca_status_android")
        public TVNfcVerificationStatus bcaStatus;
        @SerializedName(value = "clone_status", alternate = "clone_status_android")
        public TVNfcVerificationStatus cloneStatus;
        @SerializedName(value = "integrity_status", alternate = "integrity_status_android")
        public TVNfcVerificationStatus integrityStatus;
        /**
         * A boxed Float, so a missing score reads as null rather than 0.0.
         */
        @SerializedName(value = "score", alternate = "score_android")
        public Float score;
        @SerializedName(value = "verdict", alternate = "verdict_android")
        public String verdict;

        public TVNfcVerificationStatus getBcaStatus() {
            return bcaStatus;
        }

        public TVNfcVerificationStatus getCloneStatus() {
            return cloneStatus;
        }

        public TVNfcVerificationStatus getIntegrityStatus() {
            return integrityStatus;
        }

        public Float getScore() {
            return score;
        }

        public String getVerdict() {
            return verdict;
        }
    }

    /**
     * Shape shared by the bca, clone and integrity checks. Each check reports its own verdict and
     * an error code and message.
     */
    public static class TVNfcVerificationStatus {
        @SerializedName(value = "error_code", alternate = "error_code_android")
        public String errorCode;
        @SerializedName(value = "error_message", alternate = "error_message_android")
        public String errorMessage;
        @SerializedName(value = "verdict", alternate = "verdict_android")
        public String verdict;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getVerdict() {
            return verdict;
        }
    }

    /**
     * Gson reads it from "image" or from "image_android".
     */
    @SerializedName(value = "image", alternate = "image_android")
    public TVImage image;
    /**
     * Null when the response has no "nfc_verification" or "nfc_verification_android" key.
     */
    @SerializedName(value = "nfc_verification", alternate = "nfc_verification_android")
    public TVNfcVerification nfcVerification;

    public TVImage getImage() {
        return image;
    }

    public TVNfcVerification getNfcVerification() {
        return nfcVerification;
    }
}
