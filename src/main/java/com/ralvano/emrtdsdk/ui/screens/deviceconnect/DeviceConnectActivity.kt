/*
 * Finds a Bluetooth smart-card reader and passes it to the NFC reading screen. On creation it
 * binds its views and styles them from the SDK screen config, falling back to
 * BluetoothDisabledScreen defaults. It then stores the Bluetooth adapter, the terminal manager and
 * a CardTerminalAdapter in the shared ReaderSession, and either shows the Bluetooth-disabled panel
 * or starts the permission chain. Once permissions are granted, startScan runs a background thread
 * that refreshes the terminal list every 100 ms and a 5-second timer that stops it and then shows
 * the not-found panel, shows a tappable list, or picks a reader automatically. selectTerminal
 * records the reader in ReaderSession.selectedTerminal and launches ReadNFCActivity, and that
 * activity's result code ends this one through finishWithResult.
 */
package com.ralvano.emrtdsdk.ui.screens.deviceconnect

import terminal.TerminalAdapter
import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseEmrtdActivity
import viewmodel.ResultViewModel
import bluetooth.ReaderSession
import reader.CardTerminalAdapter
import com.abc.bluetoothTerminalfactory.AbCircleCardTerminalBluetooth
import com.abc.bluetoothTerminalfactory.BluetoothSmartCard
import com.abc.bluetoothTerminalfactory.DiscoveredReader
import com.abc.bluetoothTerminalfactory.ReaderDiscoveredCallback
import com.airbnb.lottie.LottieAnimationView
import com.ralvano.emrtdsdk.R
import com.ralvano.emrtdsdk.common.EmrtdError
import com.ralvano.emrtdsdk.ui.screens.readnfc.ReadNFCActivity
import sdk.EmrtdSdk
import bluetooth.BluetoothDisabledScreen
import melrobex.LottieLoader
import melrobex.ButtonStyler
import melrobex.TextStyler
import java.util.Timer
import java.util.TimerTask
import javax.smartcardio.CardException
import javax.smartcardio.CardTerminal

/**
 * Serves as ReaderDiscoveredCallback and as the TerminalAdapter click listener; list taps are
 * routed to selectTerminal.
 */
class DeviceConnectActivity : BaseEmrtdActivity<ResultViewModel>(), ReaderDiscoveredCallback, TerminalAdapter.OnItemClickListener {

    /**
     * Background thread running pollTerminals; each startScan replaces it, and the timer task or
     * onDestroy interrupts it.
     */
    var scanThread: Thread? = null
    lateinit var layoutScanBluetoothDevice: LinearLayout
    lateinit var titleBluetoothScanning: TextView
    lateinit var iHeader: View
    lateinit var animationBluetoothScanning: FrameLayout
    lateinit var customAnimationBluetoothScanning: LottieAnimationView
    /**
     * Timer whose single task ends a scan after 5000 ms; the Bluetooth state receiver and
     * onDestroy cancel it early so the end-of-scan decision does not run.
     */
    var scanTimer: Timer? = null
    lateinit var layoutRecyclerViewTerminals: RecyclerView
    /**
     * Recreated each time the list is shown; its positions match
     * ReaderSession.spinnerAdapter.terminals because both are built from the same list in the same
     * order.
     */
    var terminalAdapter: TerminalAdapter? = null
    lateinit var layoutBluetoothDisabled: LinearLayout
    lateinit var iconBluetoothDisabled: LottieAnimationView
    lateinit var titleBluetoothDisabled: TextView
    lateinit var messageBluetoothDisabled: TextView
    lateinit var btnConnectBluetooth: AppCompatButton
    lateinit var layoutBluetoothDeviceNotFound: LinearLayout
    lateinit var iconDeviceNotFound: LottieAnimationView
    lateinit var titleDeviceNotFound: TextView
    lateinit var messageDeviceNotFound: TextView
    lateinit var btnRetryScanDevice: AppCompatButton
    /**
     * Header refresh button; it is hidden in every state except the terminal list.
     */
    lateinit var ivRightButton: View

    override fun createViewModel(): ResultViewModel {
        // Relies on viewModelFactory, which setupViews assigns.
        return ViewModelProvider(this, viewModelFactory).get(ResultViewModel::class.java)
    }

