/*
 * Carries device identity, OS and SDK version details plus a Location; every field defaults to an
 * empty string, zero or an empty Location.
 */
package com.ralnonex.tvcoresdk.internal.domain.entity

data class DeviceInfo(
    val id: String = "",
    val deviceName: String = "",
    val imei: String = "",
    val manufacturer: String = "",
    val phoneNumber: String = "",
    val sn: String = "",
    val udid: String = "",
    val wlanMac: String = "",
    val osVersion: String = "",
    val sdkVersionName: String = "",
    val sdkVersionCode: Int = 0,
    val location: Location = Location()
)
