/*
 * Configures a device-connect screen as a title label plus three DeviceConnectUI states: Bluetooth
 * disabled, device not found and Bluetooth scanning. The three states are var, so they can be
 * replaced after parsing.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class DeviceConnectScreenConfig(
    @SerializedName("title_label")
    val titleLabel: LabelConfig? = null,
    @SerializedName("bluetooth_disabled")
    var bluetoothDisabled: DeviceConnectUI? = null,
    @SerializedName("device_not_found")
    var deviceNotFound: DeviceConnectUI? = null,
    @SerializedName("bluetooth_scanning")
    var bluetoothScanning: DeviceConnectUI? = null
)
