/*
 * Groups one timestamp with accelerometer, gyroscope and magnetometer readings.
 */
package com.ralnonex.tvcoresdk.external

/**
 * Each default is evaluated per constructor call, so two instances never share a sensor object.
 */
class TVExifMultipleSensorsData(var timestamp: Long = 0L,
                                var accelerometer: TVExifSensorData = TVExifSensorData(),
                                var gyroscope: TVExifSensorData = TVExifSensorData(),
                                var magnetometer: TVExifSensorData = TVExifSensorData()) {
    companion object {
        const val SENSOR_INTERVAL_TIME_MS: Long = 100
    }
}
