package com.welvazo.generalremotelib.frags.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.tools.ads.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;

/**
 * Handles the creation, binding, and some other stuff for the banner View.  Creates and manages the AdView object.  Handles the layout
 * parameters for that ad view.
 */
public class BannerAdController {

    /** The AdView controlled by this object */
    private AdView bannerView;
    /** An Activity reference so that this class does not record the Activity, leading to a memory leak */
    private WeakReference<Activity> activityRef;

    /**
     * Resolves the weak reference right away to initialize MobileAds, so the Activity must still
     * be alive when this constructor runs.
     */
    public BannerAdController(Activity activity){
        activityRef = new WeakReference<Activity>(activity);

        // Initialize the AdMobs library with this app's ID
        MobileAds.initialize(activityRef.get().getApplicationContext(), activityRef.get().getString(AppConfig.appId));
    }

    /**
     * Called to set up the AdView for this remote.
     * @param bannerHolder
     */
    public void attachBanner(LinearLayout bannerHolder) {
        // First try to find an AdView with this ID.  If one was already created, reuse it
        bannerView = (AdView)bannerHolder.findViewById(123455);

        // The view was not already in the hierarchy so go ahead and set up the AdView for this remote
        if(bannerView == null) {
            // The new banner goes into the holder only on a miss. A later call with the same
            // holder then finds it by ID 123455 and does not create a second AdView.
            createBanner();
            addBannerToLayout(bannerHolder);
        }
    }

    /**
     * Sets up the AdView to show ads properly
     */
    private void createBanner() {
        // Create a new AdView
        bannerView = new AdView(activityRef.get());
        // Let's give it an ID
        bannerView.setId(123455);
        // Set up the listener for all ad events
        bannerView.setAdListener(adListener);
        // Set the adUnit ID
        bannerView.setAdUnitId(activityRef.get().getResources().getString(AppConfig.bannerId));
        // Set the banner size
        bannerView.setAdSize(AdSize.BANNER);
        // Hide the AdView until it's loaded
        bannerView.setVisibility(View.INVISIBLE);

        // Create the AdRequest
        AdRequest request = new AdRequest.Builder().build();
        // Start loading and eventually displaying the AdView
        bannerView.loadAd(request);
    }

    /**
     * Adds the AdView to the given layout
     * @param bannerHolder
     */
    private void addBannerToLayout(LinearLayout bannerHolder) {
        // Create layout parameters so that the added AdView will be displayed at the bottom of the screen and centered horizontally
        RelativeLayout.LayoutParams relativeParams = createLayoutParams();

        // Add the AdView to the Layout
        bannerHolder.addView(bannerView, relativeParams);
    }

    /**
     * Creates the layout params to display the ad properly
     * @return LayoutParams for placing and sizing the banner ad
     */
    public RelativeLayout.LayoutParams createLayoutParams() {
        // These are RelativeLayout params even though the holder is a LinearLayout, so the
        // CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM rules below only apply if the view ends up in
        // a RelativeLayout.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return relativeParams;
    }

    /**
     * Listener for the AdView's events.  Shows the banner once it has loaded.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // Do not do anything special when the ad opens
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            // Do not do anything special when leaving the application
        }

        // The banner starts out INVISIBLE, and this is the only place it becomes visible. If
        // loading fails, the space it takes stays blank.
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The banner ad has loaded so go ahead and show it to the user.
            bannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // Do not do anything special if the banner fails to load
        }
    };

    /**
     * Destroys the AdView when we're done with it.  Will free up resources and make ads stop loading in the background.
     */
    public void destroy() {
        // The listener is cleared before destroy so that no late onAdLoaded touches bannerView
        // after it is set to null. Calling this twice does nothing.
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }
}
