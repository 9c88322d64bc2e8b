/*
 * Tracks whether the device is held upright and whether it is tilted back into a selfie pose, and
 * tells a listener when either flag changes. The constructor looks up the accelerometer,
 * magnetometer and gyroscope and registers for them at once. onSensorChanged caches the latest
 * accelerometer and magnetometer samples. Once an accelerometer sample exists, it computes both
 * flags from pitch and roll when magnetic data is present, or from raw accelerometer ranges when
 * config allows that. TVAppState.configDecider must be set before construction.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class DeviceOrientationSensor(context: Context) : SensorEventListener {
    private var orientationListener: OrientationListener? = null

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    private var gyroscope:Sensor? = null

    private var accelerometerValues: FloatArray? = null
    private var magnetometerValues: FloatArray? = null

    /**
     * Last reported flags; they are null until the first report, so the first computed pair is
     * always delivered once a listener is set.
     */
    private var lastVertical: Boolean? = null
    private var lastSelfie: Boolean? = null

    private val rollThreshold: Float = 25f  // degrees
    private val pitchThreshold: Float = 25f // degrees

    init {
        initSensors(context)
    }

    /**
     * Read from configDecider during construction; a null configDecider throws here.
     */
    private val selfieThreshold: Int = TVAppState.configDecider!!.selfieVerticalCheckThreshold // degrees
    private val supportsNonGeometrySensors: Boolean = TVAppState.configDecider!!.shouldSupportNonGeometrySensorDevices

    private fun initSensors(context: Context) {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        gyroscope = sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        registerListeners()
    }

    fun setOrientationListener(orientationListener: OrientationListener?) {
        this.orientationListener = orientationListener
    }

    /**
     * Without the config flag, both the accelerometer and the magnetometer are needed; with it, an
     * accelerometer alone is enough, which matches the fallback branch in onSensorChanged.
     */
    fun isSupported(): Boolean {
        return if (!supportsNonGeometrySensors) {
            accelerometer != null && magnetometer != null
        } else {
            accelerometer != null
        }
    }

    /**
     * Each available sensor is registered at UI rate; calling this again after unregisterListeners
     * resumes updates.
     */
    fun registerListeners() {
        accelerometer?.also {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        magnetometer?.also {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
        gyroscope?.also {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun unregisterListeners() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event.values
            Sensor.TYPE_MAGNETIC_FIELD -> magnetometerValues = event.values
            // Gyroscope events still fall through and recompute the flags from the cached samples.
            Sensor.TYPE_GYROSCOPE -> {} // Ignore but listen
            else -> return
        }

        // No decision is possible until at least one accelerometer sample has arrived.
        if (accelerometerValues == null) {
            return
        }

        val vertical: Boolean
        val selfie: Boolean
        if (magnetometerValues != null) { // With magnetometer
            val R = FloatArray(9)
            val I = null // Not used on orientation computation
            SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues)
            val orientationValues = FloatArray(3)
            SensorManager.getOrientation(R, orientationValues)

            // Radians to degrees
            val pitch = orientationValues[1] * 57.29578f
            val roll = orientationValues[2] * 57.29578f

            // Upright means both pitch and roll lie strictly within ±25 degrees; pitch 10 with
            // roll -30 is not upright because roll <= -25.
            vertical = !((pitch >= pitchThreshold) || (pitch <= -pitchThreshold) ||
                    (roll >= rollThreshold) || (roll <= -rollThreshold))
            // Selfie means the pitch reaches -selfieThreshold or beyond, down to -90; with a
            // threshold of 40, pitch -60 qualifies and -30 does not.
            selfie = (pitch <= -selfieThreshold) && (pitch >= -90F)

        } else if (supportsNonGeometrySensors) { // Without magnetometer
            val aX = accelerometerValues!![0]
            val aY = accelerometerValues!![1]
            val aZ = accelerometerValues!![2]

            // Raw ranges in m/s²: upright expects gravity mostly on Z, between 8.5 and 9.8, with
            // little on X and Y; selfie expects it mostly on Y, from 8 to 9.5, with Z from -1 to
            // 5.
            vertical = (-1.5 <= aX && aX <= 1.5 &&
                    -1.5 < aY && aY < 3 &&
                    8.5 < aZ && aZ < 9.8)
            selfie = (-1.5 <= aX && aX <= 1.0 &&
                    8 <= aY && aY <= 9.5 &&
                    -1 <= aZ && aZ <= 5)
        } else {
            return
        }

        // Reports only when a listener is set and at least one flag differs from the last report;
        // samples that arrive without a listener leave the last values unchanged.
        if (orientationListener != null &&
            (lastVertical == null || lastVertical != vertical ||
                    lastSelfie == null || lastSelfie != selfie)) {
            lastVertical = vertical
            lastSelfie = selfie
            orientationListener!!.onDeviceOrientationChanged(vertical, selfie)
        }
    }

    interface OrientationListener {
        fun onDeviceOrientationChanged(vertical: Boolean, selfie: Boolean)
    }
}
