/*
 * Describes a card type: its code, name, orientation, whether it has a back side, and QR or
 * barcode settings for each side. Orientation and QR type arrive as strings and are parsed into
 * enums on every getter call, which gives null when the text is missing or unrecognised.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TVCardType {

    @SerializedName(value = "code", alternate = "code_android")
    public String code;
    @SerializedName(value = "orientation", alternate = "orientation_android")
    public String orientation;
    @SerializedName(value = "name", alternate = "name_android")
    public String name;
    /**
     * Primitive boolean, so a missing has_back_side key reads as false.
     */
    @SerializedName(value = "has_back_side", alternate = "has_back_side_android")
    public boolean hasBackSide;
    @SerializedName(value = "front_qr", alternate = "front_qr_android")
    public TVQrSide frontQr;
    @SerializedName(value = "back_qr", alternate = "back_qr_android")
    public TVQrSide backQr;

    public TVQrSide getBackQr() {
        return backQr;
    }

    public String getCode() {
        return code;
    }

    public TVQrSide getFrontQr() {
        return frontQr;
    }

    public String getName() {
        return name;
    }

    public TVCardOrientation getOrientation() {
        return TVCardOrientation.parseOrientation(orientation);
    }

    public boolean isHasBackSide() {
        return hasBackSide;
    }

    public static class TVQrSide implements Serializable {

        /**
         * Boxed like widthHeightRatio, so each of these may be null when the JSON for that side
         * leaves it out.
         */
        @SerializedName(value = "exist", alternate = "exist_android")
        public Boolean exist;
        @SerializedName(value = "type", alternate = "type_android")
        public String type;
        @SerializedName(value = "width_height_ratio", alternate = "width_height_ratio_android")
        public Float widthHeightRatio;

        public TVQrSide(Boolean exist, String type, Float widthHeightRatio) {
            this.exist = exist;
            this.type = type;
            this.widthHeightRatio = widthHeightRatio;
        }

        public TVQrType getType() {
            return TVQrType.parseQrType(type);
        }

        public Float getWidthHeightRatio() {
            return widthHeightRatio;
        }

        /**
         * Returns the boxed value, so a caller using it directly in a condition must handle null
         * first.
         */
        public Boolean isExist() {
            return exist;
        }
    }

    public enum TVQrType {
        QR_CODE,
        BAR_CODE;

        public static TVQrType parseQrType(String string) {
            TVQrType qrType;

            try {
                // The text is uppercased before matching, so "qr_code" becomes QR_CODE. A null
                // string throws NullPointerException and an unknown name throws
                // IllegalArgumentException, and the catch turns both into null.
                qrType = TVQrType.valueOf(string.toUpperCase());
            } catch (Exception e) {
                qrType = null;
            }

            return qrType;
        }
    }

    public enum TVCardOrientation {
        VERTICAL,
        HORIZONTAL;

        public static TVCardOrientation parseOrientation(String string) {
            TVCardOrientation orientation;

            try {
                // Follows the same scheme: "horizontal" gives HORIZONTAL, while null or "square"
                // falls into the catch and yields null.
                orientation = TVCardOrientation.valueOf(string.toUpperCase());
            } catch (Exception e) {
                orientation = null;
            }

            return orientation;
        }
    }
}
