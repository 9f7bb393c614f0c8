/*
 * Opens the main screen, clicks the membership item in its navigation drawer and checks what each
 * choice in the dialog does. Preferences are cleared before each test, so premium and ad-free both
 * start off. Premium goes through the billing client. Without a granted purchase nothing unlocks
 * and the dialog stays open. With a purchase, both flags turn on, the dialog closes and the drawer
 * swaps the membership item for a premium section. Silver starts a rewarded ad, which never loads
 * here.
 */
package com.welvazo.generalremotelib.membership;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.welvazo.generalremotelib.MainScreen;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.calibration.CalibrationDialog;
import com.welvazo.generalremotelib.membership.ui.MembershipDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The membership offer from the drawer: premium through Play Billing (unpaid here), silver through a rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * Gives MainScreen.open a fresh directory for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void setUp() {
        AppPreferences.getInstance().clearPrefs();
    }

    /** The membership item of the drawer, clicked. */
    private MembershipDialog openMembershipFromDrawer() throws Exception {
        // Kept in a field so a test can read the drawer after the dialog has acted.
        activity = MainScreen.open(tmp.getRoot());
        Drawer drawer = activity.getMenuController().getDrawer();
        // The drawer item is looked up by its identifier and turned into an adapter position, so
        // the matching row can be clicked.
        int position = drawer.getPosition(drawer.getDrawerItem("Membership default"));
        RecyclerView list = drawer.getRecyclerView();
        // RecyclerView only binds rows near the visible area. Scrolling and idling first makes
        // sure the view holder exists, since findViewHolderForAdapterPosition returns null for an
        // unbound row.
        list.scrollToPosition(position);
        MainScreen.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The longer idle lets the dialog open before it is fetched.
        MainScreen.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MembershipDialog);
        assertTrue(dialog.isShowing());
        return (MembershipDialog) dialog;
    }

    /**
     * rippleId is the clickable row of one choice, and the idle lets its result settle before the
     * test checks state.
     */
    private void choose(Dialog dialog, int rippleId) {
        dialog.findViewById(rippleId).performClick();
        MainScreen.idle(500);
    }

    @Test
    public void premiumWithoutAPurchaseStaysLocked() throws Exception {
        MembershipDialog dialog = openMembershipFromDrawer();
        choose(dialog, R.id.premium_member_RV);

        assertFalse(AppPreferences.getInstance().isPremium());
        assertFalse(AppPreferences.getInstance().isAdFreeActive());
        assertTrue(dialog.isShowing());
        // While premium is off, the membership item stays in the drawer.
        assertNotNull(activity.getMenuController().getDrawer().getDrawerItem("Membership default"));
    }

    @Test
    public void premiumPurchaseUnlocksAndTheDrawerShowsIt() throws Exception {
        MembershipDialog dialog = openMembershipFromDrawer();
        // The store has the purchase once the user buys it in the flow.
        BillingClient.grantPurchaseForTest(RuntimeEnvironment.getApplication(), "premium_upgrade");
        choose(dialog, R.id.premium_member_RV);

        assertTrue(AppPreferences.getInstance().isPremium());
        assertTrue(AppPreferences.getInstance().isAdFreeActive());
        assertFalse(dialog.isShowing());
        Drawer drawer = activity.getMenuController().getDrawer();
        assertNull(drawer.getDrawerItem("Membership default"));
        boolean goldSection = false;
        // Checks every drawer item for a section whose name equals the premium label. The |= keeps
        // the flag true once a match is found.
        for (IDrawerItem item : drawer.getDrawerItems()) {
            goldSection |= item instanceof SectionDrawerItem && activity.getString(R.string.membership_premium)
                    .equals(((SectionDrawerItem) item).getName().getText(activity));
        }
        assertTrue(goldSection);
    }

    @Test
    public void silverRunsTheRewardedAdAndANoFillGrantsNothing() throws Exception {
        MembershipDialog dialog = openMembershipFromDrawer();
        choose(dialog, R.id.silver_member_RV);

        assertFalse(dialog.isShowing());
        // No ad came: the loading dialog closes, and no ad-free time is given.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CalibrationDialog);
        assertFalse(loading.isShowing());
        assertFalse(AppPreferences.getInstance().isAdFreeActive());
        assertFalse(AppPreferences.getInstance().isPremium());
    }
}
