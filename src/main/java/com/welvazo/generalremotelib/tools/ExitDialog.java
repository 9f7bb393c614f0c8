/*
 * Shows a confirmation dialog with stay and exit buttons. Stay only closes it, while exit closes
 * it, logs the choice and calls ExitListener.onExit.
 */
package com.welvazo.generalremotelib.tools;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;

public class ExitDialog extends TrackedDialog {
    private ExitListener listener;
    private TextView stayButton;
    private TextView exitButton;

    public interface ExitListener {
        void onExit();
    }

    public ExitDialog(Activity context, ExitListener listener) {
        // The content view must be set before bindButtons, whose findViewById lookups read from
        // it.
        super(context, R.style.FullHeightDialog);
        setContentView(R.layout.dialog_exit);
        this.listener = listener;

        // Tapping outside the dialog cancels it, which dismisses it the same way the stay button
        // does.
        setCanceledOnTouchOutside(true);

        bindButtons();
    }

    private void bindButtons() {
        stayButton = findViewById(R.id.stay_tv);
        exitButton = findViewById(R.id.exit_tv);

        stayButton.setOnClickListener(stayClickListener());
        exitButton.setOnClickListener(exitClickListener());
    }

    private View.OnClickListener exitClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                CrashLogger.log("close app");

                // Called after dismiss, so the dialog is already closed before the listener acts.
                listener.onExit();
            }
        };
    }

    private View.OnClickListener stayClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    @Override
    public void dismiss() {
        // With no window there is nothing to close, so the button references are kept and
        // dismissDialog is skipped.
        if (getWindow() == null) {
            return;
        }
        stayButton = null;
        exitButton = null;
        dismissDialog(this);
    }
}
