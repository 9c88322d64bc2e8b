/*
 * Holds an NFC check result: a status string, a hash_sod string and a list of input field names,
 * filled by Gson or through the constructors and setters.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVCheckNfcData {

    @SerializedName(value = "status", alternate = "status_android")
    public String status;
    @SerializedName(value = "hash_sod", alternate = "hash_sod_android")
    public String hashSod;
    @SerializedName(value = "input_fields", alternate = "input_fields_android")
    public List<String> inputFields;

    public TVCheckNfcData() {

    }

    /**
     * Leaves inputFields null until setInputFields is called.
     */
    public TVCheckNfcData(String status, String hashSod) {
        this.status = status;
        this.hashSod = hashSod;
    }

    public String getHashSod() {
        return hashSod;
    }

    public List<String> getInputFields() {
        return inputFields;
    }

    public String getStatus() {
        return status;
    }

    public void setHashSod(String hashSod) {
        this.hashSod = hashSod;
    }

    /**
     * Keeps the given list by reference, so later changes to it are visible here.
     */
    public void setInputFields(List<String> inputFields) {
        this.inputFields = inputFields;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
