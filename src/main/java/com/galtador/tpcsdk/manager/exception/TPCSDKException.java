/*
 * Checked exception whose message always starts with its TPCSDKExceptionType's error message;
 * constructors may append text or an error code, attach a cause and record a request id.
 * getExceptionType returns the stored type, and getRequestId returns the request id.
 */
package com.galtador.tpcsdk.manager.exception;

/**
 * TPCSDKException is  generic type of exception
 */
public class TPCSDKException extends Exception  {

    /**
     * Stays null unless a constructor that takes a requestId is used.
     */
    private String requestId = null;
    private TPCSDKExceptionType exceptionType;

    /**
     * The builder's text is appended with no separator, so a type message "Failed" and builder
     * text "X" give "FailedX"; a null builder throws NullPointerException.
     */
    public TPCSDKException(TPCSDKExceptionType exceptionType,StringBuilder  messageToAppend){
        super(exceptionType.getErrorMsg()+messageToAppend.toString());
        this.exceptionType = exceptionType;
    }
    public TPCSDKException(TPCSDKExceptionType exceptionType, String requestId){
        super(exceptionType.getErrorMsg());
        this.exceptionType = exceptionType;
        this.requestId=requestId;
    }
    public TPCSDKException(TPCSDKExceptionType exceptionType,Throwable throwable){
        super(exceptionType.getErrorMsg(),throwable);
        this.exceptionType = exceptionType;
    }
    public TPCSDKException(TPCSDKExceptionType exceptionType,Throwable throwable,String requestId){
        super(exceptionType.getErrorMsg(),throwable);
        this.exceptionType = exceptionType;
        this.requestId=requestId;
    }

    /**
     * The error code is passed to the type's setErrorCode before the type is stored, and the
     * message gains " Error Code:" plus the code, so code 404 ends the message with " Error
     * Code:404".
     */
    public TPCSDKException(TPCSDKExceptionType exceptionType, int errorCode,Throwable throwable){
        super(exceptionType.getErrorMsg()+ " Error Code:"+ errorCode,throwable);
        exceptionType.setErrorCode(errorCode);
        this.exceptionType = exceptionType;
    }

    public TPCSDKException( TPCSDKExceptionType exceptionType) {
        super(exceptionType.getErrorMsg());
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType, int errorCode) {
        super(exceptionType.getErrorMsg()+ " Error Code:"+ errorCode);
        exceptionType.setErrorCode(errorCode);
        this.exceptionType = exceptionType;
    }

    public TPCSDKException(TPCSDKExceptionType exceptionType, int errorCode,String requestId) {
        super(exceptionType.getErrorMsg()+ " Error Code:"+ errorCode);
        exceptionType.setErrorCode(errorCode);
        this.exceptionType = exceptionType;
        this.requestId=requestId;
    }

    public TPCSDKExceptionType getExceptionType() {
        return exceptionType;
    }

    public String getRequestId(){
        return requestId;
    }
}
