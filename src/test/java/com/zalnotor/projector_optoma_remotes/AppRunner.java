/*
 * Runs the app inside Robolectric as a scripted phone and prints each screen for a reader outside
 * the test. run() prepares the phone's hardware and broadcasts, launches the app, then reads
 * actions one per line; after each action, settle() moves time on and show() prints and saves the
 * screen. settle() also does the system's part: it turns the activities and services the app
 * started into live controllers and tears down finished screens. It keeps the started list, the
 * waiting map and current in step. windows(), find() and reach() locate views in the current
 * activity's windows for the click, type and back actions.
 */
package com.zalnotor.projector_optoma_remotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.frags.actualremote.LoopbackNsd;
import com.welvazo.generalremotelib.frags.actualremote.RecordingIrEmitter;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteHost;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): the device's part. It starts the app as Android does (the
 * manifest's App, then the launcher activity), follows the activities and services the app starts,
 * prints what the screen shows and saves it as a PNG, and takes actions, one per line, from the file
 * named by -Dapp.actions (or standard input when it is "-"):
 * <pre>
 *   click &lt;view id, text, description or class&gt;     longclick &lt;the same&gt;     type &lt;view id or hint&gt; &lt;text&gt;
 *   key &lt;remote key&gt;     back     drawer     wait &lt;ms&gt;     show     restart
 *   plug     unplug     offline     online
 * </pre>
 * The phone it plays has an IR emitter (each signal printed), a headphone jack (what the app plays
 * into it printed), a camera app, a file picker, and a Wi-Fi at 127.0.0.1 where services advertised
 * over mDNS are found (LoopbackNsd); toasts and vibrations are printed too.
 * Run it with: mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.actions=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RecordingIrEmitter.class, LoopbackNsd.class})
public class AppRunner {
    // Controllers of the activities that are alive, in the order they were opened, so the last one
    // is on top; its order decides which screen comes back when one finishes.
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Activities started below one of those, not made yet, the top-most last. */
    private final Map<Activity, Deque<Intent>> waiting = new IdentityHashMap<>();
    // One controller per service class name, so a second start of the same service reuses the
    // running instance instead of creating another.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Synchronized because the audio listener adds to it while printOutput reads and clears it
    // under the same lock.
    private final List<String> played = Collections.synchronizedList(new ArrayList<>());
    // The latest sticky intent per action; a later plug or unplug replaces the earlier one, so
    // late receivers are only told the current state.
    private final Map<String, Intent> sticky = new HashMap<>();
    // Receiver registrations, compared by identity, that have already had the sticky intents
    // replayed, so each registration gets them once.
    private final Set<ShadowApplication.Wrapper> told = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Application app = RuntimeEnvironment.getApplication();
    private NetworkInfo wifi;
    private Activity current;
    private int shots, toasts, serviceStarts;
    private boolean ended;

    @Test
    public void run() throws Exception {
        // The phone must be ready before start(), because the app reads the network, the headset
        // state and the camera while its first screens are made.
        phone();
        start();
        // The app may end while starting, for example when its only screen finishes; show() then
        // has no current screen to print.
        settle(500);
        if (ended)
            return;
        show();
        try (BufferedReader actions = new BufferedReader(openActions())) {
            // Reading stops at end of input or as soon as the app has ended, even with actions
            // left.
            for (String line = actions.readLine(); line != null && !ended; line = actions.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                System.out.println("> " + line);
                act(line);
                settle(500);
                if (!ended)
                    show();
            }
        }
    }

