/*
 * Starts an asynchronous bitmap load into an ImageView, showing a placeholder first and applying
 * the result on the main thread only if the view still belongs to the loader that started it. A
 * static tracker shared by all loaders maps each view to the loader registered last, so a later
 * into() on the same view supersedes earlier ones and their results are dropped.
 */
package com.valderen.android.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.valderen.task.Task2;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

    /**
     * Static, so one view-to-loader mapping covers every ImageLoader instance.
     */
    private static final ImageViewTracker tracker = new ImageViewTracker();
    private BitmapDecoder.BitmapRequest request;
    private PlaceholderSetter placeholder = new PlaceholderSetter();
    private PlaceholderSetter errorPlaceholder = new PlaceholderSetter();
    private final Context context;

    public ImageLoader(BitmapDecoder.BitmapRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    /**
     * Builds a loader with a null Context.
     */
    public static ImageLoader create(BitmapDecoder.BitmapRequest request) {
        return new ImageLoader(request, null);
    }

    public void into(final ImageView view) {
        // Registration happens before the load starts, so any result the load delivers finds this
        // loader already mapped to the view.
        tracker.register(this, view);

        placeholder.showPlaceholder(view);

        request.loadAsync().onFinished(new Task2.TaskCallback<Bitmap>() {
            @Override
            public void onResult(final Task2.TaskResult<Bitmap> result) throws Exception {
                // Success and failure both go through the tracker, so a view taken over by a newer
                // loader shows neither a stale bitmap nor a stale error placeholder.
                tracker.deliverIfCurrent(ImageLoader.this, view, new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            view.setImageBitmap(result.value());
                        } else {
                            errorPlaceholder.showPlaceholder(view);
                        }
                    }
                });
            }
        });
    }

    private static class ImageViewTracker {
        private ConcurrentHashMap<ImageView, ImageLoader> loaderByView = new ConcurrentHashMap<>();

        public void register(ImageLoader loader, ImageView view) {
            loaderByView.put(view, loader);
        }

        /**
         * The mapping is checked twice: first on the calling thread, so a superseded loader posts
         * nothing, and again on the main thread.
         */
        private void deliverIfCurrent(final ImageLoader loader, final ImageView view, final Runnable action) {
            ImageLoader currentLoader = loaderByView.get(view);
            if (currentLoader != loader)
                return;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // remove(view, loader) removes only when the view still maps to this loader,
                    // so a register() that lands between post and run makes it return false and
                    // the action is skipped; each registration delivers at most once.
                    if (!loaderByView.remove(view, loader)) {
                        Log.d("TargetLoader", "(1) Operation canceled on " + view);
                        return;
                    }
                    action.run();
                }
            });
        }
    }

    private static class PlaceholderSetter {

        void showPlaceholder(ImageView view) {
        }
    }
}
