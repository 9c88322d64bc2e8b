package com.galtador.gemalto.d1.card;

/**
 * How a physical card is activated.
 */
public final class CardActivationMethod {
}
