/*
 * Returns a new list of only the remotes whose type does not contain the given text, so "ac" drops
 * type "tv_ac".
 */
package com.welvazo.generalremotelib.tools.config.filter

import com.welvazo.generalremotelib.remotes.RemoteObj

object RemoteFilter {

    fun filterByType(lst: ArrayList<RemoteObj>, stringToFilter: String): ArrayList<RemoteObj> {
        val filteredList = ArrayList<RemoteObj>()
        lst.filterTo(filteredList) { !it.type.contains(stringToFilter) }
        return ArrayList(filteredList)
    }
}
