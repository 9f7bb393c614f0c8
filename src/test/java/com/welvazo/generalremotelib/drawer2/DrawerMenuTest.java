/*
 * Robolectric tests that drive the main screen's drawer through its rows as a user would. They
 * check the item tags, labels, toasts, dialogs, preferences and fragment tags that result. Each
 * test starts a fresh app process against an S3Server from AppStart, with cleared preferences.
 * open builds the activity, waits for the drawer and downloads one remote. close tears the
 * activity down, so a second open acts as a restart. Helpers find drawer rows by item tag, scroll
 * them into view and read their text, and every interaction is followed by idle so queued
 * main-thread work finishes before the asserts.
 */
package com.welvazo.generalremotelib.drawer2;

import static com.welvazo.generalremotelib.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.valderen.android.ui.ProgressDialogController;
import com.welvazo.generalremotelib.MainScreen;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.config.RemoteManagerHolder;
import com.welvazo.generalremotelib.lifecycle.ActivityStopHandler;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.tools.ExitDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.config.filter.FavouriteStore;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.S3Server;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** The main screen's drawer menu, on the sample catalogue of the cloud-storage stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    /**
     * One server for the whole test, closed in closeMainScreen only after the activity has been
     * torn down.
     */
    private S3Server storage;
    /**
     * Null until open has run, which close uses to skip teardown when there is nothing to stop.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    /**
     * Read again by every open, because a restart gives a new activity with its own controller.
     */
    private MainController menu;

    @Before
    public void openMainScreen() throws Exception {
        // clearPrefs runs before consent is set again, so the clear cannot remove the consent.
        AppStart.newProcess();
        storage = AppStart.storage();
        AppPreferences.getInstance().clearPrefs();
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        open();
    }

    @After
    public void closeMainScreen() {
        close();
        storage.close();
    }

    /** The app goes away: the screen stops, and the catalogue of this start tells no activity any more. */
    private void close() {
        if (screen == null)
            return;
        // The lifecycle is walked in the order a leaving activity goes through.
        screen.pause().stop().destroy();
        // The flag is static and outlives the activity, so it is reset for the next open to start
        // from false.
        ActivityStopHandler.setStopped(false);
        // The manager is static as well; dropping its listener keeps it from calling back into the
        // destroyed activity.
        com.welvazo.generalremotelib.tools.RemoteManager.getManager().setListener(null);
    }

    @Test
    public void drawerHoldsTheMenu() {
        // Tags are collected in drawer order, so the check covers both which items exist and their
        // order; the no-remotes placeholder is there because nothing has been saved yet.
        List<Object> tags = new ArrayList<>();
        for (IDrawerItem item : menu.getDrawer().getDrawerItems())
            tags.add(item.getTag());
        assertEquals(Arrays.asList("Home default", "Saved remotes open default", "No remotes default", "Saved remotes default",
                "Vibrate on click default", "Activate Infra Red Sensor default", "Remote does not work default",
                "Membership default", "About default"), tags);
        // The drawer is opened and given time so its list is laid out before rows are read.
        menu.openDrawer();
        idle(500);
        assertEquals(activity.getString(R.string.main_menu), text(row("Home default")));
        assertEquals(activity.getString(R.string.my_remotes), text(row("Saved remotes open default")));
        assertEquals(activity.getString(R.string.about), text(row("About default")));
    }

    @Test
    public void openRemoteIsSavedToFavourites_listedInTheDrawer_andOpenedFromThere() {
        // Entering the remote downloaded in open brings in the save entry tagged "Favs default"
        // that saveAs clicks.
        enterRemote();
        saveAs("Living room");
        assertEquals("Living room added to favourites", toast());
        // The saved row keeps the remote id as its tag but shows the name given in the dialog.
        assertEquals("Living room", text(row("roku_1")));
        assertNull("no placeholder", menu.getDrawer().getDrawerItem("No remotes default"));
        assertNull("the save entry goes once saved", menu.getDrawer().getDrawerItem("Favs default"));
        assertTrue(FavouriteStore.getInstance().getRemote("Living room").isFav());

        // Clicking the saved row opens the remote under its saved name in the remote fragment.
        row("roku_1").performClick();
        idle(500);
        assertEquals("Living room", menu.getRemoteSession().getRemote().getRemoteName());
        assertEquals("actual_remote_frag", activity.getCurrentFragmentTag());
    }

    @Test
    public void aSavedRemoteOpenedFromTheDrawerOffersToSaveOnce() {
        // Save, enter again, then open the saved remote: exactly one save entry must remain, not
        // one per path taken.
        enterRemote();
        saveAs("Living room");
        enterRemote();
        row("roku_1").performClick();
        idle(500);
        assertEquals(1, count("Favs default"));
    }

    @Test
    public void anEmptyOrTakenNameIsRefused() {
        enterRemote();
        // An empty name only raises a toast; the later duplicate is refused as well, so the store
        // holds just the first save.
        saveAs("");
        assertEquals(activity.getString(R.string.remote_name_empty_error), toast());
        saveAs("Living room");
        enterRemote();
        saveAs("Living room");
        assertEquals(activity.getString(R.string.remote_name_taken), toast());
        assertEquals(1, FavouriteStore.getInstance().getFavorites().size());
    }

    @Test
    public void aLongClickDeletesASavedRemote_butNotADefaultItem() {
        enterRemote();
        saveAs("Living room");
        // Default items cannot be deleted: the long click only shows a toast and the item stays.
        row("Home default").performLongClick();
        idle(100);
        assertEquals(activity.getString(R.string.remote_could_not_delete), toast());
        assertNotNull(menu.getDrawer().getDrawerItem("Home default"));

        row("roku_1").performLongClick();
        // The longer idle lets the delete and the drawer update finish before the drawer is
        // checked.
        idle(1500);
        assertNull(menu.getDrawer().getDrawerItem("roku_1"));
        assertEquals(activity.getString(R.string.remote_deleted), toast());
        assertFalse(FavouriteStore.getInstance().contains("Living room"));
        assertNotNull("placeholder back", menu.getDrawer().getDrawerItem("No remotes default"));
    }

    @Test
    public void backClosesTheOpenDrawer_thenAsksBeforeExit() {
        menu.openDrawer();
        // Drawn frames carry the slide to its end before isDrawerOpen is checked.
        frames(600);
        assertTrue(menu.isDrawerOpen());
        activity.onBackPressed();
        frames(600);
        assertFalse(menu.isDrawerOpen());
        // Closing must not add the placeholder again, which would show as a second item with the
        // same tag.
        assertEquals("the placeholder stands once", 1, count("No remotes default"));
        // With the drawer already closed, back no longer closes anything and brings up ExitDialog
        // instead.
        activity.onBackPressed();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void aboutShowsTheAppsVersion() {
        row("About default").performClick();
        idle(300);
        // The activity started by the About row is taken from the shadow and built with that same
        // intent, so the form gets its extras.
        Intent about = shadowOf(activity).getNextStartedActivity();
        SendFormActivity form = Robolectric.buildActivity(SendFormActivity.class, about).setup().get();
        assertEquals("Version: 1.0", ((TextView) form.findViewById(R.id.version_placeholder)).getText().toString());
    }

    @Test
    public void theTvChosenForVolumeIsUsed() {
        enterRemote();
        row("Volume default").performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup options = dialog.findViewById(R.id.radio_group);
        // The option is picked by its label; every radio button with that label is clicked.
        for (int i = 0; i < options.getChildCount(); i++)
            if ("Samsung".equals(((TextView) options.getChildAt(i)).getText().toString()))
                options.getChildAt(i).performClick();
        dialog.findViewById(R.id.ok_tv).performClick();
        idle(100);
        // The choice goes into preferences and is echoed as a toast, and OK closes the dialog.
        assertEquals("Samsung", AppPreferences.getInstance().getCurrentTv());
        assertEquals("Samsung", toast());
        assertFalse(dialog.isShowing());

        // Opening the entry again shows a new dialog, whose checked button must be the stored
        // choice.
        row("Volume default").performClick();
        idle(300);
        options = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        assertEquals("the choice is kept", "Samsung",
                ((TextView) options.findViewById(options.getCheckedRadioButtonId())).getText().toString());
    }

    @Test
    public void theVibrateAndIrSensorSwitchesChangeTheirSettings() {
        // Two clicks flip the switch and flip it back, so the check holds whatever the starting
        // state and shows the item tracking the preference both ways.
        for (int click = 0; click < 2; click++) {
            boolean vibrate = ((SwitchDrawerItem) menu.getDrawer().getDrawerItem("Vibrate on click default")).isChecked();
            row("Vibrate on click default").performClick();
            idle(300);
            assertEquals(!vibrate, AppPreferences.getInstance().isVibrate());
            assertEquals(!vibrate, ((SwitchDrawerItem) menu.getDrawer().getDrawerItem("Vibrate on click default")).isChecked());
        }
        // the sensor is an IR blaster in the headphone jack
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Lets the plug broadcast be handled before the sensor switch is read.
        idle(100);
        boolean ir = ((SwitchDrawerItem) menu.getDrawer().getDrawerItem("Activate Infra Red Sensor default")).isChecked();
        row("Activate Infra Red Sensor default").performClick();
        idle(300);
        assertEquals(!ir, AppPreferences.getInstance().isExternalIrChecked());
    }

    @Test
    public void homeReturnsToTheCatalogue() {
        // The catalogue fragment's tag is read up front, so the test does not depend on what it
        // is.
        String catalogue = activity.getCurrentFragmentTag();
        enterRemote();
        assertEquals("actual_remote_frag", activity.getCurrentFragmentTag());
        row("Home default").performClick();
        idle(500);
        assertEquals(catalogue, activity.getCurrentFragmentTag());
        // Home must clear the back stack, not push the catalogue on top of the remote.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command shows the icon
    public void savedRemotesComeBackAfterARestart() throws Exception {
        enterRemote();
        saveAs("Living room");
        // The second open closes this activity and starts a new process and activity, so only what
        // was stored survives.
        open();
        IDrawerItem saved = menu.getDrawer().getDrawerItem("roku_1");
        assertEquals("Living room", ((Nameable) saved).getName().getText().toString());
        assertNotNull("the remote's own image", ((PrimaryDrawerItem) saved).getIcon().getIcon());
        assertNull(menu.getDrawer().getDrawerItem("No remotes default"));
    }

    /**
     * Starts the main screen as the app does, on the sample catalogue served by the cloud-storage stand-in, waits for
     * its drawer, and downloads the cable remote roku_1 as the catalogue screen does.
     */
    private void open() throws Exception {
        // Any earlier activity is torn down first, which lets this method double as a restart.
        close();
        AppStart.newProcess();
        AppStart.setRemoteConfig("storage_endpoint", storage.endpoint()); // a new process starts with none
        // setup takes the activity through creation to resumed and visible; the controller is kept
        // for close.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        menu = activity.getMenuController();
        MainScreen.awaitDrawer(activity);
        BlockingQueue<Boolean> downloaded = new ArrayBlockingQueue<>(1);
        activity.getRemoteManager().startDownload("roku_1", downloaded::add, new ProgressDialogController(activity), "Downloading");
        // The same bounded wait as awaitDrawer: up to 1000 rounds of 10 ms sleep plus 10 ms idle,
        // about 10 seconds, ending once the callback delivers.
        for (int i = 0; i < 1000 && downloaded.isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // poll without a timeout gives null when nothing came, which fails against TRUE.
        assertEquals(Boolean.TRUE, downloaded.poll());
        // The remote is recorded in preferences as downloaded, so the app treats it as present.
        AppPreferences.getInstance().addDownloadedRemote("roku_1");
        idle(500);
    }

    /** Opens a cable remote (its volume comes from a TV) as a pick in the catalogue does. */
    private void enterRemote() {
        activity.onRemoteChosen(RemotesFactory.createRemoteObj("roku_1", "cable", 0));
        idle(500);
    }

    private void saveAs(String name) {
        // The save entry opens a dialog whose EditText takes the name; find accepts an EditText
        // even while it is empty.
        row("Favs default").performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Four seconds of looper time let the save finish before the drawer, the toast and the
        // store are checked.
        idle(4000);
    }

    /** The drawer row of the item with this tag, scrolled into view. */
    private View row(Object tag) {
        // getPosition maps the item to its adapter position, and scrolling there first is what
        // gives that position a view holder; an off-screen row would have none.
        int position = menu.getDrawer().getPosition(menu.getDrawer().getDrawerItem(tag));
        RecyclerView list = menu.getDrawer().getRecyclerView();
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Time passes with the screen drawn at each step, as the drawer slides a step each frame. */
    private void frames(long millis) {
        // The 320 by 470 bitmap is only a drawing target: the draw calls matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Steps of 100 ms, so 600 gives six rounds of idle and draw.
        for (long passed = 0; passed < millis; passed += 100) {
            idle(100);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private int count(Object tag) {
        int count = 0;
        for (IDrawerItem item : menu.getDrawer().getDrawerItems())
            count += tag.equals(item.getTag()) ? 1 : 0;
        return count;
    }

    private static String text(View row) {
        return find(row, TextView.class).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, returning the first match. A TextView counts only when it has text, which
        // skips empty labels, while an EditText counts even when empty because it is the field to
        // fill. A row holding an empty label and then a title gives the title; null when nothing
        // matches.
        if (type.isInstance(view) && (!(view instanceof TextView) || ((TextView) view).getText().length() > 0
                || view instanceof EditText))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String toast() {
        // The text of the most recent toast, trimmed of surrounding whitespace.
        return ShadowToast.getTextOfLatestToast().toString().trim();
    }
}
