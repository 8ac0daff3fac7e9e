/*
 * Scans barcodes with the back camera and returns their raw values to the caller as an activity
 * result. On create, the camera permission decides the first fragment: a permission fragment built
 * from int extras, or the visible preview plus an overlay fragment. The camera source feeds frames
 * to the detector, whose processor passes each non-empty batch to onBarcodes, which sets RESULT_OK
 * with a "barcodes" string array and finishes. The camera starts only when the preview surface
 * appears while the activity is resumed, and stops when the surface goes away. Back press or a
 * refused permission gives RESULT_CANCELED.
 */
package com.cynenix.barcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.view.SurfaceHolder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.firebase.database.Transaction
import com.cynenix.msp.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import timber.log.Timber

@Instrumented
class BarcodeActivity : AppCompatActivity(), TraceFieldInterface {

    private var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    /**
     * Built on first access from int resource ids in the launch intent's extras; with no extras at
     * all it throws IllegalArgumentException, and any single absent key reads as 0 through getInt.
     */
    private val permissionFragment: BarcodePermissionFragment by lazy {
        intent?.extras?.run {
            val permissionTitle = getInt("permission_title")
            val permissionHeadline = getInt("permission headline")
            val permissionDescription = getInt("permission_description")
            val permissionButtonLabel = getInt("permission_button_label")
            val permissionIllustration = getInt("permission_illustration")
            BarcodePermissionFragment().apply {
                arguments = BarcodePermissionFragment.newArguments(
                    title = permissionTitle,
                    headline = permissionHeadline,
                    description = permissionDescription,
                    buttonLabel = permissionButtonLabel,
                    illustration = permissionIllustration,
                )
            }
        } ?: throw IllegalArgumentException("Extras needs to be passed")
    }

    /**
     * Read lazily from the same extras, so the overlay can be created in onCreate or later after
     * the permission result with identical arguments.
     */
    private val overlayFragment: BarcodeOverlayFragment by lazy {
        intent?.extras?.run {
            val infoHeadline = getInt("info_headline")
            val infoDescription = getInt("info_description")
            val infoIllustration = getInt("info_illustration")
            BarcodeOverlayFragment().apply {
                arguments = BarcodeOverlayFragment.newArguments(
                    headline = infoHeadline,
                    description = infoDescription,
                    illustration = infoIllustration,
                )
            }
        } ?: throw IllegalArgumentException("Extras needs to be passed")
    }

    /**
     * Accepts every barcode format, and its processor routes detections back to onBarcodes; the
     * isOperational check in onCreate forces its creation early.
     */
    private val detector: BarcodeDetector by lazy {
        BarcodeDetector.Builder(applicationContext)
            .setBarcodeFormats(Barcode.ALL_FORMATS)
            .build()
            .apply {
                setProcessor(BarcodeProcessor(this@BarcodeActivity::onBarcodes))
            }
    }

    /**
     * Built lazily on first use, which is either the surface callback starting it or onDestroy
     * releasing it, so onDestroy builds it even when the preview never started.
     */
    private val cameraSource: CameraSource by lazy {
        CameraSource.Builder(this, detector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setRequestedFps(15.0f)
            .setAutoFocusEnabled(true)
            .setRequestedPreviewSize(1600, 1024)
            .build()
    }

    /**
     * Each barcode becomes its rawValue, so a batch of two barcodes yields a two-string array
     * under "barcodes" before the activity finishes.
     */
    private fun onBarcodes(barcodes: List<Barcode>) {
        val barcodesRaw = barcodes.map { barcode ->
            barcode.rawValue
        }.toTypedArray()

        setResult(RESULT_OK, Intent().putExtra("barcodes", barcodesRaw))
        finish()
    }

    /**
     * Makes the preview visible, gives it the same 1600x1024 size the camera requests, and
     * attaches the callback that starts and stops the camera with the surface.
     */
    fun initCameraPreview() {
        findViewById<CameraSourcePreview>(R.id.msp_cameraPreview).visibility = View.VISIBLE
        findViewById<CameraSourcePreview>(R.id.msp_cameraPreview).setPreviewSize(Size(1600, 1024))
        findViewById<CameraSourcePreview>(R.id.msp_cameraPreview)
            .surfaceView
            .holder
            .addCallback(SurfaceCameraSource(lifecycle, cameraSource))
    }

    /**
     * The result is set before default handling finishes the activity, so the caller sees a
     * cancellation.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing is wrapped so a NoSuchFieldError from the agent is swallowed and creation
        // continues.
        TraceMachine.startTracing("BarcodeActivity")
        try {
            TraceMachine.enterMethod(
                null,
                "BarcodeActivity#onCreate",
                null
            )
        } catch (e: NoSuchFieldError) {
            // do nothing
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msp_activity_barcode)
        supportFragmentManager.beginTransaction().apply {
            // The permission fragment goes in under tag "camera_request"; otherwise the preview is
            // set up right away and the overlay goes in under "overlay".
            if (Transaction.checkSelfPermissionCompat(this@BarcodeActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                replace(R.id.fragmentHolder, permissionFragment, "camera_request")
            } else {
                initCameraPreview()
                replace(R.id.fragmentHolder, overlayFragment, "overlay")
            }
        }.commit()

        // Only logged; the screen still opens.
        if (!detector.isOperational) {
            Timber.w("BarcodeDetector is not operational.")
        }
        TraceMachine.exitMethod()
    }

    override fun onDestroy() {
        // Both are released here, so neither can be used after the activity is destroyed.
        cameraSource.release()
        detector.release()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The current permission is checked instead of grantResults, so this handles any request
        // code the same way.
        if (Transaction.checkSelfPermissionCompat(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            // Permission granted: the overlay replaces the permission fragment and the preview is
            // set up.
            supportFragmentManager.beginTransaction().run {
                replace(R.id.fragmentHolder, overlayFragment)
                commit()
                initCameraPreview()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Start and stop are reported to the tracing agent's application state monitor.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    private class SurfaceCameraSource(private val lifecycle: Lifecycle, private val cameraSource: CameraSource) : SurfaceHolder.Callback {

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // do nothing
        }

        override fun surfaceCreated(holder: SurfaceHolder?) {
            // A surface created before the activity reaches RESUMED leaves the camera stopped, and
            // nothing in this callback starts it later.
            if (lifecycle.currentState >= Lifecycle.State.RESUMED) {
                cameraSource.start(holder)
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            // Stops the camera whenever the surface is destroyed, whatever the lifecycle state.
            cameraSource.stop()
        }
    }

    private class BarcodeProcessor(private val callback: (List<Barcode>) -> Unit) : Detector.Processor<Barcode> {

        override fun release() {
        }

        override fun receiveDetections(detections: Detector.Detections<Barcode>) {
            // Empty frames are skipped, so the callback only runs with at least one barcode.
            if (detections.detectedItems.size() != 0) {
                val list = mutableListOf<Barcode>()
                // Copies the values of the detections' sparse array in index order into a plain
                // list.
                for (index in 0 until detections.detectedItems.size()) {
                    val key = detections.detectedItems.keyAt(index)
                    list.add(detections.detectedItems.valueAt(index))
                }
                callback(list)
            }
        }
    }
}
