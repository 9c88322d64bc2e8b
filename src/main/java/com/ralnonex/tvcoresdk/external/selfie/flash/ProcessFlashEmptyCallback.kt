/*
 * A no-argument callback that does nothing when invoked.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

internal object ProcessFlashEmptyCallback : () -> Unit {
    override fun invoke() {}
}
