/*
 * Lets VideoPlayer tell its owner when the loaded video becomes ready to play.
 */
package com.welvazo.generalremotelib.tools.video

interface VideoPlayerCallback {
    fun onReady()
}
