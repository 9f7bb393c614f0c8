/*
 * Draws a tap ripple over the layout's children. A touch-down stores the point, and the click that
 * follows starts a timed ripple. dispatchDraw then draws a growing circle on each frame, and a
 * posted runnable ends the ripple and calls the listener.
 */
package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that, when tapped, shows a ripple spreading from the touch point and, once the ripple
 * has run, tells its listener.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    /**
     * The ripple lasts 200 ms, and frames are requested every 16 ms, about 60 per second.
     */
    private static final int DURATION_MS = 200;
    private static final int FRAME_MS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private float touchX, touchY;
    /**
     * The uptime at which the running ripple started, or -1 while none runs.
     */
    private long rippleStart = -1;

    private final Runnable finishRipple = new Runnable() {
        @Override
        public void run() {
            // This resets before the listener runs, so a click made from the listener can start a
            // new ripple.
            rippleStart = -1;
            invalidate();
            if (listener != null)
                listener.onComplete(RippleView.this);
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be clickable so that onTouchEvent turns a tap into performClick, which
        // starts the ripple.
        setClickable(true);
        setWillNotDraw(false);
        paint.setColor(0x55FFFFFF);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            // Only the down point is kept, so the ripple grows from where the finger landed even
            // if it moved before lifting.
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The click listener runs at once, while the completion listener runs only after the
        // ripple ends.
        boolean handled = super.performClick();
        // A tap during a running ripple does not start another one.
        if (rippleStart < 0) {
            rippleStart = SystemClock.uptimeMillis();
            invalidate();
            postDelayed(finishRipple, DURATION_MS);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rippleStart >= 0) {
            float done = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) DURATION_MS);
            // The circle is drawn after the children, so it lies on top of them. For example, 100
            // ms in on a 300 x 200 view, done is 0.5 and the radius is 150. From 200 ms on, the
            // radius stays at 300.
            canvas.drawCircle(touchX, touchY, done * Math.max(getWidth(), getHeight()), paint);
            // Frames keep coming while a ripple runs. Once rippleStart is reset, the last
            // invalidate draws without the circle and the loop stops.
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
