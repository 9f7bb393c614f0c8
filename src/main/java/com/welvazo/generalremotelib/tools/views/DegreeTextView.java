/*
 * A TextView that is set at construction to a single line in the default bold typeface, used for
 * the AC remote's degree readout.
 */
package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The number shown on the AC remote's display: one bold line.
 */
public class DegreeTextView extends TextView {

    public DegreeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
