package bluetooth

import android.content.Context

import com.ralvano.emrtdsdk.R

import document.DocumentKind

import screen.BaseScreen
import screen.ConnectScreenContent
import ixvovo.DeviceConnectUI
import screen.TextBlock

class BluetoothDisabledScreen(context: Context, documentType: DocumentKind.Document) :
    BaseScreen(documentType) {
    val content: ConnectScreenContent

    /**
     * Both steps use the same description template. The first is filled with the settings label,
     * the second with the retry button label.
     */
    init {
        val title = TextBlock(label = context.getString(R.string.bluetooth_screen_title))
        val step1 = DeviceConnectUI(
            text = TextBlock(
                label = context.getString(
                    R.string.bluetooth_disabled_des,
                    context.getString(R.string.bluetooth_disabled_setting)
                )
            )
        )

        val step2 = DeviceConnectUI(
            text = TextBlock(
                label = context.getString(
                    R.string.bluetooth_disabled_des,
                    context.getString(R.string.bluetooth_btn_retry)
                )
            )
        )

        content = ConnectScreenContent(title = title, first = step1, second = step2)
    }
}
