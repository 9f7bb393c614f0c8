/*
 * Collects static helpers that activities and views call directly; the helpers share no state.
 * Most wrap a single Android call. clearAppData goes further: it wipes the app's data directory,
 * preferences and favourites, and then sets the config-fetch flag again.
 */
package com.welvazo.generalremotelib.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.config.filter.FavouriteStore;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class UiUtils {
    /**
     * Both ends are inclusive: a=3, b=5 gives nextInt(3)+3, so a value from 3 to 5. A b below a
     * makes the bound non-positive, and nextInt then throws. A new Random is made on every call.
     */
    public static int randomInt(int a, int b) {
        Random random = new Random();
        return random.nextInt((b + 1) - a) + a;
    }

    public static void clearAppData(Context context) {
        // clear dir
        File cacheDirectory = context.getCacheDir();
        // The cache directory's parent is the app's data directory, so the loop below walks every
        // folder in it.
        File parentDirectory = new File(cacheDirectory.getParent());

        if (parentDirectory.exists()) {
            for (String fileName : parentDirectory.list()) {
                // "lib" is kept, and every other entry is deleted.
                if (!fileName.equals("lib")) {
                    deleteRecursively(new File(parentDirectory, fileName));
                }
            }
        }

        // clear shared preferences
        AppPreferences.getInstance().clearPrefs();
        // clear favourites
        FavouriteStore.getInstance().clear();
        // Set after clearing, so the cleared app starts with this flag true.
        AppPreferences.getInstance().setFetchRemoteConfig(true);
    }

    public static float dpToPx(float sp, Context context) {
        // Uses scaled-pixel units, so the result follows the user's font scale as well as screen
        // density; pxToSp undoes it.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
    
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A file is deleted, while a directory has its children deleted but is itself left in place. A
     * null argument counts as success.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir != null) {
            boolean success = false;
            if (dir.isDirectory()) {
                String[] children = dir.list();
                success = true;
                for (int i = 0; i < children.length; i++) {
                    // A failed child marks the result false, but the loop keeps going so as much
                    // as possible is removed.
                    if (!deleteRecursively(new File(dir, children[i])) || !success) {
                        // if one fails, we still recursively delete all files
                        success = false;
                    }
                }
            } else {
                success = dir.delete();
            }
            return success;
        }
        return true;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        int contentViewTop =
                window.findViewById(android.R.id.content).getTop();
        // The gap between the visible frame's top and the content view's top; abs keeps it
        // non-negative whichever of the two is larger.
        return Math.abs(contentViewTop - statusBarHeight);
    }

    public static void openAppStore(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void showToast(Context context, String toastText) {
        // Pads the text with a space on each side.
        Toast toast = Toast.makeText(context, " " + toastText + " ", Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToastRes(Context context, int toastTextResource) {
        showToast(context, context.getString(toastTextResource));
    }

    public static void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so a hidden view takes no layout space.
            view.setVisibility(View.GONE);
        }
    }

    public static CountDownTimer createCountdown(long totalTime, int interval, final TimerCallback callback) {
        // The timer is returned unstarted, so the caller must call start().
        return new CountDownTimer(totalTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick2(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callback.onFinish2();
            }
        };
    }

    public interface TimerCallback {
        void onTick2(long millsUntilFinishFinished);

        void onFinish2();
    }

    public static void openUrl(String url, Activity context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

    public static void loadGif(String assetPath, GifImageView gifImageView, Activity activity) {
        // A null view is skipped, and a GIF that fails to open is logged and leaves the view
        // unchanged.
        if (gifImageView != null) {
            try {
                GifDrawable gifFromAssets = null;
                gifFromAssets = new GifDrawable(activity.getAssets(), assetPath);
                gifImageView.setImageDrawable(gifFromAssets);
                gifFromAssets.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
