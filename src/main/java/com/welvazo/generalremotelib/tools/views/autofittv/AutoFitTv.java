/*
 * A helper that only ever shrinks text size. It measures the text with a copy of the view's paint
 * and lowers the size one pixel at a time until the text fits or the floor is reached.
 */
package com.welvazo.generalremotelib.tools.views.autofittv;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size until its text fits the view's width on one line.
 */
public class AutoFitTv {
    private static final float MIN_TEXT_SIZE_PX = 8f;

    public static void fit(TextView textView) {
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before layout the width is 0, so nothing changes.
        if (available <= 0) return;
        String text = textView.getText().toString();
        // The paint is copied so that measuring never alters the view's own paint.
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = textView.getTextSize();
        paint.setTextSize(size);
        // Shrinking stops near 8 px. A fractional start such as 20.5 ends at 7.5, one step below
        // the floor.
        while (size > MIN_TEXT_SIZE_PX && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // The size is set in pixels because getTextSize returns pixels; the one-argument
        // setTextSize would read the value as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