    /**
     * The phone: an IR emitter (RecordingIrEmitter), a camera app, an empty headphone jack, and a
     * Wi-Fi at 127.0.0.1 that is up. Frames are drawn only as the clock is moved on, so an endless
     * animation doesn't run the clock away.
     */
    private void phone() throws Exception {
        // Choreographer frames are not scheduled on their own while paused, so a view that
        // animates forever cannot keep the looper busy; draw() in settle() does the drawing
        // instead.
        ShadowChoreographer.setPaused(true);
        SmartRemoteHost.onWifi();
        wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The Wi-Fi's extra info is given in double quotes, as Android reports a Wi-Fi network's
        // name.
        shadowOf(wifi).setExtraInfo("\"loopback\"");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        sticky(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // A headset plug state of 0 means nothing is plugged in, which is the starting state; plug
        // and unplug replace it later.
        sticky(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // With a ResolveInfo registered for ACTION_IMAGE_CAPTURE, a query for a camera app finds
        // one. startActivity() answers the capture intent itself.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Only the size of each buffer and its sample rate are recorded, for example "4096 bytes
        // at 44100 Hz", not the samples.
        ShadowAudioTrack.addAudioDataListener((track, data, format) ->
                played.add(data.length + " bytes at " + format.getSampleRate() + " Hz"));
    }

    /**
     * A sticky broadcast of the phone (Wi-Fi state, headset plug): sent now, and given to each
     * receiver registered for it later, once the registering code has run, as Android does.
     */
    private void sticky(Intent intent) {
        // Receivers registered before this intent are told the older sticky intents first. The new
        // intent is put in the map afterwards, so a receiver that gets it from sendBroadcast below
        // does not also get it again from a replay.
        tellNewReceivers();
        sticky.put(intent.getAction(), intent);
        app.sendBroadcast(intent);
    }

    // Stands in for the system handing a sticky broadcast to each new registration; called after
    // the registering code has run, from sticky() and from each pass of settle().
    private void tellNewReceivers() {
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (told.add(receiver)) {
                // Only intents whose action the receiver's filter accepts are delivered, and only
                // on the first time that registration is seen.
                for (Intent intent : sticky.values())
                    if (receiver.getIntentFilter().matchAction(intent.getAction()))
                        receiver.getBroadcastReceiver().onReceive(receiver.getContext(), intent);
            }
        }
    }

    /** The app's process starts: the launcher opens its launcher activity. */
    private void start() {
        open(Robolectric.buildActivity(InitialRoutingActivity.class));
    }

    private Reader openActions() throws IOException {
        // An empty property, the default when it is not set, runs no script: the app is only
        // watched for three seconds.
        String actions = System.getProperty("app.actions", "");
        if (actions.equals("-"))
            return new InputStreamReader(System.in);
        if (actions.isEmpty())
            return new StringReader("wait 3000");
        return new FileReader(actions);
    }

    private void act(String line) throws Exception {
        // Splits in two at most, so the rest keeps its inner spaces; for "click Save all", rest is
        // "Save all".
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "click":
            case "longclick":
                // reach() may scroll a list to bring the view into sight before it is tapped.
                View target = reach(rest);
                if (target == null)
                    System.out.println("  no view: " + rest);
                else if (words[0].equals("click"))
                    click(target, rest);
                else
                    longClick(target, rest);
                break;
            case "type":
                type(rest);
                break;
            case "key":
                key(rest);
                break;
            case "back":
                back();
                break;
            case "drawer":
                // Only activities that are a ScreenHost have a drawer; on others, this action does
                // nothing.
                if (current instanceof ScreenHost)
                    ((ScreenHost) current).getMenuController().openDrawer();
                break;
            case "wait":
                // A rest that is not a number throws NumberFormatException, which ends the whole
                // run.
                settle(Long.parseLong(rest));
                break;
            case "show":
                // No work here, since run() shows the screen after every action anyway.
                break;
            case "restart":
                restart();
                break;
            case "plug":
            case "unplug":
                // The plug intent also carries a device name; it goes through sticky() so
                // receivers registered later still see the latest state.
                sticky(new Intent(Intent.ACTION_HEADSET_PLUG)
                        .putExtra("state", words[0].equals("plug") ? 1 : 0).putExtra("name", "IR blaster"));
                break;
            case "offline":
            case "online":
                // Going offline leaves no active network. The CONNECTIVITY_ACTION broadcast lets
                // the app's receivers check again.
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(words[0].equals("online") ? wifi : null);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                break;
            default:
                System.out.println("  unknown action: " + words[0]);
        }
    }

