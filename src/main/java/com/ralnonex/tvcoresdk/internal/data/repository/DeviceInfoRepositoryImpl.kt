/*
 * Builds a DeviceInfo2 snapshot from an AndroidFrameworkService, reading each property again on
 * every getMetadata call, so the result follows whatever the service reports at that moment.
 */
package com.ralnonex.tvcoresdk.internal.data.repository

import com.ralnonex.tvcoresdk.internal.data.service.AndroidFrameworkService
import com.ralnonex.tvcoresdk.internal.domain.entity.DeviceInfo as DeviceInfo2
import com.ralnonex.tvcoresdk.internal.domain.repository.MetadataRepository

internal class DeviceInfoRepositoryImpl(
    private val frameworkService: AndroidFrameworkService
) : MetadataRepository {

    override fun getMetadata(): DeviceInfo2 {
        // Names differ between the two types, such as manufacture to manufacturer, serial to sn
        // and sdkVersion to sdkVersionName; the unnamed 0 fills the positional slot before
        // location.
        return DeviceInfo2(
            id = frameworkService.id,
            deviceName = frameworkService.deviceName,
            imei = frameworkService.imei,
            manufacturer = frameworkService.manufacture,
            phoneNumber = frameworkService.phoneNumber,
            sn = frameworkService.serial,
            udid = frameworkService.udid,
            wlanMac = frameworkService.wlanMac,
            osVersion = frameworkService.osVersion,
            sdkVersionName = frameworkService.sdkVersion,
            0,
            location = frameworkService.location
        )
    }
}
