package bluetooth

import android.bluetooth.BluetoothAdapter
import com.abc.bluetoothTerminalfactory.BluetoothTerminalManager
import reader.CardTerminalAdapter
import javax.smartcardio.CardTerminal

/** The Bluetooth card-reader session shared by the device screen and the chip reading screen. */
object ReaderSession {
    var terminalManager: BluetoothTerminalManager? = null
    var spinnerAdapter: CardTerminalAdapter? = null
    var bluetoothAdapter: BluetoothAdapter? = null
    var selectedTerminal: CardTerminal? = null
}
