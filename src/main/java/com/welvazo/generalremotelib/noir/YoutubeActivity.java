/*
 * Shows a web page from AppConfig in a WebView and lets the page put a custom view, such as a
 * video, in fullscreen. The inner chrome client moves that view into a separate container and
 * hides the WebView, then reverses this on hide. The activity's customView and customViewCallback
 * fields are the state shared by both sides. Back first leaves fullscreen, then steps back through
 * the WebView history, and only then falls through to the default handling. Stopping the activity
 * also leaves fullscreen.
 */
package com.welvazo.generalremotelib.noir;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class YoutubeActivity extends FragmentActivity {
    private WebView webView;
    private YoutubeWebViewClient webViewClient;
    private YoutubeChromeClient chromeClient;

    /**
     * Layout container that holds the custom view while it is shown, and is gone otherwise.
     */
    private FrameLayout fullscreenContainer;
    /**
     * Non-null exactly while a custom view is shown, which is what isCustomViewShown and onKeyDown
     * test.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onCreate(Bundle savedInstanceState){
        CrashLogger.log("[Activity Youtube] onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube);

        fullscreenContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        webView = (WebView) findViewById(R.id.webView);

        webViewClient = new YoutubeWebViewClient();
        webView.setWebViewClient(webViewClient);

        chromeClient = new YoutubeChromeClient();
        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);

        webView.loadUrl(AppConfig.getInstance().getYoutubeUrl());
    }

    public boolean isCustomViewShown() {
        return customView != null;
    }

    public void hideCustomView() {
        // Goes through the chrome client so that WebView and container visibility are restored and
        // the page's callback is told. It does nothing if no view is shown.
        chromeClient.onHideCustomView();
    }

    @Override
    protected void onPause(){
        DebugLog.log("youtube acitity onpause");
        CrashLogger.log("[Activity Youtube] onPause");
        super.onPause();
        // Pausing the WebView stops its extra processing while the activity is not in the
        // foreground. onResume restarts it.
        webView.onPause();
    }

    @Override
    protected void onResume(){
        DebugLog.log("youtube acitity onresume");
        CrashLogger.log("[Activity Youtube] onResume");
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        DebugLog.log("youtube acitity onstop");
        CrashLogger.log("[Activity Youtube] onStop");
        super.onStop();
        // Leaving fullscreen here means the activity comes back showing the normal page.
        if (isCustomViewShown()) {
            hideCustomView();
        }
    }

    @Override
    protected void onDestroy() {
        DebugLog.log("youtube acitity destroyed");
        CrashLogger.log("[Activity Youtube] onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomViewShown()) {
                hideCustomView();
                return true;
            } else if ((customView == null) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class YoutubeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    class YoutubeChromeClient extends WebChromeClient {
        private View videoProgressView;

        /**
         * The requested orientation is ignored, and this form just forwards to the two-argument
         * version.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view is kept. A second request is turned down at once by telling its
            // callback that the view was hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            webView.setVisibility(View.GONE);
            fullscreenContainer.setVisibility(View.VISIBLE);
            fullscreenContainer.addView(view);
            // The callback is kept so that onHideCustomView can tell the page when fullscreen
            // ends.
            customViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {

            // The view is inflated on the first request and reused afterwards.
            if (videoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(YoutubeActivity.this);
                videoProgressView = inflater.inflate(R.layout.youtube_video_progress, null);
            }
            return videoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // The early return makes repeated hide calls do nothing, for example a call from
            // onStop after Back has already left fullscreen.
            if (customView == null)
                return;
            webView.setVisibility(View.VISIBLE);
            fullscreenContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            // Clearing the field last marks fullscreen as ended for isCustomViewShown and the Back
            // handling.
            customView = null;
        }
    }
}
