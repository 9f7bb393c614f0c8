/*
 * Builds the smart remote's floating action menu inside the touch-pad group supplied by
 * ActualRemoteInterface, and inflates buttons for that menu. It can also remove a view by id, for
 * example an earlier menu, before a new one takes that id.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fabmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

class SmartRemoteFabHelper(private val actualRemoteInterface: ActualRemoteInterface) {

    fun removeViewById(viewParent: ViewGroup, id: Int?) {
        // A null id, or an id with no matching view, leaves the parent unchanged.
        if (id != null) {
            val view = viewParent.findViewById<View>(id)
            if (view != null) {
                viewParent.removeView(view)
            }
        }
    }

    fun createFabMenu(context: Context, id: Int?): FloatingActionMenu {
        val group = actualRemoteInterface.fetchTouchPadGroup()

        // With attachToRoot set to true, the layout is added to the group and the group itself is
        // returned, so the menu lookup below searches the whole group.
        val fabInflated = LayoutInflater.from(context).inflate(R.layout.smart_remote_fab_menu, group, true)
        val menu = fabInflated.findViewById<FloatingActionMenu>(R.id.menu)!!
        // A null id throws here, even though the parameter type allows null.
        menu.id = id!!
        return menu
    }

    fun inflateFabButton(context: Context, fabMenu: FloatingActionMenu, layoutId: Int): FloatingActionButton {
        // With attachToRoot set to false, the menu only supplies layout params, so the caller must
        // add the returned button itself.
        return LayoutInflater.from(context).inflate(layoutId, fabMenu, false) as FloatingActionButton
    }
}
