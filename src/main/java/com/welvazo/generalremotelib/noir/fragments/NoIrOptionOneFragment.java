/*
 * Shows a how-to GIF with a purchase link, then reveals two text sections in timed steps. On
 * resume it posts a task delayed by 800 ms that loads the GIF, fades it in, and starts a
 * countdown. The countdown comes from UiUtils.createCountdown with 7000, 500 and this fragment as
 * its TimerCallback. The countdown's onTick2 and onFinish2 fade in part one and part three of the
 * text. One ObjectAnimator, built in onCreate, is retargeted for each fade, and onStop cancels the
 * running countdown.
 */
package com.welvazo.generalremotelib.noir.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import pl.droidsonroids.gif.GifImageView;


public class NoIrOptionOneFragment extends Fragment implements  UiUtils.TimerCallback
{

    /**
     * Name handed to UiUtils.loadGif; it is set only in the constructor.
     */
    private String gifFileName;

    private View rootView;

    private GifImageView gifView;
    private ImageView aliExpressImageView;

    private LinearLayout partOneLayout;
    private TextView partThreeText;

    private ObjectAnimator fadeAnimator;

    private CountDownTimer countdownTimer;

    public NoIrOptionOneFragment() {
        gifFileName = "external_ir_how_to.gif";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Animates the target's alpha from 0 to 1 over 500 ms. It is created once per retained
        // instance and shared by every fade in this fragment, so each setTarget and start points
        // it at a new view.
        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setFloatValues(0,1);
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setDuration(500);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView=inflater.inflate(R.layout.fragment_no_ir_opt_1,container,false);
        bindViews();
        return rootView;
    }

    @Override
    public void onStop(){
        // Cancelling here stops onTick2 and onFinish2 from running after the fragment stops.
        // Nulling the field lets a later resume store a new timer.
        if(countdownTimer != null) countdownTimer.cancel();
        countdownTimer = null;
        super.onStop();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        rootView = null;
        gifView = null;
        aliExpressImageView = null;
    }

    private void bindViews(){
        gifView = (GifImageView) rootView.findViewById(R.id.noIrGif);
        aliExpressImageView = (ImageView)rootView.findViewById(R.id.aliexpressLinkIV);
        partOneLayout = (LinearLayout)rootView.findViewById(R.id.part_1);
        partThreeText = (TextView)rootView.findViewById(R.id.part_3);

        aliExpressImageView.setOnClickListener(linkClickListener);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onResume(){
        // Runs before super.onResume, and each resume schedules a new delayed load and a new
        // countdown.
        startGifAnimation();
        super.onResume();
    }

    private void startGifAnimation(){
        // A Handler built with no looper binds to the calling thread, which is the main thread in
        // onResume, so the runnable runs on the UI thread 800 ms later.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was destroyed during the 800 ms delay, gifView is null and nothing
                // is loaded, faded or started.
                if(gifView == null) return;
                UiUtils.loadGif(gifFileName,gifView,getActivity());

                // fade the image view in.
                fadeAnimator.setTarget(gifView);
                fadeAnimator.start();
                gifView.setVisibility(View.VISIBLE);

                // callbacks to update the text
                countdownTimer = UiUtils.createCountdown(7000,500,NoIrOptionOneFragment.this).start();
            }
        }, 800);
    }




    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs a breadcrumb and an analytics event carrying the device state bundle before
            // opening the configured URL through UiUtils.openUrl.
            CrashLogger.log("clickedIrOrSmart on ali ALI EXPRESS LINK");
            Bundle b = Analytics.deviceStateBundle();
            Analytics.logEvent(getActivity(),"no_ir_buy_external_clicked",b);

            UiUtils.openUrl(AppConfig.getInstance().getAliExpressUrl(),getActivity());
        }
    };

    @Override
    public void onTick2(long millisUntilFinished) {
        // Every tick with under 2500 ms left restarts the fade on part one. A tick with 3000 left
        // does nothing, while ticks at 2000 and 1500 each start it again from alpha 0.
        if(millisUntilFinished < 2500){
            fadeAnimator.setTarget(partOneLayout);
            fadeAnimator.start();
            partOneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish2() {
        // When the countdown finishes, the shared animator is pointed at part three and started,
        // and the text is made visible.
        fadeAnimator.setTarget(partThreeText);
        fadeAnimator.start();
        partThreeText.setVisibility(View.VISIBLE);
    }
}
