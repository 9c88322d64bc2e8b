package viewmodel

import sdk.EmrtdSdk

/**
 * The SDK run's state as the MRZ, chip reading and PACE screens see it: its document type, configs
 * and screen config, and the number read from the MRZ, which becomes the run's CAN.
 */
class MrzViewModel(private val sdk: EmrtdSdk) : ResultViewModel() {
    var showBackAction = true
    val documentType get() = sdk.state
    val config get() = sdk.screenConfig
    val appContext get() = sdk.context
    val checkCardConfig get() = sdk.checkCardConfig
    val readPassportConfig get() = sdk.readPassportConfig
    var scannedMrz: String?
        get() = sdk.canCode
        set(value) {
            sdk.canCode = value
        }
}
