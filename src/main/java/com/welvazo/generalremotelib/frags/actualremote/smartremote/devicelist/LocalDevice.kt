/*
 * An entry named from the add_tv_title string resource, whose IP stays empty.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist

import android.content.Context
import com.welvazo.generalremotelib.R

class LocalDevice(context: Context) :
    DiscoveredDevice(context.getString(R.string.add_tv_title))
