/*
 * Describes one device-connect state view with a title, message, icon image and button, each null
 * when its key is absent.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class DeviceConnectUI(
    @SerializedName("title")
    val title: LabelConfig? = null,
    @SerializedName("message")
    val message: LabelConfig? = null,
    @SerializedName("icon")
    val icon: ImageConfig? = null,
    @SerializedName("button")
    val button: ButtonConfig? = null
)
