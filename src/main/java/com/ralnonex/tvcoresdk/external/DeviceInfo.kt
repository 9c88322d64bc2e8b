/*
 * Immutable record of device identifiers and location; udid takes the value of id when not passed,
 * and equality compares all nine fields.
 */
package com.ralnonex.tvcoresdk.external

data class DeviceInfo(val id: String,
                      val deviceName: String,
                      val imei: String,
                      val manufacturer: String,
                      val phoneNumber: String,
                      val serial: String,
                      val udid: String = id,
                      val wlanMac: String,
                      val location: Location
)
