/*
 * Carries out the two choices offered by MembershipDialog: option 0 marks the user premium at
 * once, and option 1 loads a rewarded video and grants ad-free hours once it pays out. While the
 * ad loads, a CalibrationDialog serves as a loading screen with a scaled-down animation. Results
 * go back through RewardFlowListener.
 */
package com.welvazo.generalremotelib.main.menu.drawer.reward;

import android.app.Activity;
import android.widget.Toast;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.calibration.CalibrationDialog;
import com.welvazo.generalremotelib.membership.ui.MembershipDialog;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class RewardFlow implements MembershipDialog.OnMembershipSelectedListener,
        RewardedAdLoader.AdLoadCallback, CalibrationDialog.CalibrationListener {


    private final RewardFlowListener listener;
    private final Activity activity;
    /**
     * Set only by startAdLoading; onOkClicked, onAdLoaded and onAdLoadFailed use it, so they rely
     * on that method having run first.
     */
    private CalibrationDialog loadingDialog;

    public RewardFlow(RewardFlowListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int optionIndex) {
        // Any other index does nothing.
        if (optionIndex == 0)
            grantAdFreeAccess();
        else if (optionIndex == 1)
            startAdLoading();
    }


    private void startAdLoading() {
        loadingDialog = new CalibrationDialog(activity, this);
        loadingDialog.startCalibration(false, "animation_unnerving_old_man.json");
        loadingDialog.showProgress(activity.getString(R.string.loading));
        RewardedAdLoader loader = new RewardedAdLoader();
        // A null reward id is passed, so onRewarded and onAdLoadFailed receive null; the loader
        // reads the ad unit itself from resources.
        loader.loadAd(null, activity, this);
        loadingDialog.getAnimationView().setScale(0.5f);
        // Shown after the load has started; onAdLoaded or onAdLoadFailed dismisses it.
        loadingDialog.show();
        loadingDialog.startAnimation();
    }

    @Override
    public void onCalibrationResult(boolean result) {

    }

    private void grantAdFreeAccess() {
        AppPreferences.getInstance().setPremium(true);
        listener.onAdFlowCompleted();
    }

    @Override
    public void onOkClicked() {
        loadingDialog.show();
    }

    @Override
    public void onAdLoaded(RewardedVideoAd rewardedAd) {
        loadingDialog.dismiss();
        // The loading screen is closed before the video is shown.
        rewardedAd.show();
    }

    @Override
    public void onRewarded(String rewardId) {
        // The hour count comes from AppConfig and is stored through AppPreferences; this path does
        // not call setPremium.
        int adFreeHours = AppConfig.getInstance().getAdFreeHours();
        AppPreferences.getInstance().grantAdFreeHours(adFreeHours);
        listener.onAdFlowStarted();
        Toast.makeText(activity, activity.getString(R.string.rewrd_granted_msg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdLoadFailed(int errorCode, String rewardId) {
        // Only the loading screen closes; the error code is not used and the listener is not
        // called.
        loadingDialog.dismiss();
    }

    public interface RewardFlowListener {
        void onAdFlowStarted();
        void onAdFlowCompleted();
    }
}
