/*
 * Returns the device metadata held by the metadata repository, as the domain DeviceInfo entity.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.ralnonex.tvcoresdk.internal.domain.entity.DeviceInfo as DeviceInfo2
import com.ralnonex.tvcoresdk.internal.domain.repository.MetadataRepository

class DeviceInfoProvider(private val repo: MetadataRepository) {
    fun getDeviceInfo(): DeviceInfo2 = repo.getMetadata()
}
