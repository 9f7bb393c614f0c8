/*
 * A plain RadioButton subclass with no added behaviour, which gives the list choices a type of
 * their own.
 */
package com.welvazo.generalremotelib.tools.views;

import android.content.Context;
import android.widget.RadioButton;

/**
 * One choice of a list of radio buttons (the TV list of TvSelectorDialog).
 */
public class OptionButton extends RadioButton {

    public OptionButton(Context context) {
        super(context);
    }
}
