/*
 * Maps the internal device entity to the external DeviceInfo, renaming sn to serial and rebuilding
 * location as an external Location.
 */
package com.ralnonex.tvcoresdk.internal.extension

import com.ralnonex.tvcoresdk.external.DeviceInfo
import com.ralnonex.tvcoresdk.external.Location
import com.ralnonex.tvcoresdk.internal.domain.entity.DeviceInfo as DeviceInfo2

internal fun DeviceInfo2.toDeviceInfo(): DeviceInfo = DeviceInfo(
    id = id,
    deviceName = deviceName,
    imei = imei,
    manufacturer = manufacturer,
    phoneNumber = phoneNumber,
    serial = sn,
    udid = udid,
    wlanMac = wlanMac,
    location = Location(latitude = location.latitude, longitude = location.longitude),
)
