package com.galtador.gemalto.d1.card;

/**
 * Where a card stands in a wallet.
 */
public enum CardDigitizationState {
    NOT_DIGITIZED, DIGITIZATION_IN_PROGRESS, PENDING_IDV, DIGITIZED
}
