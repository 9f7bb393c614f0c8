// Stand-in for Markwon's configuration (Markwon is not served here): what the chat's markdown rendering is set up
// with, created for a context.
package ru.noties.markwon;

import android.content.Context;

public class SpannableConfiguration {
    public static SpannableConfiguration create(Context context) {
        return new SpannableConfiguration();
    }
}
