package com.galtador.tpcsdk.model;

/**
 * The wallet a card is pushed to.
 */
public enum OEMPayType {
    GOOGLE_PAY, SAMSUNG_PAY, HUAWEI_PAY, NONE
}
