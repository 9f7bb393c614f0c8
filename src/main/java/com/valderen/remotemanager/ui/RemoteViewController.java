/*
 * Connects a RemoteInteractiveView with a loaded remote package. setRemote parses the package's
 * config.xml into a layout and keeps the background image's raw bytes. attachView and setRemote
 * both end in show, so the view and the remote may arrive in either order. Touches come back
 * through onButtonTouch, which looks up a code and passes the button and its code to the callback.
 */
package com.valderen.remotemanager.ui;

import com.valderen.android.bitmap.BitmapDecoder;
import com.valderen.remotemanager.config.RemoteLayout;
import com.valderen.remotemanager.packages.RemotePackage;
import com.valderen.remotemanager.resolver.StringResolver;

/**
 * Puts the current remote package on the attached view and reports each button press and release
 * with the button's name and its IR code: the code of the selected TV key set (the resolver) for a
 * key the TV sets hold, such as the volume, else the remote's own code for that name.
 */
public class RemoteViewController implements RemoteInteractiveView.ButtonListener {

    public interface ViewCallback {
        /**
         * A remote has been put on the attached view.
         */
        void onAttached();

        void onViewAction(boolean active, RemoteSelectionListener callback);
    }

    /**
     * The button touched (its layout name) and the code to send for it (null when it has none).
     */
    public static class RemoteSelectionListener {
        public final String key;
        public final String code;

        public RemoteSelectionListener(String key, String code) {
            this.key = key;
            this.code = code;
        }
    }

    private RemoteInteractiveView view;
    private ViewCallback callback;
    /**
     * Starts as the null resolver so touches can be resolved before setResolver is called.
     */
    private StringResolver resolver = StringResolver.NullStringResolver.INSTANCE;
    private RemoteLayout layout;
    /**
     * The background image still encoded; null leaves the view without an image.
     */
    private byte[] image;

    public void attachView(RemoteInteractiveView view) {
        this.view = view;
        view.setButtonListener(this);
        show();
    }

    public void detachView() {
        // The listener is cleared so a view that has been let go no longer reports to this
        // controller.
        if (view != null)
            view.setButtonListener(null);
        view = null;
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void setResolver(StringResolver resolver) {
        this.resolver = resolver;
    }

    public void setRemote(RemotePackage remote) {
        // The layout comes from the package's config.xml and names the background image entry in
        // the same package.
        layout = new RemoteLayout(remote.openStream("config.xml"));
        image = remote.getBytes(layout.getBackgroundImage());
        show();
    }

    private void show() {
        // Returns until both a view and a remote are present; whichever arrives second brings up
        // the display.
        if (view == null || layout == null)
            return;
        // Decoded for each view, since a view recycles its bitmap when it is released.
        view.setRemote(image != null ? BitmapDecoder.decode(image).loadBitmap() : null, layout.getButtons());
        if (callback != null)
            callback.onAttached();
    }

    @Override
    public void onButtonTouch(boolean down, RemoteInteractiveView.Button button) {
        if (callback == null)
            return;
        String code = resolver.resolve(button.id);
        // The resolver is asked first; only when it has no code does the remote's own table
        // answer. A null from both reaches the callback as a null code.
        if (code == null)
            code = layout.lookupKey(button.id);
        // down is true for the press and false for the release of the same button.
        callback.onViewAction(down, new RemoteSelectionListener(button.id, code));
    }
}
