package com.galtador.gemalto.d1.card;

/**
 * State of a digital card.
 */
public enum State {
    ACTIVE, INACTIVE, DELETED, PENDING_IDV
}
