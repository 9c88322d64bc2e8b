/*
 * Gson-bound pair of nullable flags; each key is also accepted with an "_android" suffix, and
 * through GsonUtils.GSON that suffixed value wins when both are present, while an absent key
 * leaves null.
 */
package com.ralnonex.apisdk.data.settings.flows;

import com.google.gson.annotations.SerializedName;

public class ApiFlowSettings {

    @SerializedName(value = "enable_detect_id_card_tampering", alternate = {"enable_detect_id_card_tampering_android"})
    public Boolean enableDetectIdCardTampering;

    @SerializedName(value = "enable_read_id_card_info", alternate = {"enable_read_id_card_info_android"})
    public Boolean enableReadIdCardInfo;

    public Boolean isEnableDetectIdCardTampering() {
        return enableDetectIdCardTampering;
    }

    public Boolean isEnableReadIdCardInfo() {
        return enableReadIdCardInfo;
    }
}
