/*
 * Builds the text for the screen shown when Bluetooth is off. A title and two messages are read
 * from string resources once, in the constructor.
 */
package bluetooth

import android.content.Context

import com.ralvano.emrtdsdk.R

import syteria.MrzReaderManager.DocumentType

import ixvovo.DeviceConnectScreenConfig
import ixvovo.DeviceConnectUI
import ixvovo.DocumentTypeHolder
import ixvovo.LabelConfig

class BluetoothDisabledScreen(context: Context, documentType: DocumentType) :
    DocumentTypeHolder(documentType) {
    val content: DeviceConnectScreenConfig

    init {
        val title = LabelConfig(value = context.getString(R.string.bluetooth_screen_title))
        // Both messages format the same template. Here it is filled with the settings label, so
        // this message points the user to the system setting.
        val step1 = DeviceConnectUI(
            message = LabelConfig(
                value = context.getString(
                    R.string.bluetooth_disabled_des,
                    context.getString(R.string.bluetooth_disabled_setting)
                )
            )
        )

        // This uses the same template with the retry-button label. It becomes deviceNotFound
        // below.
        val step2 = DeviceConnectUI(
            message = LabelConfig(
                value = context.getString(
                    R.string.bluetooth_disabled_des,
                    context.getString(R.string.bluetooth_btn_retry)
                )
            )
        )

        // content is assigned only here, so its text keeps the locale of the context passed at
        // construction.
        content = DeviceConnectScreenConfig(titleLabel = title, bluetoothDisabled = step1, deviceNotFound = step2)
    }
}
