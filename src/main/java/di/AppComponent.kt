package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import sdk.EmrtdSdk
import viewmodel.MrzViewModel
import viewmodel.ResultViewModel
import javax.inject.Provider

/**
 * The SDK's one component, built by each EmrtdSdk: it hands the screens that EmrtdSdk and the
 * ViewModel factory (zenlero.ViewModelFactory) over the screens' view models.
 */
class AppComponent(val sdk: EmrtdSdk) {

    fun viewModelFactory(): ViewModelProvider.Factory = zenlero.ViewModelFactory(
        mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            ResultViewModel::class.java to Provider { ResultViewModel() },
            MrzViewModel::class.java to Provider { MrzViewModel(sdk) },
        )
    )
}
