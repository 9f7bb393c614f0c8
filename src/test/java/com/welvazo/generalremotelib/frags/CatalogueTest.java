/*
 * Robolectric tests that walk the catalogue from the main screen. They pick a category, filter and
 * pick a brand, page through the remote list, and download a remote until the remote fragment
 * shows. Each test starts a new app process with an S3Server from AppStart, whose request log lets
 * a test count how often a key was fetched. Helpers act on views found by id and tag, then idle
 * the main looper long enough for fragment changes. Waits that hang on a download poll the current
 * fragment tag instead of using one fixed delay.
 */
package com.welvazo.generalremotelib.frags;

import static com.zalnotor.projector_optoma_remotes.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.reward.DownloadRewardDialog;
import com.welvazo.generalremotelib.reward.LoadingDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.network.NetworkReceiver;
import com.welvazo.generalremotelib.tools.network.NoConnectionDialog;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.S3Server;

/** The catalogue, from the main screen: categories, brands, a brand's remotes and their download. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Storage key of the remote's archive, as it appears in the server's request log.
     */
    private static final String OPTOMA_ZIP = "remotes-assets/remotes/optoma_1.zip";
    private S3Server storage;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        storage = AppStart.storage();
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        // Consent is stored before AppStart.main builds the activity, so startup sees the terms
        // accepted.
        main = AppStart.main();
    }

    @After
    public void tearDown() {
        storage.close();
    }

    private void pickCategory(String category) {
        GridView grid = main.findViewById(R.id.categories_gridview);
        View item = grid.findViewWithTag(category);
        // A grid item is clicked through performItemClick, which needs the item's view and its
        // position in the grid; 0 is passed as the id.
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        idle(800);
    }

    /**
     * Tags of the rows attached to the list, in screen order; rows outside the visible part are
     * not included.
     */
    private List<String> companies() {
        RecyclerView list = main.findViewById(R.id.companies_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(list.getChildAt(i).getTag().toString());
        return names;
    }

    private void search(String text) {
        SearchView search = main.findViewById(R.id.companies_search);
        // With false nothing is submitted; the list follows the query text as it is set.
        search.setQuery(text, false);
        idle(200);
    }

    private void pickCompany(String company) {
        RecyclerView list = main.findViewById(R.id.companies_recycler_view);
        list.findViewWithTag(company).performClick();
        idle(1000);
    }

    /** The item of the remote list that shows this remote, scrolled to with the list's arrow. */
    private View remoteItem(String remoteId) {
        RecyclerView list = main.findViewById(R.id.remote_list);
        // The row is matched by its holder's boundRemoteName field; when no attached row matches,
        // the right arrow pages on, up to five times, before the test fails.
        for (int tries = 0; tries < 5; tries++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                Object holder = list.getChildViewHolder(list.getChildAt(i));
                if (remoteId.equals(ReflectionHelpers.getField(holder, "boundRemoteName")))
                    return list.getChildAt(i);
            }
            main.findViewById(R.id.right_arrow_IV).performClick();
            idle(500);
        }
        throw new AssertionError(remoteId + " not listed");
    }

    private void pickRemote(String remoteId) {
        remoteItem(remoteId).performClick();
        // Waits up to 200 times 20 ms, 4 seconds of looper time, for the remote fragment, then 300
        // ms more so it can settle.
        for (int i = 0; i < 200 && !"actual_remote_frag".equals(main.getCurrentFragmentTag()); i++)
            idle(20);
        idle(300);
    }

    private int fetches(String key) {
        int count = 0;
        // Exact key matches only; every repeat request for the same key counts again.
        for (String requested : storage.requested())
            count += requested.equals(key) ? 1 : 0;
        return count;
    }

    @Test
    public void pickCategorySearchBrand_thenDownloadARemote_andReopenItWithoutDownloading() {
        pickCategory("projector");
        assertEquals("company_select_frag", main.getCurrentFragmentTag());
        String blank = main.getString(R.string.blank_company);
        // Three rows: two brands and the blank-company entry, which stays last; "EPS" leaves one
        // brand plus the blank entry, and "zz" leaves the blank entry alone.
        assertEquals(3, companies().size());
        assertEquals(blank, companies().get(2));
        search("EPS");
        assertEquals(2, companies().size());
        assertEquals("Epson", companies().get(0));
        search("zz");
        assertEquals(1, companies().size());
        // An empty query brings back the full list before the brand is picked.
        search("");

        pickCompany("Optoma");
        assertEquals("remote_select_frag", main.getCurrentFragmentTag());
        pickRemote("optoma_1");
        assertEquals("actual_remote_frag", main.getCurrentFragmentTag());
        assertEquals(1, fetches(OPTOMA_ZIP));
        assertTrue(AppPreferences.getInstance().isRemoteDownloaded("optoma_1"));

        // Back returns to the remote list, and picking the same remote again must reuse the
        // download already made.
        main.onBackPressed();
        idle(500);
        pickRemote("optoma_1");
        assertEquals("actual_remote_frag", main.getCurrentFragmentTag());
        assertEquals("a downloaded remote is not fetched again", 1, fetches(OPTOMA_ZIP));
    }

    @Test
    public void aSearchInTheNextCategoryFindsThatCategorysBrands() {
        pickCategory("projector");
        search("EPS");
        // The search text from the first category must not carry over into the second.
        main.onBackPressed();
        idle(500);
        pickCategory("tv");
        search("LG");
        assertEquals(Arrays.asList("LG", main.getString(R.string.blank_company)), companies());
    }

    @Test
    public void offlineTheDownloadWaitsForTheNetwork() {
        pickCategory("projector");
        pickCompany("Optoma");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current info is kept for restoring later; null stands for no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        remoteItem("optoma_2").performClick();
        idle(500);
        // Offline, the pick shows NoConnectionDialog, stays on the remote list and records nothing
        // as downloaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoConnectionDialog);
        assertEquals("remote_select_frag", main.getCurrentFragmentTag());
        assertFalse(AppPreferences.getInstance().isRemoteDownloaded("optoma_2"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Besides restoring the info, observers are told directly that the network is back, which
        // is what lets the pending download go on.
        NetworkReceiver.getInstance().notifyObservers(true);
        for (int i = 0; i < 200 && !"actual_remote_frag".equals(main.getCurrentFragmentTag()); i++)
            idle(20);
        assertEquals("the download resumes", "actual_remote_frag", main.getCurrentFragmentTag());
        assertTrue(AppPreferences.getInstance().isRemoteDownloaded("optoma_2"));
    }

    @Test
    public void aDownloadAskedToWatchAnAdGoesAheadWhenNoAdLoads() {
        // With show_ad_from set in the remote config, this pick brings up DownloadRewardDialog.
        AppStart.setRemoteConfig("show_ad_from", "1");
        pickCategory("projector");
        pickCompany("Epson");
        remoteItem("epson_1").performClick();
        idle(500);
        Dialog paywall = ShadowDialog.getLatestDialog();
        assertTrue(paywall instanceof DownloadRewardDialog);
        paywall.findViewById(R.id.option_watch_video_rv).performClick();
        // The download has to go ahead without an ad, within 4 seconds of looper time.
        for (int i = 0; i < 200 && !"actual_remote_frag".equals(main.getCurrentFragmentTag()); i++)
            idle(20);
        assertEquals("actual_remote_frag", main.getCurrentFragmentTag());
        assertTrue(AppPreferences.getInstance().isRemoteDownloaded("epson_1"));
        idle(500);
        // Every LoadingDialog that was shown must have been closed by now.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse("no Loading… left over the remote", shown instanceof LoadingDialog && shown.isShowing());
    }

    @Test
    public void theBrandsAreKeptSortedInThePreferences() {
        // Read directly from the app's shared preferences file, opened with mode 0, the private
        // mode.
        String kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppSharedPrefs.getInstance().getSharedPrefsName(), 0)
                .getString("remoteSorterCompanies", null);
        // Stored as JSON, with the brands in alphabetical order.
        assertEquals("{\"list\":[\"Amazon\",\"Apple\",\"Electra\",\"Epson\",\"HOT\",\"LG\",\"Nvidia\",\"Optoma\","
                + "\"Panasonic\",\"Roku\",\"Samsung\",\"Sky\",\"Sony\",\"Vizio\"]}", kept);
    }
}
