package defaults

import android.content.Context
import com.ralvano.emrtdsdk.R
import ixvovo.ButtonConfig
import ixvovo.DeviceConnectScreenConfig
import ixvovo.DeviceConnectUI
import ixvovo.LabelConfig

/**
 * The SDK's own screen texts, used where the app's screen config leaves a part out.
 */
class DefaultUiConfig(context: Context) {
    val deviceConnect = DeviceConnectScreenConfig(
        titleLabel = LabelConfig(context.getString(R.string.bluetooth_screen_title)),
        bluetoothDisabled = DeviceConnectUI(
            title = LabelConfig(context.getString(R.string.bluetooth_disabled_title)),
            message = LabelConfig(
                context.getString(R.string.bluetooth_disabled_des, context.getString(R.string.bluetooth_disabled_setting))
            ),
            button = ButtonConfig(title = LabelConfig(context.getString(R.string.bluetooth_disabled_setting)))
        ),
        deviceNotFound = DeviceConnectUI(
            title = LabelConfig(context.getString(R.string.bluetooth_device_not_found_title)),
            message = LabelConfig(context.getString(R.string.bluetooth_device_not_found_message)),
            button = ButtonConfig(title = LabelConfig(context.getString(R.string.bluetooth_btn_retry)))
        ),
        bluetoothScanning = DeviceConnectUI(title = LabelConfig(context.getString(R.string.bluetooth_scan_device)))
    )
}
