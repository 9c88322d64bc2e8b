/*
 * Passes a click to onThrottledClick only when at least the minimum interval has gone by since the
 * last accepted click.
 */
package com.ralnonex.tvcoresdk.external

import android.os.SystemClock
import android.view.View

abstract class ThrottledOnClickListener(private var minimumIntervalMillis: Long = 500) :
    View.OnClickListener {

    private var mLastClickTime: Long = 0

    override fun onClick(clickedView: View) {
        val currentClickTime: Long = SystemClock.elapsedRealtime()
        // With the default 500 ms, clicks at 1000 and 1300 ms keep only the first. A click at 1600
        // ms passes, because time is measured from the last accepted click.
        if (currentClickTime - mLastClickTime < minimumIntervalMillis) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        onThrottledClick(clickedView)
    }

    abstract fun onThrottledClick(v: View?)
}
