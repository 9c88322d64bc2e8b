/*
 * Gson-mapped result of comparing faces found in two images. Each Image carries the detected
 * faces, each with an id and a bounding box. The compareFaces entries then pair faces by those ids
 * with a score and a result string. getResult turns that string into a MatchResult, so callers
 * join compareFaces to the faces of image1 and image2 by id.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TVCompareFaceResponse extends TVCommonResponse {
    @SerializedName(alternate = "image1_android", value = "image1")
    public Image image1;
    @SerializedName(alternate = "image2_android", value = "image2")
    public Image image2;
    /**
     * Each entry refers to faces by id, and those ids are expected in the faces lists of image1
     * and image2.
     */
    @SerializedName(alternate = "compare_faces_android", value = "compare_faces")
    public List<CompareFaces> compareFaces;

    public List<CompareFaces> getCompareFaces() {
        return compareFaces;
    }

    public Image getImage1() {
        return image1;
    }

    public Image getImage2() {
        return image2;
    }

    /**
     * Edge coordinates plus a rotation angle. A key missing from the JSON leaves its float at 0.
     */
    public static class BoundingBox {
        @SerializedName(alternate = "top_android", value = "top")
        public float top;
        @SerializedName(alternate = "right_android", value = "right")
        public float right;
        @SerializedName(alternate = "bottom_android", value = "bottom")
        public float bottom;
        @SerializedName(alternate = "left_android", value = "left")
        public float left;
        @SerializedName(alternate = "angle_android", value = "angle")
        public float angle;

        public float getAngle() {
            return angle;
        }

        public float getBottom() {
            return bottom;
        }

        public float getLeft() {
            return left;
        }

        public float getRight() {
            return right;
        }

        public float getTop() {
            return top;
        }
    }

    public static class Face {
        @SerializedName(alternate = "id_android", value = "id")
        public String id;
        @SerializedName(alternate = "bounding_box_android", value = "bounding_box")
        public BoundingBox boundingBox;

        public BoundingBox getBoundingBox() {
            return boundingBox;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Holds one pairing of a face from image1 with a face from image2. score is kept as a float,
     * and result is stored as the raw string and only converted on read.
     */
    public static class CompareFaces {
        @SerializedName(alternate = "score_android", value = "score")
        public float score;
        @SerializedName(alternate = "result_android", value = "result")
        public String result;
        @SerializedName(alternate = "face1_id_android", value = "face1_id")
        public String face1Id;
        @SerializedName(alternate = "face2_id_android", value = "face2_id")
        public String face2Id;

        public String getFace1Id() {
            return face1Id;
        }

        public String getFace2Id() {
            return face2Id;
        }

        /**
         * The raw string is converted on every call, so an unknown or missing result gives null
         * rather than an exception.
         */
        public MatchResult getResult() {
            return MatchResult.fromValue(this.result);
        }

        public float getScore() {
            return score;
        }
    }

    public enum MatchResult {
        MATCHED("matched"),
        UNMATCHED("unmatched"),
        UNSURE("unsure");

        public final String value;

        MatchResult(String value) {
            this.value = value;
        }

        /**
         * Linear scan over the three constants comparing against their wire strings. Null input
         * returns null at once, which keeps toLowerCase from ever being called on null.
         */
        public static MatchResult fromValue(String value) {
            if (value == null) return null;
            for (MatchResult type : MatchResult.values()) {
                // Tries the exact string first, then its lowercase form. "UNSURE" fails the first
                // test, becomes "unsure" and yields UNSURE.
                if (type.value.equals(value) || type.value.equals(value.toLowerCase())) {
                    return type;
                }
            }
            // No constant matched (for example "partial"), so null is returned, the same as for
            // null input.
            return null;
        }
    }

    /**
     * Adds the list of detected faces to the id fields inherited from TVImage.
     */
    public class Image extends TVImage {
        @SerializedName(alternate = "faces_android", value = "faces")
        public List<Face> faces;

        public List<Face> getFaces() {
            return faces;
        }
    }
}
