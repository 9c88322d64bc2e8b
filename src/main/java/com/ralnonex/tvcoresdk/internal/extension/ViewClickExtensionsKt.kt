/*
 * Wraps setOnClickListener so the action runs with the clicked view as its receiver.
 */
package com.ralnonex.tvcoresdk.internal.extension

import android.view.View

internal fun View.setClickAction(performClick: View.() -> Unit) {
    setOnClickListener { performClick(it) }
}
