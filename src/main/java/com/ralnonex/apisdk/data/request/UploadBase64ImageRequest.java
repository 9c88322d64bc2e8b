/*
 * Uploads one base64-encoded image with a label, tag and metadata, assembled through a Builder.
 * Since body is not overridden, BaseRequest reads the four fields by reflection and sends them
 * under base64, label, tag and metadata, leaving out any that are null.
 */
package com.ralnonex.apisdk.data.request;

import com.google.gson.annotations.SerializedName;
import com.ralnonex.apisdk.utils.GsonUtils;

import java.util.Map;

public class UploadBase64ImageRequest extends BaseRequest {

    @SerializedName(value = "base64", alternate = "base64_android")
    public final String base64;
    @SerializedName(value = "label", alternate = "label_android")
    public final String label;
    @SerializedName(value = "tag", alternate = "tag_android")
    public final String tag;
    @SerializedName(value = "metadata", alternate = "metadata_android")
    public final String metadata;

    // Create request from builder
    public UploadBase64ImageRequest(Builder builder) {
        this.base64 = Builder.getBase64(builder);
        this.label = Builder.getLabel(builder);
        this.tag = Builder.getTag(builder);
        // The metadata map becomes a JSON string once, here, so the body carries metadata as text
        // rather than as a nested map, and later changes to the builder's map do not reach this
        // request.
        this.metadata = GsonUtils.toJson(Builder.getMetadata(builder));
    }

    /**
     * Mutable builder; fields can be set directly or through the chaining with-methods before
     * build.
     */
    public static class Builder {
        public String tag;
        public String base64;
        public String label;
        public Map<String, String> metadata;

        public Builder withBase64Image(String imageBase64) {
            this.base64 = imageBase64;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder withMetadata(Map<String, String> jsonObjectDataMetadata) {
            this.metadata = jsonObjectDataMetadata;
            return this;
        }

        public UploadBase64ImageRequest build() {
            return new UploadBase64ImageRequest(this);
        }

        public static String getBase64(Builder b) {
            return b.base64;
        }

        public static String getLabel(Builder b) {
            return b.label;
        }

        public static String getTag(Builder b) {
            return b.tag;
        }

        public static Map getMetadata(Builder b) {
            return b.metadata;
        }
    }
}
