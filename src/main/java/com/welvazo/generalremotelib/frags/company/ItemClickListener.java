/*
 * Callback for a tapped list row, with its view and adapter position.
 */
package com.welvazo.generalremotelib.frags.company;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, int position);
}
