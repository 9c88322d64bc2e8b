/*
 * A tick callback that ignores both Int arguments.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

internal object StartTimerTickCallback : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {}
}
