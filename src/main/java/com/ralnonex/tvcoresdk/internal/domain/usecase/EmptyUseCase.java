/*
 * Declares no fields or methods beyond the implicit constructor.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase;

public final class EmptyUseCase {
}
