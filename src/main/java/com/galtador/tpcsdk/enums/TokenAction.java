package com.galtador.tpcsdk.enums;

/**
 * Lifecycle actions on a digital card's token.
 */
public enum TokenAction {
    ACTIVATE, SUSPEND, RESUME, DELETE
}
