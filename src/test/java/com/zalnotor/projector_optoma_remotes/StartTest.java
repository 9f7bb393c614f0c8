package com.zalnotor.projector_optoma_remotes;

import static com.zalnotor.projector_optoma_remotes.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.ExitDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import chat.rocket.android.authentication.ui.AuthenticationActivity;
import standin.S3Server;

/** The app's start: routing from the launcher, the terms, the first screen and back on it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private S3Server storage;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        storage = AppStart.storage();
    }

    @After
    public void tearDown() {
        storage.close();
    }

    @Test
    public void coldStartShowsTheCatalogueCategories_andBackOnThemAsksBeforeExit() {
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        MainActivity main = AppStart.main();

        assertEquals("category_select_frag", main.getCurrentFragmentTag());
        GridView categories = main.findViewById(R.id.categories_gridview);
        assertEquals(5, categories.getAdapter().getCount());
        assertTrue(storage.requested().contains("remotes-catalogue/com.zalnotor.projector_optoma_remotes.xml"));

        main.onBackPressed();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
    }

    @Test
    public void lastClosedChatScreenReopensTheChatThroughAuthentication() {
        AppSharedPrefs.getInstance().setLastClosedActivity("ChatRoomsActivity");
        Activity routing = org.robolectric.Robolectric.buildActivity(InitialRoutingActivity.class).setup().get();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("firstOpentoPopular", false));
        assertTrue(routing.isFinishing());
    }

    @Test
    public void termsDeclinedCloses() {
        MainActivity declined = (MainActivity) AppStart.launch();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle(100);
        assertTrue(declined.isFinishing());
        assertFalse(AppPreferences.getInstance().isPrivacyPolicyConsent());
    }

    @Test
    public void termsAcceptedLoadsTheCatalogue() {
        MainActivity accepted = (MainActivity) AppStart.launch();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        for (int i = 0; i < 300 && accepted.getCurrentFragmentTag() == null; i++)
            idle(20);
        assertTrue(AppPreferences.getInstance().isPrivacyPolicyConsent());
        assertEquals("category_select_frag", accepted.getCurrentFragmentTag());
    }
}
