/*
 * Lists the two modes the SDK can run in, UI_ONLY and FULL.
 */
package com.ralnonex.tvcoresdk.internal

enum class TvSdkMode {
    UI_ONLY,
    FULL
}
