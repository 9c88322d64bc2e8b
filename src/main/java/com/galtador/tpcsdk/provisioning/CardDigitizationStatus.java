package com.galtador.tpcsdk.provisioning;

import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.Token;

/**
 * A card's digitization state in one wallet, with the wallet token it was found under.
 */
public interface CardDigitizationStatus {
    boolean getCardStatus();

    int getGpayDigitizationStatus();

    String getHPayDeviceId();

    Boolean getHpayDigitizationStatus();

    OEMPayType getOemPayType();

    String getSpayDigitizationStatus();

    Token getToken();

    String getTokenReferenceId();
}