    /**
     * Takes the view-model factory and the emrtd object from EmrtdSdk.injector; onCreate later
     * reads emrtd for state, context and screenConfig.
     */
    override fun setupViews() {
        val component = EmrtdSdk.injector
        viewModelFactory = component.viewModelFactory()
        emrtd = component.sdk
    }

    /**
     * Registered as a property initializer, so registration happens during construction, which
     * AndroidX requires before the activity is STARTED; results go to onPermissionsResult.
     */
    val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionsResult)

    /**
     * Reached from checkPermissions, onPermissionsResult, the pre-M branch of
     * requestScanPermissions, and the retry and refresh buttons. It starts the poll thread and the
     * timeout before asking the manager to scan for 5000 ms, the same length as the timer.
     */
    fun startScan() {
        // runOnUiThread lets the state change apply even when startScan is called off the main
        // thread.
        runOnUiThread {
            showScanningState()
        }
        startScanThread()
        ReaderSession.terminalManager?.SetEncryptionKey(null)
        ReaderSession.terminalManager?.SetBluetoothRssiFilter(0)
        try {
            // Exceptions from ScanBluetooth propagate to the caller after the thread and timer
            // have already started.
            ReaderSession.terminalManager?.ScanBluetooth(5000, "")
        } catch (ex: Exception) {
            throw ex
        }

    }

    /**
     * Rebuilds ReaderSession.spinnerAdapter from the current terminal list and returns early if
     * onCreate has not created the adapter. It is called from the poll thread whenever the list
     * changes.
     */
    fun loadTerminals() {
        val adapter = ReaderSession.spinnerAdapter ?: return
        BluetoothSmartCard.getInstance(this)
        val terminals = BluetoothSmartCard.terminals().list()

        // Drops every terminal whose name contains "SAM", so such entries never appear in the list
        // or in selection indices.
        val distinctTerminals = terminals
            .filter { !it.name.contains("SAM") }

        // Clearing first leaves only the filtered names; terminals and the displayed names keep
        // the same order, so one position indexes both.
        adapter.clear()
        adapter.terminals = distinctTerminals
        distinctTerminals.forEach {
            adapter.add(it.name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutScanBluetoothDevice = findViewById(R.id.bluetoothScanningDevices)
        titleBluetoothScanning = findViewById(R.id.titleBluetoothScanning)
        animationBluetoothScanning = findViewById(R.id.animationBluetoothScanning)
        customAnimationBluetoothScanning= findViewById(R.id.customAnimationBluetoothScanning)
        iHeader = findViewById(R.id.iHeader)
        layoutRecyclerViewTerminals = findViewById(R.id.recycler_view_terminals)

        layoutBluetoothDisabled = findViewById(R.id.bluetoothDisabled)
        iconBluetoothDisabled = findViewById(R.id.iconBluetoothDisabled)
        titleBluetoothDisabled = findViewById(R.id.titleBluetoothDisabled)
        messageBluetoothDisabled = findViewById(R.id.messageBluetoothDisabled)
        btnConnectBluetooth = findViewById(R.id.btn_connect_bluetooth)
        btnConnectBluetooth.setOnClickListener {
            onConnectBluetoothClick(it)
        }
        layoutBluetoothDeviceNotFound = findViewById(R.id.deviceNotFound)
        iconDeviceNotFound = findViewById(R.id.iconDeviceNotFound)
        titleDeviceNotFound = findViewById(R.id.titleDeviceNotFound)
        messageDeviceNotFound = findViewById(R.id.messageDeviceNotFound)
        btnRetryScanDevice = findViewById(R.id.btn_retry_scan_device)
        btnRetryScanDevice.setOnClickListener {
            onRetryClick(it)
        }

        iHeader.findViewById<AppCompatImageView>(R.id.ivLeftAction).setOnClickListener {
            onLeftActionClick(it)
        }
        ivRightButton = iHeader.findViewById<View>(R.id.ivRightAction).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onRefreshClick(it)
            }
        }

        // Default content, used wherever screenConfig leaves a field null.
        val defaults = BluetoothDisabledScreen(this, emrtd.state)

        TextStyler.applyTextStyle(
            iHeader.findViewById<AppCompatTextView>(R.id.tvTitle),
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.titleLabel ?: defaults.content.titleLabel
        )

        // The last argument is true only when no custom icon is configured, that is, when the
        // default icon is used.
        LottieLoader.loadAnimation(
            iconBluetoothDisabled,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothDisabled?.icon ?: defaults.content.bluetoothDisabled?.icon,
            emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothDisabled?.icon == null
        )

        TextStyler.applyTextStyle(
            titleBluetoothDisabled,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothDisabled?.title ?: defaults.content.bluetoothDisabled?.title
        )

        TextStyler.applyTextStyle(
            messageBluetoothDisabled,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothDisabled?.message ?: defaults.content.bluetoothDisabled?.message
        )

        ButtonStyler.styleButton(
            btnConnectBluetooth,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothDisabled?.button ?: defaults.content.bluetoothDisabled?.button
        )

        LottieLoader.loadAnimation(
            iconDeviceNotFound,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.deviceNotFound?.icon ?: defaults.content.deviceNotFound?.icon,
            emrtd.screenConfig?.deviceConnectScreenConfig?.deviceNotFound?.icon == null
        )

        TextStyler.applyTextStyle(
            titleDeviceNotFound,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.deviceNotFound?.title ?: defaults.content.deviceNotFound?.title
        )

        TextStyler.applyTextStyle(
            messageDeviceNotFound,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.deviceNotFound?.message ?: defaults.content.deviceNotFound?.message
        )

        ButtonStyler.styleButton(
            btnRetryScanDevice,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.deviceNotFound?.button ?: defaults.content.deviceNotFound?.button
        )

        TextStyler.applyTextStyle(
            titleBluetoothScanning,
            emrtd.context,
            emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothScanning?.title ?: defaults.content.bluetoothScanning?.title
        )

        // Only a configured custom scanning icon swaps the built-in animation for the Lottie view;
        // without one, the built-in animation stays visible.
        emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothScanning?.icon?.let { _ ->
            animationBluetoothScanning.visibility = View.GONE
            customAnimationBluetoothScanning.visibility = View.VISIBLE

            LottieLoader.loadAnimation(
                customAnimationBluetoothScanning,
                emrtd.context,
                emrtd.screenConfig?.deviceConnectScreenConfig?.bluetoothScanning?.icon ?: defaults.content.bluetoothScanning?.icon,
                false
            )
        }


        // The adapter is stored in ReaderSession before the null check, and the enabled test below
        // reads it back from there.
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        ReaderSession.bluetoothAdapter = bluetoothAdapter
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show()
            finish()
        }

        // This manager is what startScan later configures and scans with through
        // ReaderSession.terminalManager.
        val manager = BluetoothSmartCard.getInstance(this).manager
        ReaderSession.terminalManager = manager
        if (manager == null) {
            Log.i("BLUETOOTH", "BluetoothTerminalManager is NULL")
            finish()
        } else {
            // The adapter must exist before any scan, because loadTerminals and the timer's
            // selection logic read it from ReaderSession.
            val spinnerAdapter = CardTerminalAdapter(this)
            ReaderSession.spinnerAdapter = spinnerAdapter
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // If Bluetooth is enabled, the permission chain starts at once; otherwise the disabled
            // panel waits for btnConnectBluetooth.
            if (ReaderSession.bluetoothAdapter?.isEnabled == true) {
                requestScanPermissions()
            } else {
                showBluetoothDisabledState()
            }
        }
    }


    /**
     * From Android S onward, the enable-Bluetooth request needs BLUETOOTH_CONNECT, so a missing
     * grant is requested first and requestPermissionLauncher launches the enable intent
     * afterwards; older versions launch the intent directly.
     */
    private fun onConnectBluetoothClick(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        } else {
            enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    /**
     * Only RESULT_OK continues to requestScanPermissions; any other result leaves the disabled
     * panel on screen.
     */
    val enableBluetoothLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            requestScanPermissions()
        }
    }

    /**
     * A denied BLUETOOTH_CONNECT ends the chain here, and the connect button can start it again.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                enableBluetoothLauncher.launch(enableBtIntent)
            }
        }

    /**
     * Chooses the runtime permissions for discovery: scan and connect from S, fine location from
     * Q, coarse location from M. Below M nothing is requested and the scan starts at once.
     */
    fun requestScanPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            checkPermissions(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            checkPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else {
            Toast.makeText(
                this,
                "Android 4.3 - 5.1: No need to request the permission",
                Toast.LENGTH_LONG
            ).show()
            startScan()
        }
    }

    /**
     * Stops at the first permission not granted and then requests the whole array. For example,
     * with SCAN granted and CONNECT missing, the flag turns false on the second item and both are
     * launched.
     */
    fun checkPermissions(permissions: Array<String>) {
        var allPermissionsGranted = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                allPermissionsGranted = false
                break
            }
        }

        if (allPermissionsGranted) {
            startScan()
        } else {
            permissionsLauncher.launch(permissions)
        }
    }

    val nfcResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onNfcResult)

    /**
     * Scans only when no entry is false; an empty map also passes this test.
     */
    private fun onPermissionsResult(isGranted: Map<String, Boolean>) {
        if (!isGranted.containsValue(false)) {
            startScan()
        }
    }

    /**
     * The thread keeps ReaderSession.spinnerAdapter current while the manager scans, and the timer
     * reads that adapter once 5000 ms have passed.
     */
    fun startScanThread() {
        scanThread = Thread(this::pollTerminals)
        scanThread?.start()
        // The task captures this local timer, so it cancels its own timer even if a newer scan has
        // replaced scanTimer.
        val timer = Timer()
        scanTimer = timer
        scanTimer?.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // Interrupting ends pollTerminals, so no further refreshes change the list used
                // for the decision below.
                scanThread?.interrupt()
                runOnUiThread {
                    layoutScanBluetoothDevice.visibility = View.GONE
                    val adapter = ReaderSession.spinnerAdapter
                    val terminals = adapter?.terminals
                    // indexOfFirst gives -1 when no terminal matches the earlier selection's name,
                    // including when nothing was selected yet; it is null only when terminals is
                    // null.
                    val selectedTerminalIndex = terminals?.indexOfFirst {
                        it.name == ReaderSession.selectedTerminal?.name
                    }
                    when {
                        // A missing or empty list shows the not-found panel.
                        terminals.isNullOrEmpty() || selectedTerminalIndex == null -> {
                            showDeviceNotFoundState()
                        }
                        else -> {
                            runOnUiThread {
                                layoutScanBluetoothDevice.visibility = View.GONE
                            }
                            // With two or more terminals and no earlier match, the list is shown.
                            // With two or more and a match, that index is selected again; for
                            // example, [A, B] with B chosen before gives selectTerminal(1). A
                            // single terminal is always selected at index 0.
                            if (terminals.size >= 2 && selectedTerminalIndex == -1) {
                                runOnUiThread {
                                    val terminalNames = terminals.map { terminal -> terminal.name }
                                    showTerminalListState(terminalNames)
                                }
                            } else {
                                val indexToSelect = if (terminals.size >= 2) selectedTerminalIndex else 0
                                selectTerminal(indexToSelect)
                            }
                        }
                    }
                }

            }
        }, 5000)
    }

    /**
     * Only STATE_TURNING_OFF acts; cancelling the timer stops the end-of-scan decision from
     * running after the error is shown.
     */
    val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Int.MIN_VALUE is used when the extra is missing; it matches no adapter state, so
                // such intents are ignored.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)
                if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                    scanTimer?.cancel()
                    showError(EmrtdError.BLUETOOTH_STATE_TURNING_OFF)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Must stay paired with the unregister in onPause.
        registerReceiver(stateReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on the registration in onResume.
        unregisterReceiver(stateReceiver)
    }

    override fun onDestroy() {
        // Cancelling the timer stops its pending task from touching views after destruction, and
        // interrupting ends the poll loop.
        scanTimer?.cancel()
        scanThread?.interrupt()
        super.onDestroy()
    }

    private fun onNfcResult(result: ActivityResult) {
        val resultCode: Int = result.resultCode
        // Only 5000 yields true, so failure and back both finish with false.
        val isAuthenticateSuccess: Boolean = (resultCode == 5000)
        // Any other result code leaves this screen open.
        when {
            resultCode == 5000 /* success */ ||
                    resultCode == 5001 /* fail */ ||
                    resultCode == Activity.RESULT_CANCELED /* back */ -> {
                finishWithResult(isAuthenticateSuccess)
            }
        }
    }

    /**
     * The header back action always finishes with false.
     */
    private fun onLeftActionClick(view: View) {
        finishWithResult(false)
    }

    private fun onRetryClick(view: View) {
        startScan()
    }

    private fun onRefreshClick(view: View) {
        Log.d("Bluetooth", "Press Refresh")
        startScan()
    }

    private fun showScanningState() {
        layoutScanBluetoothDevice.visibility = View.VISIBLE

        layoutBluetoothDeviceNotFound.visibility = View.GONE
        layoutBluetoothDisabled.visibility = View.GONE
        layoutRecyclerViewTerminals.visibility = View.GONE
        ivRightButton.visibility = View.GONE
    }

    private fun showBluetoothDisabledState() {
        layoutScanBluetoothDevice.visibility = View.GONE

        layoutBluetoothDisabled.visibility = View.VISIBLE
        layoutBluetoothDeviceNotFound.visibility = View.GONE
        layoutRecyclerViewTerminals.visibility = View.GONE
        ivRightButton.visibility = View.GONE
    }

    /**
     * Leaves layoutScanBluetoothDevice as it is; the timer task hides it before calling this.
     */
    private fun showDeviceNotFoundState() {
        layoutBluetoothDeviceNotFound.visibility = View.VISIBLE

        layoutRecyclerViewTerminals.visibility = View.GONE
        layoutBluetoothDisabled.visibility = View.GONE
        ivRightButton.visibility = View.GONE
    }

    /**
     * Builds a new TerminalAdapter from names and sets this activity as its listener, so a tap
     * reaches onItemClick and then selectTerminal with the same position.
     */
    private fun showTerminalListState(names: List<String>) {
        layoutBluetoothDisabled.visibility = View.GONE
        layoutRecyclerViewTerminals.visibility = View.VISIBLE

        layoutRecyclerViewTerminals.layoutManager = LinearLayoutManager(this)
        terminalAdapter = TerminalAdapter(this, names)
        layoutRecyclerViewTerminals.adapter = terminalAdapter
        terminalAdapter?.listener = this
        ivRightButton.visibility = View.VISIBLE
    }

    /**
     * Requires ReaderSession.spinnerAdapter and its terminals to be set and position to be in
     * range; these reads sit outside the try.
     */
    fun selectTerminal(position: Int) {
        val terminal = ReaderSession.spinnerAdapter!!.terminals!![position]
        try {
            // throws if the terminal is not an accessible Bluetooth reader
            (terminal as AbCircleCardTerminalBluetooth).serialNumber
            ReaderSession.selectedTerminal =
                ReaderSession.spinnerAdapter!!.terminals!![position]
            // call to nfc screen for next step
            val intent = Intent(this, ReadNFCActivity::class.java)
            nfcResultLauncher.launch(intent)
        } catch (ex: Exception) {
            showError(EmrtdError.BLUETOOTH_NFC_CONNECTED_FAILURE)
        } catch (ex: IllegalAccessError) {
            showError(EmrtdError.BLUETOOTH_NFC_CONNECTED_FAILURE)
        }

    }

    override fun onItemClick(position: Int) {
        selectTerminal(position)
    }

    /**
     * Only prints the reader's name and MAC to standard output.
     */
    override fun onReaderDiscovered(reader: DiscoveredReader) {
        println("${reader.name} : ${reader.mac}")
    }

    /**
     * Runs on scanThread. Every 100 ms it compares the terminal list with the last one using list
     * equality and calls loadTerminals only on a change; the first pass differs unless the list is
     * empty.
     */
    private fun pollTerminals() {
        var terminals: List<CardTerminal> = listOf()
        while (!Thread.currentThread().isInterrupted()) {
            try {
                val newTerminals = BluetoothSmartCard.terminals().list()
                if (terminals != newTerminals) {
                    loadTerminals()
                    terminals = newTerminals
                }
                Thread.sleep(100)
            } catch (e: CardException) {
                break
            } catch (e: InterruptedException) {
                // An interrupt during sleep clears the interrupted flag, so the flag is set again
                // before leaving the loop.
                Thread.currentThread().interrupt()
                break
            }
        }
    }

    /**
     * Empty: this screen observes nothing from the view model, and results leave through
     * finishWithResult.
     */
    override fun observeViewModel() {
    }

    /**
     * This layout must contain every view id that onCreate binds with findViewById.
     */
    override fun layoutResId(): Int {
        return R.layout.emrtd_activity_device_connect
    }
}
