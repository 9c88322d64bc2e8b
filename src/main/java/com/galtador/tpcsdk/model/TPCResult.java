package com.galtador.tpcsdk.model;

/**
 * The result of a TPC SDK operation, read when the listener asks for it.
 */
@FunctionalInterface
public interface TPCResult<T> {
    T getResult();
}
