/*
 * Stores JSON documents keyed by type and user in the RequestPictureEntity table. insertJson
 * replaces by id inside a transaction, and queryJsonByType binds both keys and reads one row on
 * the caller's thread. delJsonByType defers its delete until the returned Completable is
 * subscribed, reusing one shared prepared statement.
 */
package com.welrerel.picturebook.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.picturebook.db.entity.RequestPictureEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

/**
 * Room implementation of JsonDao over the RequestPictureEntity table, written in the shape of
 * Room's generated code.
 */
@SuppressWarnings("unchecked")
public final class JsonDao_Impl implements JsonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RequestPictureEntity> __insertionAdapterOfRequestPictureEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelJsonByType;

  public JsonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestPictureEntity = new EntityInsertionAdapter<RequestPictureEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, with no nullif, so every entity carrying the same id, for
        // instance 0, lands on one row and replaces the one before.
        return "INSERT OR REPLACE INTO `RequestPictureEntity` (`id`,`type`,`json`,`phone`,`userId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestPictureEntity value) {
        stmt.bindLong(1, value.id);
        __bindString(stmt, 2, value.type);
        __bindString(stmt, 3, value.json);
        __bindString(stmt, 4, value.phone);
        __bindString(stmt, 5, value.userId);
      }
    };
    this.__preparedStmtOfDelJsonByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM RequestPictureEntity WHERE type = ? AND userId = ?";
      }
    };
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertJson(final RequestPictureEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestPictureEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RequestPictureEntity queryJsonByType(final String type, final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RequestPictureEntity WHERE type = ? AND userId = ?", 2);
    // A null type or userId binds NULL, and = NULL matches nothing, so such a lookup always
    // returns null.
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RequestPictureEntity _result;
      // Only the first row is read; no rows gives null.
      if (_cursor.moveToFirst()) {
        final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
        // type, json and userId go through the constructor, then id and phone are set as fields.
        _result = new RequestPictureEntity(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
            _cursor.isNull(_cursorIndexOfJson) ? null : _cursor.getString(_cursorIndexOfJson),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")));
        _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
        _result.phone = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone"));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both are freed even if reading throws, and the statement goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Completable delJsonByType(final String type, final String userId) {
    // Nothing runs until subscription, and the delete then runs on the subscribing thread.
    return new CompletableFromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired per call and bound afresh; releasing it in finally lets
        // the next call reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelJsonByType.acquire();
        __bindString(_stmt, 1, type);
        __bindString(_stmt, 2, userId);
        __db.beginTransaction();
        try {
          // Deletes every row with that type and user, however many ids they have.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelJsonByType.release(_stmt);
        }
      }
    });
  }

  /**
   * No type converters are needed; the database reports this empty list to Room.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
