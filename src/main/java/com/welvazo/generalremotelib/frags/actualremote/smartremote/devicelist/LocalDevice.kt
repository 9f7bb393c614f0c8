package com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist

import android.content.Context
import com.welvazo.generalremotelib.AppResources

class LocalDevice(context: Context) :
    DiscoveredDevice(context.getString(AppResources.Strings.add_tv_title))
