/*
 * Implements ServerDao over a Room database for the server table, whose rows hold id, name, host
 * and avatar. Insert, delete and update each use a prepared-statement adapter built once in the
 * constructor and run it inside a database transaction. getServers and getServer return RxJava
 * Singles that run their query only when subscribed, map each row to a ServerEntity and then close
 * the cursor and release the query.
 */
package chat.rocket.android.server.infraestructure;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ServerDao_Impl implements ServerDao {
  private final RoomDatabase __db;

  /**
   * The adapters are created once per DAO and reused by every write, so their SQL and binding code
   * is shared by all calls.
   */
  private final EntityInsertionAdapter<ServerEntity> __insertionAdapterOfServerEntity;

  private final EntityDeletionOrUpdateAdapter<ServerEntity> __deletionAdapterOfServerEntity;

  private final EntityDeletionOrUpdateAdapter<ServerEntity> __updateAdapterOfServerEntity;

  public ServerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServerEntity = new EntityInsertionAdapter<ServerEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR FAIL makes a constraint conflict throw from insert. nullif turns an id of 0
        // into NULL, so an entity built with id 0 is inserted without that literal id.
        return "INSERT OR FAIL INTO `server`(`id`,`name`,`host`,`avatar`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerEntity value) {
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so a null name, host or avatar is bound explicitly as
        // SQL NULL; the same pattern repeats for each nullable column.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHost());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
      }
    };
    this.__deletionAdapterOfServerEntity = new EntityDeletionOrUpdateAdapter<ServerEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed entity are ignored; an
        // id with no row deletes nothing.
        return "DELETE FROM `server` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfServerEntity = new EntityDeletionOrUpdateAdapter<ServerEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 4 set the columns and parameter 5 selects the row, so the row whose id
        // equals the entity's id is overwritten, and OR ABORT makes a constraint violation throw.
        return "UPDATE OR ABORT `server` SET `id` = ?,`name` = ?,`host` = ?,`avatar` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServerEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHost());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        // The WHERE id is bound from the same getter as the SET id, so an update never changes
        // which id a row has.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insertServer(final ServerEntity server) {
    // The write commits only if setTransactionSuccessful is reached; if the adapter throws,
    // endTransaction in the finally block rolls the change back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerEntity.insert(server);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteServer(final ServerEntity server) {
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here, so deleting a missing
      // server succeeds silently.
      __deletionAdapterOfServerEntity.handle(server);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateServer(final ServerEntity server) {
    __db.beginTransaction();
    try {
      __updateAdapterOfServerEntity.handle(server);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Single<List<ServerEntity>> getServers() {
    // The statement is acquired when getServers is called, but the query runs only when the Single
    // is subscribed, and the finally block below releases the statement after that run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM server", 0);
    return io.reactivex.Single.fromCallable(new Callable<List<ServerEntity>>() {
      @Override
      public List<ServerEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, which
          // surfaces as an error of the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          // The list is sized to the cursor's row count up front; an empty table yields an empty
          // list, not an error.
          final List<ServerEntity> _result = new ArrayList<ServerEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServerEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item = new ServerEntity(_tmpId,_tmpName,_tmpHost,_tmpAvatar);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen even when
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public io.reactivex.Single<ServerEntity> getServer(final Long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM server WHERE id = ?", 1);
    // A null id binds SQL NULL, and "id = NULL" matches no row in SQL, so getServer(null) always
    // ends in EmptyResultSetException.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    return io.reactivex.Single.fromCallable(new Callable<ServerEntity>() {
      @Override
      public ServerEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final ServerEntity _result;
          // Only the first row is read; with id as the lookup key at most one row is expected.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _result = new ServerEntity(_tmpId,_tmpName,_tmpHost,_tmpAvatar);
          } else {
            _result = null;
          }
          // An empty result is reported as EmptyResultSetException, which Single.fromCallable
          // delivers to onError instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }
}
