/*
 * Describes a kind of identity card to capture: its id, display name, whether a back side is
 * needed, its layout orientation and optional QR settings for each side. The companion builds
 * fixed presets, picks a default preset per country, and converts the API-layer card type into
 * this one. Gson keys "id", "name" and "hasBackSide" map onto the renamed properties; orientation
 * and the QR fields keep their property names as keys.
 */
package com.ralnonex.tvcoresdk.external

import com.google.gson.annotations.SerializedName
import com.ralnonex.apisdk.data.TVCardType.TVQrSide
import com.ralnonex.tvcoresdk.internal.CountryIdModel
import java.io.Serializable

/**
 * Both QR fields default to null, so a preset or mapped card without QR settings simply leaves
 * them unset.
 */
data class TVCardType(
    @SerializedName("id") val cardId: String,
    @SerializedName("name") val cardName: String,
    @SerializedName("hasBackSide") val requireBackside: Boolean,
    val orientation: TVCardOrientation,
    val frontQr: TVQrSide? = null,
    val backQr: TVQrSide? = null
) : Serializable {

    companion object {

        @JvmStatic
        fun passport(): TVCardType = TVCardType(
            cardId = "vn.passport",
            cardName = "Passport",
            requireBackside = false,
            orientation = TVCardOrientation.HORIZONTAL
        )

        @JvmStatic
        fun cmndNew(): TVCardType = TVCardType(
            cardId = "vn.cmnd_new",
            cardName = "CMND Mới",
            requireBackside = true,
            orientation = TVCardOrientation.HORIZONTAL
        )

        @JvmStatic
        fun cmnd(): TVCardType = TVCardType(
            cardId = "vn.cmnd_old",
            cardName = "CMND Cũ",
            requireBackside = true,
            orientation = TVCardOrientation.HORIZONTAL
        )

        @JvmStatic
        fun cccd(): TVCardType = TVCardType(
            cardId = "vn.cccd",
            cardName = "CCCD",
            requireBackside = true,
            orientation = TVCardOrientation.HORIZONTAL
        )

        /**
         * Of the fixed presets, this one alone sets a front QR, using the same TVQrSide arguments
         * as the Vietnam default.
         */
        @JvmStatic
        fun cccdNew(): TVCardType = TVCardType(
            cardId = "vn.cccd_new",
            cardName = "CCCD Chip",
            requireBackside = true,
            orientation = TVCardOrientation.HORIZONTAL,
            frontQr = TVQrSide(true, "qrCode", 1f)
        )

        /**
         * VIETNAM and PHILIPPINE get their own national-id types, and any other country falls into
         * the else branch and gets the Aadhaar type.
         */
        @JvmStatic
        fun default(country: CountryIdModel): TVCardType = when (country) {
            CountryIdModel.VIETNAM -> {
                TVCardType(
                    cardId = "vn.national_id",
                    cardName = "CMND cũ / CMND mới / CCCD",
                    requireBackside = true,
                    orientation = TVCardOrientation.HORIZONTAL,
                    frontQr = TVQrSide(true, "qrCode", 1f)
                )

            }
            CountryIdModel.PHILIPPINE -> {
                TVCardType(
                    cardId = "ph.national_id",
                    cardName = "Philippines Cards",
                    requireBackside = true,
                    orientation = TVCardOrientation.HORIZONTAL
                )
            }
            else -> {
                TVCardType(
                    cardId = "in.aadhaar",
                    cardName = "Aadhaar card",
                    requireBackside = true,
                    orientation = TVCardOrientation.HORIZONTAL
                )
            }
        }

        /**
         * Orientation is converted by enum name, so a null API orientation becomes VERTICAL, while
         * a name missing from TVCardOrientation makes valueOf throw IllegalArgumentException. The
         * QR sides are passed on as the same objects.
         */
        internal fun mapFrom(apiCard: com.ralnonex.apisdk.data.TVCardType): TVCardType =
            with(apiCard) {
                TVCardType(
                    cardId = code,
                    cardName = name,
                    requireBackside = isHasBackSide,
                    orientation = getOrientation()?.name?.let {
                        TVCardOrientation.valueOf(it)
                    } ?: TVCardOrientation.VERTICAL,
                    frontQr = frontQr,
                    backQr = backQr
                )
            }
    }

    /**
     * Constant names must match the API orientation names, because mapFrom converts between them
     * by name.
     */
    enum class TVCardOrientation {
        VERTICAL, HORIZONTAL
    }

}
