package com.galtador.tpcsdk.provisioning;

import android.app.Activity;
import android.content.Intent;

import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CallbackObject;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.Token;

/**
 * Base class for push provisioning. Every operation throws an unsupported-operation error
 * unless a subclass overrides it.
 */
public abstract class PushProvisioning<T> {
   /**
    * Activates the card with identity and verification (IDV).
    *
    * @param cardInfo
    *      The card
    * @param transactionId
    *      The transaction ID for the activation call
    * @param handlerResponse
    *            A {@link TPCSDKListener} to receive the {@link CardDigitizationStatus}
    */
    public void activateCardWithIdv(CardInfo cardInfo, String transactionId, final TPCSDKListener<CardDigitizationStatus> handlerResponse) {
      // Each default throws an unchecked RuntimeException at once rather than reporting through
      // the listener. A caller of a subclass that does not override the method gets no callback.
      throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Activates Samsung Pay.
    */
    public void activateSamsungPay() {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Sends a digitization request for the card.
    *
    * @param cardDetails
    *            The card
    * @param requestorId
    *            The token requestor
    * @param assuranceToBeRequested
    *            Whether an assurance is requested
    * @param callbackObject
    *            A {@link CallbackObject}
    * @param instanceId
    *            The instance ID
    * @param handleResponse
    *            A {@link TPCSDKListener} to receive the result
    */

    public void addCard(CardInfo cardDetails, String requestorId, boolean assuranceToBeRequested, CallbackObject callbackObject, String instanceId, final TPCSDKListener<String> handleResponse) {
        // Three addCard overloads share these defaults, and overriding one leaves the other two
        // throwing. This form reports a String, while the other two report the subclass type T.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Sends a digitization request for the card.
    *
    * @param activity
    *            The Activity from where to call this function
    * @param cardDetails
    *            The card
    * @param handlerResponse
    *            A {@link TPCSDKListener} to receive the result
    */
    public void addCard(Activity activity, CardInfo cardDetails, final TPCSDKListener<T> handlerResponse) {
       // The exception is raised before the Activity or listener is touched, so null arguments
       // make no difference to the outcome.
       throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Sends a digitization request for the card.
    *
    * @param cardDetails
    *            The card
    * @param handlerResponse
    *            A {@link TPCSDKListener} to receive the result
    */
    public void addCard(CardInfo cardDetails, final TPCSDKListener<T> handlerResponse) {
       throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Gets a token.
    *
    * @param setTokenInput
    *           The {@link GetTokenInput}
    * @param listener
    *            A {@link TPCSDKListener} to receive the {@link Token}
    */
    public void getToken(GetTokenInput setTokenInput, final TPCSDKListener<Token> listener) {
        // Every default uses the same TPC_UNSUPPORTED_OPERATION message, so the message alone does
        // not tell which operation lacked an override.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Handles the result of the wallet flow.
    *
    * @param intent
    *           The Intent
    */
    public void handleWalletResult(Intent intent) {
        // The Intent-only and three-argument handleWalletResult forms are separate defaults.
        // Overriding one leaves the other throwing.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Handles the result of the wallet flow.
    *
    * @param requestId
    *           The request ID
    * @param resultCode
    *           The result code
    * @param data
    *           The Intent
    */
    public void handleWalletResult(int requestId, int resultCode, Intent data) {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

    /**
    * Queries the digitization status of the card.
    *
    * @param cardInfo
    *            Card Information
    * @param handlerResponse
    *            A {@link TPCSDKListener} to receive the {@link CardDigitizationStatus}
    */

    public void isCardDigitized(CardInfo cardInfo, final TPCSDKListener<CardDigitizationStatus> handlerResponse) {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * To be used for receiving data changed call backs.
    *
    * @param listener
    *            A listener object which is to be registered
    */
    public void registerDataChangedListener(TPCSDKDataChangedListener listener) {
        // Registration and removal are independent defaults. A subclass overriding only one still
        // throws from the other.
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Removes the data changed listener.
    */
    public void removeDataChangedListener() {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }

   /**
    * Updates Samsung Pay.
    */
    public void updateSamsungPay() {
        throw new RuntimeException(TPCSDKExceptionType.TPC_UNSUPPORTED_OPERATION.getErrorMsg());
    }
}
