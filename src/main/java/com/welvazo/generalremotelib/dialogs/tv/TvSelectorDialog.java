/*
 * Shows a radio list of TV types and reports the chosen one to a listener. buildDialog returns an
 * async job builder with two steps. The background step sizes the window, wires the OK button and
 * builds the option buttons. The finish step checks the remembered option and shows the dialog.
 * Buttons are posted to the radio group in the same order as the option strings, which lets the OK
 * handler map a checked button back to its text. dismiss tears down the list and the buttons, so
 * the dialog must be rebuilt through buildDialog before it is shown again.
 */
package com.welvazo.generalremotelib.dialogs.tv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteFrag;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;
import com.welvazo.generalremotelib.tools.views.OptionButton;
import chat.rocket.android.util.views.VarelaTextView;
import com.valderen.remotemanager.RemoteManager;

import java.util.Collections;
import java.util.List;

public class TvSelectorDialog extends TrackedDialog {

    private final Activity activity;
    private final TvSelectedListener listener;
    private final RemoteManager remotes;
    /**
     * Main-looper handler. Buttons created during the background step are attached to the radio
     * group only through posts on it.
     */
    private final Handler handler;

    private List<String> options;
    private RadioGroup radioGroup;
    private RadioButton selectedButton;

    public TvSelectorDialog(Activity activity, TvSelectedListener listener, RemoteManager remotes) {
        super(activity);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_tv_selector);

        this.activity = activity;
        this.listener = listener;
        this.remotes = remotes;

        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The builder is returned without being run, so nothing happens until the caller starts the
     * job it builds.
     */
    public com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder buildDialog() {
        return new com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder<Boolean>().doInBackground((com.arasthel.asyncjob.AsyncJob.AsyncAction<Boolean>)new com.arasthel.asyncjob.AsyncJob.AsyncAction<Boolean>() {
            @Override
            public Boolean doAsync() {
                resizeWindow();
                bindOkButton();
                populateOptions();
                return true;
            }
        }).doWhenFinished((com.arasthel.asyncjob.AsyncJob.AsyncResultAction<Boolean>)new com.arasthel.asyncjob.AsyncJob.AsyncResultAction<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // selectedButton is set only when a stored current TV matches an option text.
                // Otherwise no button is checked, and OK falls back to the first option.
                if (selectedButton != null) {
                    selectedButton.setChecked(true);
                }
                show();
            }
        });
    }

    private void resizeWindow() {
        // Takes 90% of the screen width and 75% of its height, truncated; for example, 1080 x 1920
        // pixels gives 972 x 1440. When the dialog has no window, the size is left unchanged.
        int width = (int)((double)this.activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int)((double)this.activity.getResources().getDisplayMetrics().heightPixels * 0.75);
        if (this.getWindow() != null) {
            this.getWindow().setLayout(width, height);
        }
    }

    private void bindOkButton() {
        VarelaTextView ok = (VarelaTextView)this.findViewById(R.id.ok_tv);

        ok.setOnClickListener(createOkListener());
        // On API 17 and above, the OK view gets new layout params in place of the ones from the
        // layout file.
        if (isRtlSupported()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(21);
            params.addRule(12);
            ok.setLayoutParams(params);
        }
    }

    private View.OnClickListener createOkListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the index is 0, which is the current-category entry.
                // Otherwise it is the checked button's position among the group's children; for
                // example, the third button gives index 2 and so options.get(2).
                int index = TvSelectorDialog.this.radioGroup.getCheckedRadioButtonId() == -1 ? 0 : TvSelectorDialog.this.radioGroup.indexOfChild(TvSelectorDialog.this.findViewById(TvSelectorDialog.this.radioGroup.getCheckedRadioButtonId()));
                String tvType = TvSelectorDialog.this.options.get(index);
                TvSelectorDialog.this.listener.onTvSelected(tvType);
                // The listener is called for every choice, including the no-TV entry. That entry
                // only skips the toast.
                if (!tvType.equals(TvSelectorDialog.this.activity.getString(R.string.no_tv_item))) {
                    UiUtils.showToast(TvSelectorDialog.this.activity, tvType);
                }
                TvSelectorDialog.this.dismiss();
            }
        };
    }

    private void populateOptions() {
        this.options = this.buildOptionList();
        this.radioGroup = (RadioGroup)this.findViewById(R.id.radio_group);

        for (int i = 0; i < this.options.size(); i++) {
            OptionButton button = this.createOptionButton(this.options.get(i));

            // The first and last options are highlighted; buildOptionList puts the current
            // category first and the no-TV entry last.
            if (i == 0 || i == this.options.size() - 1) {
                button.setTextColor(ContextCompat.getColor(this.activity, R.color.coral));
                button.setTypeface(null, Typeface.BOLD);
            } else {
                button.setTextColor(ContextCompat.getColor(this.activity, R.color.tv_list_item));
                button.setTypeface(null, Typeface.NORMAL);
            }

            // If several options equal the stored TV, the last matching one is checked.
            if (AppPreferences.getInstance().getCurrentTv() != null && AppPreferences.getInstance().getCurrentTv().equals(this.options.get(i))) {
                this.selectedButton = button;
            }

            this.addButtonLater(this.radioGroup, button);
        }
    }

    // Adds the button through the main-thread handler instead of right away
    private void addButtonLater(final RadioGroup group, final RadioButton button) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                group.addView(button);
            }
        });
    }

    private OptionButton createOptionButton(String text) {
        OptionButton button = new OptionButton(this.activity);
        button.setText((CharSequence)text);
        applyPadding(button);
        if (isRtlSupported()) {
            setRtlDirection(button);
        }

        return button;
    }

    private boolean isRtlSupported() {
        return Build.VERSION.SDK_INT >= 17;
    }

    @TargetApi(value = 17)

    private void setRtlDirection(OptionButton button) {
        // Left-to-right even in RTL locales.
        button.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    private void applyPadding(OptionButton button) {
        // Converts 13 dp to pixels with rounding. For example, density 1.5 gives 19.5 + 0.5 = 20
        // pixels, and density 2.0 gives 26.5, truncated to 26.
        int dp = (int)(this.activity.getResources().getDisplayMetrics().density * 13.0f + 0.5f);
        button.setPadding(0, dp, 0, dp);
        button.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }

    private List<String> buildOptionList() {
        // Sorts and extends the list returned by the remote manager in place, so that list must be
        // modifiable. The result always has at least two entries.
        List<String> tvTypes = this.remotes.getSupportedLocales();
        Collections.sort(tvTypes);
        tvTypes.add(0, ActualRemoteFrag.currentCategory());
        tvTypes.add(this.activity.getResources().getString(R.string.no_tv_item));
        return tvTypes;
    }

    @Override
    public void dismiss() {
        // Returns without dismissing when there is no window. Otherwise the radio group must
        // already exist, since it is cleared and released here.
        if (this.getWindow() == null) {
            return;
        }

        this.selectedButton = null;
        this.radioGroup.removeAllViews();
        this.radioGroup = null;
        this.options = null;
        super.dismissDialog(this);
    }

    public interface TvSelectedListener {
        void onTvSelected(String tvName);
    }
}
