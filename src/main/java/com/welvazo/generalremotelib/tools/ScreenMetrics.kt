/*
 * Caches the system display size in pixels. loadScreenSize must run first, otherwise
 * getScreenWidth returns 0.
 */
package com.welvazo.generalremotelib.tools

import android.content.res.Resources

object ScreenMetrics {
private var _screenWidth: Int = 0
private var _screenHeight: Int = 0

internal fun loadScreenSize() {
    _screenWidth = Resources.getSystem().displayMetrics.widthPixels
    _screenHeight = Resources.getSystem().displayMetrics.heightPixels
}

internal fun getScreenWidth(): Int = _screenWidth
}
