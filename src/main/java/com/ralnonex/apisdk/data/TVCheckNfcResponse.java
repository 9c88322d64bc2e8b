/*
 * Response wrapper that adds the nfc_check object, mapped to TVCheckNfcData, on top of
 * TVCommonResponse.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVCheckNfcResponse extends TVCommonResponse {

    @SerializedName(value = "nfc_check", alternate = "nfc_check_android")
    public TVCheckNfcData nfcData;

    public TVCheckNfcData getNfcData() {
        return nfcData;
    }

    public TVCheckNfcResponse() {

    }

    public TVCheckNfcResponse(TVCheckNfcData nfcData) {
        this.nfcData = nfcData;
    }

    public void setNfcData(TVCheckNfcData nfcData) {
        this.nfcData = nfcData;
    }
}
