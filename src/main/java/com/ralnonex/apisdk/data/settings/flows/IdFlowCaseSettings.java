/*
 * Gson-bound per-case flag set, used as the value of the "1" and "2" keys in IdFlowSettings. Each
 * field takes its plain key or the "_android" form, and when GsonUtils.GSON sees both, the
 * "_android" value wins. Every field is a Boolean wrapper, so an absent key makes its getter
 * return null rather than false; callers must check for null before unboxing or branching on it.
 */
package com.ralnonex.apisdk.data.settings.flows;

import com.google.gson.annotations.SerializedName;

public class IdFlowCaseSettings {

    @SerializedName(value = "enable", alternate = {"enable_android"})
    public Boolean enable;

    /**
     * Sanity checking is set here only for the back side and for both sides; the front-side flag
     * sits in IdFlowSettings and so covers both cases at once.
     */
    @SerializedName(value = "enable_verify_id_card_sanity_back_side", alternate = {"enable_verify_id_card_sanity_back_side_android"})
    public Boolean enableBackIdSanityChecking;

    @SerializedName(value = "enable_verify_id_card_sanity_both_sides", alternate = {"enable_verify_id_card_sanity_both_sides_android"})
    public Boolean enableBothSidesIdSanityChecking;

    @SerializedName(value = "enable_detect_id_card_tampering_back_side", alternate = {"enable_detect_id_card_tampering_back_side_android"})
    public Boolean enableDetectBackIdCardTampering;

    @SerializedName(value = "enable_detect_id_card_tampering_front_side", alternate = {"enable_detect_id_card_tampering_front_side_android"})
    public Boolean enableDetectFrontIdCardTampering;

    @SerializedName(value = "enable_read_id_card_info_back_side", alternate = {"enable_read_id_card_info_back_side_android"})
    public Boolean enableReadBackIdCardInfo;

    @SerializedName(value = "enable_read_id_card_info_front_side", alternate = {"enable_read_id_card_info_front_side_android"})
    public Boolean enableReadFrontIdCardInfo;

    @SerializedName(value = "enable_read_id_card_info_both_sides", alternate = {"enable_read_id_card_info_both_sides_android"})
    public Boolean enableReadBothSidesIdCardInfo;

    /**
     * Returns null, not false, when neither "enable" nor "enable_android" was in the JSON.
     */
    public Boolean isEnable() {
        return enable;
    }

    public Boolean isEnableBackIDSanityChecking() {
        return enableBackIdSanityChecking;
    }

    public Boolean isEnableBothSidesIDSanityChecking() {
        return enableBothSidesIdSanityChecking;
    }

    public Boolean isEnableDetectBackIdCardTampering() {
        return enableDetectBackIdCardTampering;
    }

    public Boolean isEnableDetectFrontIdCardTampering() {
        return enableDetectFrontIdCardTampering;
    }

    public Boolean isEnableReadBackIdCardInfo() {
        return enableReadBackIdCardInfo;
    }

    public Boolean isEnableReadBothSidesIdCardInfo() {
        return enableReadBothSidesIdCardInfo;
    }

    public Boolean isEnableReadFrontIdCardInfo() {
        return enableReadFrontIdCardInfo;
    }
}
