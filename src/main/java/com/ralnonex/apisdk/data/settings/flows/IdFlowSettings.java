/*
 * Top-level flow settings holding two nested IdFlowCaseSettings plus three flags that apply to the
 * whole flow, all bound by Gson with "_android" alternates that take priority.
 */
package com.ralnonex.apisdk.data.settings.flows;

import com.google.gson.annotations.SerializedName;

public class IdFlowSettings {

    /**
     * When both "1" and "1_android" are present, the whole "1_android" object replaces "1" rather
     * than being merged with it: {"1": {"enable": true}, "1_android": {}} gives flow1.enable null.
     */
    @SerializedName(value = "1", alternate = {"1_android"})
    public IdFlowCaseSettings flow1;

    @SerializedName(value = "2", alternate = {"2_android"})
    public IdFlowCaseSettings flow2;

    @SerializedName(value = "enable_always_pass", alternate = {"enable_always_pass_android"})
    public Boolean enableAlwaysPass;

    @SerializedName(value = "enable_full_nfc", alternate = {"enable_full_nfc_android"})
    public Boolean enableFullNfc;

    @SerializedName(value = "enable_verify_id_card_sanity_front_side", alternate = {"enable_verify_id_card_sanity_front_side_android"})
    public Boolean enableVerifyFrontIdCardSanity;

    public IdFlowCaseSettings getFlow1() {
        return flow1;
    }

    public IdFlowCaseSettings getFlow2() {
        return flow2;
    }

    public Boolean isEnableAlwaysPass() {
        return enableAlwaysPass;
    }

    public Boolean isEnableFullNfc() {
        return enableFullNfc;
    }

    public Boolean isEnableVerifyFrontIdCardSanity() {
        return enableVerifyFrontIdCardSanity;
    }
}
