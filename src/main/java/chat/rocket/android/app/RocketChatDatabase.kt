/*
 * Room database whose clearAllTables override deletes only the rows of the server table, through
 * the open helper's writable connection.
 */
package chat.rocket.android.app

import android.arch.persistence.room.RoomDatabase
import chat.rocket.android.server.infraestructure.ServerDao

/** The chat's database (table "server"); Room's RocketChatDatabase_Impl implements it. */
abstract class RocketChatDatabase : RoomDatabase() {
    abstract fun serverDao(): ServerDao

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        db.execSQL("DELETE FROM `server`")
    }
}