    /**
     * A tap: an item of a list or grid is picked from it, anything else is clicked, or its nearest
     * clickable parent; a disabled one takes no tap.
     */
    private static void click(View target, String key) {
        // Walks up from the target: if any ancestor sits directly inside an AdapterView, that row
        // is picked through performItemClick, which calls the list's item listener rather than a
        // click listener on the row.
        for (View view = target; view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // A label inside a button is not clickable itself, so the tap goes to the nearest
        // clickable ancestor. If none is found, the climb stops at the window's root.
        while (!target.isClickable() && target.getParent() instanceof View)
            target = (View) target.getParent();
        if (!target.isEnabled())
            System.out.println("  disabled: " + key);
        else
            target.performClick();
    }

    /** A long press, on a list's item or on the nearest view that takes one. */
    private static void longClick(View target, String key) {
        for (View view = target; view.getParent() instanceof View; view = (View) view.getParent()) {
            // A row is only long-pressed through its list when the list has an item long-click
            // listener; otherwise the search falls back to the nearest long-clickable view.
            if (view.getParent() instanceof AdapterView && ((AdapterView<?>) view.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!target.isLongClickable() && target.getParent() instanceof View)
            target = (View) target.getParent();
        if (!target.isEnabled())
            System.out.println("  disabled: " + key);
        else
            target.performLongClick();
    }

    /** The back key goes to the top window: a dialog or menu over the screen, else the screen itself. */
    private void back() {
        List<View> shown = windows();
        View top = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        // No other window, or only the activity's own decor view, means back goes to the activity.
        // A dialog or popup gets the key as a down and up pair, as a key press sends.
        if (top == null || top == current.getWindow().getDecorView()) {
            current.onBackPressed();
            return;
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Types into the field named first (by id or hint, which may have spaces): the rest is the text. */
    private void type(String rest) {
        // Tries the longest field name first, then drops one word at a time. For "name hi there"
        // it tries "name hi there" with empty text, then "name hi" with "there", then "name" with
        // "hi there". The loop stops when lastIndexOf returns -1.
        for (int end = rest.length(); end > 0; end = rest.lastIndexOf(' ', end - 1)) {
            View field = find(rest.substring(0, end));
            String text = rest.substring(end).trim();
            if (field instanceof SearchView) {
                ((SearchView) field).setQuery(text, false);
                return;
            } else if (field instanceof EditText) {
                ((EditText) field).setText(text);
                return;
            }
        }
        System.out.println("  no field: " + rest);
    }

    /** A short tap in the middle of a key of the open remote (its keys are areas of one image). */
    private void key(String name) {
        // Keys exist only while MainActivity shows the fragment tagged actual_remote_frag.
        if (!(current instanceof MainActivity) || !"actual_remote_frag".equals(((MainActivity) current).getCurrentFragmentTag())) {
            System.out.println("  no remote is open");
            return;
        }
        MainActivity main = (MainActivity) current;
        ActualRemoteFrag screen = main.getFragmentNavigator().getActualRemoteFragment();
        List<String> keys = new ArrayList<>();
        // The names accepted are the button ids of the open remote's config. An unknown name
        // prints them all, so the script can be corrected.
        for (RemoteInteractiveView.Button button : main.getRemoteManager().openRemote(screen.fetchDeviceName()).getConfig().getButtons())
            keys.add(button.id);
        if (keys.contains(name))
            SmartRemoteHost.tap(main, name);
        else
            System.out.println("  no key: " + name + " (keys: " + String.join(" ", keys) + ")");
    }

    /**
     * The process ends (its activities and services go away) and the app starts again from the
     * launcher, with what it stored kept.
     */
    private void restart() {
        // Activities end from the top down, so the shown one is paused and stopped by end() before
        // those under it are destroyed.
        for (int i = started.size() - 1; i >= 0; i--)
            end(started.get(i));
        started.clear();
        waiting.clear();
        for (ServiceController<? extends Service> service : services.values())
            service.destroy();
        services.clear();
        // The loop body is empty: the calls in the condition take the pending activity starts, and
        // then the pending service starts, off their queues until both are empty, so nothing
        // started by the old process opens in the new one.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null)
            continue;
        // Receivers of the old process are dropped; the new App and activities register theirs
        // again, and tellNewReceivers tells them the sticky state.
        shadowOf(app).clearRegisteredReceivers();
        AppStart.newProcess();
        // the new process's App initialises the preferences again, counting this start
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // The new process runs App.onCreate again on the same application object before the
        // launcher activity starts.
        app.onCreate();
        start();
    }

    /**
     * Lets time pass, on the clock and for real: the app's background work runs, what it posts to
     * the main thread runs too, and the screen is drawn; an activity the app starts becomes the
     * current screen, a service it starts runs, and what goes out of the phone (IR, audio, toasts)
     * is printed.
     */
    private void settle(long millis) throws InterruptedException {
        // Both clocks must pass the span. Each pass moves the looper clock 50 ms and sleeps 20 ms
        // for real, so settle(500) takes at least 25 passes: the real time is the longer span
        // here, while background threads get real time to work.
        long end = System.currentTimeMillis() + millis, clockEnd = SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            tellNewReceivers();
            List<View> shown = windows();
            if (!shown.isEmpty())
                draw(shown);
            // Of activities started together, Android makes the last one, on top; those below it are
            // made when the user comes back to them.
            Deque<Intent> intents = new ArrayDeque<>();
            // The pending starts are taken off one by one and each is pushed onto the front. If
            // they come back as C, B, A, the deque ends as A, B, C: C is made now, and A and B
            // wait under it with B top-most.
            for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity())
                intents.push(intent);
            if (!intents.isEmpty()) {
                startActivity(intents.pollLast());
                if (!intents.isEmpty())
                    waiting.put(current, intents);
            }
            // At most one service start is handled per pass; any others wait for the next pass.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null)
                startService(service);
            // An activity that finished goes away, as Android takes it down; the one below comes back.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
                if (controller.get().isFinishing()) {
                    end(controller);
                    // The index is taken before removal; after it, the same index points at the
                    // activity that was just above. For started X, Y, Z where Y finishes, above is
                    // 1, and after removal get(1) is Z.
                    int above = started.indexOf(controller);
                    started.remove(controller);
                    Deque<Intent> below = waiting.remove(controller.get());
                    if (below != null && above < started.size()) {
                        // the activity above it now has them below it, under its own
                        Deque<Intent> its = waiting.put(started.get(above).get(), below);
                        // The above activity's own waiting intents are appended after the moved
                        // ones, so they stay top-most and are made first when it finishes.
                        if (its != null)
                            below.addAll(its);
                    } else if (below != null) {
                        // The finished activity was on top and had starts waiting under it: the
                        // top-most one is made now, and the rest wait under it. continue skips the
                        // end-of-app check, because a screen was just opened.
                        open(Robolectric.buildActivity(activityClass(below.peekLast()), below.pollLast()));
                        if (!below.isEmpty())
                            waiting.put(current, below);
                        continue;
                    }
                    if (started.isEmpty()) {
                        System.out.println("  the app ended: its last screen closed");
                        ended = true;
                        return;
                    }
                    if (controller.get() == current) {
                        // The new top was stopped when the finished one opened over it, so it is
                        // restarted and resumed to be shown again.
                        current = started.get(started.size() - 1).restart().resume().get();
                    }
                }
            }
            printOutput();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd);
    }

    /** An activity of the app opens over the current one; a camera or file picker answers at once. */
    private void startActivity(Intent intent) {
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            Uri photo = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The capture intent's output Uri is filled with a 640×480 grey JPEG, and the result
            // goes back with no data intent, as a camera that wrote to the given Uri answers.
            try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
                Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.GRAY);
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                System.out.println("  camera: took a picture into " + photo);
                shadowOf(current).receiveResult(intent, Activity.RESULT_OK, null);
            } catch (IOException e) {
                System.out.println("  camera: could not write " + photo + ": " + e);
            }
            return;
        }
        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            // A small text file is written to the cache directory, and its file Uri is returned as
            // the result's data.
            File file = new File(app.getCacheDir(), "picked.txt");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write("A file picked on the phone.\n".getBytes(StandardCharsets.UTF_8));
                System.out.println("  file picker: picked " + file);
                shadowOf(current).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                System.out.println("  file picker: " + e);
            }
            return;
        }
        // An intent with no component, or naming a class not found here, belongs to some other
        // app, so it is only printed.
        if (intent.getComponent() == null) {
            System.out.println("  started outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            System.out.println("  started outside the app: " + intent);
            return;
        }
        // The order follows Android: the old top is paused before the new activity is made, and
        // only stopped once the new one is shown.
        ActivityController<? extends Activity> below = started.get(started.size() - 1);
        below.pause();
        open(Robolectric.buildActivity(type, intent));
        below.stop();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Returns null when the class cannot be loaded; a class that is not an Activity throws
            // ClassCastException instead.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A service the app starts (or one the phone starts for it) is created once, then given each start. */
    private void startService(Intent intent) {
        // Resolving through the package manager means both explicit intents and action-only
        // intents, matched by the app's manifest, reach the service.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            System.out.println("  no service for: " + intent);
            return;
        }
        String name = info.serviceInfo.name, shortName = name.substring(name.lastIndexOf('.') + 1);
        try {
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
                System.out.println("  service: " + shortName + " runs");
            }
            // serviceStarts gives each start a new start id: 1, 2, 3 and so on over the run.
            service.withIntent(intent).startCommand(0, ++serviceStarts);
            // A service that stopped itself during its command is destroyed and forgotten, so its
            // next start creates it again.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                System.out.println("  service: " + shortName + " stopped");
            }
        } catch (ClassNotFoundException e) {
            System.out.println("  no service for: " + intent);
        }
    }

    private void open(ActivityController<? extends Activity> controller) {
        started.add(controller);
        // setup() takes the activity through create, start and resume and shows it, so it becomes
        // current immediately.
        current = controller.setup().get();
    }

    /** Takes an activity down as Android does: the shown one is paused and stopped first. */
    private void end(ActivityController<? extends Activity> controller) {
        // Only the shown activity needs pause and stop; those below it were already stopped when
        // something opened over them.
        if (controller.get() == current)
            controller.pause().stop();
        controller.destroy();
    }

    /** IR signals sent, sound played into the headphone jack, vibrations and toasts since the last time. */
    private void printOutput() {
        synchronized (RecordingIrEmitter.sent) {
            // sent and frequencies are parallel lists: entry i of both describes one signal.
            for (int i = 0; i < RecordingIrEmitter.sent.size(); i++)
                System.out.println("  IR: " + RecordingIrEmitter.frequencies.get(i) + " Hz, " + RecordingIrEmitter.sent.get(i).length + " durations");
            RecordingIrEmitter.sent.clear();
            RecordingIrEmitter.frequencies.clear();
        }
        synchronized (played) {
            for (String sound : played)
                System.out.println("  headphone jack: " + sound);
            played.clear();
        }
        // The vibrator shadow's static total is read, then reset to 0, so each vibration is
        // printed only once.
        long vibrated = ReflectionHelpers.getStaticField(ShadowVibrator.class, "milliseconds");
        if (vibrated > 0)
            System.out.println("  vibrate: " + vibrated + " ms");
        ReflectionHelpers.setStaticField(ShadowVibrator.class, "milliseconds", 0L);
        List<Toast> shown = shadowOf(app).getShownToasts();
        // toasts counts the toasts already printed; the shown list only grows, so only new entries
        // are printed.
        for (; toasts < shown.size(); toasts++)
            System.out.println("  toast: " + String.valueOf(ReflectionHelpers.<Object>getField(Shadow.extract(shown.get(toasts)), "text")).trim());
    }

    /**
     * The windows of the current screen, its own first and the ones over it (dialogs, menus) after.
     */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        View decor = current.getWindow().getDecorView();
        // WindowManagerGlobal's mViews lists every root view attached to a window. The activity's
        // decor view goes first, and the others keep their order of attachment.
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root == decor)
                windows.add(0, root);
            else if (owner(root.getContext()) == current)
                windows.add(root);
        }
        return windows;
    }

    private static Activity owner(Context context) {
        // Dialogs and popups carry wrapped contexts, so wrappers are unwrapped until an Activity
        // is found. A chain with no Activity, such as the application's, gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** find, and when the view is not there, the screen's lists scrolled until it shows. */
    private View reach(String key) {
        View found = find(key);
        List<View> lists = new ArrayList<>();
        for (View root : windows())
            lists(root, lists);
        for (View list : lists) {
            // Each visible list is scrolled down by half its height at a time until the view
            // appears or the list can't scroll further, then up the same way. Lists are left where
            // they stopped.
            for (int direction : new int[] {1, -1}) {
                while (found == null && list.canScrollVertically(direction)) {
                    if (list instanceof RecyclerView)
                        list.scrollBy(0, direction * list.getHeight() / 2);
                    else
                        ((AbsListView) list).scrollListBy(direction * list.getHeight() / 2);
                    found = find(key);
                }
            }
        }
        return found;
    }

    private static void lists(View view, List<View> lists) {
        // Hidden subtrees are skipped, so a list inside a hidden view is never scrolled.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof RecyclerView || view instanceof AbsListView)
            lists.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                lists(((ViewGroup) view).getChildAt(i), lists);
    }

    /**
     * A shown view of the top-most window that has the id name, the text, the hint, the content
     * description or the class name, searching the windows from the top.
     */
    private View find(String key) {
        List<View> roots = windows();
        // Windows are searched from the top-most, so a dialog's view wins over one with the same
        // name on the screen under it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), key);
            if (found != null)
                return found;
        }
        return null;
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // Within a window, the first match in depth-first child order wins. A view matches by id
        // name, class simple name, description, text, or hint.
        if (key.equals(idName(view)) || key.equals(view.getClass().getSimpleName()) || (view.getContentDescription() != null && key.contentEquals(view.getContentDescription()))
                || (view instanceof TextView && (key.contentEquals(((TextView) view).getText()) || (((TextView) view).getHint() != null && key.contentEquals(((TextView) view).getHint())))))
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The id's resource name; ids made at run time (View.generateViewId and the like) have none. */
    private static String idName(View view) {
        // The top byte of a resource id is its package: 0x7f is the app's own resources, 0x01 the
        // framework's. Ids outside those, such as generated ones, skip the lookup.
        int resourcePackage = view.getId() >>> 24;
        if (resourcePackage != 0x7f && resourcePackage != 0x01)
            return null;
        try {
            // An id in those packages that has no entry makes the lookup throw; the catch turns
            // that into no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void show() throws IOException {
        System.out.println("== " + current.getClass().getSimpleName());
        List<View> roots = windows();
        for (View root : roots)
            print(root, "  ");
        savePng(roots);
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // A line is printed only for a view with something to show. Layout containers with nothing
        // to show leave their children at the same indent, so the output keeps only the views that
        // can be acted on.
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (id != null)
            line.append('#').append(id).append(' ');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append('"').append(((TextView) view).getText()).append("\" ");
        else if (view instanceof EditText && ((TextView) view).getHint() != null)
            line.append("hint \"").append(((TextView) view).getHint()).append("\" ");
        if (view.getContentDescription() != null)
            line.append("description \"").append(view.getContentDescription()).append("\" ");
        if (view instanceof Checkable)
            line.append(((Checkable) view).isChecked() ? "[checked] " : "[unchecked] ");
        if (!view.isEnabled())
            line.append("[disabled] ");
        String shown = indent;
        if (line.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line.toString().trim());
            shown = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), shown);
        }
    }

    /** The windows saved as drawn into target/screen-N.png. */
    private void savePng(List<View> roots) throws IOException {
        if (roots.isEmpty())
            return;
        // Numbered by shots across the whole run, screen-0.png first. The directory comes from the
        // app.screens property, or target when it is not set.
        File file = new File(System.getProperty("app.screens", "target"), "screen-" + (shots++) + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            draw(roots).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved " + file.getPath() + ")");
    }

    /**
     * The windows drawn one over the other, each centred, as the phone draws its screen (which
     * also moves on what scrolls and slides, such as the drawer).
     */
    private static Bitmap draw(List<View> roots) {
        View main = roots.get(0);
        // At least 1×1, because a window not laid out yet has size 0, and a bitmap cannot be
        // created with that size.
        int width = Math.max(1, main.getWidth()), height = Math.max(1, main.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            // the frame's time, which animations of views go by
            Object frame = ReflectionHelpers.getField(root, "mAttachInfo");
            if (frame != null)
                ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
            canvas.save();
            // The main window is drawn at the top; the others are centred both ways. For a
            // 1080×1920 screen and an 800×400 dialog, the dialog is drawn at (140, 760).
            canvas.translate((width - root.getWidth()) / 2f, root == main ? 0 : (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
