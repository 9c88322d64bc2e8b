package com.ralnonex.tvcoresdk.internal.domain.usecase

class DeviceThresholdProvider(private val deviceInfo: DeviceInfoProvider) {

    // Redmi 6A gets a lower threshold than other devices.
    fun getThreshold(): Int {
        val model = deviceInfo.getDeviceInfo().deviceName
        // Exact, case-sensitive match; any other model string gets 255.
        val isRedmi6a = model == "Redmi 6A"
        val defaultThreshold = if (isRedmi6a) 102 else 255
        return defaultThreshold
    }
}
