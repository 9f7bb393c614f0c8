/*
 * Fills the silver description with the configured silver count, then waits for the first layout
 * pass to even out the widths. Once the views are laid out, both silver views are widened to match
 * the wider of the two titles, and the premium title is then passed to AutoFitTv.fit. The listener
 * removes itself, so the adjustment runs once per call.
 */
package com.welvazo.generalremotelib.membership.ui;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.views.autofittv.AutoFitTv;

class MembershipTitleAligner {
    void alignTitleWidths(Activity activity, MembershipDialog dialog) {
        final TextView premiumTitle = (TextView) dialog.findViewById(R.id.membership_premium_title_tv);
        final TextView silverTitle = (TextView) dialog.findViewById(R.id.silver_member_title_tv);
        final TextView silverContent = (TextView) dialog.findViewById(R.id.silver_member_content_tv);

        // The text is set before layout so the silver content is measured with its final text.
        int silverCount = AppConfig.getInstance().getSilverCount();
        String silverContentStr = activity.getString(R.string.membership_silver_content, String.valueOf(silverCount));
        silverContent.setText(silverContentStr);

        // Widths are zero until the views are laid out, so the comparison waits for a global
        // layout.
        premiumTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the width changes below from starting the
                // adjustment again.
                premiumTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // For example, a premium title 300 pixels wide and a silver title 240 pixels wide
                // set the silver title and the silver content to 300. On a tie, the silver width
                // is kept.
                int bigger;
                if (premiumTitle.getWidth() > silverTitle.getWidth()) {
                    bigger = premiumTitle.getWidth();
                } else {
                    bigger = silverTitle.getWidth();
                }
                silverTitle.setWidth(bigger);
                silverContent.setWidth(bigger);

                // The premium title is fitted after the silver widths have been set.
                AutoFitTv.fit(premiumTitle);
            }
        });
    }
}
