/*
 * Maps one int code to another through a single lookup.
 */
package com.ralnonex.tvcoresdk.internal.domain.repository;

public interface CodeRepository {
    int resolveCode(int code);
}
