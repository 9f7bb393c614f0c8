/*
 * Shows NotWorkDialog over a bare activity and presses its no button twice. The first press
 * changes the info text to ask again and starts nothing. The second press starts NoIrActivity and
 * dismisses the dialog.
 */
package com.welvazo.generalremotelib.notwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.noir.NoIrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** "Remote does not work": the first "no" asks again, the second opens the no-IR help. */
@RunWith(RobolectricTestRunner.class)
public class NotWorkDialogTest {

    @Test
    public void theSecondNoOpensTheNoIrHelp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotWorkDialog dialog = new NotWorkDialog(activity);
        // showAsync returns an object that is created and started here, and the dialog appears
        // only once the main looper runs.
        dialog.showAsync().create().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        TextView no = dialog.findViewById(R.id.no_work_tv);
        no.performClick();
        // The new wording appears only after time has passed, so the looper is moved 1.5 s forward
        // instead of just being drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(activity.getString(R.string.phone_not_work_ask_again),
                ((TextView) dialog.findViewById(R.id.info_tv)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // No idle is needed here, because the second press starts the activity and closes the
        // dialog straight away.
        no.performClick();
        assertEquals(NoIrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
