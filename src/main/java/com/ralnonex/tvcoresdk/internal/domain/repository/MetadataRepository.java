/*
 * Provides device information as a non-null DeviceInfo through one getter.
 */
package com.ralnonex.tvcoresdk.internal.domain.repository;

import com.ralnonex.tvcoresdk.internal.domain.entity.DeviceInfo;

import org.jetbrains.annotations.NotNull;

public interface MetadataRepository {
    @NotNull DeviceInfo getMetadata();
}
