package com.galtador.tpcsdk.model;

/**
 * Card networks the TPC SDK provisions.
 */
public enum CardScheme {
    VISA, MASTERCARD, AMEX, DISCOVER, PAGOBANCOMAT
}
