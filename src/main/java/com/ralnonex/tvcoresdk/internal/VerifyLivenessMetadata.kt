/*
 * Liveness metadata serialized with Gson. It extends the common metadata with an sdk_logs object
 * holding per-frame face tracking records: bbox and landmarks plus their original_ variants, a
 * score, a frame index and a time.
 */
package com.ralnonex.tvcoresdk.internal

import com.google.gson.annotations.SerializedName
import com.ralnonex.apisdk.data.TVCommonMetadata

class VerifyLivenessMetadata : TVCommonMetadata() {


    @SerializedName("sdk_logs")
    var sdkLog: SdkLog? = null


    class SdkLog(@SerializedName("tracking_frames") private val trackingFrames: List<TrackingFrame>) {

        class TrackingFrame {

            /**
             * Reading boundingBox or originalBoundingBox before it is assigned throws, so each
             * frame needs both set before serialization.
             */
            @SerializedName("bbox")
            lateinit var boundingBox: FloatArray

            @SerializedName("landmarks")
            var landmarks: List<FloatArray>? = null

            @SerializedName("original_bbox")
            lateinit var originalBoundingBox: FloatArray

            @SerializedName("original_landmarks")
            var originalLandmarks: List<FloatArray>? = null

            @SerializedName("score")
            var score = 0.0

            @SerializedName("index")
            var videoIndex = 0


            @SerializedName("time")
            var analystTime: Long = 0

        }

    }
}
