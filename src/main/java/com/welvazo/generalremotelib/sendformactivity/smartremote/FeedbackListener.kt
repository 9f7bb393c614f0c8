/*
 * Receives the yes or no answer from the smart remote question dialog.
 */
package com.welvazo.generalremotelib.sendformactivity.smartremote

internal interface FeedbackListener {
    fun onAnswer(answer: Boolean)
}
