/*
 * Checked exception carrying a caller-supplied message plus a status code and a reason code; both
 * codes are boxed Integers, may be null, and are returned unchanged by the getters.
 */
package com.galtador.tpcsdk.manager.exception;

/**
 * TPCSpayException is  generic type of exception
 */
public class TPCSpayException extends Exception {

    private Integer spayStatusCode;
    private Integer spayReasonCode;

    public TPCSpayException(Integer spayStatusCode,Integer spayReasonCode, String message){
        super(message);
        this.spayStatusCode  =  spayStatusCode;
        this.spayReasonCode  =  spayReasonCode;
    }

    public Integer getSpayReasonCode() {
        return spayReasonCode;
    }

    public Integer getSpayStatusCode() {
        return this.spayStatusCode;
    }
}
