/*
 * Shows a modal terms-of-service dialog and reports the user's choice through a
 * TermsOfServiceCallback. show() builds the dialog, takes its message from getFormattedMessage and
 * makes the links in it tappable, and each button notifies the callback before dismissing.
 */
package chat.rocket.android.authentication.termsofservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import chat.rocket.android.R;

/**
 * Dialog for user terms of service.
 */

public class TermsOfServiceDialog {

    private final Activity activity;
    private TermsOfServiceCallback callback;

    public TermsOfServiceDialog(Activity activity, TermsOfServiceCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Shows the dialog of terms of service.
     */
    public void show() {
        // The dialog is not cancelable, so back presses and outside taps cannot close it without
        // one callback running; findViewById only works because show() has already built the
        // views.
        TextView message =
                (TextView) new AlertDialog.Builder(activity, R.style.FullHeightDialog)
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.termsOfServiceNonConsented();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.termsOfServiceConsented();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.dialog_terms_of_service_title)
                .setMessage(getFormattedMessage()).show()
                .findViewById(android.R.id.message);

        // Without LinkMovementMethod the terms link in the HTML message would render but would not
        // respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected Spanned getFormattedMessage() {
        Resources resources = activity.getResources();
        String termsPolicy =
                resources.getString(R.string.dialog_terms_of_service_terms_policy);
        String link = resources.getString(R.string.html_link,
                "http://www.terms.example",
                termsPolicy);
        // The terms URL and the policy label fill the link resource, that link fills the body
        // text, and the combined string is parsed as HTML.
        return Html.fromHtml(resources.getString(R.string.dialog_terms_of_service_text, link));
    }
}
