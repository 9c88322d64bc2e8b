/*
 * Streams ambient light readings in lux from the default light sensor as a flow of Result values.
 * The listener is registered when collection starts and unregistered in awaitClose when the
 * collector cancels, so it stays attached only while the flow is collected.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf

class LightSensorReader(private val context: Context) {

    // Emits -1 once when the device has no light sensor.
    fun observeLightLevel(): Flow<Result<Float>> {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        val lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)

        // A missing service or sensor ends the flow after that single value.
        return if (sensorManager == null || lightSensor == null) {
            flowOf(Result.success(-1f))
        } else {
            callbackFlow {
                val listener = SensorEventCollector(this)
                sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)

                awaitClose {
                    sensorManager.unregisterListener(listener)
                }
            }
        }
    }

    private class SensorEventCollector(
        private val producerScope: ProducerScope<Result<Float>>
    ) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // trySend does not block the sensor callback; when the channel buffer is full, the
            // reading is dropped.
            producerScope.trySend(Result.success(event.values[0]))
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }
}
