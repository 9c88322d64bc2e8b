package com.galtador.gemalto.d1.card;

/**
 * The wallet a digital card is pushed to.
 */
public enum OEMPayType {
    GOOGLE_PAY, SAMSUNG_PAY, HUAWEI_PAY, NONE
}
