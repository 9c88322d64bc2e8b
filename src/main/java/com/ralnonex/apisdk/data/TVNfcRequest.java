/*
 * Carries the values an NFC verification call sends and reads back as JSON through Gson. Each
 * field maps to a snake_case key. The same key with an "_android" suffix is also accepted when the
 * object is read from JSON. The getters and setters only read and assign the public fields, so
 * callers can also set fields directly.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVNfcRequest {
    /**
     * With Gson, value is the only name written on serialization, and either value or alternate is
     * matched when reading, so "com" and "com_android" both fill this field.
     */
    @SerializedName(value = "com", alternate = "com_android")
    public String com;

    @SerializedName(value = "sod", alternate = "sod_android")
    public String sod;

    @SerializedName(value = "dg1", alternate = "dg1_android")
    public String dg1;

    @SerializedName(value = "dg2", alternate = "dg2_android")
    public String dg2;

    @SerializedName(value = "dg13", alternate = "dg13_android")
    public String dg13;

    @SerializedName(value = "dg14", alternate = "dg14_android")
    public String dg14;

    @SerializedName(value = "dg15", alternate = "dg15_android")
    public String dg15;

    /**
     * The Java name differs from the wire name: this field is written as "cccd", not "idNumber".
     */
    @SerializedName(value = "cccd", alternate = "cccd_android")
    public String idNumber;

    /**
     * A boxed Boolean rather than a primitive, so it can be null as well as true or false.
     */
    @SerializedName(value = "ignore_old_input", alternate = "ignore_old_input_android")
    public Boolean ignoreOldInput;

    public String getCom() {
        return com;
    }

    public String getDg1() {
        return dg1;
    }

    public String getDg13() {
        return dg13;
    }

    public String getDg14() {
        return dg14;
    }

    public String getDg15() {
        return dg15;
    }

    public String getDg2() {
        return dg2;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public Boolean getIgnoreOldInput() {
        return ignoreOldInput;
    }

    public String getSod() {
        return sod;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public void setDg1(String dg1) {
        this.dg1 = dg1;
    }

    public void setDg13(String dg13) {
        this.dg13 = dg13;
    }

    public void setDg14(String dg14) {
        this.dg14 = dg14;
    }

    public void setDg15(String dg15) {
        this.dg15 = dg15;
    }

    public void setDg2(String dg2) {
        this.dg2 = dg2;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIgnoreOldInput(Boolean ignoreOldInput) {
        this.ignoreOldInput = ignoreOldInput;
    }

    public void setSod(String sod) {
        this.sod = sod;
    }
}
