/*
 * Drives the app's own remote screen: a remote is downloaded and opened, its keys are touched at
 * their places on the image, and the IR patterns caught by RecordingIrEmitter are turned back into
 * key names. setUp starts a new app process and loads the Pronto codes of the Samsung and LG key
 * sets into codes. open then adds the remote's own keys and keeps its layout for press. sent()
 * drains the recorded lists, so each assertion sees only what went out since the previous call.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import static com.zalnotor.projector_optoma_remotes.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.valderen.util.StreamUtils;
import com.valderen.util.XmlNode;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.views.DegreeTextView;
import com.zalnotor.projector_optoma_remotes.AppStart;
import com.zalnotor.projector_optoma_remotes.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.S3Server;

/** The remote screen: a key tapped on the remote's image goes out as IR, by the emitter or as audio. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingIrEmitter.class)
public class RemoteScreenTest {
    private S3Server storage;
    private MainActivity main;
    private RemoteLayout layout;
    /** Every Pronto code the app could send, by key name: the remote's own and the TV key sets'. */
    private final Map<String, String> codes = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        storage = AppStart.storage();
        AppPreferences.getInstance().setPrivacyPolicyConsent(true);
        // The emitter's lists are static, so without this, patterns left from an earlier test
        // would be matched here.
        RecordingIrEmitter.sent.clear();
        main = AppStart.main();
        for (String tv : new String[]{"samsung", "lg"}) {
            // The first child of each TV file is its key set, and its keys are stored as set name,
            // a colon and key name. That is how a volume key sent for a chosen TV is reported, for
            // example "Samsung:+vol".
            XmlNode set = XmlNode.parse(new FileInputStream(new File("../stubs/catalogue/remotes-catalogue/tvs/" + tv + ".xml")));
            for (XmlNode key : set.children.get(0).children)
                codes.put(set.children.get(0).getAttribute("name") + ":" + key.getAttribute("name"), key.text);
        }
    }

    @After
    public void tearDown() {
        storage.close();
    }

    private void open(String remoteId, String category) throws Exception {
        SmartRemoteHost.open(main, remoteId, category);
        // Kept for press(), which looks up a key's bounds among this layout's buttons.
        layout = main.getRemoteManager().openRemote(remoteId).getConfig();
        XmlNode config = XmlNode.parse(main.getRemoteManager().findRemote(remoteId).openStream("config.xml"));
        // The remote's own keys are stored under their bare names, so they never collide with the
        // prefixed TV names.
        for (XmlNode key : config.getChild("keys").children)
            codes.put(key.getAttribute("name"), key.text);
    }

    private RemoteInteractiveView remoteView() {
        return main.getFragmentNavigator().getActualRemoteFragment().getRemoteView().getRemoteView();
    }

    /** A short tap in the middle of the key's rect, as a finger does it. */
    private void tap(String key) {
        press(key);
        // Gives the app 400 ms to handle the tap before the test reads what was sent.
        idle(400);
    }

    private void press(String key) {
        RemoteInteractiveView view = remoteView();
        RectF bounds = null;
        for (RemoteInteractiveView.Button button : layout.getButtons()) {
            // If no button has that id, bounds stays null and the touch events below throw
            // NullPointerException.
            if (button.id.equals(key))
                bounds = ReflectionHelpers.callInstanceMethod(button, "getBounds");
        }
        // Bounds are in the image's own pixels and scale maps them onto the view. For example, an
        // image 500 wide shown in a view 1000 wide gives a scale of 2, so a key centred at x 100
        // is touched at x 200.
        float scale = view.getWidth() / (float) view.getDrawable().getIntrinsicWidth();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX() * scale, bounds.centerY() * scale, 0));
        // The up event comes 50 ms after the down, at the same spot, so the view gets a short
        // press rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX() * scale, bounds.centerY() * scale, 0));
    }

    /** The names of the codes the emitter sent, in order: each pattern is read back into Pronto cycles. */
    private List<String> sent() {
        List<String> names = new ArrayList<>();
        // Holding the emitter's lock means no transmit can land between reading the lists and
        // clearing them.
        synchronized (RecordingIrEmitter.sent) {
            for (int i = 0; i < RecordingIrEmitter.sent.size(); i++) {
                int[] pattern = RecordingIrEmitter.sent.get(i);
                int frequency = RecordingIrEmitter.frequencies.get(i);
                String match = "?";
                for (Map.Entry<String, String> code : codes.entrySet()) {
                    // A Pronto code is a string of hex words. The first four are the header and
                    // the rest are burst lengths in carrier cycles, which is why both indexes are
                    // offset by 4.
                    String[] words = code.getValue().split(" ");
                    // A code with a different number of bursts is rejected before any word is
                    // compared.
                    boolean same = words.length - 4 == pattern.length;
                    for (int w = 4; same && w < words.length; w++)
                        same = Integer.parseInt(words[w], 16) == Math.round(pattern[w - 4] * (double) frequency / 1000000);
                    // The loop does not break, so when several codes match, the one added to codes
                    // last is reported; when none match, the name stays "?".
                    if (same)
                        match = code.getKey();
                }
                names.add(match);
            }
            // Clearing both lists makes the next call report only later sends.
            RecordingIrEmitter.sent.clear();
            RecordingIrEmitter.frequencies.clear();
        }
        return names;
    }

    @Test
    public void aTappedKeyIsSentOnceByTheEmitter() throws Exception {
        open("optoma_1", "projector");
        tap("power");
        assertEquals(listOf("power"), sent());
        tap("ok");
        assertEquals(listOf("ok"), sent());
    }

    @Test
    public void volumeIsRefusedUntilATvIsChosen_thenUsesThatTvsCodes() throws Exception {
        open("optoma_1", "projector");
        tap("+vol");
        // With no TV chosen, the volume key sends nothing through the emitter.
        assertEquals(listOf(), sent());

        // Once Samsung is chosen, +vol matches the Samsung set's code instead of any projector
        // code.
        main.getMenuController().onTvSelected("Samsung");
        idle(200);
        tap("+vol");
        assertEquals(listOf("Samsung:+vol"), sent());
    }

    @Test
    public void withAHeadsetAndExternalIrTheKeyPlaysAsAudio_andWithoutItGoesBackToTheEmitter() throws Exception {
        List<byte[]> played = new ArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> played.add(data);
        ShadowAudioTrack.addAudioDataListener(recorder);
        try {
            open("optoma_1", "projector");
            // An ACTION_HEADSET_PLUG broadcast with state 1 announces a plugged headset; the idle
            // lets the app receive it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
            idle(100);
            // With the external IR sensor on, the key goes out as audio written to an AudioTrack,
            // where the listener catches it, and the emitter records nothing.
            main.onIrSensorToggled(true);
            tap("power");
            assertEquals(listOf(), sent());
            assertTrue("the key's audio was played", played.size() > 0);

            main.onIrSensorToggled(false);
            tap("power");
            assertEquals("the phone's emitter again", listOf("power"), sent());
        } finally {
            // The listener is registered statically on ShadowAudioTrack, so it is removed even
            // when an assertion fails.
            ShadowAudioTrack.removeAudioDataListener(recorder);
        }
    }

    private String shownDegrees() {
        View root = main.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        collect(root, found);
        // Returns the first DegreeTextView found in a depth-first walk of the window, and throws
        // if none is on screen.
        return ((DegreeTextView) found.get(0)).getText().toString();
    }

    private static void collect(View view, List<View> found) {
        // A parent is checked before its children, so found lists views in tree order.
        if (view instanceof DegreeTextView)
            found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void acRemoteShowsAndSendsItsState_withinItsRange() throws Exception {
        open("electra_ac_1", "ac");
        tap("power");
        // Turning the AC on sends power_on and then a second code; both are key names from the
        // remote's config, matched like any other key.
        assertEquals(listOf("power_on", "C26F2"), sent());
        tap("temp_up");
        // temp_up at the top of the range changes nothing. The next sent() returns only the code
        // from temp_down, which shows temp_up sent nothing.
        assertEquals("26 is the highest", "26", shownDegrees());
        tap("temp_down");
        assertEquals(listOf("C25F2"), sent());
        assertEquals("25", shownDegrees());
        tap("mode");
        assertEquals(listOf("H25F2"), sent());
        tap("fan_speed");
        assertEquals(listOf("H25F3"), sent());
        tap("power");
        assertEquals(listOf("power_off"), sent());
    }

    @Test
    public void leavingTheAcRemoteRightAfterAKeyPress() throws Exception {
        open("electra_ac_1", "ac");
        tap("power");
        // Uses press without tap's idle, so Back arrives while the key's reaction is still
        // running.
        press("mode"); // its signal shows for 200 ms, longer than the screen stays
        main.onBackPressed();
        idle(400);
        // Back still reaches the category list while that signal is being shown.
        assertEquals("category_select_frag", main.getCurrentFragmentTag());
    }

    private static List<String> listOf(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names)
            list.add(name);
        return list;
    }
}
