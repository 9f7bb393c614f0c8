package com.zalnotor.projector_optoma_remotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.welvazo.generalremotelib.drawer2.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): the device's part. It starts the app as Android does (the
 * manifest's App, then the launcher activity), follows the activities the app starts, prints
 * what the screen shows and saves it as a PNG, and takes actions, one per line, from the file
 * named by -Dapp.actions (or standard input when it is "-"):
 * <pre>
 *   click &lt;view id or text&gt;     type &lt;view id&gt; &lt;text&gt;     back     drawer     wait &lt;ms&gt;     show
 * </pre>
 * Run it with: mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.actions=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Activity current;
    private int shots;

    @Test
    public void run() throws Exception {
        current = open(Robolectric.buildActivity(InitialRoutingActivity.class));
        settle(500);
        show();
        try (BufferedReader actions = new BufferedReader(openActions())) {
            for (String line = actions.readLine(); line != null; line = actions.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                System.out.println("> " + line);
                act(line);
                settle(300);
                show();
            }
        }
    }

    private Reader openActions() throws IOException {
        String actions = System.getProperty("app.actions", "");
        if (actions.equals("-"))
            return new InputStreamReader(System.in);
        if (actions.isEmpty())
            return new StringReader("wait 3000");
        return new FileReader(actions);
    }

    private void act(String line) throws InterruptedException {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "click":
                View target = find(line.substring(6).trim());
                if (target == null) {
                    System.out.println("  no view: " + line.substring(6).trim());
                    return;
                }
                click(target);
                break;
            case "type":
                View field = find(words[1]);
                if (field instanceof SearchView)
                    ((SearchView) field).setQuery(words.length > 2 ? words[2] : "", false);
                else if (field instanceof EditText)
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                else
                    System.out.println("  no field: " + words[1]);
                break;
            case "back":
                current.onBackPressed();
                break;
            case "drawer":
                if (current instanceof ScreenHost)
                    ((ScreenHost) current).getMenuController().openDrawer();
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            case "show":
                break;
            default:
                System.out.println("  unknown action: " + words[0]);
        }
    }

    /**
     * A tap: an item of a list or grid is picked from it, anything else is clicked, or its nearest
     * clickable parent.
     */
    private static void click(View target) {
        for (View view = target; view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!target.isClickable() && target.getParent() instanceof View)
            target = (View) target.getParent();
        target.performClick();
    }

    /**
     * Lets time pass: the app's background work runs for real, and what it posts to the main
     * thread runs too; an activity the app starts becomes the current screen.
     */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    current = open(Robolectric.buildActivity(type, intent));
                } catch (ClassNotFoundException e) {
                    System.out.println("  started outside the app: " + intent);
                }
            } else if (intent != null) {
                System.out.println("  started outside the app: " + intent);
            }
            // An activity that finished goes away, as Android takes it down.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    started.remove(controller);
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private Activity open(ActivityController<? extends Activity> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    private static List<View> windows() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /**
     * A shown view of the top-most window that has the id name or the text, searching the
     * windows from the top.
     */
    private View find(String key) {
        List<View> roots = windows();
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
        if (key.equals(idName(view)) || (view instanceof TextView && key.equals(((TextView) view).getText().toString())))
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

    private static String idName(View view) {
        if (view.getId() == View.NO_ID)
            return null;
        try {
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
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (id != null)
            line.append('#').append(id).append(' ');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append('"').append(((TextView) view).getText()).append("\" ");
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

    /**
     * The windows drawn one over the other, each centred, into target/screen-N.png.
     */
    private void savePng(List<View> roots) throws IOException {
        View main = roots.get(0);
        int width = Math.max(1, main.getWidth()), height = Math.max(1, main.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            canvas.save();
            canvas.translate((width - root.getWidth()) / 2f, root == main ? 0 : (height - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("app.screens", "target"), "screen-" + (shots++) + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (saved " + file.getPath() + ")");
    }
}
