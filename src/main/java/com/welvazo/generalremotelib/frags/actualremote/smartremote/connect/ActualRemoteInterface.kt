package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.welvazo.generalremotelib.drawer2.MainController
import com.welvazo.generalremotelib.frags.actualremote.ActualRemoteView
import com.welvazo.generalremotelib.frags.actualremote.controls.IrSnackBar
import com.welvazo.generalremotelib.frags.actualremote.smartremote.ui.ActivityProvider

/**
 * Exposes the remote screen's views, controller and device identity to connection code, and
 * inherits activity access from ActivityProvider.
 */
interface ActualRemoteInterface : ActivityProvider{

    fun setLoading(value: Boolean)
    fun stop()

    fun getActualRemoteView(): ActualRemoteView

    fun getMainController(): MainController

    fun getIrSnackBar(): IrSnackBar

    fun getAdContainer(): ViewGroup

    /**
     * Nullable because the activity may be gone by the time connection code asks for it.
     */
    override fun getActivity(): Activity?

    val deviceName:String

    fun getDeviceId():String

    fun getDeviceIp():String

    fun setRemoteEnabled(enabled: Boolean)
    fun getContext():Context
    fun refreshView()
    fun onReset()

}
