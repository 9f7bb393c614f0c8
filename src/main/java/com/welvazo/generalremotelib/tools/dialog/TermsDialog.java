/*
 * Shows a modal terms-of-service dialog and reports the user's choice to a TermsDialogListener.
 * The message is built from string resources as HTML with a clickable policy link. show builds and
 * displays the dialog, and each button calls the listener first and then dismisses.
 */
package com.welvazo.generalremotelib.tools.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;

public class TermsDialog{

    private final Activity activity;
    private TermsDialogListener listener;


    public TermsDialog(Activity activity, TermsDialogListener listener){

        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do nothing and only the two
     * buttons close it: exit calls onDecline and ok calls onAccept.
     */
    public void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.FullHeightDialog)
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDecline();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAccept();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.dialog_terms_of_service_title)
                .setMessage(getTermsText());
        // findViewById on the message only finds the view after show has created it, so the link
        // setup must follow this call.
        AlertDialog dialog = builder.show();
        // Make the policy link in the message clickable
        if(dialog.findViewById(android.R.id.message) != null) {
            ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The policy address and the terms label are formatted into the html_link resource, that link
     * is inserted into the terms text, and the result is parsed with Html.fromHtml. Protected so a
     * subclass can supply different text.
     */
    protected Spanned getTermsText() {
        Resources res = activity.getResources();
        String appTerms = res.getString(R.string.dialog_terms_of_service_terms_policy);
        String appLink = res.getString(R.string.html_link, "https://privacy.example/en/app-privacy-policy/", appTerms);
        String html = res.getString(R.string.dialog_terms_of_service_text, appLink);
        return Html.fromHtml(html);
    }
}
