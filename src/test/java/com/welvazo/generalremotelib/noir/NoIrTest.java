/*
 * Walks the help screens shown when the phone's IR does not reach the TV. NoIrActivity has a
 * single fragment container, and each option row swaps a tagged fragment into it, so the test
 * identifies each screen by the tag of the fragment in that container. After each option the test
 * presses back before trying the next one. The second test opens the video screen on its own and
 * checks that its web view loaded the address from AppConfig.
 */
package com.welvazo.generalremotelib.noir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The help screens for a phone whose IR does not reach the TV. */
@RunWith(RobolectricTestRunner.class)
public class NoIrTest {

    @Before
    public void setUp() {
        // The main screen reads the config at start; these screens open from it.
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves the main looper one simulated second forward, which covers the delayed steps of these
     * screens.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static String shownTag(NoIrActivity activity) {
        // The lookup is by container id, so it returns the fragment currently shown there,
        // whichever one was added last.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.activity_no_ir_frag_container);
        return shown.getTag();
    }

    @Test
    public void theThreeOptionsOpenTheIrBlasterGuideTheVideoAndTheChat() {
        NoIrActivity activity = Robolectric.buildActivity(NoIrActivity.class).setup().get();
        idle();
        assertEquals("no ir main frag", shownTag(activity));

        activity.findViewById(R.id.option_1_RV).performClick();
        idle();
        assertEquals("no ir opt 1 frag", shownTag(activity));
        idle(); // the guide's gif comes in after 800 ms: its first frame
        ImageView gif = activity.findViewById(R.id.noIrGif);
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(64, gif.getDrawable().getIntrinsicWidth());
        activity.onBackPressed();
        idle();

        activity.findViewById(R.id.option_2_RV).performClick();
        idle();
        assertEquals("no ir opt 2 frag", shownTag(activity));
        activity.findViewById(R.id.youtube_rv).performClick();
        idle();
        // The video option starts YoutubeActivity instead of showing the video inside this screen.
        assertEquals(YoutubeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        idle();

        activity.findViewById(R.id.option_3_RV).performClick();
        idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat option leaves this screen: the next started intent names the chat's
        // authentication activity.
        assertEquals("chat.rocket.android.authentication.ui.AuthenticationActivity", chat.getComponent().getClassName());
    }

    @Test
    public void theVideoScreenLoadsTheConfiguredAddress() {
        // Relies on setUp having initialised AppConfig, since the address comes from there.
        YoutubeActivity activity = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(AppConfig.getInstance().getYoutubeUrl(), url);
        // The configured address is a loopback one, so loading it does not depend on an outside
        // network.
        assertTrue(url.startsWith("http://127.0.0.1"));
    }
}
