/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.galtador.gemalto.d1.core;

public class D1CUiCallbacks
{
}
