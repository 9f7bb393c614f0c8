/*
 * Shows the update announcement over a bare activity and counts calls to the callback given to
 * AnnouncementDialog. Accepting the update notice opens the chat notice without calling the
 * callback. Accepting the chat notice calls it once and closes that notice. Showing the first
 * notice already marks the chat as seen in preferences.
 */
package com.welvazo.generalremotelib.tools.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update notice, then the chat notice; only accepting the second one reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementDialogTest {
    /**
     * Incremented by the callback, and kept as a field because a lambda cannot change a local
     * variable.
     */
    private int accepted;

    @Test
    public void acceptingBothNoticesOpensTheChat() {
        // Cleared so that hasSeenChat starts from its default and the assertion below shows the
        // change.
        AppPreferences.getInstance().clearPrefs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AnnouncementDialog(activity, () -> accepted++).showUpdateAnnouncement();
        assertTrue(AppPreferences.getInstance().hasSeenChat());

        MaterialDialog update = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.new_update_announcement_content), update.getContentView().getText().toString());
        update.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper has run but the callback has not fired, since accepting the first notice only
        // leads to the second.
        assertEquals(0, accepted);

        MaterialDialog chat = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.chat_announced_content), chat.getContentView().getText().toString());
        chat.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, accepted);
        assertFalse(chat.isShowing());
    }
}
