/*
 * Holds one optional value of a caller-chosen type T for each of five JSON keys, which Gson maps
 * through SerializedName.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class PositionNFCConfig<T> (
    @SerializedName("position_top") val positionTop: T? = null,
    @SerializedName("position_center") val positionCenter: T? = null,
    @SerializedName("position_bottom") val positionBottom: T? = null,
    @SerializedName("position_unknown") val positionUnknown: T? = null,
    @SerializedName("bluetooth_device") val bluetoothDevice: T? = null,
)
