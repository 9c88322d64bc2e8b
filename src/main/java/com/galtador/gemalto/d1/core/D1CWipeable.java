package com.galtador.gemalto.d1.core;

/**
 * Interface declaring method which could be implemented by objects containing
 * security sensitive data to be able to wipe those data from memory on demand.
 */
public interface D1CWipeable
{
    /**
     * Wipes the security sensitive data held by the implementing object.
     */
    void wipe();
}
