/*
 * Base class for the SDK's screens. In onCreate it registers a back handler that reports a cancel
 * error, applies the language from the SDK options, builds the subclass's view model, sets the
 * layout, and ties the view model's loading and error LiveData to a loader dialog and to
 * showError. Child activities started through resultLauncher send their result codes back up
 * through this activity. Every error goes through showError, which reports to the SDK's internal
 * callback and, unless the options turn it off, finishes with the failure code. Subclasses supply
 * the layout, the view model and the view setup, and may override observeViewModel.
 */
package base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ralvano.emrtdsdk.LanguageEnum
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.dialogs.EmrtdLoaderDialog
import sdk.EmrtdSdk
import viewmodel.ResultViewModel
import java.util.Locale
import javax.inject.Inject

abstract class BaseEmrtdActivity<VM : ResultViewModel> : AppCompatActivity() {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var emrtd: EmrtdSdk
    lateinit var viewModel: VM
    lateinit var emrtdLoaderDialog: EmrtdLoaderDialog

    /**
     * Enabled from the start. A back press does not just close the screen: it is reported as
     * SDK_CANCEL, so the caller gets onFailure, and the screen finishes unless exitIfError is
     * false.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showError(EmrtdError.SDK_CANCEL)
        }
    }

    /**
     * Registered in a property initializer, so it runs during construction, before onCreate, as
     * the Activity Result API requires.
     */
    protected val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result)
    }

    protected abstract fun layoutResId(): Int
    protected abstract fun createViewModel(): VM
    protected abstract fun setupViews()
    protected open fun observeViewModel() {}

    /**
     * Called once in onCreate, so an override replaces the default cancel handling for the whole
     * life of the screen.
     */
    protected open fun backPressedCallback(): OnBackPressedCallback = backCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback())

        setupViews()
        // Any value other than EN falls through to "vi".
        val language = if (emrtd.options.language == LanguageEnum.EN) {
            "en"
        } else {
            "vi"
        }
        val locale = Locale(language)
        // Changes both the JVM default and this activity's resource configuration, so strings
        // resolved after this point use the chosen language.
        Locale.setDefault(locale)
        val config: Configuration = resources.configuration
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)

        // Must run before observeViewModel and the observers below, which all read viewModel.
        viewModel = createViewModel()
        observeViewModel()

        setContentView(layoutResId())
        // Must exist before the loading observer first delivers a value, because setLoading uses
        // it.
        emrtdLoaderDialog = EmrtdLoaderDialog(this)

        viewModel.loadingStatus.observe(this) { loading ->
            setLoading(loading)
        }
        viewModel.errorCode.observe(this) { errorCode ->
            onErrorCode(errorCode)
        }

        // hide the navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The controller can be null, and then nothing is hidden. A swipe brings the bar back
            // only for a short time.
            window.insetsController?.let {
                it.hide(WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Example: 5009 is passed up unchanged and this screen finishes. RESULT_OK, 5000 and 5001
     * finish through finishWithResult, with success only for 5000, so RESULT_OK is sent up as
     * 5001. Any other code, such as RESULT_CANCELED, leaves this screen open.
     */
    private fun handleActivityResult(result: ActivityResult) {
        when {
            result.resultCode == 5009 -> {
                setResult(5009)
                finish()
            }
            result.resultCode == Activity.RESULT_OK ||
            result.resultCode == 5000 ||
            result.resultCode == 5001 -> {

                finishWithResult(result.resultCode == 5000)
            }
            else -> {
            }
        }
    }

    private fun onErrorCode(errorCode: Int) {
        showError(errorCode)
    }

    /**
     * The code is mapped by EmrtdError.mapError and sent to internalCallback, which ignores it if
     * a result was already delivered. A null exitIfError counts as true, so the screen exits.
     */
    protected fun showError(errorCode: Int, message: String = "") {
        val error = EmrtdError.mapError(this, errorCode)
        emrtd.internalCallback.onFailure(
            error.errorCode,
            error.errorMessage
        )
        if (emrtd.options.exitIfError != false){
            finishWithResult(false)
        }else {
            Log.e("Has Error on SDK","Not Exit SDK")
        }
    }

    /**
     * The check stops a second show while the dialog is visible; dismiss is called whatever the
     * state.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            if (!emrtdLoaderDialog.isShowing)
                emrtdLoaderDialog.show()
        } else {
            emrtdLoaderDialog.dismiss()
        }
    }

    /**
     * true sets 5000, false sets 5001, and null sets RESULT_CANCELED; the activity then finishes.
     */
    protected fun finishWithResult(success: Boolean?) {
        setResult(
            when (success) {
                true -> 5000
                false -> 5001
                null -> Activity.RESULT_CANCELED
            }
        )
        finish()
    }
}
