/*
 * Contract for a screen in the flow: it can advance to the next step, receive API or detection
 * errors, and provide a Handler and a nullable Context.
 */
package com.ralnonex.tvcoresdk.external

import android.content.Context
import android.os.Handler

import com.ralnonex.apisdk.data.TVApiError

interface BaseView {
    fun moveToNextStep()
    fun onAPIErrors(apiError: TVApiError)
    fun onError(error: TVDetectionError)
    val fragmentMainHandler: Handler
    val viewContext: Context?
}
