package com.galtador.gemalto.d1.card;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;

/**
 * Interface for OEM Push.
 */
public interface D1PushWallet {


    /**
     * Adds a digital card to the indicated OEMPay type.
     * <p>
     *
     *
     * @param digitalWalletCardId  identifier of the digital card to push
     * @param oemPayType  OEMPayType indicating the OEM pay system to which the card should be added
     * @param activity the activity used for the operation, can be null
     * @param callback    the callback invoked with success or failure.
     */

    void addDigitalCardToOEM(@NonNull final String digitalWalletCardId, @NonNull final OEMPayType oemPayType, @Nullable final Activity activity,
                             @NonNull final D1Task.Callback<java.lang.Object> callback);


    /**
     * Activate a digital card.
     * <p>
     *
     *
     * @param digitalWalletCardId the identifier of the digital card to activate
     * @param callback    the callback invoked with success or failure.
     */
    void activateDigitalCard(@NonNull final String digitalWalletCardId, @NonNull final D1Task.Callback<Void> callback);

    /**
     * Activate a digital card for the indicated OEMPayType
     * <p>
     *
     *
     * @param digitalWalletCardId the identifier of the digital card to activate
     * @param tsp the OEMPayType that should process the activation
     * @param callback    the callback invoked with success or failure.
     */
    void activateDigitalCard(@NonNull final String digitalWalletCardId, @NonNull final OEMPayType tsp,
                             @NonNull final D1Task.Callback<Void> callback);

    /**
     * Determine the digitization state of a digital wallet card.
     * <p>
     *
     *
     * @param cardID  a String identifying a card.
     * @param tsp  the OEMPayType of interest
     * @param callback    the callback invoked with success or failure. On success, a CardDigitizationState value indicating the current
     *                    digitization state.
     */
    void getCardDigitizationState(@NonNull final String cardID, @NonNull final OEMPayType tsp,
                                  @NonNull final D1Task.Callback<CardDigitizationState> callback );

    /**
     * Activates SamsungPay
     */
    void activateSamsungPay() throws D1Exception;

    /**
     * Updates SamsungPay
     */
    void updateSamsungPay() throws D1Exception;

}
