/*
 * Returns the fixed layout resource id R.layout.tv_fragment_flash_face.
 */
package com.ralnonex.tvcoresdk.internal.deps

import com.ralnonex.tvcoresdk.R

internal object LayoutIdProvider : () -> Int {

    override fun invoke(): Int {
        return R.layout.tv_fragment_flash_face
    }
}
