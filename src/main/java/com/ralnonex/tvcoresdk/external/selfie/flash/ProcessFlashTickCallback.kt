/*
 * A callback that takes a Long and ignores it.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

internal object ProcessFlashTickCallback : (Long) -> Unit {
    override fun invoke(p1: Long) {}
}
