package com.ralnonex.tvcoresdk.external

/**
 * One motion sensor's part of a TVExifMultipleSensorsData sample.
 */
class TVExifSensorData
