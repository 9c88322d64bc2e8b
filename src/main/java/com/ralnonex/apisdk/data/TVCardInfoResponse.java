/*
 * Models the card-information reply: a flat list of extracted fields for the whole card and, for
 * each of two images, its QR, OCR and MRZ results, each split into raw output and parsed fields.
 * Gson fills the nested classes, and every parsed result reuses Info, which pairs a field name and
 * value with a confidence score and verdict. OCR and MRZ raw output is a list of text entries with
 * polygons given as Point lists, while QR raw output is a single string.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVCardInfoResponse extends TVCommonResponse {

    @SerializedName(value = "card_information", alternate = "card_information_android")
    public List<Info> cardInformation;
    @SerializedName(value = "image1", alternate = "image1_android")
    public Image image1;
    @SerializedName(value = "image2", alternate = "image2_android")
    public Image image2;

    public List<Info> getCardInformation() {
        return cardInformation;
    }

    public Image getImage1() {
        return image1;
    }

    public Image getImage2() {
        return image2;
    }

    /**
     * Image is a non-static inner class, so building one outside Gson needs an enclosing response,
     * as in response.new Image().
     */
    public class Image extends TVImage {

        @SerializedName(value = "qr", alternate = "qr_android")
        public QR qr;
        @SerializedName(value = "ocr", alternate = "ocr_android")
        public Ocr ocr;
        @SerializedName(value = "mrz", alternate = "mrz_android")
        public Mrz mrz;

        public Mrz getMrz() {
            return mrz;
        }

        public Ocr getOcr() {
            return ocr;
        }

        public QR getQr() {
            return qr;
        }
    }

    /**
     * Here the raw output is one string, unlike the list-based raw output of Ocr and Mrz.
     */
    public class QR {

        @SerializedName(value = "raw", alternate = "raw_android")
        public String raw;
        @SerializedName(value = "parsed", alternate = "parsed_android")
        public List<Info> parsed;

        public String getRaw() {
            return raw;
        }

        /**
         * Named getValue but returns the whole parsed list of fields, not a single value.
         */
        public List<Info> getValue() {
            return parsed;
        }
    }

    public class Ocr {

        @SerializedName(value = "raw", alternate = "raw_android")
        public List<OcrRaw> raw;
        @SerializedName(value = "parsed", alternate = "parsed_android")
        public List<Info> parsed;

        public List<OcrRaw> getRaw() {
            return raw;
        }

        public List<Info> getValue() {
            return parsed;
        }
    }

    /**
     * Has the same fields and JSON keys as Ocr, held under the mrz key of an Image.
     */
    public class Mrz {

        @SerializedName(value = "raw", alternate = "raw_android")
        public List<OcrRaw> raw;
        @SerializedName(value = "parsed", alternate = "parsed_android")
        public List<Info> parsed;

        public List<OcrRaw> getRaw() {
            return raw;
        }

        public List<Info> getValue() {
            return parsed;
        }
    }

    public class Info {

        /**
         * Boxed Float, so a score missing from the JSON stays null instead of 0; check it before
         * unboxing.
         */
        @SerializedName(value = "confidence_score", alternate = "confidence_score_android")
        public Float confidenceScore;
        @SerializedName(value = "confidence_verdict", alternate = "confidence_verdict_android")
        public String confidenceVerdict;
        @SerializedName(value = "field", alternate = "field_android")
        public String field;
        @SerializedName(value = "value", alternate = "value_android")
        public String value;

        public Float getConfidenceScore() {
            return confidenceScore;
        }

        public String getConfidenceVerdict() {
            return confidenceVerdict;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * OcrRaw is static, unlike Image, QR, Ocr, Mrz and Info, so it can be built without an
     * enclosing response.
     */
    public static class OcrRaw {

        /**
         * The polygon is an ordered list of points rather than TVBoundingBox's four named corners,
         * and it holds as many points as the JSON gives.
         */
        @SerializedName(value = "bounding_box", alternate = "bounding_box_android")
        public List<Point> boundingBox;
        @SerializedName(value = "group", alternate = "group_android")
        public String group;
        @SerializedName(value = "label", alternate = "label_android")
        public String label;
        @SerializedName(value = "line", alternate = "line_android")
        public String line;
        @SerializedName(value = "text", alternate = "text_android")
        public String text;

        public List<Point> getBoundingBox() {
            return boundingBox;
        }

        public String getLabel() {
            return label;
        }

        public String getLine() {
            return line;
        }

        public String getText() {
            return text;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    /**
     * This is a separate type from TVBoundingBox.Point, though it uses the same x and y keys; the
     * two do not convert into each other.
     */
    public static class Point {
        @SerializedName(value = "x", alternate = "x_android")
        public float x;
        @SerializedName(value = "y", alternate = "y_android")
        public float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
