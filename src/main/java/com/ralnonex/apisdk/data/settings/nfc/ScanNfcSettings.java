/*
 * NFC scan configuration bound by Gson. It covers on/off, time and retry limits, what the scan
 * requests (image, clone detection, integrity check), OCR switches, and which screens or buttons
 * are shown. Every field accepts its plain key or the "_android" key, and GsonUtils.GSON prefers
 * the latter. Wrapper fields stay null when their key is absent.
 */
package com.ralnonex.apisdk.data.settings.nfc;

import com.google.gson.annotations.SerializedName;

public class ScanNfcSettings {

    /**
     * Bound to the plain JSON key "enable" and exposed through getEnable() rather than an
     * is-prefixed getter.
     */
    @SerializedName(value = "enable", alternate = {"enable_android"})
    public Boolean enableNfcScan;

    /**
     * A primitive int, unlike the other numeric fields: an absent key leaves 0 instead of null, so
     * a zero limit cannot be told apart from a missing one.
     */
    @SerializedName(value = "limit_time_second", alternate = {"limit_time_second_android"})
    public int limitTimeSeconds;

    /**
     * Null when absent; callers comparing it with a retry count must check for null first.
     */
    @SerializedName(value = "max_retries", alternate = {"max_retries_android"})
    public Integer maxRetries;

    @SerializedName(value = "request_read_image", alternate = {"request_read_image_android"})
    public Boolean requestReadImage;

    @SerializedName(value = "request_clone_detection", alternate = {"request_clone_detection_android"})
    public Boolean requestCloneDetection;

    @SerializedName(value = "request_integrity_check", alternate = {"request_integrity_check_android"})
    public Boolean requestIntegrityCheck;

    /**
     * Kept as the raw string from the JSON; nothing in this class parses or checks it.
     */
    @SerializedName(value = "allow_card_label", alternate = {"allow_card_label_android"})
    public String allowCardLabel;

    @SerializedName(value = "enable_call_api_ocr", alternate = {"enable_call_api_ocr_android"})
    public Boolean enableCallApiOcr;

    @SerializedName(value = "enable_ocr_at_sdk", alternate = {"enable_ocr_at_sdk_android"})
    public Boolean enableOcrAtSdk;

    @SerializedName(value = "enable_skip_button", alternate = {"enable_skip_button_android"})
    public Boolean enableSkipButton;

    @SerializedName(value = "enable_guideline", alternate = {"enable_guideline_android"})
    public Boolean enableGuideline;

    /**
     * A nullable Integer separate from limitTimeSeconds, so it is null, not 0, when the key is
     * absent.
     */
    @SerializedName(value = "guideline_time_second", alternate = {"guideline_time_second_android"})
    public Integer guidelineTimeSecond;

    @SerializedName(value = "enable_show_timeout_screen", alternate = {"enable_show_timeout_screen_android"})
    public Boolean enableShowTimeoutScreen;

    @SerializedName(value = "enable_show_max_retries_screen", alternate = {"enable_show_max_retries_screen_android"})
    public Boolean enableShowMaxRetriesScreen;

    @SerializedName(value = "enable_validate_full_card_number", alternate = {"enable_validate_full_card_number_android"})
    public Boolean enableValidateFullCardNumber;


    public Boolean getEnable() {
        return enableNfcScan;
    }

    public int getLimitTimeSeconds() {
        return limitTimeSeconds;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    public Boolean isRequestCloneDetection() {
        return requestCloneDetection;
    }

    public Boolean isRequestIntegrityCheck() {
        return requestIntegrityCheck;
    }

    public Boolean isRequestReadImage() {
        return requestReadImage;
    }

    public String getAllowCardLabel() {
        return allowCardLabel;
    }

    public Boolean isEnableCallApiOcr() {
        return enableCallApiOcr;
    }

    public Boolean isEnableOcrAtSdk() {
        return enableOcrAtSdk;
    }

    public Boolean isEnableSkipButton() {
        return enableSkipButton;
    }

    public Boolean isEnableGuideline() { return enableGuideline; }

    public Integer getGuidelineTimeSecond() { return guidelineTimeSecond; }

    public Boolean isEnableShowTimeoutScreen() { return  enableShowTimeoutScreen;}

    public Boolean isEnableShowMaxRetriesScreen() { return  enableShowMaxRetriesScreen;}

    public Boolean isEnableValidateFullCardNumber() { return  enableValidateFullCardNumber;}
}
