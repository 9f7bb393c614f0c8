/*
 * Checks the remote screen's ads in two settings. In the first, an AdManager is built directly on
 * a bare activity so its banner and its private interstitial timer can be inspected. In the
 * second, the app's full main screen is opened, where an unpaid user gets an AdView and a premium
 * user gets none. setUp clears preferences and loads both configs the way the main screen does at
 * start, before any AdManager is built.
 */
package com.welvazo.generalremotelib.frags.actualremote.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.welvazo.generalremotelib.AdConfigProvider;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.MainScreen;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCountDownTimer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The remote screen's banner and interstitial: for unpaid users, timed by the configured ranges (AdManager's clock is Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welvazo.generalremotelib.frags.actualremote.ads")
public class AdManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled by the callback, one entry for each banner load result.
     */
    private final List<Boolean> bannerResults = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so premium status or ad state left by another test does not change what the ad
        // logic decides.
        AppPreferences.getInstance().clearPrefs();
        // What the main screen does at start: the config and the ad unit ids.
        AppConfig.init(activity);
        // The fully qualified name tells this AppConfig apart from the imported one. The provider
        // only hands over string resource ids, and its loadConfig does nothing.
        com.welvazo.generalremotelib.tools.ads.AppConfig.load(new AdConfigProvider() {
            public int getAppName() { return R.string.app_name; }
            public int getAppId() { return R.string.app_id; }
            public int getBannerId() { return R.string.banner_ad_unit_id; }
            public int getInterId() { return R.string.interstitial_ad_unit_id; }
            public int getRewardId() { return R.string.reward_ad_unit_id; }
            public int getShortAppName() { return R.string.app_short_name; }
            public void loadConfig() { }
        });
    }

    private CountDownTimer pendingInterstitial(AdManager manager) throws Exception {
        // delayTimer is private, so it is read by reflection; a null value means no interstitial
        // is scheduled. Renaming the field breaks this helper.
        Field field = AdManager.class.getDeclaredField("delayTimer");
        field.setAccessible(true);
        return (CountDownTimer) field.get(manager);
    }

    @Test
    public void bannerIsAskedAndTheInterstitialWaitsForTheConfiguredTimes() throws Exception {
        AdManager manager = new AdManager(activity, new AdManager.AdManagerCallback() {
            public void onBannerResult(boolean status) { bannerResults.add(status); }
            public void onInterstitialClosed() { }
            public void onInterstitialOpened() { }
        }, TVRemoteObj.class.getSimpleName());
        LinearLayout container = new LinearLayout(activity);
        manager.attachBanner(container);
        // Runs the queued main-looper work so the banner request and its callback finish before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(container.findViewById(12345) instanceof AdView);
        assertEquals(1, bannerResults.size());
        // There is exactly one result, and it is false, yet the AdView is still placed in the
        // container.
        assertFalse(bannerResults.get(0));

        // Before the shortest interval of the remote's range, an action shows nothing.
        manager.onAction();
        assertNull(pendingInterstitial(manager));

        AppConfig config = AppConfig.getInstance();
        // Moving the looper clock 1 ms past getDefaultWidthMax makes the next action schedule an
        // interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(config.getDefaultWidthMax() + 1));
        manager.onAction();
        CountDownTimer timer = pendingInterstitial(manager);
        assertNotNull(timer);
        ShadowCountDownTimer shadow = shadowOf(timer);
        assertTrue(shadow.hasStarted());
        // The delay before the interstitial must fall between getMinAdDelay and getMaxAdDelay,
        // with both ends allowed.
        assertTrue(shadow.getMillisInFuture() >= config.getMinAdDelay());
        assertTrue(shadow.getMillisInFuture() <= config.getMaxAdDelay());
    }

    @Test
    public void theRemoteScreenShowsABannerPlaceToAnUnpaidUser() throws Exception {
        // MainScreen.open starts the app with its files in the temporary folder, which the rule
        // removes after the test.
        MainActivity main = MainScreen.open(tmp.getRoot());
        MainScreen.enterRemote(main);

        assertTrue(main.findViewById(12345) instanceof AdView);
    }

    @Test
    public void aPremiumUserIsAskedNoAdOnTheRemoteScreen() throws Exception {
        // The purchase is granted before the main screen opens, so the app sees the user as
        // premium from the start.
        BillingClient.grantPurchaseForTest(RuntimeEnvironment.getApplication(), "premium_upgrade");
        MainActivity main = MainScreen.open(tmp.getRoot());
        assertTrue(AppPreferences.getInstance().isPremium());
        MainScreen.enterRemote(main);

        // For a premium user no view with that id exists at all, not even an empty one.
        assertNull(main.findViewById(12345));
    }
}
