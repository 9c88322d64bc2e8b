/*
 * Supplies device details with an empty default for each property, so an implementer overrides
 * only what it has; udid falls back to id, and location defaults to two empty strings.
 */
package com.ralnonex.tvcoresdk.internal.data.service

import com.ralnonex.tvcoresdk.internal.domain.entity.Location as Location2

interface AndroidFrameworkService {

    val id: String get() = ""
    val udid: String get() = id
    val deviceName: String get() = ""
    val wlanMac: String get() = ""
    val imei: String get() = ""
    val manufacture: String get() = ""
    val phoneNumber: String get() = ""
    val serial: String get() = ""
    val osVersion: String get() = ""
    val sdkVersion: String get() = ""
    val location: Location2 get() = Location2("", "")

    companion object
}
