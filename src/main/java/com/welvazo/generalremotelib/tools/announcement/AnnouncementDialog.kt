/*
 * Shows a two-step announcement: an update notice whose positive button opens a chat notice, whose
 * own positive button reports acceptance through the callback. Both dialogs come from one builder
 * that sends every button press to a lambda through DialogButtonListener, and the negative button
 * on either step only dismisses its dialog.
 */
package com.welvazo.generalremotelib.tools.announcement

import android.content.Context
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.config.AppPreferences

class AnnouncementDialog(private val context: Context, val callback: ChatAnnouncerCallback) {

    /**
     * Only the second dialog's positive button calls onAnnouncementAccepted, so declining at
     * either step never reaches it.
     */
    interface ChatAnnouncerCallback {
        fun onAnnouncementAccepted()
    }

    fun showUpdateAnnouncement() {

        // The seen flag is stored before any dialog is shown, so it stays set even if the user
        // declines the first dialog.
        AppPreferences.getInstance().setSeenChat(true)

        val title: String = context.getString(R.string.new_update_announcement_title)
        val content: String = context.getString(R.string.new_update_announcement_content)
        val positive: String = context.getString(R.string.new_update_announcement_positive)
        val negative: String = context.getString(R.string.new_update_announcement_negative)

        val announcerDialog = buildDialog(context, title, content, positive, negative) { dialog, which ->
            when (which) {
                // Accepting the update notice leads straight into the chat notice, which is the
                // only way the second step is reached.
                DialogAction.POSITIVE -> showChatAnnouncement()
                DialogAction.NEGATIVE -> dialog.dismiss()
            }
        }
        announcerDialog.show()
    }

    private fun showChatAnnouncement() {

        val title: String = context.getString(R.string.chat_announced_title)
        val content: String = context.getString(R.string.chat_announced_content)
        val positive: String = context.getString(R.string.chat_announced_positive)
        val negative: String = context.getString(R.string.chat_announced_negative)


        val announcerDialog = buildDialog(context, title, content, positive, negative) { dialog, which ->

            when (which) {
                DialogAction.POSITIVE -> callback.onAnnouncementAccepted()
                DialogAction.NEGATIVE -> dialog.dismiss()
            }
        }
        announcerDialog.show()
    }

    private fun buildDialog(context: Context, title: String, content: String, positiveText: String, negativeText: String,
                            onButton: (MaterialDialog, DialogAction) -> Unit): MaterialDialog {

        // onAny sends every button press to one listener, so the caller's lambda decides what to
        // do from which button was pressed.
        return MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onAny(DialogButtonListener(onButton))
                .build()
    }
}
