/*
 * A full-height dialog that offers a golden membership, bought through the billing flow, or a
 * silver one, chosen directly. buildAndShow returns an async job builder: its background step
 * wires the two ripple buttons and aligns the titles, and its finish step shows the dialog. The
 * golden button starts a purchase, and the dialog closes only when a purchase update confirms
 * premium. Either path reports a code to the listener and then dismisses the dialog.
 */
package com.welvazo.generalremotelib.membership.ui;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.billing.BillingManager;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.views.RippleView;

import java.util.List;

public class MembershipDialog extends TrackedDialog{

    /**
     * Receives 0 once premium is confirmed and 1 when silver is picked.
     */
    private final OnMembershipSelectedListener listener;
    private Activity activity;
    private RippleView premiumRippleView;
    private RippleView silverRippleView;

    /**
     * constructor
     * @param activity the activity
     */
    public MembershipDialog(final Activity activity, OnMembershipSelectedListener listener) {
        super(activity, R.style.FullHeightDialog);
        this.activity = activity;
        this.listener = listener;
        setContentView(R.layout.reward_dialog);
        setCanceledOnTouchOutside(true);
    }

    /**
     * creates a builder that would build the dialog async, and then show it afterwards.
     * @return the builder that would build the dialog, and then show it.
     */
    public com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder buildAndShow() {
        // The builder is returned without being started. Preparation runs in doAsync, and show
        // runs only after it finishes.
        return new com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new com.arasthel.asyncjob.AsyncJob.AsyncAction() {
                    @Override
                    public Object doAsync() {
                        return prepare();
                    }

                    public Boolean prepare() {
                        // This assigns the same activity the constructor already stored.
                        setActivity(activity);
                        setupRippleViews();
                        return true;
                    }
                })
                .doWhenFinished(new com.arasthel.asyncjob.AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        show();
                    }});
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setupRippleViews() {
        premiumRippleView = (RippleView) findViewById(R.id.premium_member_RV);
        silverRippleView = (RippleView) findViewById(R.id.silver_member_RV);
        premiumRippleView.setOnRippleCompleteListener(createGoldenClickListener());
        silverRippleView.setOnRippleCompleteListener(createSilverClickListener());
        // The titles are aligned after both buttons are wired, using views in the content set by
        // the constructor.
        new MembershipTitleAligner().alignTitleWidths(activity, this);
    }

    private RippleView.OnRippleCompleteListener createSilverClickListener() {
        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView actualRemoteRV) {
                CrashLogger.log("[Membership] SILVER membership clickedIrOrSmart");
                // Silver is reported at once, with no purchase step.
                listener.onOptionSelected(1);
                dismiss();
            }
        };
    }

    private RippleView.OnRippleCompleteListener createGoldenClickListener() {
        return new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView actualRemoteRV) {
                CrashLogger.log("[Membership] GOLDEN membership clickedIrOrSmart");
                // The purchase flow asks for the "premium_upgrade" product, and the dialog stays
                // open until paymentListener sees premium.
                BillingManager.getInstance().launchPurchaseFlow(activity, "premium_upgrade", paymentListener);
                Analytics.logEvent(activity, "golden_member_process_started", Analytics.deviceStateBundle());
            }
        };
    }

    private BillingManager.PurchaseListener paymentListener = new BillingManager.PurchaseListener() {

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            BillingManager billingManager = BillingManager.getInstance();
            // The billing manager's premium state decides the outcome, not the purchases list. If
            // premium is still missing, nothing is reported and the dialog stays open.
            boolean hasPremium = billingManager.hasPremium();
            if (hasPremium) {
                listener.onOptionSelected(0);
                dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        // The ripple views are released before the dialog is dismissed through the base class.
        premiumRippleView = null;
        silverRippleView = null;
        super.dismissDialog(this);
    }

    public interface OnMembershipSelectedListener {
        void onOptionSelected(int which);
    }
}
