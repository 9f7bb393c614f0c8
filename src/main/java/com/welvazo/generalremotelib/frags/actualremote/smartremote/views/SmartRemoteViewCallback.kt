/*
 * Its only method returns the group; a null return makes SmartRemoteView skip showing its spinner.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.views

import android.view.ViewGroup

/**
 * The remote screen that shows the smart-remote indicator (implemented by ActualRemoteFrag).
 */
interface SmartRemoteViewCallback {
    fun fetchTouchPadGroup(): ViewGroup?
}
