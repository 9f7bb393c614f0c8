/*
 * Colors a form field's background by validity and offers string checks for form input;
 * setValidState picks one of two resource colors and applyBorderColor paints it.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.welvazo.generalremotelib.R;

public class FormFieldStyler {
    public static void setValidState(Context context, View view, boolean valid){
        int invalidColor = ContextCompat.getColor(context, R.color.invalid_field);
        int validColor = ContextCompat.getColor(context, R.color.valid_field);
        int color = valid ? validColor : invalidColor;
        applyBorderColor(view, color);
    }

    private static void applyBorderColor(View view, int borderColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(borderColor);
        gd.setCornerRadius(5);
        // Fill and stroke share the color, so the whole rectangle is tinted; the radius of 5 and
        // stroke of 1 are in pixels.
        gd.setStroke(1, borderColor);
        gd.setShape(GradientDrawable.RECTANGLE);
        view.setBackground(gd);
    }

    public static class FormValidators {
        public static boolean isValidEmail(String target) {
            // Accepts any non-empty text holding an '@', such as "a@b"; a null target throws
            // NullPointerException, as in the two checks below.
            return !target.equals("") && target.contains("@");
        }

        public static boolean isPresent(String  target) {
            return !target.equals("");
        }

        public static boolean isNotEmpty(String  target) {
            return !target.equals("");
        }
    }
}
