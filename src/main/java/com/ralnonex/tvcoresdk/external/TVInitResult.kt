/*
 * Reports initialization results: NFC availability, default false, plus device info converted from
 * a new internal DeviceInfo.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.internal.domain.entity.DeviceInfo as DeviceInfo2
import com.ralnonex.tvcoresdk.internal.extension.toDeviceInfo

data class TVInitResult(
    val hasNfc: Boolean = false,
    val deviceInfo: DeviceInfo = DeviceInfo2().toDeviceInfo()
)
