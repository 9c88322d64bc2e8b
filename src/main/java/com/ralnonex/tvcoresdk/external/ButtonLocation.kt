package com.ralnonex.tvcoresdk.external

/**
 * Where a screen's close button sits; NONE hides it.
 */
enum class ButtonLocation {
    NONE,
    TOP_LEFT,
    TOP_RIGHT
}
