/*
 * show adds a translucent view that fills the panel and routes its touches to a GestureDetector.
 * hide removes that view, and isVisible follows from whether it has a parent. Gestures other than
 * key sends do nothing until attach supplies the callback. release drops the references but does
 * not detach the view.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.views.touchpad

import android.app.Activity
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * A touch pad laid over the remote: a swipe sends the arrow key of its direction and a tap sends
 * "select" (only while connected); a long press opens the button list, a double tap closes the
 * pad, and a swipe from the left edge opens the remote list that the pad covers.
 */
class TouchPadOverlay(private val listener: Listener) {

    interface Callback {
        fun hideTouchPad()
        fun openTouchPad()
        fun openRemoteList()
        fun closeRemoteList()
    }

    interface Listener {
        fun sendKey(keyPressed: String)
        fun isConnected(): Boolean
    }

    private var callback: Callback? = null
    private var activity: Activity? = null
    private var pad: View? = null

    val isVisible: Boolean
        get() = pad?.parent != null

    fun attach(callback: Callback, activity: Activity) {
        this.callback = callback
        this.activity = activity
    }

    fun show(context: Context, panel: ViewGroup) {
        // A second show while the pad is attached does nothing, so pads never stack.
        if (isVisible) return
        callback?.closeRemoteList()
        val padContext = activity ?: context
        val detector = GestureDetector(padContext, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down is what lets GestureDetector go on to report taps, flings and
            // long presses.
            override fun onDown(e: MotionEvent) = true

            // A single tap is confirmed only after the double-tap window passes, so a double tap
            // never also sends select.
            override fun onSingleTapConfirmed(e: MotionEvent) = send("select")

            override fun onDoubleTap(e: MotionEvent): Boolean {
                callback?.hideTouchPad()
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                callback?.openTouchPad()
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A null e1 means the down event was not seen, so the fling is ignored.
                if (e1 == null) return false
                val dx = e2.x - e1.x
                val dy = e2.y - e1.y
                // The edge zone is the leftmost 5% of the panel (x < 54 on a 1080 px panel), and
                // the swipe must be mostly rightward.
                if (e1.x < panel.width / 20f && dx > 0 && Math.abs(dx) > Math.abs(dy)) {
                    callback?.openRemoteList()
                    return true
                }
                // The larger axis decides: dx=-200 and dy=50 give left. y grows downward, so a
                // positive dy means down.
                return send(if (Math.abs(dx) > Math.abs(dy)) (if (dx > 0) "right" else "left") else (if (dy > 0) "down" else "up"))
            }
        })
        val view = View(padContext)
        // ARGB: black at alpha 0x55, about one third opaque.
        view.setBackgroundColor(0x55000000)
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        panel.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pad = view
    }

    private fun send(key: String): Boolean {
        // Returns true even when not connected, so the gesture is consumed either way.
        if (listener.isConnected()) listener.sendKey(key)
        return true
    }

    fun hide() {
        (pad?.parent as? ViewGroup)?.removeView(pad)
    }

    fun release() {
        // Clearing pad makes isVisible false even if the view is still attached.
        pad = null
        callback = null
        activity = null
    }
}
