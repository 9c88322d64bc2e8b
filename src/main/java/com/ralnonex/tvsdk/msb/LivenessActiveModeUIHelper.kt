/*
 * Plugs this module's LivenessStepView into the core active-liveness helper. The getter builds a
 * new view on every read of livenessStepView.
 */
package com.ralnonex.tvsdk.msb

import android.content.Context
import android.view.View
import com.ralnonex.tvcoresdk.external.selfie.BaseLivenessActiveModeUIHelper
import com.ralnonex.tvcoresdk.external.selfie.BaseLivenessStepView

class LivenessActiveModeUIHelper(context: Context?, layoutGesture: View?) :
    BaseLivenessActiveModeUIHelper(context, layoutGesture) {

    override val livenessStepView: BaseLivenessStepView get() = LivenessStepView(context)
}
