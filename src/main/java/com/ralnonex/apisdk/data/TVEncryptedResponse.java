/*
 * Gson-mapped reply carrying a single data string.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVEncryptedResponse {

    @SerializedName(alternate = "data_android", value = "data")
    public String data;

    public String getData() {
        return data;
    }
}
