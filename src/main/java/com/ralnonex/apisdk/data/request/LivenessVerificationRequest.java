/*
 * Builds the liveness verification payload from images, videos, gesture images, metadata and a
 * selfie type gathered through a Builder. The constructor takes the builder's references as they
 * are. The body override replaces the reflective map of BaseRequest with explicit keys, whose
 * values are converted by the TVSyncFile, TVVideoFile and TVCommonMetadata helpers.
 * isInvalidImages lets a caller check the image list before sending.
 */
package com.ralnonex.apisdk.data.request;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.data.TVCommonMetadata;
import com.ralnonex.apisdk.data.TVGestureImage;
import com.ralnonex.apisdk.data.TVSyncFile;
import com.ralnonex.apisdk.data.TVVideoFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivenessVerificationRequest extends BaseRequest {

    @SerializedName(value = "images", alternate = "images_android")
    public final List<TVSyncFile> images;
    @SerializedName(value = "videos", alternate = "videos_android")
    public final List<TVVideoFile> videos;
    @SerializedName(value = "gesture_images", alternate = "gesture_images_android")
    public final List<TVGestureImage> gestureImages;
    @SerializedName(value = "metadata", alternate = "metadata_android")
    public final TVCommonMetadata metadata;
    @SerializedName(value = "selfie_type", alternate = "selfie_type_android")
    public final String selfieType;

    public LivenessVerificationRequest(Builder builder) {
        this.images = Builder.getImages(builder);
        this.videos = Builder.getVideos(builder);
        this.gestureImages = Builder.getGestures(builder);
        this.metadata = Builder.getMetadata(builder);
        this.selfieType = Builder.getSelfieType(builder);
    }

    // Create request data
    @Override
    public Map<String, Object> body() {
        Map<String, Object> body = new HashMap<>();

        // images is always put, even when the list is null or empty; what goes in then depends on
        // the TVSyncFile helper.
        body.put("images", TVSyncFile.mapFromTVSyncImagess(images));
        // Optional parts are omitted rather than sent empty: lists when null or empty, metadata
        // when null, selfie type when null or empty.
        if (gestureImages != null && gestureImages.size() > 0) {
            // Gesture images are converted by a TVSyncFile helper, not by a TVGestureImage one.
            body.put("gesture_images", TVSyncFile.mapFromTVGestureImages(gestureImages));
        }

        if (videos != null && videos.size() > 0) {
            body.put("videos", TVVideoFile.mapFromTVVideoFile(videos));
        }

        if(metadata != null) {
            body.put("metadata", metadata.toJSONObject());
        }

        if (selfieType != null && !selfieType.isEmpty()) {
            body.put("selfie_type", selfieType);
        }

        return body;
    }

    // Check the validity of the image list
    public boolean isInvalidImages() {
        return TVSyncFile.isFilesInvalid(images);
    }

    /**
     * Mutable holder with public fields; each with-method returns the same builder for chaining,
     * and calling build twice gives two requests that share the same list references.
     */
    public static class Builder {
        public List<TVSyncFile> images;
        public List<TVVideoFile> videos;
        public List<TVGestureImage> gestures;
        public String selfieType;
        public TVCommonMetadata metadata;

        public Builder withImages(List<TVSyncFile> images) {
            this.images = images;
            return this;
        }

        public Builder withVideos(List<TVVideoFile> videos) {
            this.videos = videos;
            return this;
        }

        public Builder withGestures(List<TVGestureImage> gestures) {
            this.gestures = gestures;
            return this;
        }

        public Builder withMetadata(TVCommonMetadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder withSelfieType(String type) {
            this.selfieType = type;
            return this;
        }

        public LivenessVerificationRequest build() {
            return new LivenessVerificationRequest(this);
        }

        /**
         * Read by the request constructor; these return the raw List type, which is assigned to
         * the typed final fields.
         */
        public static List getImages(Builder b) {
            return b.images;
        }

        public static List getVideos(Builder b) {
            return b.videos;
        }

        public static List getGestures(Builder b) {
            return b.gestures;
        }

        public static TVCommonMetadata getMetadata(Builder b) {
            return b.metadata;
        }

        public static String getSelfieType(Builder b) {
            return b.selfieType;
        }
    }
}
