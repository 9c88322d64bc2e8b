/*
 * Gson-bound holder of four nullable Double values under keys x0, y0, x1 and y1, each also
 * accepted with an "_android" suffix that wins when both appear; absent values stay null.
 */
package com.ralnonex.apisdk.data.settings.nfc;

import com.google.gson.annotations.SerializedName;

public class TVNFCLocation {

    @SerializedName(value = "x0", alternate = {"x0_android"})
    public Double x0;

    @SerializedName(value = "y0", alternate = {"y0_android"})
    public Double y0;

    @SerializedName(value = "x1", alternate = {"x1_android"})
    public Double x1;

    @SerializedName(value = "y1", alternate = {"y1_android"})
    public Double y1;

    public Double getX0() {
        return x0;
    }

    public Double getX1() {
        return x1;
    }

    public Double getY0() {
        return y0;
    }

    public Double getY1() {
        return y1;
    }
}
