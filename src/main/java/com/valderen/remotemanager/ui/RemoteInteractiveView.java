/*
 * Displays a remote's bitmap stretched to the view's width, and maps touches back into image
 * pixels to find a button. setRemote stores the buttons and the image's pixel width, and scale()
 * derives from them the number of view pixels per image pixel. toView, findButton, onDraw and
 * getACDisplayRect all use that one factor on both axes, which works because onMeasure keeps the
 * image's aspect ratio. A touch down picks the button under the finger and reports a press, and
 * the matching up or cancel reports the release of that same button.
 */
package com.valderen.remotemanager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

/**
 * Shows a remote's image across its whole width, with the image's height in proportion, and turns
 * a touch inside one of the remote's buttons (given in image pixels) into a press and a release of
 * that button.
 */
public class RemoteInteractiveView extends ImageView {

    /**
     * The name of the layout rect that marks the AC remote's display.
     */
    static final String AC_DISPLAY = "ac_display";

    /**
     * A named region of the remote image; getBounds is in image pixels, not view pixels.
     */
    public static abstract class Button {
        public final String id;

        Button(String id) {
            this.id = id;
        }

        abstract RectF getBounds();
    }

    public static class RectButton extends Button {
        private final RectF bounds = new RectF();

        public RectButton(String id) {
            super(id);
        }

        /**
         * Takes position and size and stores edges: (10, 20, 30, 40) gives right 40 and bottom 60.
         * Returns the button so the call can follow construction.
         */
        public Button setBounds(int x, int y, int width, int height) {
            bounds.set(x, y, x + width, y + height);
            return this;
        }

        @Override
        RectF getBounds() {
            return bounds;
        }
    }

    interface ButtonListener {
        void onButtonTouch(boolean down, Button button);
    }

    private final Paint outline = new Paint();
    /**
     * Empty until setRemote, so drawing, lookups and touches do nothing before a remote is set.
     */
    private List<Button> buttons = Collections.emptyList();
    private ButtonListener listener;
    /**
     * The button of the current gesture, kept so the release goes to the button that was pressed
     * even after the finger has moved off it.
     */
    private Button pressed;
    private boolean showButtons;
    /**
     * The bitmap's width in pixels; 0 with no image, which makes scale() 0 and turns off hit
     * testing and the AC rect.
     */
    private int imageWidth;

    public RemoteInteractiveView(Context context) {
        this(context, null);
    }

    public RemoteInteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the bitmap over the whole view; because onMeasure keeps the aspect
        // ratio, the stretch is the same in both directions.
        setScaleType(ScaleType.FIT_XY);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3);
        outline.setColor(Color.YELLOW);
    }

    void setRemote(Bitmap image, List<Button> buttons) {
        this.buttons = buttons;
        this.imageWidth = image != null ? image.getWidth() : 0;
        setImageBitmap(image);
        // Layout is requested because the measured height depends on the new image.
        requestLayout();
    }

    void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        invalidate();
    }

    /**
     * Where the AC display lies on the view; empty before the first layout or when the remote has
     * no display rect.
     */
    public Rect getACDisplayRect() {
        Rect rect = new Rect();
        for (Button b : buttons) {
            // Before the first layout the width, and so the scale, is 0 and the rect stays empty.
            // If several rects carry this name, the last one wins, because each overwrites rect.
            if (AC_DISPLAY.equals(b.id) && scale() > 0)
                toView(b.getBounds()).round(rect);
        }
        return rect;
    }

    private float scale() {
        // For example, a 1080-pixel-wide view over a 540-pixel-wide image gives 2.0. The result is
        // 0 with no image or before layout gives the view a width.
        return imageWidth > 0 ? getWidth() / (float) imageWidth : 0;
    }

    private RectF toView(RectF bounds) {
        float s = scale();
        return new RectF(bounds.left * s, bounds.top * s, bounds.right * s, bounds.bottom * s);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an image the default measurement applies.
        if (getDrawable() == null || imageWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width times intrinsic height over intrinsic width, in integer steps: width
        // 1080 for a 540×960 image gives 1920. Only the size of the width spec is used, whatever
        // its mode.
        setMeasuredDimension(width, width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showButtons) {
            for (Button b : buttons)
                canvas.drawRect(toView(b.getBounds()), outline);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = findButton(event.getX(), event.getY());
                if (pressed != null && listener != null)
                    listener.onButtonTouch(true, pressed);
                // Returning false when the touch misses every button leaves the gesture to other
                // handlers, and this view gets none of its later events.
                return pressed != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed != null && listener != null)
                    listener.onButtonTouch(false, pressed);
                pressed = null;
                return true;
            default:
                // Moves are consumed while a button is held; sliding off the button does not drop
                // the press.
                return pressed != null;
        }
    }

    private Button findButton(float x, float y) {
        float s = scale();
        if (s <= 0)
            return null;
        for (Button b : buttons) {
            // Touch coordinates are divided by the scale to get back to image pixels: a touch at
            // (200, 100) at scale 2 tests (100, 50). The AC display rect is skipped so it never
            // acts as a button, and for overlapping bounds the first match in list order wins.
            if (!AC_DISPLAY.equals(b.id) && b.getBounds().contains(x / s, y / s))
                return b;
        }
        return null;
    }
}
