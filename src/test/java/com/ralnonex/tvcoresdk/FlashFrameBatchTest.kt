/*
 * Runs the flash screen's frame-batch uploader against a local server under Robolectric. Before
 * each test the SDK is initialized against that server. Each test then resolves a
 * FrameBatchUploader through the service locator in a FlashFaceFragment's scope, opens its upload
 * flow, queues frames and calls start. The first test collects the flow until a verified
 * completion. The second turns frame upload off in the host configuration and checks that the
 * batches reach the host's capturing callback. The server is stopped after each test and the host
 * configuration is reset to defaults.
 */
package com.ralnonex.tvcoresdk

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack
import com.ralnonex.tvcoresdk.external.TVDetectionResult
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.domain.usecase.CaptureState
import com.ralnonex.tvcoresdk.internal.domain.usecase.FinalizeBatchConfig
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameBatchConfig
import com.ralnonex.tvcoresdk.internal.domain.usecase.FrameBatchUploader
import com.ralnonex.tvcoresdk.internal.framework.HostConfigStore
import com.ralnonex.tvsdk.TrustVisionSDK
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import localserver.EkycServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The flash screen's frame batches: built from its frames, shipped to the server, then verified. */
@RunWith(RobolectricTestRunner::class)
class FlashFrameBatchTest {
    /**
     * A new server is started in initSdk and stopped in stopServer, so each test gets its own.
     */
    private lateinit var server: EkycServer

    @Before
    fun initSdk() {
        // The client settings are read from the test assets and handed to the server unchanged, as
        // a raw JSON string.
        val settings = RuntimeEnvironment.getApplication().assets.open("default_client_setting.json").use { String(it.readBytes()) }
        server = EkycServer(KEY, SECRET, settings).start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Device name and Android ID are written with fixed values before init runs.
        Settings.Global.putString(activity.contentResolver, Settings.Global.DEVICE_NAME, "Test phone")
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Completes with true on success or with the TVDetectionError on failure, so the assertion
        // below shows the error when init fails.
        val initialized = CompletableFuture<Any>()
        TrustVisionSDK.init(activity as Context, server.endpoint(), KEY, SECRET, object : BaseTrustVisionSDK.TVInitializeListener {
            override fun onInitSuccess() {
                initialized.complete(true)
            }

            override fun onInitError(error: TVDetectionError) {
                initialized.complete(error)
            }
        })
        // Robolectric's main looper runs posted work only when idled, so this loop idles it every
        // 20 ms until a callback completes the future. There is no deadline, so the loop waits as
        // long as neither callback fires.
        while (!initialized.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, initialized.get())
    }

    @After
    fun stopServer() {
        server.stop()
        // The configuration is reset because withFrameUploadOffTheBatchesGoToTheHost replaces it,
        // and a later test would otherwise inherit frame upload being off.
        TVAppState.configurationByHostApp = TVSDKConfiguration.Builder().build()
    }

