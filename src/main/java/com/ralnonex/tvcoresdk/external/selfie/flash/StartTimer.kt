/*
 * Counts whole seconds, calling onTick with the current index and the total, suspending one second
 * after each tick, then calling completion with the total.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import kotlinx.coroutines.delay

internal suspend fun startTimer(
    totalSeconds: Int,
    onTick: (Int, Int) -> Unit,
    completion: (Int) -> Unit,
) {
    var currentSecond = 0
    // With totalSeconds 3, the ticks report 0, 1 and 2, and completion fires after about three
    // seconds. Zero or a negative value calls completion at once.
    while (currentSecond < totalSeconds) {
        onTick.invoke(currentSecond, totalSeconds)
        currentSecond += 1
        delay(1000L)
    }
    completion(totalSeconds)
}
