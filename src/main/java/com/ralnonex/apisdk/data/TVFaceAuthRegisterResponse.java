/*
 * Registration reply that adds a status string, read from the key status, to the common response
 * fields.
 */
package com.ralnonex.apisdk.data;

public class TVFaceAuthRegisterResponse extends TVCommonResponse {
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
