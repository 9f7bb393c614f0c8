/*
 * Backs the app's Room database with a single table, server, that holds a name, host and avatar
 * for each row. createOpenHelper wraps a RoomOpenHelper in the open helper produced by the
 * configured factory. The helper's delegate creates, drops and checks the server table, and
 * forwards create and open events to the registered callbacks. createInvalidationTracker watches
 * the server table, and serverDao lazily builds one DAO for each database object.
 */
package chat.rocket.android.app;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import chat.rocket.android.server.infraestructure.ServerDao;
import chat.rocket.android.server.infraestructure.ServerDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class RocketChatDatabase_Impl extends RocketChatDatabase {
  /**
   * Marked volatile so that a thread taking the unlocked fast path in serverDao sees a fully built
   * DAO.
   */
  private volatile ServerDao _serverDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. The identity string passed at the end must match
    // the one the delegate writes in createAllTables, because RoomOpenHelper compares the stored
    // string with it to detect a schema mismatch on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `server` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `host` TEXT NOT NULL, `avatar` TEXT NOT NULL)");
        // Two rows cannot share a host. What happens on a clash depends on the DAO's insert
        // statements.
        _db.execSQL("CREATE UNIQUE INDEX `index_server_host` ON `server` (`host`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so recreating the tables updates the
        // stored identity rather than adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2af03520605f9569addb122a8712309d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only server is dropped, so room_master_table and its identity row survive.
        _db.execSQL("DROP TABLE IF EXISTS `server`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up and before the
        // callbacks run, so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected server table: four non-null columns, id as primary key position
        // 1, no foreign keys, and the unique host index. TableInfo.read fetches the actual shape,
        // and any difference throws with both shapes in the message.
        final HashMap<String, TableInfo.Column> _columnsServer = new HashMap<String, TableInfo.Column>(4);
        _columnsServer.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsServer.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsServer.put("host", new TableInfo.Column("host", "TEXT", true, 0));
        _columnsServer.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServer = new HashSet<TableInfo.Index>(1);
        _indicesServer.add(new TableInfo.Index("index_server_host", true, Arrays.asList("host")));
        final TableInfo _infoServer = new TableInfo("server", _columnsServer, _foreignKeysServer, _indicesServer);
        final TableInfo _existingServer = TableInfo.read(_db, "server");
        if (! _infoServer.equals(_existingServer)) {
          throw new IllegalStateException("Migration didn't properly handle server(chat.rocket.android.server.infraestructure.ServerEntity).\n"
                  + " Expected:\n" + _infoServer + "\n"
                  + " Found:\n" + _existingServer);
        }
      }
    }, "2af03520605f9569addb122a8712309d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the server table is tracked, so observers are notified of changes to that table alone.
    return new InvalidationTracker(this, "server");
  }

  @Override
  public ServerDao serverDao() {
    // Double-checked locking. The unlocked read serves the common case, and the second null check
    // under the lock stops two threads from each creating a DAO.
    if (_serverDao != null) {
      return _serverDao;
    } else {
      synchronized(this) {
        if(_serverDao == null) {
          _serverDao = new ServerDao_Impl(this);
        }
        return _serverDao;
      }
    }
  }
}
