/*
 * Request body for an NFC check that carries an id number and an issue date as strings; no format
 * is checked, so the values reach the JSON exactly as set.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVCheckNfcRequest {

    @SerializedName(value = "id_num", alternate = "id_num_android")
    public String idNum;
    @SerializedName(value = "issue_date", alternate = "issue_date_android")
    public String issueDate;

    /**
     * Leaves both fields null until they are set.
     */
    public TVCheckNfcRequest() {

    }

    public TVCheckNfcRequest(String idNum, String issueDate) {
        this.idNum = idNum;
        this.issueDate = issueDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
}
