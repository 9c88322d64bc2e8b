package com.galtador.gemalto.d1.card;

/**
 * What the issuer app asks to do with a digital card.
 */
public enum CardAction {
    SUSPEND, RESUME, DELETE
}
