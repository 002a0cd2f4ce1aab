/*
 * AR measuring screen built on an ARCore session. The session is created in `onCreate`, resumed
 * only after the camera permission is granted, paused in `onPause` and closed in `onDestroy`. Each
 * finger lift hit-tests the current frame and, on a hit, anchors the nearest point. The distance
 * from the previous anchor is shown, formatted to two decimals in metres. Clear detaches every
 * anchor and resets the prompt.
 */
package com.tools.app.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import anchorinfo.AnchorInfo
import com.bjhytc.ai.flower.R
import com.google.ar.core.Pose
import com.google.ar.core.Session
import com.tools.app.PermissionTool
import com.tools.app.base.BaseActivity
import com.tools.app.common.showToastRes
import java.util.Locale
import kotlin.math.sqrt

/**
 * AR measuring: each tap places an anchor where it meets the scene; from the second one on, the
 * distance to the previous anchor is shown.
 */
class ARActivity : BaseActivity() {
    /**
     * Resumed only from the permission callback, so it stays paused until access is granted.
     */
    private lateinit var session: Session
    private lateinit var resultText: TextView
    /**
     * In tap order, so the last element is the point each new distance is measured from.
     */
    private val anchors = ArrayList<AnchorInfo>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ar)
        session = Session(this)
        resultText = findViewById(R.id.ar_result)
        // Only the finger lift places an anchor. Returning true claims the whole gesture, so the
        // lift event is delivered.
        findViewById<View>(R.id.ar_surface).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                placeAnchor(event.x, event.y)
            }
            true
        }
        findViewById<View>(R.id.ar_clear).setOnClickListener { clearAnchors() }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // If permission is granted the session resumes; if denied, a toast is shown and the screen
        // closes.
        PermissionTool.requestPermission(
            this,
            Manifest.permission.CAMERA,
            getString(R.string.permission_apply_camera),
            { session.resume() }
        ) {
            showToastRes(R.string.permission_apply_camera)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        session.pause()
    }

    private fun placeAnchor(x: Float, y: Float) {
        // Takes the nearest hit on the newest frame; a tap that hits nothing is ignored.
        val hit = session.update().hitTest(x, y).firstOrNull() ?: return
        val anchor = hit.createAnchor()
        // The first anchor gets 0.0 because there is no earlier point.
        val length = anchors.lastOrNull()?.let { distance(it.anchor.pose, anchor.pose) } ?: 0.0
        // `Locale.US` keeps a dot as the decimal mark, for example 0.4567 becomes "0.46m".
        val dataText = String.format(Locale.US, "%.2fm", length)
        // The index is 1-based, so the second anchor gets 2.
        anchors.add(AnchorInfo(dataText, anchor, length, anchors.size + 1))
        // Until two anchors exist, the screen keeps prompting for the next tap.
        resultText.text = if (anchors.size < 2) {
            getString(R.string.ar_tap_next)
        } else {
            getString(R.string.ar_length, dataText, anchors.size)
        }
    }

    private fun clearAnchors() {
        // Detaching lets the session stop tracking these anchors before the list is emptied.
        anchors.forEach { it.anchor.detach() }
        anchors.clear()
        resultText.setText(R.string.ar_tap_first)
    }

    override fun onDestroy() {
        // The session is closed before the activity finishes tearing down.
        session.close()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ARActivity::class.java))
        }

        /**
         * Straight-line distance between the two poses' positions, for example (0,0,0) and
         * (0.3,0,0.4) give 0.5.
         */
        private fun distance(a: Pose, b: Pose): Double {
            val dx = a.tx() - b.tx()
            val dy = a.ty() - b.ty()
            val dz = a.tz() - b.tz()
            return sqrt((dx * dx + dy * dy + dz * dz).toDouble())
        }
    }
}
