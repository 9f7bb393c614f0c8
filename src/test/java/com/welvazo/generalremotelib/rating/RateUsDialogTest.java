/*
 * Shows RateUsDialog over a bare activity and taps its positive button twice. The first tap keeps
 * the dialog open but changes its text and button label and shows the stars animation. The second
 * tap opens the store page for this app's package.
 */
package com.welvazo.generalremotelib.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate us: a first question, then the store. */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Test
    public void yesAsksForTheStoreThenOpensIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = new RateUsDialog(activity);
        // The flow is created and started, and the dialog shows after the next looper pass.
        dialog.showRatingFlow().create().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        TextView positive = dialog.findViewById(R.id.rate_us_positive_tv);
        positive.performClick();
        assertEquals(activity.getString(R.string.rate_us_content_2),
                ((TextView) dialog.findViewById(R.id.rate_us_content_tv)).getText().toString());
        assertEquals(activity.getString(R.string.rate_us_positive_2), positive.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.stars_lav).getVisibility());

        // The same button now leads to the store. The test checks that a view intent was sent with
        // this app's package id in its data.
        positive.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
