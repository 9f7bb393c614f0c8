package ru.noties.markwon;

import android.content.Context;

/**
 * STAND-IN for Markwon's configuration (Markwon is not served here): what the chat's markdown rendering is set up
 * with, created for a context.
 */
public class SpannableConfiguration {
    public static SpannableConfiguration create(Context context) {
        return new SpannableConfiguration();
    }
}
