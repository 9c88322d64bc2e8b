/*
 * Builds the signed device payload. buildExifData reads the device entity through
 * DeviceInfoProvider, stamps the current wall-clock time in milliseconds, and derives a signature
 * hash from that timestamp and the two request ids in the host service's init configs. The same
 * timestamp string goes into both signatureTime and the hash, so the two fields match.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.external.TVExifDeviceInfo
import com.ralnonex.tvcoresdk.internal.data.service.HostService

internal class ExifDataBuilder(
    private val getDeviceInfo: DeviceInfoProvider,
    private val hostService: HostService
) {
    private fun calculateHash(timestamp: String): String {
        val initConfigs = hostService.initConfigs
        val xRequestId = initConfigs.xRequestId
        val xRequestId2 = initConfigs.xRequestId2

        val step1 = TVCommonUtils.calculateHashSHA(xRequestId)
        val step2 = TVCommonUtils.calculateHashSHA(xRequestId2)
        val step3 = TVCommonUtils.calculateHashSHA(timestamp)

        val combined = "$step1$step2$step3"
        // If the final digest is null, the signature hash is empty instead of the call failing.
        return TVCommonUtils.calculateHashSHA(combined) ?: ""
    }

    fun buildExifData(): TVExifData {
        val deviceInfo = getDeviceInfo.getDeviceInfo()
        val timestamp = System.currentTimeMillis().toString()

        return TVExifData(
            exifDeviceInfo = TVExifDeviceInfo(
                deviceId = deviceInfo.id,
                deviceModel = deviceInfo.deviceName,
                branchName = deviceInfo.manufacturer,
                osVersion = deviceInfo.osVersion
            ),
            sdkInfo = deviceInfo.sdkVersionName,
            signatureTime = timestamp,
            signatureHash = calculateHash(timestamp)
        )
    }
}
