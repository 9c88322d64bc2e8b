package com.galtador.gemalto.d1.card;

/**
 * How a physical card is activated.
 */
public final class CardActivationMethod {
    private final int method;

    /** The core's activation method as EnumSwitchMaps numbers it: 1 to 3, or 0 when the core names none. */
    public CardActivationMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }
}
