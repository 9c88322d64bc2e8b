/*
 * Gson model holding a video's file name and YouTube video id, each nullable.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class VideoConfig (
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("youtube_video_id") val youtubeVideoId: String? = null,
)