    /**
     * A 64×48 frame of one solid color. The tests vary only the color, alternating red and white
     * for flash frames.
     */
    private fun frame(color: Int) = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun framesAreBatchedShippedAndTheVerificationReturns() {
        // the uploader as the flash screen's scope resolves it
        val locator = ServiceLocator.getInstance()
        // The scope is set before the get, so the uploader comes from the flash screen's scope.
        locator.scope = locator.getScope(FlashFaceFragment())
        val uploader = locator.get(FrameBatchUploader::class)
        val states = CopyOnWriteArrayList<CaptureState>()
        // The flow is obtained before any frame is submitted. With batchSize 2, the four flash
        // frames below are expected to form two batches of two, as the assertions check.
        val flow = uploader.uploadBatches(FrameBatchConfig(batchSize = 2, frameInterval = 0))
        listOf(Color.RED, Color.WHITE, Color.RED, Color.WHITE).forEach { uploader.submitBitmap(frame(it), mutableMapOf("type" to "Flash")) }
        // Queued with addImage rather than submitBitmap. The test expects it as one ImageDelivery,
        // not as part of a batch.
        uploader.addImage(frame(Color.GRAY), mapOf("type" to "Close"))
        uploader.start(FinalizeBatchConfig(timeout = 30_000))
        runBlocking {
            withTimeout(TimeUnit.SECONDS.toMillis(60)) {
                withContext(Dispatchers.IO) {
                    // Collected on the IO dispatcher under a 60 s timeout. getOrThrow turns any
                    // failed Result into a test failure. onEach records each state before first
                    // checks it, so the VerifiedCompleted that stops collection is the last entry
                    // in states.
                    flow.onEach { states += it.getOrThrow() }.first { it.getOrNull() is CaptureState.VerifiedCompleted }
                }
            }
        }
        // Expected: two batches of two frames, each with a non-empty id, one image delivery, and a
        // final result marked verified.
        val batches = states.filterIsInstance<CaptureState.BatchDelivery>()
        assertEquals(2, batches.size)
        assertTrue(batches.all { it.batch.id.isNotEmpty() && it.batch.frames.size == 2 })
        assertEquals(1, states.filterIsInstance<CaptureState.ImageDelivery>().size)
        assertTrue((states.last() as CaptureState.VerifiedCompleted).result!!.verified)
    }

    @Test
    fun withFrameUploadOffTheBatchesGoToTheHost() {
        val shipped = CopyOnWriteArrayList<FrameBatch>()
        // Frame upload is switched off before the uploader is resolved.
        TVAppState.configurationByHostApp = TVSDKConfiguration.Builder().setEnableUploadFrames(false).build()
        // Only onNewFrameBatch records anything; the other callbacks are left empty.
        HostConfigStore.setCapturingCallback(object : TVCapturingCallBack() {
            override fun onSuccess(result: TVDetectionResult) {}
            override fun onCanceled() {}
            override fun onError(error: TVDetectionError) {}
            override fun onNewFrameBatch(frameBatch: FrameBatch) {
                shipped += frameBatch
            }
        })
        val locator = ServiceLocator.getInstance()
        locator.scope = locator.getScope(FlashFaceFragment())
        val uploader = locator.get(FrameBatchUploader::class)
        val flow = uploader.uploadBatches(FrameBatchConfig(batchSize = 2, frameInterval = 0))
        // Three frames with batchSize 2. The expected split is 2 then 1, so the leftover frame
        // still forms a second batch.
        listOf(Color.RED, Color.WHITE, Color.RED).forEach { uploader.submitBitmap(frame(it), mutableMapOf("type" to "Flash")) }
        uploader.start(FinalizeBatchConfig(timeout = 30_000))
        val deliveries = CopyOnWriteArrayList<CaptureState>()
        // The flow is collected on a pool thread while this thread pumps the main looper.
        // Collection stops once two states have arrived.
        val collecting = CompletableFuture.runAsync {
            runBlocking { flow.onEach { deliveries += it.getOrThrow() }.first { deliveries.size == 2 } }
        }
        // the batches reach the host on the main thread
        while (!collecting.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        collecting.get()
        assertEquals(listOf(2, 1), shipped.map { it.frames.size })
        // The last batch carries the ids of both batches in validVideoIds.
        assertEquals(setOf(shipped[0].id, shipped[1].id), shipped[1].validVideoIds)
        // Each delivered state must be a BatchDelivery, because the cast fails otherwise, and the
        // delivered ids match the host's batches in the same order.
        assertEquals(shipped.map { it.id }, deliveries.map { (it as CaptureState.BatchDelivery).batch.id })
    }

    companion object {
        /**
         * The same key and secret start the server and initialize the SDK, so the two agree.
         */
        const val KEY = "test-access-key"
        const val SECRET = "test-secret-key-0123456789abcdef"
    }
}
