/*
 * Extension that fills a ListView from rooms and routes a tap back to the caller.
 */
package chat.rocket.android.chatrooms.ui

import android.widget.ArrayAdapter
import android.widget.ListView
import chat.rocket.core.model.Room

/** Shows the rooms' names; a tap on one hands the room to [open]. */
fun ListView.showRooms(rooms: List<Room>, open: (Room) -> Unit) {
    // A room with no name shows as an empty row, and rows keep the order of rooms, so a row's
    // position indexes the same list.
    adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rooms.map { it.name.orEmpty() })
    setOnItemClickListener { _, _, position, _ -> open(rooms[position]) }
}
