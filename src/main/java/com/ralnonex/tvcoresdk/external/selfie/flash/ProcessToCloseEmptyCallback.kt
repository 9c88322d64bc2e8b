/*
 * A second no-argument callback that does nothing when invoked.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

internal object ProcessToCloseEmptyCallback : () -> Unit {
    override fun invoke() {}
}
